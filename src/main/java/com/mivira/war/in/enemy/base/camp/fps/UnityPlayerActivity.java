/*
 * Hosts a Unity player view as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus and input events to it. onCreate passes the "unity" intent extra through
 * updateUnityCommandLineArguments, writes it back, and only then builds the player, so the player
 * field is set before any other callback uses it. Lifecycle callbacks call super first and then
 * the player, except onDestroy, which reverses that order. Key, touch and generic motion events
 * are injected into the player, and its return value becomes the handled result.
 */
package com.mivira.war.in.enemy.base.camp.fps;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate and dereferenced without a null check by every later callback, so it
     * must not be replaced or cleared while the activity lives.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Hook for subclasses to rewrite the command line; the default returns it unchanged, which is
     * null when the intent has no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before any content is set, so it comes before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // Stores the possibly rewritten value back in the intent before the player is constructed
        // on the next line.
        getIntent().putExtra("unity", cmdLine);
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
    }

    public void ShowChapin() {
    }

    /**
     * Each of these methods sends a message with an empty argument to a method on a named Unity
     * object, so the object and method names must match those in the Unity scene.
     */
    public void FreeCashButton() {
        this.mUnityPlayer.UnitySendMessage("_MainMenuManager", "FreeCashButtonSuccess", "");
    }

    public void FreeGoldButton() {
        this.mUnityPlayer.UnitySendMessage("_MainMenuManager", "FreeGoldButtonSuccess", "");
    }

    public void FreeEnergyButton() {
        this.mUnityPlayer.UnitySendMessage("_MainMenuManager", "FreeEnergyButtonSuccess", "");
    }

    public void _TenShields() {
        this.mUnityPlayer.UnitySendMessage("GameManager", "TenShieldsSuccess", "");
    }

    public void GiveDoubleReward() {
        this.mUnityPlayer.UnitySendMessage("GameManager", "GiveDoubleRewardSuccess", "");
    }

    public void GiveReward() {
        this.mUnityPlayer.UnitySendMessage("SpinWheel", "GiveRewardSuccess", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent only changes what later getIntent calls return; the player
        // is not rebuilt.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before super.onDestroy, unlike the other callbacks, which call
        // super first.
        this.mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other trim levels are not forwarded.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; all others take normal dispatch and reach
        // onKeyDown/onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the activity's default key handling, such as Back
        // finishing it, does not run here.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }
}
