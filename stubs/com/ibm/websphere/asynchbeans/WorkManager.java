// Stand-in for the application server's API.
package com.ibm.websphere.asynchbeans;

public interface WorkManager
{
    default void startWork(Work work) throws WorkException
    {
        startWork(work, false);
    }

    void startWork(Work work, boolean isDaemon) throws WorkException;
}
