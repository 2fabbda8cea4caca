package flex.messaging.endpoints.rtmp;

import java.io.IOException;
import java.net.Socket;

/**
 * Reads a client until it closes; the RTMP protocol and message broker are not rebuilt.
 */
public class LegacyRTMPConnection implements Runnable
{
    private final Socket socket;

    public LegacyRTMPConnection(Socket socket)
    {
        this.socket = socket;
    }

    public void run()
    {
        try (Socket s = socket)
        {
            byte[] buffer = new byte[4096];
            while (s.getInputStream().read(buffer) != -1)
            {
                // The RTMP protocol would take these bytes.
            }
        }
        catch (IOException ioe)
        {
            // The client is gone.
        }
    }
}
