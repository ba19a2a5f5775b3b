/*
 * Opens sized alert dialogs from the welcome activity or dismisses one, chosen by kind. Kind 0
 * inflates the privacy layout and gives its button a new listener of kind 2 that holds the dialog,
 * so that button closes it. Kind 1 shows a layout with no listener. target must be a
 * WelcomeActivity for kinds 0 and 1 and an AlertDialog otherwise, or the cast throws
 * ClassCastException on click.
 */
package app.welcome;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.a20231114.R;
import com.example.a20231114.activities.WelcomeActivity;

import config.GameConfig;

// Kinds 0 and 1 open dialogs from the welcome activity; any other kind
// dismisses the dialog passed as target.
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed Object because it holds either the activity or the dialog, and is cast per kind in
     * onClick.
     */
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: { // show the privacy dialog
                WelcomeActivity activity = (WelcomeActivity) target;
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                View v2 = LayoutInflater.from(activity).inflate(R.layout.alert_privacy, null);
                dialog.setView(v2);
                // Sizing happens after show() through getWindow(); width and height are fractions
                // of the configured screen, so a 1080-pixel-wide screen gives 972.
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (GameConfig.screenWidth * 0.9f);
                lp.height = (int) (GameConfig.screenHeight * 0.8f);
                window.setAttributes(lp);
                View button = v2.findViewById(R.id.btn_privacy);
                ((Button) button).setOnClickListener(new DialogClickListener(2, dialog));
                break;
            }
            case 1: { // show the alert_lyt dialog
                WelcomeActivity activity = (WelcomeActivity) target;
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                View v2 = LayoutInflater.from(activity).inflate(R.layout.alert_lyt, null);
                dialog.setView(v2);
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (GameConfig.screenWidth * 0.8f);
                lp.height = (int) (GameConfig.screenHeight * 0.7f);
                window.setAttributes(lp);
                break;
            }
            // Reached for kind 2 and for any other value that is not 0 or 1.
            default: { // dismiss the privacy dialog
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
        }
    }
}
