// Stand-in for the application server's API.
package com.ibm.websphere.asynchbeans;

public class WorkException extends Exception
{
}
