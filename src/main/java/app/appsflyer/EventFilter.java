/*
 * Keeps a process-wide list of event names, read from a JSON config string, and answers whether a
 * given event name is on that list. Each setConfig call replaces the whole array in a volatile
 * field, so a reader sees either the old list or the new one.
 */
package app.appsflyer;

import android.text.TextUtils;

import com.common.common.utils.Logger;
import com.google.gson.JsonElement;

public class EventFilter {

    private static EventFilter instance = new EventFilter();

    private volatile String[] filters;

    private EventFilter() {

    }

    public static EventFilter getInstance() {
        return instance;
    }

    public void setConfig(JsonElement json) {
        Logger.LogD("StatisticFilterFromConfig", "eventFilter:"+ json);
        if (json == null) {
            filters = null;
            return;
        }
        String value = json.getAsString();
        if (!TextUtils.isEmpty(value)) {
            // Full-width commas become ASCII commas before splitting, so "a，b" yields a and b.
            // Entries are not trimmed, so "a, b" yields "a" and " b".
            filters = value.replace("，", ",").split(",");
        } else {
            filters = null;
        }
    }

    public boolean isEventFiltered(String event) {
        // The field is read once into a local, so the loop works on one array even if setConfig
        // swaps it meanwhile.
        String[] filters = this.filters;
        if (filters == null || filters.length == 0) {
            return false;
        }
        for (int i=0; i<filters.length; i++) {
            if (event.equals(filters[i])) {
                return true;
            }
        }
        return false;
    }
}
