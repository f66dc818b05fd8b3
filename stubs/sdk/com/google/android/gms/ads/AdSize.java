// Stand-in for the AdMob banner SDK's AdSize: only the BANNER size the app asks for.
package com.google.android.gms.ads;

public final class AdSize
{
    /**
     * Carries no width or height, unlike the SDK's 320 by 50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
