// Stand-in for androidx.appcompat's AppCompatActivity: no registry here serves appcompat; only the
// members this app calls. Everything else comes from android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    /**
     * The window's framework action bar, wrapped. Never null: when the theme has no action bar the
     * wrapper does nothing.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (supportActionBar == null || supportActionBar.bar != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }
}
