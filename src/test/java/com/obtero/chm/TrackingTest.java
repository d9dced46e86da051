/*
 * Drives MainActivity under Robolectric through UnityHost and checks, from the lists the Facebook
 * and Adjust stubs record, that entering the game and reaching level 10 each send their events.
 */
package com.obtero.chm;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /** Entering the game and reaching level 10 log their Facebook events and Adjust events with the role's ids. */
    @Test
    public void enterGameAndLevelUpAreTracked() throws Exception {
        MainActivity activity = UnityHost.launch();
        UnityHost.initSDK(activity, "1001");
        // The stubs' lists are static and may already hold events from launch or initSDK, so they
        // are emptied only after setup.
        AppEventsLogger.loggedEvents.clear();
        Adjust.trackedEvents.clear();

        activity.enterGame("{\"uid\":\"u7\",\"serverId\":\"s3\",\"roleId\":\"r9\",\"level\":\"5\"}");
        activity.roleLevelup("{\"uid\":\"u7\",\"serverId\":\"s3\",\"roleId\":\"r9\",\"level\":\"10\"}");

        assertEquals(Arrays.asList("new_entry", "level_10"), AppEventsLogger.loggedEvents);
        assertEquals(2, Adjust.trackedEvents.size());
        assertEquals(Arrays.asList("u7", "s3", "r9", "5"), values(Adjust.trackedEvents.get(0)));
        // The level-up event is expected to carry no level value, unlike the enter-game one.
        assertEquals(Arrays.asList("u7", "s3", "r9"), values(Adjust.trackedEvents.get(1)));
    }

    /**
     * Keeps each parameter's value, in the order added, and drops its key.
     */
    private static List<String> values(AdjustEvent event) {
        List<String> values = new ArrayList<>();
        for (String[] parameter : event.getCallbackParameters()) {
            values.add(parameter[1]);
        }
        return values;
    }
}
