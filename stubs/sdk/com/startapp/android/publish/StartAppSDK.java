// Stand-in for the StartApp SDK's entry point: init takes the app's ids and does nothing.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK
{
    /**
     * Ignores its arguments, unlike the SDK's init.
     */
    public static void init(Activity activity, String developerId, String appId)
    {
    }
}
