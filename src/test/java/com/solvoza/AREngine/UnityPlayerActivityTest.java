/*
 * Robolectric tests for UnityPlayerActivity as the bridge between the AR engine and the start
 * activity. Each test first stores the start activity's class name and the AR-main flag in the
 * default preferences, then creates the activity. Engine calls are observed as log lines under the
 * UnityPlayer tag, toasts through ShadowToast, and handed-over intents through the shadow's queue
 * of started activities. The tests cover splash hand-over, marker-model loading and clearing under
 * memory pressure, session-end errors, engine requests, engine info, sharing and input forwarding.
 */
package com.solvoza.AREngine;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solvoza.shoutrboxxapp.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    /**
     * Passed as the markerModelJSON extra; the counts below match the whole LoadIndexJSON log line
     * containing it.
     */
    private static final String JSON = "{\"markers\":[1]}";

    private ActivityController<UnityPlayerActivity> start(Intent intent, boolean arMain)
    {
        // commit() writes synchronously, so both values are in place before setup() creates the
        // activity that reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UnityPlayerActivity.PREF_STARTACTIVITY, WebActivity.class.getName())
                .putBoolean(UnityPlayerActivity.PREF_IS_AR_MAIN, arMain)
                .commit();
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // already resumed.
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    /**
     * Returns, in order, the messages logged under the UnityPlayer tag; the tests read each one as
     * a single call into the engine.
     */
    private static List<String> engine()
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts by prefix, so a message with more text after the given start still counts.
     */
    private static int count(String messageStart)
    {
        int count = 0;
        for (String m : engine())
        {
            if (m.startsWith(messageStart))
            {
                count++;
            }
        }
        return count;
    }

    private static Intent next(UnityPlayerActivity activity)
    {
        // Each call removes an intent from the queue, so consecutive calls see successive starts
        // and get null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashDoneOpensTheStartActivityAndLaterEmptyIntentsOpenItAtOnce()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();
        // Nothing is started before the splash is done.
        assertNull(next(activity));

        activity.onSplashDone();
        assertEquals(WebActivity.class.getName(), next(activity).getComponent().getClassName());

        // After the splash, an intent with no extras opens the start activity right away.
        activity.onNewIntent(new Intent());
        assertEquals(WebActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void markerModelIsSentClearedWhenPausedAndTrimmedAndReloadedByAnEmptyIntent()
    {
        ActivityController<UnityPlayerActivity> controller = start(new Intent().putExtra("markerModelJSON", JSON), false);
        UnityPlayerActivity activity = controller.get();
        // The JSON given at launch is sent once during creation.
        assertEquals(1, count("UnitySendMessage Engine.LoadIndexJSON(" + JSON + ")"));

        // While the activity is resumed, trimming memory clears no scene, so the model stays
        // loaded.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals("no scene is cleared while resumed", 0, count("UnitySendMessage Engine.ClearARScenes()"));
        activity.onNewIntent(new Intent());
        // Because nothing was unloaded, an intent without JSON does not resend it, and the count
        // stays at 1.
        assertEquals("a missing JSON reloads only after an unload", 1, count("UnitySendMessage Engine.LoadIndexJSON(" + JSON + ")"));

        // Once paused, each of the four trim levels clears the scenes, which gives four
        // ClearARScenes calls.
        controller.pause();
        int[] levels = {ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
                ComponentCallbacks2.TRIM_MEMORY_MODERATE, ComponentCallbacks2.TRIM_MEMORY_COMPLETE};
        for (int level : levels)
        {
            activity.onTrimMemory(level);
        }
        assertEquals(4, count("UnitySendMessage Engine.ClearARScenes()"));

        // An empty JSON string counts as missing. After the unload, the JSON remembered from
        // launch is sent again, so the count becomes 2.
        activity.onNewIntent(new Intent().putExtra("markerModelJSON", ""));
        assertEquals(2, count("UnitySendMessage Engine.LoadIndexJSON(" + JSON + ")"));
    }

    @Test
    public void finishIntentClosesTheArScreen()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();
        activity.onNewIntent(new Intent().putExtra(UnityPlayerActivity.EXTRA_CMD_FINISH, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endSessionTellsTheStartActivityTheError()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();
        // With the AR-main flag false, a known error shows its toast, hands the code to the start
        // activity and leaves this activity running.
        activity.onEndSession("model-download");

        assertEquals("3D data could not be loaded.", ShadowToast.getTextOfLatestToast());
        Intent sent = next(activity);
        assertEquals(WebActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue(sent.getBooleanExtra(UnityPlayerActivity.EXTRA_CMD_ONENDSESSION, false));
        assertEquals("model-download", sent.getStringExtra(UnityPlayerActivity.EXTRA_ERROR_ONENDSESSION));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void endSessionShowsTheToastOfEachKnownErrorAndNoneForOthers()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();
        // Each known error code paired with the toast text it must show; the two marker download
        // codes share one text.
        String[][] toasts = {
                {"out-of-memory", "AR consumed too much memory."},
                {"markerless-unsupported", "Markerless AR is not supported on this device."},
                {"invalid-json-format", "The scene description was invalid."},
                {"marker-dat-download", "Markers could not be downloaded."},
                {"marker-xml-download", "Markers could not be downloaded."},
                {"marker-engine-load", "Markers could not be initialized."},
                {"model-download", "3D data could not be loaded."},
                {"core-unsupported", "ARCore is not supported on this Device"},
                {"core-not-updated", "Please update ARCore to use AR Functionality"},
                {"core-tracking-lost", "ARCore lost Tracking and can't regain it. Please scan the environment slowly with your Camera before looking at the Marker"}};
        for (String[] toast : toasts)
        {
            activity.onEndSession(toast[0]);
            assertEquals(toast[0], toast[1], ShadowToast.getTextOfLatestToast());
        }
        // Unknown codes and null must show no toast, so the shown count must not change.
        int shown = ShadowToast.shownToastCount();
        activity.onEndSession("something-else");
        activity.onEndSession(null);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void endSessionAsArMainFinishesBothScreens()
    {
        // With the AR-main flag true, ending the session sends only a finish command instead of
        // the end-session extras, and this activity finishes too.
        UnityPlayerActivity activity = start(new Intent(), true).get();
        activity.onEndSession("invalid-json-format");

        Intent sent = next(activity);
        assertTrue(sent.getBooleanExtra(UnityPlayerActivity.EXTRA_CMD_FINISH, false));
        assertFalse(sent.hasExtra(UnityPlayerActivity.EXTRA_CMD_ONENDSESSION));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void criticalMemoryClearsTheScenesAndEndsTheSession()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();
        // RUNNING_CRITICAL reaches the engine as lowMemory. Even while resumed it clears the
        // scenes once and ends the session as out-of-memory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);

        assertTrue(engine().contains("lowMemory"));
        assertEquals(1, count("UnitySendMessage Engine.ClearARScenes()"));
        assertEquals("AR consumed too much memory.", ShadowToast.getTextOfLatestToast());
        assertEquals("out-of-memory", next(activity).getStringExtra(UnityPlayerActivity.EXTRA_ERROR_ONENDSESSION));
    }

    @Test
    public void engineRequestsOpenTheStartActivity()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();

        // Barcode type and text, the article id and the command each reach the start activity as
        // extras of a freshly started intent.
        activity.onBarcodeRead("QR_CODE", "hello");
        Intent barcode = next(activity);
        assertEquals(WebActivity.class.getName(), barcode.getComponent().getClassName());
        assertEquals("QR_CODE", barcode.getStringExtra(UnityPlayerActivity.EXTRA_DATA_ONBARCODEREAD_TYPE));
        assertEquals("hello", barcode.getStringExtra(UnityPlayerActivity.EXTRA_DATA_ONBARCODEREAD_TEXT));

        activity.openArticle("app-7");
        assertEquals("app-7", next(activity).getStringExtra(UnityPlayerActivity.EXTRA_CMD_OPENWEBAPPID));

        activity.runCommand("sync");
        assertEquals("sync", next(activity).getStringExtra(UnityPlayerActivity.EXTRA_CMD_RUNCOMMAND));
    }

    @Test
    public void engineInfoIsWrittenAndReadBack()
    {
        UnityPlayerActivity activity = start(new Intent(), false).get();
        // setInfo writes the text to EngineInfo.txt under getFilesDir(), which is read back here
        // with a_2, and logs it under the UnityPlayerAct tag.
        activity.setInfo("engine 2.1");

        assertEquals("engine 2.1", g.a.a.a_2.a(new File(activity.getFilesDir(), "EngineInfo.txt").getPath()));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("UnityPlayerAct");
        assertEquals("unityplayeractivity testing info which is engine 2.1", log.get(log.size() - 1).msg);
    }

    @Test
    public void logIsSharedWithPermission()
    {
        // The permission is granted before creation, so shareLog opens the chooser at once without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayerActivity activity = start(new Intent(), false).get();
        activity.shareLog("/sdcard/engine.log");

        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the send intent in EXTRA_INTENT, so the test unwraps it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/engine.log")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Log", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenshotWaitsForThePermissionAndIsSharedOnlyOnceGranted()
    {
        UnityPlayerActivity activity = start(new Intent().putExtra("socialMediaScreenShotCaption", "Look"), false).get();
        activity.shareScreenshot("/sdcard/shot.png");

        // Without the permission, shareScreenshot requests it with code 42. Robolectric also
        // records the request as a started REQUEST_PERMISSIONS intent, which next() consumes here.
        assertEquals(42, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());
        activity.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result shares nothing.
        assertNull(next(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The caption comes from the socialMediaScreenShotCaption extra of the launch intent.
        assertEquals("Look", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inputAndLifeReachTheEnginesPlayerView()
    {
        ActivityController<UnityPlayerActivity> controller = start(new Intent(), false);
        UnityPlayerActivity activity = controller.get();
        long now = SystemClock.uptimeMillis();

        // Key down, key up, a multiple-character key event, a touch and a hover add up to five
        // injectEvent calls.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0));
        activity.onWindowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Setup's resume plus this one make two resumes, matched by two pauses. destroy leaves
        // quit as the last engine message.
        controller.pause().resume().pause().stop().destroy();

        assertEquals(5, count("injectEvent"));
        assertEquals(1, count("windowFocusChanged true"));
        assertEquals(1, count("configurationChanged"));
        assertEquals(2, count("pause"));
        assertEquals(2, count("resume"));
        List<String> engine = engine();
        assertEquals("quit", engine.get(engine.size() - 1));
    }
}
