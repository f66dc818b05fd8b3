/*
 * Reaches hotspot calls that WifiManager does not expose publicly, by looking them up by name with
 * reflection. Every failure becomes a fallback value: state 4, a null configuration, or false. The
 * constants name states 1 to 3, while callers use 0 and 4 as plain numbers.
 */
package com.zalbedor.hotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class WifiApHelper
{
    public static final int WIFI_AP_STATE_DISABLED = 1;
    public static final int WIFI_AP_STATE_ENABLING = 2;
    public static final int WIFI_AP_STATE_ENABLED = 3;

    public static int getHotspotState(WifiManager wifiManager)
    {
        // Returned unchanged when the lookup or the call throws.
        int state = 4;

        try
        {
            final Method wifiApStateMethod = wifiManager.getClass().getMethod("getWifiApState");
            state = (Integer) wifiApStateMethod.invoke(wifiManager);

            // states reported from 10 upwards are mapped onto 0..4
            if (state > 9)
            {
                // For example, 13 becomes 3 (enabled) and 11 becomes 1 (disabled).
                state = state - 10;
            }
        }
        catch (Exception e)
        {
        }

        return state;
    }

    public static WifiConfiguration getHotspotConfig(WifiManager wifiManager)
    {
        // Stays null when the lookup or the call throws.
        WifiConfiguration config = null;
        try
        {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            config = (WifiConfiguration) method.invoke(wifiManager);
        }
        catch (Exception e)
        {

        }
        return config;
    }

    public static boolean setHotspotEnabled(WifiManager wifiManager, WifiConfiguration config, boolean isEnabled)
    {
        // Turns Wi-Fi off only when enabling the hotspot; disabling it leaves Wi-Fi as it is.
        if (isEnabled) wifiManager.setWifiEnabled(false);

        boolean result = false;
        try
        {
            Method callMethod = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            result = (Boolean) callMethod.invoke(wifiManager, config, isEnabled);
        }
        catch (Exception e)
        {
            // The error is printed and false is returned.
            System.out.println("Cannot set hotspot status:" + e.getMessage());
        }

        return result;
    }
}
