/*
 * Process-wide singleton that reports sync progress through a small embedded NanoHTTPD server. A
 * map holds a progress value per key, with -1 marking an error. The server turns the map into an
 * overall percentage on each request. getInstance creates the instance and starts the server on
 * first use. getServerUrl gives the page address, and that page polls /percent; stop quits the
 * sync thread and clears the running flag.
 */
package com.solvoza.shoutrboxxapp.progress;

import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import fi.iki.elonen.NanoHTTPD;

public class AppSyncer
{

    /**
     * Percentage per key, where -1 flags an error; negative values are left out of the overall
     * sum.
     */
    private HashMap<String, Integer> progressByApp = new HashMap<String, Integer>();
    private ProgressServer server = new ProgressServer();
    private long startTimeMillis;
    private HandlerThread syncThread;
    /**
     * Base of the divisor for the overall percentage; each counted app contributes up to 100
     * points.
     */
    private int appCount = 0;

    /**
     * Atomic so the flag can be read safely from other threads; stop resets it to false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private static AppSyncer ourInstance;

    private AppSyncer()
    {
    }

    /**
     * Synchronized so concurrent first calls create one instance and start one server.
     */
    public static synchronized AppSyncer getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new AppSyncer();

            try
            {
                // If this throws, the error is printed and this caller still gets the instance,
                // but it is not kept, so the next call makes a new one and starts its server again.
                ourInstance.server.start();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                AppSyncer failed = ourInstance;
                ourInstance = null;
                return failed;
            }
        }
        return ourInstance;
    }

    public String getServerUrl()
    {
        return server.getBaseUrl();
    }

    public boolean stop()
    {
        try
        {
            syncThread.quit();
            syncThread.interrupt();
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            // The finally block runs even when false is returned, so the time is always logged and
            // running is cleared. Elapsed time uses integer division, so 125400 ms logs 125
            // seconds.
            Log.d("AppSyncer", "stop, run took " + (System.currentTimeMillis() - startTimeMillis)/1000 + " seconds");
            this.running.set(false);
        }
        return true;
    }

    private class ProgressServer extends NanoHTTPD
    {
        private String template = "<html><body><p id=\"progress_apps\"></p><!--PROGESS_APPS--></body></html>";

        String getBaseUrl()
        {
            return "http://localhost:42138";
        }

        ProgressServer()
        {
            super(42138);
        }

        /**
         * Recomputes everything from progressByApp on each request. The path /percent gets the
         * overall percentage as plain text with two decimals; any other path gets the HTML page.
         */
        @Override
        public Response serve(IHTTPSession session)
        {
            // list the apps in reverse key order
            List<String> keys = new ArrayList<String>(progressByApp.keySet());
            Collections.reverse(keys);

            String progress = "";
            for(String key : keys)
            {
                progress+= progressByApp.get(key) + " - " + key + "\n";
            }

            double overallProgress = 0;

            // With appCount 0 the percentage stays 0 instead of dividing by zero.
            if(appCount>0)
            {
                long progressSum = 0;
                long maxProgress = appCount*100;
                for(String key : progressByApp.keySet())
                {
                    Log.d("AppSyncer", "progress says "+ key + " has " + progressByApp.get(key));
                    // Negative entries, such as the -1 error marker, add nothing, so a failed key
                    // counts as 0 toward the total.
                    if(progressByApp.get(key)>0)
                        progressSum+=progressByApp.get(key);
                }

                // Example: appCount 2 with values 50 and 30 gives progressSum 80, maxProgress 200
                // and an overall 40.00.
                overallProgress = 100 * ((double) progressSum / maxProgress);
                Log.v("AppSyncer", "progress says overall progress " + String.format(Locale.getDefault(),"%.2f", overallProgress) + "%");
            }

            boolean hasErrors = false;
            for(String key : progressByApp.keySet())
            {
                if(progressByApp.get(key)==-1)
                {
                    hasErrors = true;
                    break;
                }
            }

            if(session.getUri().equals("/percent"))
            {
                // Uses the default locale, so the decimal separator may be a comma, for example
                // 40,00.
                return newFixedLengthResponse(String.format(Locale.getDefault(),"%.2f", overallProgress));
            }
            else
            {
                // The injected script requests /percent every 666 ms and writes the reply followed
                // by " %" into the progress_apps paragraph.
                String jsInjectionString = "<script>\n" +
                        "setInterval(function(){\n" +
                        "    var xhr = new XMLHttpRequest();\n" +
                        "    xhr.onreadystatechange = function() {\n" +
                        "        if (this.readyState == 4 && this.status == 200) {\n" +
                        "           document.getElementById(\"progress_apps\").innerHTML = xhr.responseText + \" %\" ;\n" +
                        "        }\n" +
                        "    };\n" +
                        "    xhr.open(\"GET\", \""+getBaseUrl()+"/percent\", true);\n" +
                        "    xhr.send();\n" +
                        " }, 666);\n" +
                        "</script>";

                // The marker sits after the paragraph, so the script runs once that element
                // exists.
                String newHtmlString = template.replace("<!--PROGESS_APPS-->", jsInjectionString);

                return newFixedLengthResponse(newHtmlString);
            }
        }
    }
}
