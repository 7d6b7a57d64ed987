/*
 * Stand-in for the Unity engine's UnityPlayer (Unity is not rebuilt here): a message to a scene
 * object is logged with tag "Unity" as <object>.<method>(<message>).
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
