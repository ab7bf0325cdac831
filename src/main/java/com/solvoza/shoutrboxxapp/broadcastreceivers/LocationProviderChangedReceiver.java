/*
 * Relays every broadcast it receives, whatever the intent holds, as a new
 * LocationProviderChangedEvent on the default EventBus, so subscribers learn of it without
 * registering a receiver themselves.
 */
package com.solvoza.shoutrboxxapp.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvoza.shoutrboxxapp.LocationProviderChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class LocationProviderChangedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("LocProvChngdReceiver", "onReceive");
        EventBus.getDefault().post(new LocationProviderChangedEvent());
    }
}
