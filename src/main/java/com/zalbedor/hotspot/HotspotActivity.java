/*
 * Runs one screen that turns the device's Wi-Fi hotspot on and off with a slider, shows its state,
 * and lets the user edit the hotspot's name and password. The slider, the Wi-Fi dialog and the
 * config page each call applyHotspot, which passes a WPA-PSK configuration to WifiApHelper, and
 * then start an OpenWatcher or CloseWatcher thread. That watcher polls the hotspot state and posts
 * message codes to handler. The handler runs refreshStatus, checkStartup, refreshSlip or resetSlip
 * on the main thread. The static toggleAllowed and restartPending flags and the destroyed field
 * are shared between the UI and the watcher threads.
 */
package com.zalbedor.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.zalbedor.common.util.AppUtils;
import com.zalbedor.wificonnector.slipbutton.OnSlipChangeListener;
import com.zalbedor.wificonnector.slipbutton.SlipButton;

public class HotspotActivity extends Activity
{
    /**
     * Static, so it outlives this instance. It is false while a watcher follows a state change,
     * and the slider ignores input until a watcher or onDestroy sets it back.
     */
    public static boolean toggleAllowed = true;
    /**
     * Only ever set to false, on each onResume.
     */
    public static boolean skipRefresh = false;
    /**
     * When set, the next onResume starts an OpenWatcher instead of checking the current state;
     * onResume and onDestroy clear it.
     */
    public static boolean restartPending = false;
    WifiManager wifiManager;
    private TextView statusText, statusTextClosing;
    private String openingText, closingText;
    /**
     * The last state read through WifiApHelper; refreshStatus, onResume and checkStartup each read
     * it again before they use it.
     */
    private int hotspotState;
    private ScrollView configScroll;
    private LinearLayout configPage, firstPage;
    private ImageView settingsButton;
    private Button okButton, cancelButton;
    private String hotspotName, hotspotPassword;
    private TextView nameView, passwordView;
    private EditText nameInput, passwordInput;
    private CheckBox showPasswordCheck;
    private LinearLayout statusLayout;
    private TextView startTips;
    private SlipButton slipButton;

    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Set by readScreenSize to 60% of screenHeight.
     */
    private int contentHeight = 0;
    /**
     * Set in onDestroy; both watcher loops test it on every pass, so they end once the activity is
     * gone.
     */
    private boolean destroyed = false;
    /**
     * Set when the config page's OK button opens the hotspot with new settings; refreshSlip reads
     * it to decide whether to turn the slider on, then clears it.
     */
    private boolean pendingOpen = false;

    private AdView adView;
    private View adContainer = null;

    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before the layout is set and before the slider ad is shown.
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");

        setContentView(R.layout.zalbedor_hotspot);

        StartAppAd.showSlider(this);

        readScreenSize();

        // Must be fetched before initSlipButton and initViews, because both read the hotspot state
        // through it.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        initSlipButton();

        initViews();

