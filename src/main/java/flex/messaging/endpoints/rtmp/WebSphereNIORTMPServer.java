/*
 * Runs an NIO RTMP server inside WebSphere by submitting its work to an asynchbeans WorkManager
 * resolved through JNDI. The lookup happens when the JNDI name is set, which must precede
 * doStartServer, where the server submits itself as Work. executeThread sends later jobs through
 * the same manager, and release stops the server.
 */
package flex.messaging.endpoints.rtmp;

import com.ibm.websphere.asynchbeans.Work;
import com.ibm.websphere.asynchbeans.WorkException;
import com.ibm.websphere.asynchbeans.WorkManager;

import flex.messaging.log.Log;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WebSphereNIORTMPServer extends BaseNIORTMPServer implements Work
{
    private WorkManager wm;

    protected String websphereWorkManagerJndiName;

    protected void validate()
    {
        // A missing JNDI name is rejected with error 10141, since no WorkManager could have been
        // resolved without it.
        if (websphereWorkManagerJndiName == null)
        {
            RTMPException re = new RTMPException();
            re.setMessage(10141, new Object[] {""});
            throw re;
        }
    }

    public void doStartServer()
    {
        super.doStartServer();

        try
        {
            // The server is submitted with the daemon flag set. setRunning(true) is reached only
            // if this does not throw, and a WorkException becomes error 10143.
            wm.startWork(this, true);
        }
        catch (WorkException we)
        {
            RTMPException re = new RTMPException();
            re.setMessage(10143);
            re.setRootCause(we);
            throw re;
        }
        setRunning(true);
    }

    public String getWebsphereWorkManagerJndiName()
    {
        return websphereWorkManagerJndiName;
    }

    public void setWebsphereWorkManagerJndiName(String websphereWorkManagerJndiName)
    {
        this.websphereWorkManagerJndiName = websphereWorkManagerJndiName;
        try
        {
            InitialContext ic = new InitialContext();
            // The field holds the new name even when this lookup fails and error 10142 is thrown.
            wm = (WorkManager)ic.lookup(websphereWorkManagerJndiName);
        }
        catch (NamingException ne)
        {
            RTMPException re = new RTMPException();
            re.setMessage(10142, new Object[] {websphereWorkManagerJndiName});
            re.setRootCause(ne);
            throw re;
        }
    }

    /**
     * Run the provided <code>Runnable</code> as WebSphere Work
     * through this server's work manager.
     *
     * @param r the job to run.
     */
    public void executeThread(Runnable r)
    {
        try
        {
            wm.startWork(new WebSphereRunnable(r));
        }
        catch (WorkException we)
        {
            // Errors are logged and swallowed, so a rejected job is silently dropped.
            if (Log.isError())
                Log.getLogger("Endpoint.RTMP").error("Unable to start WebSphere RTMPReader/RTMPWriter.", we);
        }
    }

  /* Work Interface Methods */

    public synchronized void release()
    {
        // Stop any WAS Work that might have been started.
        stopServer();
    }

    @Override
    public void scheduleTimeout(NIORTMPConnection connection)
    {
        // Don't schedule timeout for WebSphere, no need.
    }
    /**
     * Wraps a Runnable so it can be started as Work. release is empty, so the manager cannot stop
     * the job early.
     */
    private class WebSphereRunnable implements Work
    {
        private Runnable r;

        public WebSphereRunnable(Runnable r)
        {
            this.r = r;
        }

        public void run()
        {
            r.run();
        }

        public synchronized void release()
        {
            // Nothing to do.
        }

    }


}
