/*
 * Robolectric tests that drive HotspotActivity through its screen and lifecycle, with the hotspot
 * served by the DeviceWifiManager that HostApplication registers as WIFI_SERVICE, or by a manager
 * a test swaps in. Each test calls start() for a fresh activity, acts through slider taps or
 * button clicks, then joins the activity's openWatcher or closeWatcher thread and idles the main
 * looper before asserting. The static toggleAllowed and restartPending flags outlive every
 * activity, so resetStatics restores them before each test and destroy tears down whatever
 * controller is still live.
 */
package com.zalbedor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalbedor.hotspot.host.DeviceWifiManager;
import com.zalbedor.wificonnector.slipbutton.SlipButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
        // A test may already have destroyed its activity and nulled controller, as
        // backFinishesAndDestroyStopsWatcher does, so only a live controller is torn down here.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start()
    {
        // setup() runs create, start, postCreate and resume and makes the window visible, so the
        // views are laid out and take touches.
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

    private String status()
    {
        return text(R.id.TextView_hotspot_open_or_close).getText().toString();
    }

    private void assertStatus(int stringId, int color)
    {
        assertEquals(activity.getString(stringId), status());
        assertEquals(color, text(R.id.TextView_hotspot_open_or_close).getCurrentTextColor());
    }

    private DeviceWifiManager device()
    {
        // Throws ClassCastException when a test has registered another manager such as
        // ReportingWifiManager, so only tests using DeviceWifiManager or a subclass may call it.
        return (DeviceWifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    }

    private void tap()
    {
        // A down and an up at the same point with no move between them count as a tap that flips
        // the slider, as SlipButtonTest shows; x 10 lies inside the button.
        slip().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slip().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
    }

    private void await(Thread watcher) throws InterruptedException
    {
        // Joining first ensures the watcher has finished; idling then runs whatever it queued on
        // the main looper, without which the status text and slider would still show the old
        // state.
        watcher.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openByTap() throws InterruptedException
    {
        // With Wi-Fi off, the tap opens the hotspot at once instead of showing the turn-Wi-Fi-off
        // dialog.
        device().setWifiEnabled(false);
        tap();
        await(activity.openWatcher);
    }

    /** A device that reports the given hotspot state, or fails when it is negative, and has no setWifiApEnabled. */
    private static class ReportingWifiManager extends WifiManager
    {
        /**
         * Nothing in this class ever changes it, so an open request on this device never reports
         * the hotspot as enabled.
         */
        int state = WIFI_AP_STATE_DISABLED;

        ReportingWifiManager()
        {
            // createNullProxy gives an IWifiManager whose methods return null or default values,
            // so the superclass can be built without a system service.
            super(RuntimeEnvironment.getApplication(), ReflectionHelpers.createNullProxy(IWifiManager.class), Looper.getMainLooper());
        }

        @Override
        public int getWifiApState()
        {
            if (state < 0) throw new IllegalStateException();
            return state;
        }
    }

    @Test
    public void startShowsClosedHotspotWithDefaultConfig()
    {
        start();

        assertStatus(R.string.current_hotpot_closed, Color.RED);
        assertFalse(slip().isOn);
        // AndroidAP and 12345678 are what the screen shows when the device has no saved hotspot
        // config, and DeviceWifiManager starts with none.
        assertEquals("AndroidAP", text(R.id.TextView_hotspot_input_name).getText().toString());
        assertEquals("12345678", text(R.id.TextView_hotspot_input_password).getText().toString());
        // The first child of the ad container must be the banner AdView that the activity adds.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void tapWithWifiOffOpensHotspotWithCurrentConfig() throws Exception
    {
        start();
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "Home";
        saved.preSharedKey = "homepass1";
        // Enabling then disabling leaves Home as the saved config with the hotspot off, because
        // DeviceWifiManager keeps the config from the last enable.
        device().setWifiApEnabled(saved, true);
        device().setWifiApEnabled(saved, false);
        // 600 ms outlasts DeviceWifiManager's 500 ms switching window, so the state reads DISABLED
        // rather than DISABLING when the tap arrives.
        Thread.sleep(600);
        openByTap();

        WifiConfiguration config = device().getWifiApConfiguration();
        assertEquals("Home", config.SSID);
        assertEquals("homepass1", config.preSharedKey);
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, device().getWifiApState());
        assertStatus(R.string.current_hotpot_openned, Color.GREEN);
        assertTrue(slip().isOn);
        // changedToOn marks the slider's pending-switch drawing; the activity is expected to clear
        // it once the hotspot is enabled.
        assertFalse(slip().changedToOn);
    }

    @Test
    public void tapWithWifiOnAsksToTurnWifiOffFirst() throws Exception
    {
        start();
        tap();
        // Wi-Fi is on after start, so the tap brings up the dialog and opens nothing yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancel must leave the slider off and the hotspot untouched.
        dialog.findViewById(R.id.shouldbedisablewifi_cancelbutton).performClick();
        assertFalse(slip().isOn);
        assertFalse(activity.isHotspotOn());

        tap();
        // OK must turn Wi-Fi off first and then let the open proceed on openWatcher.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shouldbedisablewifi_okbutton).performClick();
        assertFalse(device().isWifiEnabled());
        await(activity.openWatcher);
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, device().getWifiApState());
        assertTrue(slip().isOn);
    }

    @Test
    public void tapWhileOpenClosesHotspot() throws Exception
    {
        start();
        openByTap();

        // Tapping while open starts closeWatcher, after which the slider, its pending mark and the
        // status text must all show closed.
        tap();
        await(activity.closeWatcher);
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, device().getWifiApState());
        assertStatus(R.string.current_hotpot_closed, Color.RED);
        assertFalse(slip().isOn);
        assertFalse(slip().changedToOff);

        // The activity is destroyed before the swap so that the next start() picks up the new
        // WIFI_SERVICE.
        controller.pause().stop().destroy();
        // Every disable request returns false without reaching the parent, so the hotspot stays
        // enabled and the close has to fail.
        DeviceWifiManager stuckOn = new DeviceWifiManager(RuntimeEnvironment.getApplication())
        {
            @Override
            public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled)
            {
                return enabled && super.setWifiApEnabled(config, true);
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.WIFI_SERVICE, stuckOn);
        start();
        openByTap();
        tap();
        // The 10 s bound keeps a close watcher that never gives up from hanging the test; the next
        // line checks that it ended on its own.
        activity.closeWatcher.join(10000);
        assertFalse(activity.closeWatcher.isAlive());
        // A failed close is expected to allow toggling again and, once the posted work runs, to
        // show the hotspot as still open.
        assertTrue(HotspotActivity.toggleAllowed);
        shadowOf(Looper.getMainLooper()).idle();
        assertStatus(R.string.current_hotpot_openned, Color.GREEN);
    }

    @Test
    public void configPageRestartsHotspotUnderNewNameAndPassword() throws Exception
    {
        start();
        EditText name = activity.findViewById(R.id.TextView_hotspot_input_name);
        EditText password = activity.findViewById(R.id.TextView_hotspot_input_password);
        CheckBox showPassword = activity.findViewById(R.id.checkBox1);

        // The button with this id opens the config page and hides the first page.
        click(R.id.alloweddevice_deletebutton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.config_scrollview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hotspotfirstpageprarent).getVisibility());
        // The checkbox switches the password field between visible and masked text input types.
        showPassword.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        showPassword.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // Seven characters are refused with the minimum-length toast and nothing opens; secret123,
        // nine characters, is accepted below.
        password.setText("secret1");
        click(R.id.hotspot_config_okbutton);
        assertEquals(activity.getString(R.string.passwrod_min_length), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isHotspotOn());

        click(R.id.alloweddevice_deletebutton);
        // A blank name falls back to the default SSID AndroidAP rather than a space.
        name.setText(" ");
        password.setText("secret123");
        click(R.id.hotspot_config_okbutton);
        await(activity.openWatcher);
        assertEquals("AndroidAP", device().getWifiApConfiguration().SSID);

        click(R.id.alloweddevice_deletebutton);
        // Only the name changes here; the password field still holds secret123, and OK restarts
        // the already open hotspot under the new config.
        name.setText("MyHotspot");
        click(R.id.hotspot_config_okbutton);
        await(activity.openWatcher);
        assertEquals("MyHotspot", device().getWifiApConfiguration().SSID);
        assertEquals("secret123", device().getWifiApConfiguration().preSharedKey);
        assertEquals(activity.getString(R.string.current_hotpot_openned), status());
        assertTrue(slip().isOn);

        click(R.id.alloweddevice_deletebutton);
        // Cancel returns to the first page and hides the config page.
        click(R.id.hotspot_config_cancelbutton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotspotfirstpageprarent).getVisibility());
        assertFalse(activity.findViewById(R.id.config_scrollview).isShown());
    }

    @Test
    public void openThatNeverComesUpFailsAfterTimeout() throws Exception
    {
        // This manager never leaves DISABLED, so the open can never succeed, and the activity is
        // expected to give up with the try-again toast and leave the slider off.
        ReportingWifiManager noApSwitch = new ReportingWifiManager();
        // Wi-Fi is off and the manager is registered before start, so the tap goes straight to
        // opening on this device.
        noApSwitch.setWifiEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.WIFI_SERVICE, noApSwitch);
        start();

        tap();
        await(activity.openWatcher);
        assertEquals(activity.getString(R.string.startupfailure_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(slip().isOn);
    }

    @Test
    public void rateImageOpensStorePage()
    {
        start();
        click(R.id.alloweddevice_addbuton);

        // Clicking this image must start an ACTION_VIEW intent for the app's store page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalbedor.hotspot", intent.getDataString());
    }

    @Test
    public void resumeFollowsOpeningHotspotAndRestartPending() throws Exception
    {
        start();
        // Enabling just before pause and resume leaves the device inside its 500 ms ENABLING
        // window, which onResume is expected to follow by blocking toggles and watching the open.
        device().setWifiApEnabled(new WifiConfiguration(), true);
        controller.pause().resume();
        assertFalse(HotspotActivity.toggleAllowed);
        // With toggles blocked the tap is ignored, so the slider stays as resume set it: on, with
        // no pending switch-off.
        tap();
        assertTrue(slip().isOn);
        assertFalse(slip().changedToOff);
        await(activity.openWatcher);
        assertEquals(activity.getString(R.string.current_hotpot_openned), status());

        // A pending restart must make onResume clear the flag and start a new openWatcher thread
        // rather than reuse the one followed above.
        Thread followed = activity.openWatcher;
        HotspotActivity.restartPending = true;
        controller.pause().resume();
        assertFalse(HotspotActivity.restartPending);
        assertNotSame(followed, activity.openWatcher);
        await(activity.openWatcher);
    }

    @Test
    public void backFinishesAndDestroyStopsWatcher() throws Exception
    {
        // restartPending before start makes the first resume start openWatcher, which gives a live
        // thread to follow through destroy.
        HotspotActivity.restartPending = true;
        start();
        Thread watcher = activity.openWatcher;
        assertTrue(watcher.isAlive());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Nulling controller stops the teardown in destroy() from running on an activity that is
        // already destroyed.
        controller.pause().stop().destroy();
        controller = null;
        // Destroy is expected to stop the watcher within one second.
        watcher.join(1000);
        assertFalse(watcher.isAlive());

        // A fresh activity must still open normally after the previous one was destroyed in the
        // middle of a watch.
        start();
        openByTap();
        assertTrue(activity.isHotspotOn());
    }

    @Test
    public void deviceApStatesMapOntoZeroToFourAndFailureToFour()
    {
        ReportingWifiManager device = new ReportingWifiManager();
        // Each device state from 10 to 14 must map to itself minus 10; for example, 13 maps to 3.
        for (int state = 10; state <= 14; state++)
        {
            device.state = state;
            assertEquals(state - 10, WifiApHelper.getHotspotState(device));
        }
        // When getWifiApState throws, the helper must report 4, the same as state 14.
        device.state = -1;
        assertEquals(4, WifiApHelper.getHotspotState(device));
        // Enabling on this device must report false.
        assertFalse(WifiApHelper.setHotspotEnabled(device, new WifiConfiguration(), true));
    }
}
