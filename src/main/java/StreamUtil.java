/*
 * Closes input and output streams, ignoring null and swallowing IOException, so callers can close
 * in finally blocks without their own try.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil
{

	public static void closeInput(InputStream inputstream)
	{
		if(inputstream != null)
			try
			{
				inputstream.close();
			}
			catch(IOException ioexception)
			{
				// Debug text, built and discarded
				new StringBuffer().append("dispose: ").append(ioexception.toString()).toString();
			}
	}

	public static void closeOutput(OutputStream outputstream)
	{
		if(outputstream != null)
			try
			{
				outputstream.close();
			}
			catch(IOException ioexception)
			{
				new StringBuffer().append("dispose:").append(ioexception.toString()).toString();
			}
	}

}
