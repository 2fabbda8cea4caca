/*
 * Wraps the java.util.logging logger of one category and writes errors to it at SEVERE.
 */
package flex.messaging.log;

import java.util.logging.Level;

/**
 * Logs one category through java.util.logging.
 */
public class Logger
{
    private final java.util.logging.Logger logger;

    public Logger(String category)
    {
        // Loggers of the same name share one underlying instance.
        logger = java.util.logging.Logger.getLogger(category);
    }

    public void error(String message, Throwable t)
    {
        logger.log(Level.SEVERE, message, t);
    }
}
