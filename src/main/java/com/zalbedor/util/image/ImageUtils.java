/*
 * One stateless helper that wraps the platform's scaled-bitmap call with filtering turned on,
 * which smooths the scaled result.
 */
package com.zalbedor.util.image;

import android.graphics.Bitmap;

public class ImageUtils
{
    /**
     * Returns the bitmap scaled, with filtering, to the given width and height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height)
    {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
