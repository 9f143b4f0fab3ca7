/*
 * Checks UnityPlayerActivity under Robolectric by reading what reached the logging UnityPlayer,
 * which writes one line under the tag "Unity" for each call the activity forwards. unity() returns
 * those lines and clears the buffer, so every assertion sees only the calls made since the
 * previous read. Most tests start from running(), which builds the activity through the manifest's
 * launch intent, takes it to resumed and drops the startup lines. They then call one method or
 * fire one lifecycle, memory, configuration or input event and compare the exact list of lines.
 */
package com.mivira.war.in.enemy.base.camp.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** What reached the player since the last clear. */
    static List<String> unity() {
        List<String> calls = ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
        // Clearing on every read is what lets the next read start empty; Launch relies on the same
        // reset to print one step at a time.
        ShadowLog.clear();
        return calls;
    }

    /**
     * Resolves the activity the manifest marks as launcher; the first test asserts this is
     * UnityPlayerActivity.
     */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static ActivityController<UnityPlayerActivity> running() {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, launcher()).setup();
        // Discards the constructor, start and resume lines so a test sees only the calls it makes
        // itself.
        unity();
        return controller;
    }

    /** The override point the class offers: a subclass that rewrites the command line. */
    public static class Rewriting extends UnityPlayerActivity {
        /**
         * Appending to the given line makes an extra of "-a" reach the player as "-a -rewritten";
         * since the player reads the intent extra, this proves the activity writes the rewritten
         * line back into the intent before it builds the player.
         */
        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -rewritten";
        }
    }

    @Test
    public void launchPassesTheExtraToAFullScreenFocusedPlayer() throws Exception {
        Intent intent = launcher();
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        UnityPlayerActivity activity = Robolectric.buildActivity(
                UnityPlayerActivity.class, intent.putExtra("unity", "-force-gles")).create().get();
        // Index 0 is the constructor's line, logged before any lifecycle call.
        assertEquals("UnityPlayer commandLine=-force-gles", unity().get(0));
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.style.UnityThemeSelector,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertSame(activity.findViewById(android.R.id.content), activity.mUnityPlayer.getParent());
        assertTrue(activity.mUnityPlayer.isFocused());

        // Without an extra the player still logs commandLine=null, and afterwards the intent holds
        // the key with a null value, so the activity puts the result back even when there was
        // nothing to rewrite.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class, launcher()).setup().get();
        assertEquals("UnityPlayer commandLine=null", unity().get(0));
        assertTrue(activity.getIntent().hasExtra("unity"));
        assertNull(activity.getIntent().getStringExtra("unity"));

        Robolectric.buildActivity(Rewriting.class, new Intent().putExtra("unity", "-a")).setup();
        assertEquals("UnityPlayer commandLine=-a -rewritten", unity().get(0));
    }

    @Test
    public void rewardMethodsEachSendTheirOwnMessage() throws Exception {
        UnityPlayerActivity activity = running().get();
        // Each row pairs a public method with the game object and method it must message; the
        // message itself is always the empty string, hence the trailing "".
        String[][] expected = {
                {"FreeCashButton", "_MainMenuManager FreeCashButtonSuccess"},
                {"FreeGoldButton", "_MainMenuManager FreeGoldButtonSuccess"},
                {"FreeEnergyButton", "_MainMenuManager FreeEnergyButtonSuccess"},
                {"_TenShields", "GameManager TenShieldsSuccess"},
                {"GiveDoubleReward", "GameManager GiveDoubleRewardSuccess"},
                {"GiveReward", "SpinWheel GiveRewardSuccess"},
        };
        for (String[] call : expected) {
            UnityPlayerActivity.class.getMethod(call[0]).invoke(activity);
            // The method name is the assertion message, so a failure names its row; because
            // unity() clears, each call must yield exactly one line.
            assertEquals(call[0], List.of("UnitySendMessage " + call[1] + " \"\""), unity());
        }
    }

    @Test
    public void showChapinReachesNothing() {
        running().get().ShowChapin();
        // An empty list means ShowChapin makes no call on the player at all.
        assertEquals(List.of(), unity());
    }

    @Test
    public void lifecycleReachesThePlayerInOrder() {
        Robolectric.buildActivity(UnityPlayerActivity.class, launcher()).setup().pause().stop().destroy();
        List<String> lifecycle = Arrays.asList("start", "resume", "pause", "stop", "destroy");
        // Filtering to the five lifecycle names ignores the constructor line and any other
        // forwarded calls, while still checking their order.
        assertEquals(lifecycle, unity().stream().filter(lifecycle::contains).collect(Collectors.toList()));
    }

    @Test
    public void lowMemoryAndOnlyCriticalTrimReachThePlayer() {
        UnityPlayerActivity activity = running().get();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // onLowMemory and a RUNNING_CRITICAL trim both forward as lowMemory, so the same line
        // appears twice.
        assertEquals(List.of("lowMemory", "lowMemory"), unity());
        // Neither a lower level (RUNNING_LOW) nor a higher one (COMPLETE) is forwarded.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertEquals(List.of(), unity());
    }

    @Test
    public void configurationAndFocusChangesReachThePlayer() {
        ActivityController<UnityPlayerActivity> controller = running();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.windowFocusChanged(false);
        // 2 is the value of ORIENTATION_LANDSCAPE.
        assertEquals(List.of("configurationChanged orientation=2", "windowFocusChanged false"), unity());
    }

    @Test
    public void inputEventsReachThePlayer() {
        UnityPlayerActivity activity = running().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE event (action 2) carrying characters, whose
        // key code is 0, KEYCODE_UNKNOWN.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 2, 0);
        // The joystick source marks this as a generic motion event, which is dispatched on its own
        // path.
        scroll.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(scroll);
        // keyCode 29 is KEYCODE_A and action 8 is ACTION_SCROLL; key, touch and generic motion
        // events all reach the player through injectEvent.
        assertEquals(List.of(
                "injectEvent key action=0 keyCode=29",
                "injectEvent key action=1 keyCode=29",
                "injectEvent key action=2 keyCode=0",
                "injectEvent motion action=0",
                "injectEvent motion action=8"), unity());
    }

    @Test
    public void newIntentReplacesTheIntent() {
        ActivityController<UnityPlayerActivity> controller = running();
        Intent next = launcher().putExtra("unity", "-next");
        controller.newIntent(next);
        // The activity must store the very Intent object passed to onNewIntent, not a copy.
        assertSame(next, controller.get().getIntent());
    }
}
