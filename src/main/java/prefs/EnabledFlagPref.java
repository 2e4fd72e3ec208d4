/*
 * Persists a boolean flag under a fixed key and reads it as true when nothing is stored.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class EnabledFlagPref extends PrefItem<Boolean> {

  public EnabledFlagPref(Future<SharedPreferences> prefFuture) {
    super(prefFuture, "NDS_SP_E_F");
  }

  @Override
  protected void saveValue(SharedPreferences.Editor editor, Boolean value) {
    editor.putBoolean(key, value);
    editor.apply();
  }

  @Override
  protected void loadValue(SharedPreferences settings) {
    // Unlike the base class, the missing-key default is not written back, so storage stays empty
    // until setValue is called.
    this.value = settings.getBoolean(key, true);
  }
}
