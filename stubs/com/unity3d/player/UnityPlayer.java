// Stand-in for the Unity engine's player, which is not rebuilt here. It is a focusable View that takes
// each call UnityPlayerActivity makes and logs it, with what it was given, under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class UnityPlayer extends View {

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        log("UnityPlayer commandLine=" + activity.getIntent().getStringExtra("unity"));
    }

    private static boolean log(String call) {
        Log.i("Unity", call);
        return true;
    }

    /**
     * Here this is an instance method that only logs, whereas Unity's UnitySendMessage is static
     * and delivers the message to the named GameObject's method.
     */
    public void UnitySendMessage(String gameObject, String method, String message) {
        log("UnitySendMessage " + gameObject + " " + method + " \"" + message + "\"");
    }

    public void start() {
        log("start");
    }

    public void resume() {
        log("resume");
    }

    public void pause() {
        log("pause");
    }

    public void stop() {
        log("stop");
    }

    public void destroy() {
        log("destroy");
    }

    public void lowMemory() {
        log("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        log("configurationChanged orientation=" + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        log("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        return log("injectEvent key action=" + event.getAction() + " keyCode=" + event.getKeyCode());
    }

    public boolean injectEvent(MotionEvent event) {
        return log("injectEvent motion action=" + event.getAction());
    }
}
