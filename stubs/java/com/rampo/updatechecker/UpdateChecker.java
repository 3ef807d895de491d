// Stand-in for the app-store update checker library's UpdateChecker: it would look up the app's
// version in the app store and offer a newer one. The store can't be had here, so start() finds
// no newer version than the installed one and shows nothing.
package com.rampo.updatechecker;

import android.app.Activity;
import android.util.Log;

public class UpdateChecker {

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Log.d("UpdateChecker", activity.getPackageName() + ": no app store to ask, no newer version");
    }
}
