// Stand-in for the StartApp SDK's StartAppAd: takes the app's calls and shows no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd
{
    public StartAppAd(Context context)
    {
    }

    public static void showSlider(Activity activity)
    {
    }

    /**
     * Empty here; the SDK shows an interstitial ad.
     */
    public void showAd()
    {
    }

    public void loadAd()
    {
    }

    public void onResume()
    {
    }

    public void onBackPressed()
    {
    }
}
