/*
 * Contract for a component that exposes an Activity and can finish it.
 */
package app.activity;

import android.app.Activity;

public interface ActivityController {
    Activity getAct();

    void finishAct();
}
