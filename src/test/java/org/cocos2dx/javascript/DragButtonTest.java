/*
 * Checks, under Robolectric, how DragButton answers touches: a drag moves it with the finger, it
 * stays inside its parent, and a drag gives no click while a tap does. Each touch goes through the
 * parent and then idles the main looper, so the button sees events as it would on screen.
 */
package org.cocos2dx.javascript;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragButtonTest {
    private FrameLayout parent;
    private DragButton button;
    private int clicks;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        button = new DragButton(activity);
        button.setOnClickListener(v -> clicks++);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        // A 300 by 200 parent holding a 100 by 100 button gives fixed drag bounds of 0 to 200 in x
        // and 0 to 100 in y.
        activity.setContentView(parent, new ViewGroup.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, int x, int y) {
        // Coordinates are in parent space; the button starts at the origin, so (50, 50) is its
        // centre.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        parent.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(int x, int y) {
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_MOVE, x, y);
        touch(ACTION_UP, x, y);
    }

    private void assertPosition(float x, float y) {
        assertEquals(x, button.getX(), 0);
        assertEquals(y, button.getY(), 0);
    }

    @Test
    public void dragFollowsTheFingerAndSuppressesTheClick() {
        drag(150, 130);
        // The finger moved 150 - 50 = 100 and 130 - 50 = 80, and the button moved by the same
        // amount.
        assertPosition(100, 80);
        assertEquals(0, clicks);
        touch(ACTION_DOWN, 150, 130);
        touch(ACTION_MOVE, 170, 140);
        // A second drag adds its own offset of 20 and 10 to where the button already is.
        assertPosition(120, 90);
    }

    @Test
    public void tapClicksOnce() {
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_UP, 50, 50);
        assertEquals(1, clicks);
    }

    @Test
    public void dragIsKeptInsideTheParent() {
        drag(-100, -100);
        assertPosition(0, 0);
        drag(1000, 1000);
        // The largest position is the parent size minus the button size: 300 - 100 and 200 - 100.
        assertPosition(200, 100);
    }

    @Test
    public void moveOfTenPixelsStillClicksAndElevenDoesNot() {
        // The offset (6, 8) is exactly 10 px in straight-line distance, while (11, 0) is 11 px.
        drag(56, 58);
        assertEquals(1, clicks);
        drag(61, 50);
        assertEquals(1, clicks);
    }

    @Test
    public void cancelHoldsAfterComingBackUntilTheNextPress() {
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_MOVE, 80, 80);
        touch(ACTION_MOVE, 50, 50);
        touch(ACTION_UP, 50, 50);
        assertEquals(0, clicks);
        // The button must not stay pressed after a cancelled gesture, and the next clean press
        // clicks again.
        assertFalse(button.isPressed());
        drag(50, 50);
        assertEquals(1, clicks);
    }
}
