/*
 * Walks the real launch path and saves two screenshots, welcome.png and game.png, into target.
 * Nothing is asserted, so the test fails only when a step throws, for example when there is no
 * launcher intent or no started activity.
 */
package com.example.a20231114;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.render.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its Android host here: the launcher activity from the
 * manifest, the fade, the start button, then the game screen for a few hundred frames. The
 * surface is the device's part: frames are made on a Canvas on a Bitmap as RenderSurface.run
 * makes them. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static void save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target", name);
        // PNG is lossless, so the quality value of 100 has no effect; the target folder must
        // already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }

    // The activity that the intent names, as Android would start it
    static Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly; setup takes the activity through create,
        // start and resume, as a launch would.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        // Frames come only as the clock moves, so the animations run at their own pace
        ShadowChoreographer.setPaused(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.a20231114");
        Activity welcome = open(launcher);
        // The fade, then the start button's blink up to its peak, one frame every 100 ms
        for (int time = 0; time < 3600; time += 100) {
            // Advances the looper clock by 100 ms and runs whatever falls due: 36 steps, or 3.6 s
            // in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = welcome.getWindow().getDecorView();
        // Sized from the decor view after layout; the game frames reuse this bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        save(screen, "welcome.png");

        welcome.findViewById(R.id.btn_1).performClick();
        // The intent that the click passed to startActivity; the test opens it as the system
        // would.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity game = open(next);
        GameView view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        Canvas canvas = new Canvas(screen);
        for (int frame = 0; frame < 350; frame++) {
            // Clearing to transparent on each frame keeps earlier frames from showing through, so
            // game.png holds only the 350th frame.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            view.drawFrame(canvas);
            view.update();
        }
        save(screen, "game.png");
    }
}
