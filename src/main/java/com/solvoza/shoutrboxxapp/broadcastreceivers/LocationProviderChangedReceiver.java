package com.solvoza.shoutrboxxapp.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvoza.shoutrboxxapp.LocationProviderChangedEvent;

import g.a.a.d.c_2;

public class LocationProviderChangedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("LocProvChngdReceiver", "onReceive");
        // Posts a new empty event on every broadcast; the intent's contents are not read.
        c_2.a().a(new LocationProviderChangedEvent());
    }
}
