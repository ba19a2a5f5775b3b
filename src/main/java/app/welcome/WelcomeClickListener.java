/*
 * Handles welcome-screen clicks by action code: 0 starts Game1Activity, 1 shows the alert_lyt
 * dialog, and every other code shows the help dialog. Each dialog branch builds an AlertDialog on
 * the stored activity, inflates its layout, shows it, then resizes its window to 80% of the
 * configured screen width and 70% of its height.
 */
package app.welcome;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.a20231114.R;
import com.example.a20231114.activities.Game1Activity;
import com.example.a20231114.activities.WelcomeActivity;

import config.GameConfig;

// Click actions of the welcome screen, selected by the action code.
public final class WelcomeClickListener implements View.OnClickListener {
    public final int action;
    public final WelcomeActivity activity;

    /**
     * Argument order is activity then action, the reverse of DialogClickListener's kind then
     * target.
     */
    public WelcomeClickListener(WelcomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // start the game
                Intent intent = new Intent(activity, Game1Activity.class);
                activity.startActivity(intent);
                break;
            }
            case 1: { // show the alert_lyt dialog
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                // The clicked-view parameter is reused to hold the inflated layout.
                v = LayoutInflater.from(activity).inflate(R.layout.alert_lyt, null);
                dialog.setView(v);
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // For a 1080 by 1920 screen, the casts truncate to 864 by 1344 pixels.
                lp.width = (int) (GameConfig.screenWidth * 0.8f);
                lp.height = (int) (GameConfig.screenHeight * 0.7f);
                window.setAttributes(lp);
                break;
            }
            // Any action other than 0 or 1, including negative codes, ends up here.
            default: { // show the help dialog
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                v = LayoutInflater.from(activity).inflate(R.layout.alert_help, null);
                dialog.setView(v);
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (GameConfig.screenWidth * 0.8f);
                lp.height = (int) (GameConfig.screenHeight * 0.7f);
                window.setAttributes(lp);
                break;
            }
        }
    }
}
