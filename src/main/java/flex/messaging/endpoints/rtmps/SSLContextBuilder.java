package flex.messaging.endpoints.rtmps;

import flex.messaging.endpoints.rtmp.RTMPException;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Builds the JVM's default SSL context, keyed by the javax.net.ssl.keyStore properties.
 */
public class SSLContextBuilder
{
    public SSLContext buildSSLContext()
    {
        try
        {
            return SSLContext.getDefault();
        }
        catch (NoSuchAlgorithmException nsae)
        {
            RTMPException re = new RTMPException();
            re.setRootCause(nsae);
            throw re;
        }
    }
}
