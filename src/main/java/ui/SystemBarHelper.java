/*
 * Sets the window's fullscreen flag, then sets decor-view flags that also hide navigation; in
 * sticky immersive mode an edge swipe shows the bars only briefly.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

// Hides the status and navigation bars so the game fills the whole screen.
public final class SystemBarHelper {
    public static void apply(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
