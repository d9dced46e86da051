package com.obtero.chm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric and plays Unity's part in a short example.
 * Run: mvn -q test -Dtest=UnityHostStart -Dsurefire.failIfNoSpecifiedTests=false
 * Every message that Unity receives is printed as "Unity <- object.method(payload)".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = UnityHost.launch();
        // Unlike UnityHost.initSDK, this leaves the SDK's crash handler in place after the call.
        activity.initSDK("1001", "s1", "a1");
        UnityHost.idle();
    }
}
