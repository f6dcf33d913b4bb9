// Stand-in for the Android support library's AppCompatActivity: the support library is not served
// here, so this is a platform Activity whose support action bar hands on to the platform's one.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** The window's action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
