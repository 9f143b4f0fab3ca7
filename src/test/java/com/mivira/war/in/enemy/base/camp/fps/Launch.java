/*
 * Runs one launch of the manifest's launcher activity from the command line, reusing launcher()
 * and unity() from UnityPlayerActivityTest. The class is loaded by the name the intent resolves
 * to, so no activity type is fixed here. print drains the shared log buffer after every step, so
 * each printed block holds only what that step sent to the player.
 */
package com.mivira.war.in.enemy.base.camp.fps;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the Android host's part. Launches the manifest's launcher activity, with the "unity" extra
 * from -Dunity when given, calls each public method named in -Dcall on it as the game's scripts do, then
 * pauses, stops and destroys it, printing what reached the player. Run only by name: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static void print() {
        UnityPlayerActivityTest.unity().forEach(call -> System.out.println("Unity: " + call));
    }

    @Test
    public void launch() throws Exception {
        Intent intent = UnityPlayerActivityTest.launcher();
        if (System.getProperty("unity") != null) {
            intent.putExtra("unity", System.getProperty("unity"));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        print();
        // A missing or empty -Dcall splits to one empty string, which is skipped; names are
        // trimmed, and getMethod finds only public no-argument methods, so any other name throws
        // and ends the run before teardown.
        for (String call : System.getProperty("call", "").split(",")) {
            if (!call.isEmpty()) {
                System.out.println("call " + call);
                controller.get().getClass().getMethod(call.trim()).invoke(controller.get());
                print();
            }
        }
        controller.pause().stop().destroy();
        print();
    }
}
