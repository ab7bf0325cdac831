package com.solvoza.shoutrboxxapp.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.solvoza.shoutrboxxapp.WifiNetworkStateEvent;

import g.a.a.d.c_2;

public class WifiNetworkStateChangedReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // The event is posted before the log line and carries whatever the extra held, null
        // included.
        c_2.a().a(new WifiNetworkStateEvent(info));
        Log.d("WifiNetworkSttChgdRcvr", info.toString());
    }
}
