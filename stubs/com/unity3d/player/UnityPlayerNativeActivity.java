// Stand-in for the Unity engine's UnityPlayerNativeActivity, the older name of Unity's game activity.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
