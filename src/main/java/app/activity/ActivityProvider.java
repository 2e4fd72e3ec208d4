/*
 * Contract for anything that can hand out its current Activity.
 */
package app.activity;

import android.app.Activity;

public interface ActivityProvider {
    Activity getAct();
}
