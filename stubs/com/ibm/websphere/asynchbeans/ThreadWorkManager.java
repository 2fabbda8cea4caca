// Stand-in for the application server: runs each Work on a thread of its own.
package com.ibm.websphere.asynchbeans;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ThreadWorkManager implements WorkManager
{
    public void startWork(Work work, boolean isDaemon)
    {
        Thread thread = new Thread(work);
        thread.setDaemon(isDaemon);
        thread.start();
    }

    /** Binds a work manager in the shared in-memory JNDI context. */
    public static void bind(String jndiName, WorkManager wm) throws NamingException
    {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        new InitialContext().rebind(jndiName, wm);
    }
}
