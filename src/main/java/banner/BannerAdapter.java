/*
 * Declares what a banner adapter must provide on top of BaseAdapter: loading an ad with a context,
 * a listener and local and server extras, and releasing it; its listener interface declares no
 * methods.
 */
package banner;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import mediation.BaseAdapter;

public abstract class BannerAdapter extends BaseAdapter {

    public abstract void release();

    public abstract void loadAd(@NonNull Context context,
                                @NonNull BannerAdapterListener adapterListener,
                                @NonNull Map<String, Object> localExtras,
                                @NonNull Map<String, String> serverExtras);

    public interface BannerAdapterListener {


    }
}
