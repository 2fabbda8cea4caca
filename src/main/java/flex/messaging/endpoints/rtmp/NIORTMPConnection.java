package flex.messaging.endpoints.rtmp;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Reads a client until it closes; the RTMP protocol and message broker are not rebuilt.
 */
public class NIORTMPConnection implements Runnable
{
    private final SocketChannel channel;

    public NIORTMPConnection(SocketChannel channel)
    {
        this.channel = channel;
    }

    public void run()
    {
        try (SocketChannel c = channel)
        {
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            while (c.read(buffer) != -1)
                buffer.clear();
        }
        catch (IOException ioe)
        {
            // The client is gone.
        }
    }
}
