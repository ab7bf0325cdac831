/*
 * Takes the NetworkInfo from the broadcast's EXTRA_NETWORK_INFO extra, posts it wrapped in a
 * WifiNetworkStateEvent on the default EventBus, then logs it.
 */
package com.solvoza.shoutrboxxapp.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.solvoza.shoutrboxxapp.WifiNetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

public class WifiNetworkStateChangedReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        EventBus.getDefault().post(new WifiNetworkStateEvent(info));
        // The post comes before this line, so subscribers already have the event when info is
        // dereferenced here.
        Log.d("WifiNetworkSttChgdRcvr", info.toString());
    }
}
