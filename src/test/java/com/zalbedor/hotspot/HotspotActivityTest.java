package com.zalbedor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalbedor.wificonnector.slipbutton.SlipButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotspotActivityTest
{
    private ActivityController<HotspotActivity> controller;
    private HotspotActivity activity;

    @Before
    public void resetStatics()
    {
        HotspotActivity.toggleAllowed = true;
        HotspotActivity.restartPending = false;
    }

    @After
    public void destroy()
    {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start()
    {
        controller = Robolectric.buildActivity(HotspotActivity.class).setup();
        activity = controller.get();
    }

    private TextView text(int id)
    {
        return activity.findViewById(id);
    }

    private SlipButton slip()
    {
        return activity.findViewById(R.id.slip_button);
    }

    @Test
    public void startShowsClosedHotspotWithDefaultConfig()
    {
        start();

        TextView status = text(R.id.TextView_hotspot_open_or_close);
        assertEquals(activity.getString(R.string.current_hotpot_closed), status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
        assertFalse(slip().isOn);
        assertEquals("AndroidAP", text(R.id.TextView_hotspot_input_name).getText().toString());
        assertEquals("12345678", text(R.id.TextView_hotspot_input_password).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
    }
}
