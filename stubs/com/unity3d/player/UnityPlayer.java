// Stand-in for the Unity engine's UnityPlayer: Unity itself is not part of this project.
// It keeps the activity that Unity runs in, and every message sent to the Unity scene, in order.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message Unity received, oldest first, each as {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
        System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
    }
}
