package com.obriBex.sdk.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    /** On SDK 35 a text toast has no view to put the icon in: the text is shown all the same. */
    @Test
    public void iconToastShowsItsText() {
        // A platform icon is used, so the test needs no app resource.
        ToastUtils.showToastWithIcon(RuntimeEnvironment.getApplication(), "saved", android.R.drawable.ic_dialog_info);
        // Only the text is checked, not the icon.
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
