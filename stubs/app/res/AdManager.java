package app.res;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service, which cannot run here: it loads and shows no ad, and leaves the
 * banner container empty.
 */
public class AdManager {
    public final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void initialize(Activity activity) {
    }

    public void loadBanner(View banner, Activity activity) {
    }
}
