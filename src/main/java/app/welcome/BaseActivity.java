package app.welcome;

import android.app.Activity;
import android.os.Bundle;

import ui.SystemBarHelper;

public abstract class BaseActivity extends Activity {
    // Reapplies the system bar setup whenever the activity is created or restarted.
    @Override
    public void onCreate(Bundle o) {
        super.onCreate(o);
        SystemBarHelper.apply(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs before onStart after a stop, so the bars are set again before the
        // activity is visible.
        SystemBarHelper.apply(this);
    }
}
