// Stand-in for the application server's API.
package com.ibm.websphere.asynchbeans;

public interface Work extends Runnable
{
    void release();
}
