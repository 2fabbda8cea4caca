package flex.messaging.endpoints.rtmp;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * An RTMP server error; its message is the text of its number in the errors bundle.
 */
public class RTMPException extends RuntimeException
{
    private String message;

    public void setMessage(int number)
    {
        setMessage(number, null);
    }

    public void setMessage(int number, Object[] arguments)
    {
        String text = ResourceBundle.getBundle("flex.messaging.errors").getString(String.valueOf(number));
        message = number + ": " + MessageFormat.format(text, arguments);
    }

    public void setRootCause(Throwable cause)
    {
        initCause(cause);
    }

    @Override
    public String getMessage()
    {
        return message;
    }
}
