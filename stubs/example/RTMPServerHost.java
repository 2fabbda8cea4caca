// Stand-in for the application server: runs a legacy, nio or rtmps server on a port.
package example;

import com.ibm.websphere.asynchbeans.ThreadWorkManager;
import com.ibm.websphere.asynchbeans.Work;

import flex.messaging.endpoints.rtmp.WebSphereLegacyRTMPServer;
import flex.messaging.endpoints.rtmp.WebSphereNIORTMPServer;
import flex.messaging.endpoints.rtmps.WebSphereLegacyRTMPSServer;

import java.util.Scanner;

public class RTMPServerHost
{
    public static void main(String[] args) throws Exception
    {
        ThreadWorkManager.bind("wm/rtmp", new ThreadWorkManager());
        int port = Integer.parseInt(args[1]);
        Work server;
        if (args[0].equals("nio"))
        {
            WebSphereNIORTMPServer nio = new WebSphereNIORTMPServer();
            nio.setServerPort(port);
            nio.setWebsphereWorkManagerJndiName("wm/rtmp");
            nio.startServer();
            server = nio;
        }
        else
        {
            WebSphereLegacyRTMPServer legacy = args[0].equals("rtmps")
                    ? new WebSphereLegacyRTMPSServer() : new WebSphereLegacyRTMPServer();
            legacy.setServerPort(port);
            legacy.setWebsphereWorkManagerJndiName("wm/rtmp");
            legacy.startServer();
            server = legacy;
        }
        System.out.println("Listening on port " + port);
        new Scanner(System.in).hasNextLine();
        server.release();
    }
}
