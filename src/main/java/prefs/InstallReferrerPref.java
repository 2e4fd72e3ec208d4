/*
 * String preference under a fixed key, using PrefItem's default string load and save.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class InstallReferrerPref extends PrefItem<String> {
    public InstallReferrerPref(Future<SharedPreferences> prefFuture) {
        super(prefFuture, "StorageInstallReferreString");
    }
}
