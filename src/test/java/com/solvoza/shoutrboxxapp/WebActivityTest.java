/*
 * Checks WebActivity. Its page must load AppSyncer's server URL with JavaScript on, and the
 * activity must finish on EXTRA_CMD_FINISH, whether it arrives in a later intent or in the one
 * that created it.
 */
package com.solvoza.shoutrboxxapp;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvoza.AREngine.UnityPlayerActivity;
import com.solvoza.shoutrboxxapp.progress.AppSyncer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest
{
    @Test
    public void showsTheProgressPageAndClosesOnFinish()
    {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, new Intent()).setup();
        WebActivity activity = controller.get();
        // setContentView puts the WebView directly under android.R.id.content, so child 0 is the
        // page.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(AppSyncer.getInstance().getServerUrl(), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertFalse(activity.isFinishing());

        // controller.newIntent delivers the intent through onNewIntent, the path taken when the
        // activity is already running.
        controller.newIntent(new Intent().putExtra(UnityPlayerActivity.EXTRA_CMD_FINISH, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishInTheFirstIntentClosesIt()
    {
        Intent finish = new Intent().putExtra(UnityPlayerActivity.EXTRA_CMD_FINISH, true);
        // The finish extra on the creating intent is acted on in onCreate without any later
        // intent.
        assertTrue(Robolectric.buildActivity(WebActivity.class, finish).setup().get().isFinishing());
    }
}
