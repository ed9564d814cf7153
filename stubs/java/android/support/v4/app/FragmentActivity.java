// Stand-in for the android.support.v4 FragmentActivity: a platform Activity whose "support" fragment
// manager is the platform android.app.FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
