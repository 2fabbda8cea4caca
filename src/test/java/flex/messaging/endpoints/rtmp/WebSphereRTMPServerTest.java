/*
 * Checks the WebSphere RTMP servers end to end. Each server must refuse to start before a work
 * manager JNDI name is set and must start once one is. It must then serve plain or TLS clients,
 * whose readers close the socket at end of input, and stop on release. Two work managers are bound
 * in a shared in-memory JNDI context before any test runs: one runs each Work on its own thread,
 * and one always refuses.
 */
package flex.messaging.endpoints.rtmp;

import static org.junit.Assert.*;

import com.ibm.websphere.asynchbeans.ThreadWorkManager;
import com.ibm.websphere.asynchbeans.WorkException;

import flex.messaging.endpoints.rtmps.WebSphereLegacyRTMPSServer;

import java.net.ServerSocket;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class WebSphereRTMPServerTest
{
    @BeforeClass
    public static void bindWorkManagers() throws Exception
    {
        // Key store and trust store name one PKCS12 file, so the default TLS client trusts the
        // certificate the default server context presents.
        for (String store : new String[] {"javax.net.ssl.keyStore", "javax.net.ssl.trustStore"})
        {
            System.setProperty(store, "src/test/resources/rtmps.p12");
            System.setProperty(store + "Password", "changeit");
        }
        ThreadWorkManager.bind("wm/test", new ThreadWorkManager());
        ThreadWorkManager.bind("wm/refusing", (work, isDaemon) ->
        {
            throw new WorkException();
        });
    }

    private static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /** Sends a byte, shuts its output and waits until the server's reader closes the socket. */
    private static void serve(SocketFactory clients, int port) throws Exception
    {
        try (Socket client = clients.createSocket("localhost", port))
        {
            // A five-second read timeout makes a silent server fail the test instead of hanging
            // it.
            client.setSoTimeout(5000);
            client.getOutputStream().write(3);
            client.shutdownOutput();
            // End of stream here shows the server's reader saw the client's shutdown and closed
            // its socket.
            assertEquals(-1, client.getInputStream().read());
        }
    }

    private static RTMPException assertError(String number, ThrowingRunnable call)
    {
        RTMPException re = assertThrows(RTMPException.class, call);
        // Error messages read "number: text", so the prefix identifies the error.
        assertTrue(re.getMessage().startsWith(number));
        return re;
    }

    private static void serveTwoAndRelease(WebSphereLegacyRTMPServer server, SocketFactory clients)
            throws Exception
    {
        int port = freePort();
        server.setServerPort(port);
        assertError("10141", server::startServer);
        server.setWebsphereWorkManagerJndiName("wm/test");
        server.startServer();
        assertTrue(server.isRunning());
        serve(clients, port);
        // A second client shows the accept loop keeps going after the first.
        serve(clients, port);
        server.release();
        assertFalse(server.isRunning());
    }

    @Test
    public void legacyServerServesClientsAsWork() throws Exception
    {
        serveTwoAndRelease(new WebSphereLegacyRTMPServer(), SocketFactory.getDefault());
    }

    @Test
    public void rtmpsServerServesTlsClients() throws Exception
    {
        serveTwoAndRelease(new WebSphereLegacyRTMPSServer(), SSLSocketFactory.getDefault());
    }

    @Test
    public void nioServerServesClientsAsWork() throws Exception
    {
        WebSphereNIORTMPServer server = new WebSphereNIORTMPServer();
        int port = freePort();
        server.setServerPort(port);
        assertError("10141", server::startServer);
        server.setWebsphereWorkManagerJndiName("wm/test");
        server.startServer();
        assertTrue(server.isRunning());
        serve(SocketFactory.getDefault(), port);
        server.release();
        assertFalse(server.isRunning());
    }

    @Test
    public void lookupAndWorkErrors() throws Exception
    {
        WebSphereLegacyRTMPServer server = new WebSphereLegacyRTMPServer();
        assertError("10142: Nothing is bound under the JNDI name wm/none",
                () -> server.setWebsphereWorkManagerJndiName("wm/none"));
        // The name is stored even though its lookup failed.
        assertEquals("wm/none", server.getWebsphereWorkManagerJndiName());
        server.setWebsphereWorkManagerJndiName("wm/refusing");
        // Starting work on the refusing manager fails with 10143, with the WorkException as its
        // cause, and leaves the server not running.
        assertTrue(assertError("10143", server::startServer).getCause() instanceof WorkException);
        assertFalse(server.isRunning());
        // fail() would break the test only if executeThread ran the task on this thread and let
        // its error through.
        server.executeThread(() -> fail());
    }
}
