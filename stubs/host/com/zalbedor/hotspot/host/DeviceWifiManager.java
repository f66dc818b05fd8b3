// Stand-in for the device's hotspot, which Robolectric's WifiManager lacks: it starts disabled with
// no config, reports enabling or disabling for half a second after a change, then enabled or
// disabled, and keeps the config it was last enabled with. Wi-Fi itself stays Robolectric's.
package com.zalbedor.hotspot.host;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

public class DeviceWifiManager extends WifiManager
{
    private static final long SWITCH_MILLIS = 500;

    private boolean apEnabled = false;
    private long switchedAt = 0;
    private WifiConfiguration apConfig;

    public DeviceWifiManager(Context context)
    {
        super(context, ReflectionHelpers.createNullProxy(IWifiManager.class), Looper.getMainLooper());
    }

    @Override
    public synchronized int getWifiApState()
    {
        boolean switching = System.currentTimeMillis() - switchedAt < SWITCH_MILLIS;

        if (apEnabled)
        {
            return switching ? WIFI_AP_STATE_ENABLING : WIFI_AP_STATE_ENABLED;
        }
        return switching ? WIFI_AP_STATE_DISABLING : WIFI_AP_STATE_DISABLED;
    }

    @Override
    public synchronized WifiConfiguration getWifiApConfiguration()
    {
        return apConfig;
    }

    public synchronized boolean setWifiApEnabled(WifiConfiguration config, boolean enabled)
    {
        if (enabled)
        {
            apConfig = config;
        }
        if (enabled != apEnabled)
        {
            apEnabled = enabled;
            switchedAt = System.currentTimeMillis();
        }
        return true;
    }
}
