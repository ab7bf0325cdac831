/*
 * Writes strings and booleans into the app's default SharedPreferences, with a shortcut for the
 * handed-over flag. A separate method schedules a relaunch of the launcher activity and then ends
 * the process.
 */
package g.a.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Stores values in the default preferences, where UnityPlayerActivity reads them, and restarts
 * the app after a crash.
 */
public class b_2
{
    /**
     * Whether the AR screen has handed over to the start activity.
     */
    private static final String PREF_HANDED_OVER = "HANDED_OVER";

    public static void a(Context context, String key, String value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void a(Context context, String key, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void a(Context context, boolean handedOver)
    {
        a(context, PREF_HANDED_OVER, handedOver);
    }

    /**
     * Has AlarmManager start the launcher again after delayMillis, then ends the process with
     * exitCode.
     */
    public static void a(Context context, int delayMillis, int exitCode)
    {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_CANCEL_CURRENT cancels any pending intent from an earlier call and makes a new one,
        // so only the latest restart request stays live.
        PendingIntent restart = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake the device. For example, delayMillis 2000
        // fires two seconds after this call.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restart);
        // The alarm has to be set first because System.exit does not return.
        System.exit(exitCode);
    }
}
