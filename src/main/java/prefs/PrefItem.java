/*
 * Caches one typed value backed by a SharedPreferences key, where the SharedPreferences instance
 * arrives through a Future. getValue loads lazily while the cached value is null, and setValue
 * updates the cache and then writes through an editor. Both lock on the future, so items built
 * with the same future read and write one at a time. Subclasses override saveValue, loadValue and
 * createDefault for non-string types; the base versions treat the value as a String.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class PrefItem<T> {
    protected T value;
    private final Future<SharedPreferences> prefFuture;
    final String key;

    PrefItem(Future<SharedPreferences> prefFuture, String key) {
        this.prefFuture = prefFuture;
        this.key = key;
    }

    public void setValue(T value) {
        this.value = value;
        synchronized (prefFuture) {
            final SharedPreferences.Editor editor = openEditor();
            saveValue(editor, this.value);
        }
    }

    void saveValue(SharedPreferences.Editor editor, T value) {
        // The cast means a subclass whose type is not String must override this method.
        editor.putString(key, (String) value);
        editor.apply();
    }

    void loadValue(SharedPreferences settings) {
        String token = settings.getString(key, null);
        if (token == null) {
            // A missing key stores and caches createDefault(), which is null here, so subclasses
            // that need a real default override it.
            setValue(createDefault());
        } else {
            this.value = (T)token;
        }
    }
    T createDefault(){
        return null;
    }
    private SharedPreferences.Editor openEditor() {
        SharedPreferences settings = null;
        try {
            // Future.get() blocks until the preferences have been supplied.
            settings = prefFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return settings.edit();
    }

    public T getValue() {
        if (value == null) {
            synchronized (prefFuture) {
                SharedPreferences settings = null;
                try {
                    settings = prefFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                loadValue(settings);
            }
        }
        return value;
    }
}
