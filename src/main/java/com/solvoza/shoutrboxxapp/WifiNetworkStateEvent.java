/*
 * Carries the NetworkInfo of a Wi-Fi state change to event bus subscribers as the same reference;
 * the constructor accepts whatever it is given.
 */
package com.solvoza.shoutrboxxapp;

import android.net.NetworkInfo;

/**
 * Posted on the event bus when the Wi-Fi network state changes.
 */
public class WifiNetworkStateEvent
{
    private final NetworkInfo networkInfo;

    public WifiNetworkStateEvent(NetworkInfo networkInfo)
    {
        this.networkInfo = networkInfo;
    }

    public NetworkInfo getNetworkInfo()
    {
        return networkInfo;
    }
}
