package flex.messaging.log;

import java.util.logging.Level;

/**
 * The messaging log, handed on to java.util.logging.
 */
public class Log
{
    public static boolean isError()
    {
        return java.util.logging.Logger.getLogger("").isLoggable(Level.SEVERE);
    }

    public static Logger getLogger(String category)
    {
        return new Logger(category);
    }
}
