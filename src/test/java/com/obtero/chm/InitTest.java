/*
 * Tests SDK init and the agreement dialog. initSDK with an id sends "false" to OnInitSuc and shows
 * AgreementDialog, and OpenSDKProtocol shows it again. Agree and disagree are checked through the
 * exact log lines MainActivity writes under its callback tag. initSDK with an empty id sends an
 * empty payload to OnInitFai.
 */
package com.obtero.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obriBex.sdk.R;
import com.obriBex.sdk.account.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /** Init answers "false" (agreement not yet accepted) and opens the agreement; accepting reaches onSuccess. */
    @Test
    public void initOpensAgreementAndAcceptReachesSuccess() throws Exception {
        MainActivity activity = UnityHost.launch();
        UnityHost.initSDK(activity, "1001");
        assertEquals(Collections.singletonList("false"), UnityHost.received("OnInitSuc"));

        clickOnShownAgreement(R.id.agree);
        // The exact log text is matched, including its code of 1.
        assertTrue(logged("同意协议 code=1"));
    }

    /** OpenSDKProtocol opens the agreement again; declining reaches onFail. */
    @Test
    public void protocolScreenDeclineReachesFail() throws Exception {
        MainActivity activity = UnityHost.launch();
        activity.OpenSDKProtocol();
        // Idling lets posted work show the dialog before getLatestDialog looks for it.
        UnityHost.idle();

        clickOnShownAgreement(R.id.disagree);
        assertTrue(logged("不同意协议 code=-1"));
    }

    /** Init without ids fails and Unity gets an empty payload. */
    @Test
    public void initWithoutIdsFails() throws Exception {
        MainActivity activity = UnityHost.launch();
        UnityHost.initSDK(activity, "");
        assertEquals(Arrays.asList(""), UnityHost.received("OnInitFai"));
    }

    private static void clickOnShownAgreement(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the agreement and still showing, so a dialog opened later
        // would fail here.
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        UnityHost.idle();
    }

    private static boolean logged(String message) {
        // Only log lines under the callback tag are searched, and a message must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.CALLBACK_GAMEOBJECT_NAME)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
