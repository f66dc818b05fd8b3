/*
 * Robolectric tests of SlipButton on its own, built on the application context with a listener
 * that appends every reported value to heard. Each test feeds synthetic MotionEvents through
 * dispatchTouchEvent and checks isOn, the changedToOn mark and heard. The drawing test reads what
 * onDraw painted from Robolectric's canvas description. The button consults HotspotActivity's
 * static toggleAllowed flag, so create sets it to true before every test.
 */
package com.zalbedor.wificonnector.slipbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zalbedor.hotspot.HotspotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlipButtonTest
{
    private final List<Boolean> heard = new ArrayList<>();
    private SlipButton slip;

    @Before
    public void create()
    {
        HotspotActivity.toggleAllowed = true;
        slip = new SlipButton(RuntimeEnvironment.getApplication());
        slip.setOnSlipChangeListener(heard::add);
    }

    private boolean touch(int action, float x)
    {
        // Every event lands at y 10 with the given x; a down and an up at the same x with nothing
        // between them count as a tap.
        return slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private String drawn()
    {
        Canvas canvas = new Canvas();
        slip.onDraw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void tapFlipsAndAlwaysNotifies()
    {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertTrue(slip.isOn);
        assertTrue(slip.changedToOn);
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertFalse(slip.isOn);
        assertEquals(Arrays.asList(true, false), heard);
    }

    @Test
    public void dragIsDecidedWhereReleasedAndNotifiesOnlyOnChange()
    {
        // After a drag, only the release point decides the result: released at 47 the button stays
        // off, and because nothing changed, nothing is reported.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_UP, 47);
        assertFalse(slip.isOn);
        assertTrue(heard.isEmpty());

        // Released at 48 the button ends on and reports true once, so at the default size the
        // switch point lies between 47 and 48.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 30);
        touch(MotionEvent.ACTION_UP, 48);
        assertTrue(slip.isOn);
        assertEquals(Arrays.asList(true), heard);
    }

    @Test
    public void touchesAreIgnoredWhileNotAllowedAndPressOutsideIsRefused()
    {
        HotspotActivity.toggleAllowed = false;
        // While toggles are not allowed, events are still consumed (true) but change nothing and
        // report nothing.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 10));
        assertTrue(touch(MotionEvent.ACTION_UP, 10));
        assertFalse(slip.isOn);
        assertTrue(heard.isEmpty());

        HotspotActivity.toggleAllowed = true;
        // A press at x 97 is not consumed even with toggles allowed.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 97));
    }

    @Test
    public void setSizeScalesEveryBitmapAndOnDrawShowsTheState()
    {
        // setSize scales every bitmap: the track to 192 by 80 and, as the drag check below shows,
        // the knob to 80 by 80.
        slip.setSize(192, 80);
        assertTrue(drawn().contains("slipbutton_closed scaled to 192 x 80"));

        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 150);
        // While dragging, the knob is drawn at x 110, which is 150 minus 40 (half its 80 width),
        // so its centre follows the finger.
        assertTrue(drawn().contains("slipbutton_opendedsliping scaled to 80 x 80 with filter true at (110,0)"));
        touch(MotionEvent.ACTION_UP, 150);
        // On release, changedToOn is set, so the open state draws the disable image; clearing the
        // flag switches to the plain open image.
        assertTrue(drawn().contains("slipbutton_opendeddisable scaled to 192 x 80"));
        slip.changedToOn = false;
        assertTrue(drawn().contains("slipbutton_opended scaled to 192 x 80"));
    }
}
