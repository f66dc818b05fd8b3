/*
 * Callback that receives the switch's new on/off state after a user gesture.
 */
package com.zalbedor.wificonnector.slipbutton;

public interface OnSlipChangeListener {
    void onSlipChanged(boolean isOn);
}
