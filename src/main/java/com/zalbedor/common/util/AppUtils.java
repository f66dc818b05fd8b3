/*
 * Two independent static helpers that keep no state and read only the Context they are given.
 */
package com.zalbedor.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils
{
    /**
     * Converts density-independent pixels to pixels by the display's density, rounded.
     */
    public static int dpToPx(Context context, int dp)
    {
        float density = context.getResources().getDisplayMetrics().density;

        // Example: 3 dp at density 1.5 gives 4.5, which Math.round turns into 5.
        return Math.round(dp * density);
    }

    /**
     * Opens the address with a view intent.
     */
    public static void openUrl(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // startActivity throws ActivityNotFoundException when no installed app handles the view
        // intent.
        context.startActivity(intent);
    }
}
