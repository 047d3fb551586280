/*
 * Keeps a list of Runnables that onDestroy runs in registration order, after the framework's own
 * destroy work. BackgroundJob adds itself when it starts and removes itself when it finishes.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it is destroyed, so that the background jobs started
 * on it can close their progress dialogs.
 */
public class MonitoredActivity extends Activity {
    private final ArrayList<Runnable> destroyListeners = new ArrayList<Runnable>();

    void addDestroyListener(Runnable listener) {
        destroyListeners.add(listener);
    }

    void removeDestroyListener(Runnable listener) {
        // Removes one matching entry; a listener that was never added is ignored.
        destroyListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A copy, since a listener removes itself while it runs.
        for (Runnable listener : new ArrayList<Runnable>(destroyListeners)) {
            listener.run();
        }
    }
}
