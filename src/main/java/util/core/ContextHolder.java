/*
 * Keeps the context given to init in a package-visible static field.
 */
package util.core;

import android.content.Context;

public class ContextHolder {
    static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
}
