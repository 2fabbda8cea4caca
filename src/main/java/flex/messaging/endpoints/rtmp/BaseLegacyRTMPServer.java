/*
 * Accepts RTMP clients on a blocking server socket. startServer runs the subclass's validate and
 * then binds the socket. run, on a thread the caller supplies, wraps each accepted socket in a
 * LegacyRTMPConnection and passes it to scheduleTimeout, then to executeThread. stopServer closes
 * the socket, which ends run.
 */
package flex.messaging.endpoints.rtmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * An RTMP server that accepts clients on a server socket and runs a reader for each.
 */
public abstract class BaseLegacyRTMPServer implements Runnable
{
    /**
     * Changed only through setRunning; run does not read it and ends only when accept throws.
     */
    private volatile boolean running;
    private int serverPort;
    private ServerSocket acceptSocket;

    protected abstract void validate();

    public abstract void executeThread(Runnable r);

    public abstract void scheduleTimeout(LegacyRTMPConnection connection);

    public void startServer()
    {
        validate();
        doStartServer();
    }

    public void doStartServer()
    {
        try
        {
            // A bind failure surfaces as an unchecked RTMPException with no message number, so its
            // getMessage returns null.
            acceptSocket = buildAcceptSocket();
        }
        catch (IOException ioe)
        {
            RTMPException re = new RTMPException();
            re.setRootCause(ioe);
            throw re;
        }
    }

    protected ServerSocket buildAcceptSocket() throws IOException
    {
        // A null bind address listens on all local addresses; port 0 picks a free one.
        return new ServerSocket(getServerPort(), getAcceptBacklog(), getBindAddress());
    }

    public void run()
    {
        try
        {
            while (true)
            {
                // Needs doStartServer first, or acceptSocket is null and the NullPointerException
                // escapes run.
                LegacyRTMPConnection connection = new LegacyRTMPConnection(acceptSocket.accept());
                scheduleTimeout(connection);
                executeThread(connection);
            }
        }
        catch (IOException ioe)
        {
            // The accept socket is closed: the server has stopped.
        }
    }

    public void stopServer()
    {
        setRunning(false);
        try
        {
            // Closing makes a blocked accept throw, which ends run.
            acceptSocket.close();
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

    public int getAcceptBacklog()
    {
        return 50;
    }

    public InetAddress getBindAddress()
    {
        return null;
    }
}
