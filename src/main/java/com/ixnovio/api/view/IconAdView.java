/*
 * Reuses the base load, but handleAd reads an icons array instead of a single creative and reports
 * it through onReceiveIconsSuccess, not setAdStatus. The parsed list is kept in icons. showIconAds
 * turns that list into tappable squares added straight onto the activity's content, then reports
 * each icon as shown. A tap opens the icon's link and reports the click.
 */
package com.ixnovio.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.icon.IconAd;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.utils.ApiLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon house ads: load() gets a list of icons from the house-ad server; showIconAds() puts them in
 * a row at the top right of the activity, each a square with its title, that opens its link when
 * tapped.
 */
public class IconAdView extends BaseView {

    private static final String ADAPTERTYPE = "icon";
    private final List<IconAd> icons = new ArrayList<>();

    public IconAdView(Context context, int apiId, String positionType, String pid, AdData data) {
        super(context, ADAPTERTYPE, apiId, positionType, pid, data);
    }

    @Override
    protected void handleAd(JSONObject ad) {
        JSONArray list = ad.optJSONArray("icons");
        // A missing or empty array fails the load; a non-empty one replaces any earlier list.
        if (list == null || list.length() == 0) {
            setAdStatus(AdStatus.RequestFail, "no icons");
            return;
        }
        icons.clear();
        for (int i = 0; i < list.length(); i++) {
            icons.add(new IconAd(list.optJSONObject(i)));
        }
        data.onReceiveIconsSuccess(this, icons);
    }

    public void showIconAds() {
        // There is nothing to show before a successful load, and a view that already has a parent
        // is already on screen, so a second call adds nothing.
        if (icons.isEmpty() || getParent() != null) {
            return;
        }
        // Squares of 64 dp with a left margin of one eighth of that: at density 2.0 the icons are
        // 128 px with 16 px between them.
        int size = (int) (64 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(ctx);
        for (final IconAd icon : icons) {
            TextView view = new TextView(ctx);
            view.setText(icon.getTitle());
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xffef6c00);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(icon.getClickUrl())) {
                    try {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(icon.getClickUrl())));
                    } catch (Exception e) {
                        ApiLog.LogE(ADAPTERTYPE, "click " + e.getMessage());
                    }
                }
                // Reported even when the icon has no link or no app opens it.
                data.onClickIconView(icon.getId(), icon.getOnlineInstall());
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, 0, 0, 0);
            row.addView(view, params);
        }
        // ctx must be an Activity; the view goes onto its content at the top right, sized to the
        // row.
        addView(row);
        ((Activity) ctx).addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The shown reports go out only after the view is added, one per icon.
        for (IconAd icon : icons) {
            data.onShowIconView(icon.getId(), icon.getOnlineInstall());
        }
    }
}
