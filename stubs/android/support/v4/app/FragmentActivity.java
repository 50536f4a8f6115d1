package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the support library's FragmentActivity: the framework Activity with its fragment
 * manager. Fragments are not kept across recreation: the pager adapters that add them make them anew.
 */
public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved fragments are dropped; the library's FragmentActivity restores them on recreation.
        outState.remove("android:fragments");
    }
}
