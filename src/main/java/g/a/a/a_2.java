/*
 * Saves a string to a path as UTF-8 bytes, replacing earlier contents, and loads it back. Both
 * methods catch IOException and log it instead of throwing, so a failed write gives the caller no
 * signal and a failed read returns null.
 */
package g.a.a;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a text to a file and reads it back, as UTF-8.
 */
public class a_2
{
    private static final String TAG = "a_2";

    public static void a(String text, String path)
    {
        try
        {
            OutputStream out = new FileOutputStream(path);
            try
            {
                out.write(text.getBytes("UTF-8"));
            }
            finally
            {
                // Closing in finally releases the file handle even when the write fails; an
                // IOException from close itself is logged like a write failure.
                out.close();
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "could not write " + path, e);
        }
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String a(String path)
    {
        try
        {
            InputStream in = new FileInputStream(path);
            try
            {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Collects 4096-byte chunks until read returns -1 at end of file, and decodes only
                // once all bytes are in, so a multi-byte UTF-8 character split across two chunks
                // still decodes correctly.
                while ((read = in.read(buffer)) != -1)
                {
                    text.write(buffer, 0, read);
                }
                // An empty file gives an empty string, not null.
                return text.toString("UTF-8");
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "could not read " + path, e);
            return null;
        }
    }
}
