/*
 * Walks ActivityStackManager through its empty edge: finishTop with nothing pushed, then one
 * activity pushed, finished and removed, then finishTop again on the emptied stack.
 */
package com.obriBex.sdk.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackManagerTest {
    /** Before any push and after the last activity is closed there is no top, and finishTop does nothing. */
    @Test
    public void emptyStackHasNoTop() {
        ActivityStackManager stack = new ActivityStackManager();
        assertNull(stack.getTopActivity());
        // Must not throw while nothing has been pushed.
        stack.finishTop();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stack.push(activity);
        assertSame(activity, stack.getTopActivity());
        stack.finishTop();
        // finishTop both finishes the top activity and removes it, as the null top below shows.
        assertTrue(activity.isFinishing());
        assertNull(stack.getTopActivity());
        stack.finishTop();
    }
}
