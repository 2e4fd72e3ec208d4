/*
 * Integer preference with a caller-supplied fallback; values are stored with putInt and apply.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FlushIntervalPref extends PrefItem<Integer> {
    private final int defaultValue;

    public FlushIntervalPref(Future<SharedPreferences> prefFuture, int defaultValue) {
        super(prefFuture, "flushInterval");
        this.defaultValue = defaultValue;
    }

    /**
     * @param editor SharedPreferences.Editor
     * @param value  Integer
     */
    @Override
    void saveValue(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(this.key, value);
        editor.apply();
    }
    /**
     * 读取属性
     *
     * @param prefs  SharedPreferences
     */
    @Override
    void loadValue(SharedPreferences prefs) {
        // A missing key yields defaultValue and nothing is persisted, so passing 60 with no stored
        // entry gives 60 on each load.
        this.value = prefs.getInt(this.key, defaultValue);
    }
}
