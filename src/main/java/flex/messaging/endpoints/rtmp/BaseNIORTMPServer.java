/*
 * Accepts RTMP clients on a server socket channel, in the same order as the legacy server.
 * startServer runs validate and then binds. run wraps each accepted channel in an
 * NIORTMPConnection, schedules its timeout and hands it to executeThread. stopServer closes the
 * channel to end run.
 */
package flex.messaging.endpoints.rtmp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;

/**
 * An RTMP server that accepts clients on a server socket channel and runs a reader for each.
 */
public abstract class BaseNIORTMPServer implements Runnable
{
    private volatile boolean running;
    private int serverPort;
    private ServerSocketChannel channel;

    protected abstract void validate();

    public abstract void executeThread(Runnable r);

    public abstract void scheduleTimeout(NIORTMPConnection connection);

    public void startServer()
    {
        validate();
        doStartServer();
    }

    public void doStartServer()
    {
        try
        {
            // Binds the wildcard address; the channel stays in blocking mode, so accept in run
            // waits for a client and never returns null.
            channel = ServerSocketChannel.open().bind(new InetSocketAddress(getServerPort()));
        }
        catch (IOException ioe)
        {
            RTMPException re = new RTMPException();
            re.setRootCause(ioe);
            throw re;
        }
    }

    public void run()
    {
        try
        {
            while (true)
            {
                // Needs doStartServer first, since channel starts null.
                NIORTMPConnection connection = new NIORTMPConnection(channel.accept());
                scheduleTimeout(connection);
                executeThread(connection);
            }
        }
        catch (IOException ioe)
        {
            // The channel is closed: the server has stopped.
        }
    }

    public void stopServer()
    {
        setRunning(false);
        try
        {
            // Closing from another thread makes the blocked accept throw an
            // AsynchronousCloseException, an IOException, which ends run.
            channel.close();
        }
        catch (IOException ioe)
        {
            // It is closed all the same.
        }
    }

    public boolean isRunning()
    {
        return running;
    }

    public void setRunning(boolean running)
    {
        this.running = running;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }
}
