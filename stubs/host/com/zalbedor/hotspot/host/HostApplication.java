// The host's part: the application Robolectric starts for every run (robolectric.properties), which
// registers the device's hotspot stand-in as WIFI_SERVICE.
package com.zalbedor.hotspot.host;

import android.app.Application;
import android.content.Context;

import org.robolectric.Shadows;

public class HostApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        Shadows.shadowOf(this).setSystemService(Context.WIFI_SERVICE, new DeviceWifiManager(this));
    }
}
