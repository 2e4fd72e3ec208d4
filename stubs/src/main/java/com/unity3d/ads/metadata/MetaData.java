// Stand-in for the Unity Ads SDK's metadata (privacy flags): values are kept and commit() stores them in the
// app's shared preferences under the SDK's name.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

public class MetaData {
    private final Context context;
    private final SharedPreferences.Editor values;

    public MetaData(Context context) {
        this.context = context;
        this.values = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
    }

    public boolean set(String key, Object value) {
        values.putString(key, String.valueOf(value));
        return true;
    }

    public void commit() {
        values.apply();
    }
}
