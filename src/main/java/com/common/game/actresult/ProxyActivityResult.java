/*
 * Launches an intent for a result from the activity this object was built with and passes the
 * returned data to a callback. startForResult posts to the UI thread, where it adds a
 * ResultFragment without a view that carries the intent and the callback. The fragment starts the
 * intent in onCreate. When the result with its own request code arrives, it removes itself and
 * calls the callback once, with the data only for RESULT_OK.
 */
package com.common.game.actresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity for a result from any activity and hands the result's data to a callback
 * (null when cancelled), through a fragment without a view added to that activity.
 */
public class ProxyActivityResult {
    private static final String FRAGMENT_TAG = "COM-ProxyActivityResult";
    /**
     * Only a result with this request code reaches the callback; results with any other code are
     * ignored by the fragment.
     */
    private static final int REQUEST_CODE = 0x7e11;

    public interface Callback {
        void onResult(Intent data);
    }

    private final Activity activity;

    public ProxyActivityResult(Context context) {
        // The context must be an Activity; any other context fails here with a ClassCastException.
        this.activity = (Activity) context;
    }

    public void startForResult(final Intent intent, final Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = activity.getFragmentManager();
                ResultFragment fragment = new ResultFragment();
                fragment.intent = intent;
                fragment.callback = callback;
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        });
    }

    public static class ResultFragment extends Fragment {
        Intent intent;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
                intent = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The callback is taken and cleared before the fragment removes itself, so a repeated
            // result with this code cannot call it a second time.
            Callback done = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (done != null) {
                done.onResult(resultCode == Activity.RESULT_OK ? data : null);
            }
        }
    }
}
