/*
 * Checks that the app's broadcast receivers turn system broadcasts into event bus posts. A Wi-Fi
 * network state change must become a WifiNetworkStateEvent carrying the same NetworkInfo, and a
 * location providers change must become a LocationProviderChangedEvent. The test object subscribes
 * itself to the default EventBus around each test and records every event of these two types
 * posted meanwhile.
 */
package com.solvoza.shoutrboxxapp.broadcastreceivers;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.solvoza.shoutrboxxapp.LocationProviderChangedEvent;
import com.solvoza.shoutrboxxapp.WifiNetworkStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
    /**
     * Collects events in posting order; JUnit makes a new instance for each test, so each test
     * starts with an empty list.
     */
    private final List<Object> posted = new ArrayList<Object>();

    @Before
    public void listen()
    {
        // EventBus throws if the same object registers twice, so registration happens once per
        // test and is undone in @After.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening()
    {
        // Unregistering stops the default bus, which outlives each test, from delivering to
        // earlier test instances.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(WifiNetworkStateEvent event)
    {
        posted.add(event);
    }

    @Subscribe
    public void on(LocationProviderChangedEvent event)
    {
        posted.add(event);
    }

    private void broadcast(Intent intent)
    {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Robolectric delivers broadcasts through the main looper, so idling it makes the
        // receivers run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiStateChangePostsTheNetworkInfo()
    {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));

        // Exactly one post is expected: the broadcast must produce no other event of these two
        // types.
        assertEquals(1, posted.size());
        // assertSame requires the very NetworkInfo object put in the extra.
        assertSame(info, ((WifiNetworkStateEvent) posted.get(0)).getNetworkInfo());
    }

    @Test
    public void locationProvidersChangePostsAnEvent()
    {
        // The action is given as a literal string matching
        // LocationManager.PROVIDERS_CHANGED_ACTION.
        broadcast(new Intent("android.location.PROVIDERS_CHANGED"));

        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof LocationProviderChangedEvent);
    }
}
