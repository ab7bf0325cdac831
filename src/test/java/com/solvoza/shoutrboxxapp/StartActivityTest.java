/*
 * Checks StartActivity's launch. A do_staging boolean extra must land in the preferences named
 * after the package, and WebActivity's class name plus a false AR-main flag must land in the
 * default preferences where UnityPlayerActivity reads them. The activity must then start
 * UnityPlayerActivity and finish itself.
 */
package com.solvoza.shoutrboxxapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvoza.AREngine.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest
{
    @Test
    public void launchStoresTheStartValuesOpensTheArScreenAndCloses()
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("do_staging", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("do_staging", false));
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(WebActivity.class.getName(), defaults.getString(UnityPlayerActivity.PREF_STARTACTIVITY, null));
        // contains is asserted separately so that a missing key gets its own failure instead of
        // only failing the default-true getBoolean below.
        assertTrue(defaults.contains(UnityPlayerActivity.PREF_IS_AR_MAIN));
        assertFalse(defaults.getBoolean(UnityPlayerActivity.PREF_IS_AR_MAIN, true));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
