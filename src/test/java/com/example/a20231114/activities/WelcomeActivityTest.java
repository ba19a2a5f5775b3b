/*
 * Checks in Robolectric that WelcomeActivity fills GameConfig and ImageAssets on launch, animates
 * its title, icon and start button over time, routes its buttons to the game screen or to dialogs
 * of set sizes, and hides the system bars. Each test launches a fresh activity through launch().
 * The animation test pauses the Choreographer so that frames arrive only when advance() moves the
 * main looper clock. The dialog tests share click(), which presses a button and checks the size of
 * the latest dialog.
 */
package com.example.a20231114.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.example.a20231114.R;

import app.assets.ImageAssets;
import config.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Builds the activity from the package's launcher intent, so it starts as it would from the
     * home screen; setup() takes it through create, start, resume and visible before returning.
     */
    static ActivityController<WelcomeActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.a20231114");
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
    }

    // Frames come only as the clock moves, one every 100 ms
    static void advance(int millis) {
        // The loop steps the clock 100 ms at a time and rounds up to the next step: advance(250)
        // idles three times, 300 ms in all.
        for (int time = 0; time < millis; time += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static float sp(WelcomeActivity activity, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void opensWithScreenSizeContextImagesThenFadesInAndBlinksTheStartButton() {
        // With the Choreographer paused, no animation frame runs until advance() idles the looper,
        // so the alpha and size checks below land at known times.
        ShadowChoreographer.setPaused(true);
        WelcomeActivity activity = launch().get();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertEquals(size.x, GameConfig.screenWidth);
        assertEquals(size.y, GameConfig.screenHeight);
        assertSame(activity, GameConfig.context);
        // The frame lists must already be filled once setup() returns, before any time has passed.
        assertEquals(31, ImageAssets.zombieFrames.size());
        assertEquals(31, ImageAssets.mirroredZombieFrames.size());
        assertEquals(20, ImageAssets.zombieAshFrames.size());
        assertEquals(9, ImageAssets.iceShroomFrames.size());
        assertEquals(9, ImageAssets.thunderEffectFrames.size());
        assertEquals(9, ImageAssets.darkEffectFrames.size());

        advance(1000);
        float alpha = activity.titleView.getAlpha();
        // After one second the fade is expected to be part way, not at either end.
        assertTrue(alpha > 0.3f && alpha < 0.7f);
        assertEquals(alpha, activity.iconView.getAlpha(), 0f);
        // The title grows from 20 sp to 40 sp along with the fade; an alpha of 0.5 should give 30
        // sp.
        assertEquals(sp(activity, 20 + 20 * alpha), activity.titleView.getTextSize(), 0.01f);
        assertEquals(View.INVISIBLE, activity.startButton.getVisibility());

        // By 2200 ms the fade has ended and the start button has appeared, so every value is at
        // its end point.
        advance(1200);
        assertEquals(1f, activity.iconView.getAlpha(), 0f);
        assertEquals(sp(activity, 40), activity.titleView.getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());
        advance(1000);
        // A further second into the blink, the button is expected to be mostly visible.
        assertTrue(activity.startButton.getAlpha() > 0.3f);
    }

    @Test
    public void startButtonOpensTheGameScreen() {
        WelcomeActivity activity = launch().get();
        activity.findViewById(R.id.btn_1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Game1Activity.class.getName(), next.getComponent().getClassName());
    }

    static AlertDialog click(WelcomeActivity activity, int id, float width, float height) {
        activity.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The cast truncates, so a 1080-pixel-wide screen at 0.9 expects a width of exactly 972
        // pixels.
        assertEquals((int) (GameConfig.screenWidth * width), lp.width);
        assertEquals((int) (GameConfig.screenHeight * height), lp.height);
        return dialog;
    }

    @Test
    public void privacyDialogOpensLargeAndItsButtonClosesIt() {
        AlertDialog dialog = click(launch().get(), R.id.btn_privacy, 0.9f, 0.8f);
        // The dialog has its own view with the id btn_privacy, and findViewById on the dialog
        // finds that view and not the activity's button.
        dialog.findViewById(R.id.btn_privacy).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lytDialogOpens() {
        click(launch().get(), R.id.btn_lyt, 0.8f, 0.7f);
    }

    @Test
    public void helpDialogOpens() {
        click(launch().get(), R.id.btn_help, 0.8f, 0.7f);
    }

    static void assertBarsHidden(WelcomeActivity activity) {
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The mask keeps only the two bar flags, so any other visibility flags the activity sets
        // do not affect the check.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }

    @Test
    public void systemBarsAreHiddenOnCreateAndRestart() {
        ActivityController<WelcomeActivity> controller = launch();
        WelcomeActivity activity = controller.get();
        assertBarsHidden(activity);
        // Clearing the flags first shows that the restart hides the bars again, and that the check
        // is not just reading the flags set at creation.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.pause().stop().restart();
        assertBarsHidden(activity);
    }
}
