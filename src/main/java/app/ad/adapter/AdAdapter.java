/*
 * Declares the contract an ad adapter adds on top of BaseAdapter: binding to an Activity, loading
 * an ad with a context, a listener and local and server extras, and releasing resources; its
 * listener interface declares no callbacks.
 */
package app.ad.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import mediation.BaseAdapter;

public abstract class AdAdapter extends BaseAdapter {

    public abstract void bindActivity(@NonNull Activity activity);

    public abstract void loadAd(@NonNull Context context,
                                @NonNull AdAdapterListener adAdapterListener,
                                @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras);

    public abstract void release();


    public interface AdAdapterListener {


    }
}
