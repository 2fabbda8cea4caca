package flex.messaging.endpoints.rtmps;

import flex.messaging.endpoints.rtmp.WebSphereLegacyRTMPServer;

import java.io.IOException;
import java.net.ServerSocket;

import javax.net.ssl.SSLContext;

/**
 * RTMP over SSL on WebSphere.
 * Same as the parent class, except we ensure that we create a secure server socket.
 */
public class WebSphereLegacyRTMPSServer extends WebSphereLegacyRTMPServer
{
    private SSLContext sslContext;
    private SSLContextBuilder sslContextBuilder;

    /**
     * Constructor that sets up the SSL context builder.
     */
    public WebSphereLegacyRTMPSServer()
    {
        super();
        // A builder passed to the setter must be in place before validate runs, because the
        // context is built from whichever builder is set then.
        sslContextBuilder = new SSLContextBuilder();
    }

    /**
     * Builds the SSL context used for the accept socket.
     */
    @Override
    protected void validate()
    {
        super.validate();
        sslContext = sslContextBuilder.buildSSLContext();
    }
    
    public SSLContextBuilder getSSLContextBuilder()
    {
    	return this.sslContextBuilder;
    }
    
    public void setSSLContextBuilder(SSLContextBuilder builder)
    {
    	this.sslContextBuilder = builder;
    }

    /**
     * Returns an SSL secure server socket.
     */
    protected ServerSocket buildAcceptSocket() throws IOException
    {
        // sslContext is only assigned in validate, so validate must run before the accept socket
        // is built.
        return sslContext.getServerSocketFactory().createServerSocket(
                getServerPort(), getAcceptBacklog(), getBindAddress());
    }
}
