/*
 * Runs by hand: main runs the single test under JUnit, prints each failure's trace, and exits with
 * 0 on success or 1 otherwise. The test brings HotspotActivity up and prints its status, slider,
 * name and password.
 */
package com.zalbedor.hotspot;

import android.widget.TextView;

import com.zalbedor.wificonnector.slipbutton.SlipButton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs HotspotActivity through its lifecycle under Robolectric, the app's Android host
 * here, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotStart
{
    public static void main(String[] args)
    {
        Result result = JUnitCore.runClasses(HotspotStart.class);
        for (Failure failure : result.getFailures())
        {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start()
    {
        // Unlike setup(), this chain skips postCreate and visible, so the activity is resumed but
        // its window is never made visible.
        HotspotActivity activity = Robolectric.buildActivity(HotspotActivity.class).create().start().resume().get();

        SlipButton slipButton = activity.findViewById(R.id.slip_button);
        System.out.println("Status:   " + text(activity, R.id.TextView_hotspot_open_or_close));
        System.out.println("Slider:   " + (slipButton.isOn ? "on" : "off"));
        System.out.println("Name:     " + text(activity, R.id.TextView_hotspot_input_name));
        System.out.println("Password: " + text(activity, R.id.TextView_hotspot_input_password));
    }

    private static String text(HotspotActivity activity, int id)
    {
        // The cast is unchecked, so an id whose view is not a TextView throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
