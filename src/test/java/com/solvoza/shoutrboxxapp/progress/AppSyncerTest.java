/*
 * Checks the AppSyncer singleton from outside. Its local HTTP server on localhost port 42138
 * serves the sync percent and an HTML page whose script polls that percent. stop() with no sync
 * thread answers false and still clears the running flag.
 */
package com.solvoza.shoutrboxxapp.progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSyncerTest
{
    /**
     * Reads the whole GET response through URL.openStream, copying 4096-byte chunks until read
     * returns -1, then decodes the bytes as UTF-8.
     */
    private static String get(String url) throws Exception
    {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            body.write(buffer, 0, read);
        }
        in.close();
        return body.toString("UTF-8");
    }

    @Test
    public void servesThePercentAndThePageWithItsPollingScript() throws Exception
    {
        String base = AppSyncer.getInstance().getServerUrl();
        assertEquals("http://localhost:42138", base);

        assertEquals("0.00", get(base + "/percent"));

        String page = get(base + "/apps");
        // The marker must not survive into the served page, and the script must poll the same base
        // URL the singleton reports.
        assertFalse(page.contains("<!--PROGESS_APPS-->"));
        assertTrue(page.startsWith("<html><body><p id=\"progress_apps\"></p><script>"));
        assertTrue(page.contains("xhr.open(\"GET\", \"" + base + "/percent\", true);"));
        assertTrue(page.endsWith("</script></body></html>"));
    }

    @Test
    public void stopWithoutASyncThreadAnswersFalseAndClearsRunning() throws Exception
    {
        AppSyncer syncer = AppSyncer.getInstance();
        // running is private, so reflection sets it true to mimic a run with no sync thread; stop
        // must then answer false and leave it false.
        Field field = AppSyncer.class.getDeclaredField("running");
        field.setAccessible(true);
        AtomicBoolean running = (AtomicBoolean) field.get(syncer);
        running.set(true);

        assertFalse(syncer.stop());
        assertFalse(running.get());
    }
}