        // Runs after setContentView, since the banner is added to the layout's ad_container view.
        initAds();
    }

    /**
     * Sizes the slider to 96 x 40 dp, converted to pixels by AppUtils, and passes the same size to
     * setSize. It then matches the slider's position to the current hotspot state before it
     * attaches the listener.
     */
    private void initSlipButton()
    {
        slipButton = findViewById(R.id.slip_button);

        int w = AppUtils.dpToPx(this, 96);
        int h = AppUtils.dpToPx(this, 40);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        slipButton.setLayoutParams(lp);

        slipButton.setSize(w, h);

        // A hotspot that is still enabling counts as on here, as isHotspotOn treats it.
        if (isHotspotOn())
        {
            slipButton.isOn = true;
        }
        else
        {
            slipButton.isOn = false;
        }

        slipButton.setOnSlipChangeListener(slipListener);
    }

    /**
     * Ignores the slide while toggleAllowed is false or either watcher thread is alive, so only
     * one state change runs at a time. Sliding on while the hotspot is off asks to disable Wi-Fi
     * first if Wi-Fi is enabled, and otherwise opens the hotspot directly. Sliding off while the
     * hotspot is on or enabling disables it and starts a CloseWatcher.
     */
    private OnSlipChangeListener slipListener = new OnSlipChangeListener()
    {
        @Override
        public void onSlipChanged(boolean on)
        {
            if (toggleAllowed && !openWatcher.isAlive() && !closeWatcher.isAlive())
            {
                if (on)
                {
                    if (!isHotspotOn())
                    {
                        if (wifiManager.isWifiEnabled())
                        {
                            showWifiDisableDialog();
                        }
                        else
                        {
                            openHotspot();
                        }
                    }
                }
                else
                {
                    if (isHotspotOn())
                    {
                        // Stays false until CloseWatcher reaches an end state or onDestroy resets
                        // it.
                        toggleAllowed = false;

                        applyHotspot(false);

                        closeWatcher = new CloseWatcher();
                        closeWatcher.start();
                    }
                }
            }
        }
    };

    /**
     * Does nothing if the hotspot is already on or enabling. Otherwise it blocks the slider,
     * enables the hotspot and starts an OpenWatcher, which sets toggleAllowed back to true.
     */
    private void openHotspot()
    {
        if (!isHotspotOn())
        {
            toggleAllowed = false;

            // Open with the device's saved name and password, not the defaults.
            hotspotName = getHotspotName();
            hotspotPassword = getHotspotPassword();

            // applyHotspot reads hotspotName and hotspotPassword, so both must be set first.
            applyHotspot(true);

            openWatcher = new OpenWatcher();
            openWatcher.start();
        }
    }

    /**
     * Asks the user to turn Wi-Fi off before the hotspot opens. Cancel moves the slider back to
     * off; OK disables Wi-Fi and then opens the hotspot.
     */
    private void showWifiDisableDialog()
    {
        View v = LayoutInflater.from(this).inflate(R.layout.shouldclosewifidialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.show();

        Window window = dialog.getWindow();
        // Called after show, so the inflated layout replaces the content the AlertDialog sets up
        // when it is shown.
        window.setContentView(v);

        View cancelButton = v.findViewById(R.id.shouldbedisablewifi_cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetSlipState();
                dialog.dismiss();
            }
        });

        View okButton = v.findViewById(R.id.shouldbedisablewifi_okbutton);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                wifiManager.setWifiEnabled(false);

                openHotspot();

                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread when OpenWatcher ends (code 500) and from checkStartup. With no
     * pending open from the config page, it only clears the slider's changedToOn flag and redraws.
     * After such an open, it turns the slider on only if the hotspot now reads as on. pendingOpen
     * is cleared either way.
     */
    public void refreshSlip()
    {
        if (!pendingOpen)
        {
            slipButton.changedToOn = false;
            slipButton.invalidate();
        }
        else
        {
            if (isHotspotOn())
            {
                slipButton.isOn = true;
                slipButton.invalidate();
            }
        }

        pendingOpen = false;
    }

    /**
     * Runs when CloseWatcher ends (code 600) and when a start fails; it clears changedToOff and
     * redraws without touching isOn.
     */
    public void resetSlip()
    {
        slipButton.changedToOff = false;
        slipButton.invalidate();
    }

    /**
     * Used when the Wi-Fi dialog is cancelled, to force the slider back to off.
     */
    public void resetSlipState()
    {
        slipButton.isOn = false;
        slipButton.changedToOff = false;
        slipButton.invalidate();
    }

    /**
     * Created here but not started, so the isAlive checks in the listener and in the OK button
     * never see null. Each state change replaces the field with a new thread, because a Thread can
     * be started only once.
     */
    public Thread openWatcher = new OpenWatcher();
    public Thread closeWatcher = new CloseWatcher();

    // polls the hotspot state until it is enabled, fails or the wait times out
    private class OpenWatcher extends Thread
    {
        public void run()
        {
            watchState();
        }

        /**
         * The first time the state reads as enabling or 0, it posts code 0 so the screen shows the
         * change. Enabled or 4 posts 0 and stops. After 4800 ms it posts 200, so that checkStartup
         * decides the result, and then posts 0.
         */
        private void watchState()
        {
            long time = System.currentTimeMillis();

            boolean first = true;
            for (; !destroyed; )
            {
                int state = WifiApHelper.getHotspotState(wifiManager);

                // For example, if the first pass reads 2, one code 0 is posted; later passes that
                // still read 2 post nothing more.
                if (first && (state == WifiApHelper.WIFI_AP_STATE_ENABLING || state == 0))
                {
                    first = false;

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                if (state == WifiApHelper.WIFI_AP_STATE_ENABLED)
                {
                    toggleAllowed = true;

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    break;
                }
                else if (state == 4)
                {
                    toggleAllowed = true;

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    break;
                }

                long elapsed = System.currentTimeMillis() - time;

                // For example, if the state still reads 2 at 4801 ms after the start, the loop
                // posts 200, then 0, and ends.
                if (elapsed > 4800)
                {
                    // Queued before the 0 below, so checkStartup runs before the status refresh.
                    Message msg = new Message();
                    msg.what = 200;
                    handler.sendMessage(msg);

                    toggleAllowed = true;

                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    break;
                }
            }

            // Posted after every exit from the loop, including when destroyed ends it, so
            // refreshSlip always runs.
            Message msg = new Message();
            msg.what = 500;
            handler.sendMessage(msg);
        }
    }

    // polls the hotspot state until it is disabled, fails or the wait times out
    private class CloseWatcher extends Thread
    {
        /**
         * Works like OpenWatcher, but it waits for the disabled state and its last message is 600,
         * which runs resetSlip.
         */
        public void run()
        {
            long time = System.currentTimeMillis();
            boolean first = true;

            for (; !destroyed; )
            {
                int state = WifiApHelper.getHotspotState(wifiManager);

                // On the first pass, enabling or 0 posts one refresh, as in OpenWatcher.
                if (first && (state == WifiApHelper.WIFI_AP_STATE_ENABLING || state == 0))
                {
                    first = false;

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                // Closed (1), failed (4) or the same 4800 ms limit as OpenWatcher ends the wait.
                if (state == WifiApHelper.WIFI_AP_STATE_DISABLED)
                {
                    toggleAllowed = true;

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    break;
                }
                else if (state == 4 || System.currentTimeMillis() - time > 4800)
                {
                    toggleAllowed = true;

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    break;
                }
            }

            // Posted after every exit from the loop, including when destroyed ends it.
            Message msg = new Message();
            msg.what = 600;
            handler.sendMessage(msg);
        }
    }

    /**
     * Matches the slider to the real state each time the screen returns, then picks up an
     * interrupted change. restartPending forces an OpenWatcher. Otherwise state 0 starts a
     * CloseWatcher and enabling starts an OpenWatcher, and each blocks the slider until it ends.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (adView != null)
        {
            adView.resume();
        }

        startAppAd.onResume();

        if (isHotspotOn())
        {
            slipButton.isOn = true;
        }
        else
        {
            slipButton.isOn = false;
        }

        slipButton.invalidate();

        if (restartPending)
        {
            restartPending = false;

            toggleAllowed = false;

            openWatcher = new OpenWatcher();
            openWatcher.start();
        }
        else
        {
            hotspotState = WifiApHelper.getHotspotState(wifiManager);

            if (hotspotState == 0)
            {
                toggleAllowed = false;

                closeWatcher = new CloseWatcher();
                closeWatcher.start();
            }
            else if (hotspotState == WifiApHelper.WIFI_AP_STATE_ENABLING)
            {
                toggleAllowed = false;

                openWatcher = new OpenWatcher();
                openWatcher.start();
            }
        }

        skipRefresh = false;

        // Runs last, so the status text matches the state read above.
        refreshStatus();
    }

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Set first, so running watcher loops stop on their next pass.
        destroyed = true;

        // The flags are static, so reset them here, or the next instance would start an
        // OpenWatcher on resume, or ignore the slider when a watcher was stopped mid-change.
        restartPending = false;
        toggleAllowed = true;

        if (adView != null)
        {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Gives the back press to StartAppAd before the default handling.
        startAppAd.onBackPressed();

        super.onBackPressed();
    }

    public void initViews()
    {
        openingText = getString(R.string.current_hotpot_openning);
        closingText = getString(R.string.current_hotpot_closing);

        //prepare for configuration page
        configScroll = findViewById(R.id.config_scrollview);
        configPage = findViewById(R.id.hotspot_config_page);
        firstPage = findViewById(R.id.hotspotfirstpageprarent);
        settingsButton = findViewById(R.id.alloweddevice_deletebutton);
        okButton = findViewById(R.id.hotspot_config_okbutton);
        cancelButton = findViewById(R.id.hotspot_config_cancelbutton);
        statusLayout = findViewById(R.id.hotspot_status_linearlayout);
        startTips = findViewById(R.id.TextView_hotspot_start_tips);

        //tool button that shows an ad and opens the store page
        ImageView feedbackButton = findViewById(R.id.alloweddevice_addbuton);
        // Shows an ad, loads the next one, then opens the app's store page.
        feedbackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startAppAd.showAd();
                startAppAd.loadAd();

                String url = "https://play.google.com/store/apps/details?id=com.zalbedor.hotspot";

                AppUtils.openUrl(HotspotActivity.this, url);
            }
        });

        //prepare for configuration functions
        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                firstPage.setVisibility(View.GONE);
                configScroll.setVisibility(View.VISIBLE);
                configPage.setVisibility(View.VISIBLE);

                refreshStatus();
            }
        });

        // Ignored while an OpenWatcher is alive. Otherwise it returns to the first page, turns the
        // hotspot off, reads the new name and password, and opens the hotspot again only if the
        // password has at least 8 characters. For example, "1234567" (7 characters) shows the hint
        // and leaves the hotspot off.
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (openWatcher.isAlive()) return;

                firstPage.setVisibility(View.VISIBLE);
                configScroll.setVisibility(View.INVISIBLE);
                configPage.setVisibility(View.INVISIBLE);

                // Uses the old name and password, because readConfigInputs runs after this call.
                applyHotspot(false);

                slipButton.isOn = false;
                slipButton.invalidate();

                readConfigInputs();

                if (hotspotPassword.length() < 8)
                {
                    String hint = getString(R.string.passwrod_min_length);

                    Toast.makeText(HotspotActivity.this, hint, Toast.LENGTH_LONG).show();
                }
                else
                {
                    applyHotspot(true);
                    refreshStatus();

                    // Set so that refreshSlip, when this OpenWatcher ends, turns the slider on if
                    // the hotspot came up.
                    pendingOpen = true;

                    openWatcher = new OpenWatcher();
                    openWatcher.start();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                firstPage.setVisibility(View.VISIBLE);
                configScroll.setVisibility(View.INVISIBLE);
                configPage.setVisibility(View.INVISIBLE);
            }
        });

        //default configuration
        hotspotName = "AndroidAP";
        hotspotPassword = "12345678";

        nameView = findViewById(R.id.TextView_hotspot_name);
        passwordView = findViewById(R.id.TextView_hotspot_password);

        nameInput = findViewById(R.id.TextView_hotspot_input_name);
        passwordInput = findViewById(R.id.TextView_hotspot_input_password);

        //toggle password visibility
        showPasswordCheck = findViewById(R.id.checkBox1);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on)
            {
                if (on)
                {
                    // Visible-password variation, so the text is shown in plain form.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else
                {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //infromation to show tether status
        statusText = findViewById(R.id.TextView_hotspot_open_or_close);
        statusTextClosing = findViewById(R.id.hotspotclosinglayout_open_or_close);

        // Also fills the name and password inputs from the saved hotspot configuration.
        refreshStatus();
    }

    /**
     * Trims both inputs. A blank name falls back to AndroidAP; for example, "  home  " becomes
     * "home". The trimmed password is kept even when empty, so the OK button's length check can
     * reject it.
     */
    private void readConfigInputs()
    {
        //read configuration input data
        String strName = nameInput.getText().toString();
        if (strName != null)
        {
            strName = strName.trim();

            if (strName.length() > 0)
            {
                hotspotName = strName;
            }
            else
            {
                hotspotName = "AndroidAP";
            }
        }
        else
        {
            hotspotName = "AndroidAP";
        }

        String strPassword = passwordInput.getText().toString();

        if (strPassword != null)
        {
            strPassword = strPassword.trim();

            hotspotPassword = strPassword;
        }
        else
        {
            hotspotPassword = "";
        }
    }

    /**
     * Reads the state once and gives both status labels the matching text and colour: green when
     * enabled, red when disabled, white otherwise. Any other value leaves msg empty, which blanks
     * both labels. startTips and statusLayout are only ever made visible here, never hidden. Both
     * branches at the end refill the inputs from the saved configuration.
     */
    private void refreshStatus()
    {
        hotspotState = WifiApHelper.getHotspotState(wifiManager);

        String msg = "";
        switch (hotspotState)
        {
            case 0: //closing
                msg = getString(R.string.current_hotpot_is_closing);
                statusText.setTextColor(Color.WHITE);
                statusTextClosing.setTextColor(Color.WHITE);
                startTips.setVisibility(View.VISIBLE);
                break;

            case WifiApHelper.WIFI_AP_STATE_DISABLED: //closed
                msg = getString(R.string.current_hotpot_closed);
                statusText.setTextColor(Color.RED);
                statusTextClosing.setTextColor(Color.RED);
                startTips.setVisibility(View.VISIBLE);
                break;

            case WifiApHelper.WIFI_AP_STATE_ENABLING: //opening
                msg = getString(R.string.current_hotpot_is_openning);
                statusText.setTextColor(Color.WHITE);
                statusTextClosing.setTextColor(Color.WHITE);
                statusLayout.setVisibility(View.VISIBLE);
                break;

            case WifiApHelper.WIFI_AP_STATE_ENABLED: //opened
                msg = getString(R.string.current_hotpot_openned);
                statusText.setTextColor(Color.GREEN);
                statusTextClosing.setTextColor(Color.GREEN);
                statusLayout.setVisibility(View.VISIBLE);
                break;

            case 4: // failed
                msg = getString(R.string.current_hotpot_is_failed);
                statusText.setTextColor(Color.WHITE);
                statusTextClosing.setTextColor(Color.WHITE);
                startTips.setVisibility(View.VISIBLE);
                break;
        }

        statusText.setText(msg);
        statusTextClosing.setText(msg);

        if (hotspotState == WifiApHelper.WIFI_AP_STATE_DISABLED)
        {
            nameInput.setText(getHotspotName());
            passwordInput.setText(getHotspotPassword());
        }
        else
        {
            nameInput.setText(getHotspotName());
            passwordInput.setText(getHotspotPassword());
        }
    }

    /**
     * Builds a WPA-PSK configuration from the current hotspotName and hotspotPassword and passes
     * it to WifiApHelper; any exception yields false. The callers in this class ignore the result.
     */
    public boolean applyHotspot(boolean enabled)
    {
        boolean result = false;

        try
        {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = hotspotName;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = hotspotPassword;

            result = WifiApHelper.setHotspotEnabled(wifiManager, config, enabled);
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Enabling counts as on, so the slider shows on while the hotspot starts; 0, 1, 4 and any
     * other value count as off.
     */
    public boolean isHotspotOn()
    {
        boolean result = false;

        int state = WifiApHelper.getHotspotState(wifiManager);

        if (WifiApHelper.WIFI_AP_STATE_ENABLING == state || WifiApHelper.WIFI_AP_STATE_ENABLED == state)
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns the SSID of the saved configuration, or AndroidAP when WifiApHelper returns no
     * configuration.
     */
    public String getHotspotName()
    {
        String name = "AndroidAP";

        WifiConfiguration config = WifiApHelper.getHotspotConfig(wifiManager);

        if (config != null)
        {
            name = config.SSID;
        }

        return name;
    }

    /**
     * Returns the saved pre-shared key, or the default when WifiApHelper returns no configuration.
     */
    public String getHotspotPassword()
    {
        String password = "12345678";

        WifiConfiguration config = WifiApHelper.getHotspotConfig(wifiManager);

        if (config != null)
        {
            password = config.preSharedKey;
        }

        return password;
    }

    private void readScreenSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // For example, a height of 1920 gives 1152.
        contentHeight = (int) (screenHeight * 0.6);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that creates the
     * activity, which lets the watcher threads post UI work to it. Code 0 refreshes the status,
     * 200 checks a timed-out start, 500 ends an open and 600 ends a close; any other code is
     * ignored.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    refreshStatus();
                    break;

                case 200:
                    checkStartup();
                    break;

                case 500:
                    refreshSlip();
                    break;

                case 600:
                    resetSlip();
                    break;
            }
        }
    };

    /**
     * In this class it runs only on code 200, after OpenWatcher timed out. If the hotspot is
     * enabled by then, it calls refreshSlip. Otherwise it forces the slider off, clears
     * changedToOff and shows a retry toast.
     */
    public void checkStartup()
    {
        hotspotState = WifiApHelper.getHotspotState(wifiManager);

        if (hotspotState == WifiApHelper.WIFI_AP_STATE_ENABLED)
        {
            refreshSlip();
        }
        else
        {
            slipButton.isOn = false;
            resetSlip();

            Toast.makeText(this, getString(R.string.startupfailure_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a banner, adds it to ad_container with wrap-content size and loads an ad into it.
     */
    private void initAds()
    {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adContainer = findViewById(R.id.ad_container);

        ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) adContainer).addView(adView, adParams);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }
}
