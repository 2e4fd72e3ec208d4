/*
 * Declares an abstract Adapter subclass whose implementations load an ad from a Context, an
 * AdLoadCallback and two parameter maps.
 */
package ad.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import s2.Adapter;

public abstract class AdAdapter extends Adapter {

    public abstract void load(@NonNull Context context, @NonNull AdLoadCallback adLoadCallback,
                              @NonNull Map<String, Object> adaptingParams,
                              @NonNull Map<String, String> CustomParams);
}
