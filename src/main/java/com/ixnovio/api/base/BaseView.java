/*
 * Every view goes through load(), which builds a GET request from the api id, view type, app id,
 * pid and package and sends it with Volley. When the answer has a non-empty type, load stores it
 * in AdData, attaches rootView and calls handleAd, which picks the layout by type. Subclasses
 * override the do* and addImages hooks and end by reporting RequestSuccess. Every outcome passes
 * through setAdStatus, which records adStatus and calls the matching AdData callback; only
 * RequestSuccess marks the view loaded, and onDestroy clears that mark.
 */
package com.ixnovio.api.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.utils.ApiLog;

import org.json.JSONObject;

/**
 * The house-ad view: load() asks the house-ad server for one ad of this view's type, lays out its
 * creative (image, html, video, text) in rootView and reports each step to the adapter through
 * AdData.
 */
public abstract class BaseView extends RelativeLayout {

    /**
     * setAdStatus maps each state to one AdData callback.
     */
    public enum AdStatus {
        RequestSuccess, RequestFail, Show, ClickAPI, Complete, Close
    }

    /**
     * Chooses where addCloseButton anchors the button: IN overlays the creative's top edge, and
     * OUT sits just above it.
     */
    public enum CloseButtomType {
        CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW, CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW
    }

    /** The house-ad server; a placeholder host that the app's request setting points at this machine. */
    private static final String AD_URL = "https://api-ads.example:8620/ApiAdServ/getAd";

    protected Context ctx;
    protected RelativeLayout rootView;
    protected AdData data;
    protected AdStatus adStatus;
    protected String positionType;
    protected int mApiID;
    private final String adapterType;
    private final String pid;
    /**
     * Set true only by RequestSuccess and reset by onDestroy; isLoadAds reads it.
     */
    private boolean loaded;

    /** A tap on the creative opens the ad's link. */
    protected OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on finger lift. Returning true consumes the whole gesture, so the
            // creative's own touch handling, such as WebView scrolling, does not run.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openLink(data.getAd().optString("clickUrl"));
                setAdStatus(AdStatus.ClickAPI, "");
            }
            return true;
        }
    };

    public BaseView(Context context, String adapterType, int apiId, String positionType, String pid, AdData data) {
        super(context);
        this.ctx = context;
        this.adapterType = adapterType;
        this.mApiID = apiId;
        this.positionType = positionType;
        this.pid = pid;
        this.data = data;
        this.rootView = new RelativeLayout(context);
    }

    /** The house-ad views are laid out unturned; the adapters pass false. */
    public void setRotate(boolean rotate) {
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public void load() {
        // Uri.encode escapes the app id, pid and package, but apiId and adzType go in raw, so
        // adapterType must stay URL-safe.
        String url = AD_URL + "?apiId=" + mApiID + "&adzType=" + adapterType + "&appId=" + Uri.encode(positionType)
                + "&pid=" + Uri.encode(pid) + "&pkg=" + Uri.encode(ctx.getPackageName());
        ApiLog.LogD(adapterType, "load " + url);
        VolleySingleton.getInstance(ctx).addToRequestQueue(new StringRequest(url, response -> {
            try {
                JSONObject ad = new JSONObject(response);
                // An answer with no type is valid JSON but carries no ad; it fails before setAd,
                // so the previous ad stays in AdData.
                if (TextUtils.isEmpty(ad.optString("type"))) {
                    setAdStatus(AdStatus.RequestFail, "no ad");
                    return;
                }
                data.setAd(ad);
                // A second load reuses rootView, and ViewGroup.addView throws if the child still
                // has a parent, so it is detached first.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                addRootView(rootView);
                handleAd(ad);
            } catch (Exception e) {
                setAdStatus(AdStatus.RequestFail, "bad ad " + e.getMessage());
            }
        }, error -> setAdStatus(AdStatus.RequestFail, "network " + error.getMessage())));
    }

    protected void handleAd(JSONObject ad) {
        // Reads the type from the ad that load just stored. Any type not listed here, gif
        // included, fails with its name.
        switch (data.getType()) {
            case "img":
            case "imgtxt":
                final boolean withText = "imgtxt".equals(data.getType());
                // A maxWidth and maxHeight of 0 tell Volley not to scale the bitmap. The callback
                // runs on the main thread, where the views are built.
                VolleySingleton.getInstance(ctx).addToRequestQueue(new ImageRequest(ad.optString("imgUrl"), bitmap -> {
                    if (withText) {
                        doImageTxt(bitmap);
                    } else {
                        addImages(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888,
                        error -> setAdStatus(AdStatus.RequestFail, "image " + error.getMessage())));
                break;
            case "html":
                WebView webView = new WebView(ctx);
                webView.loadDataWithBaseURL(null, ad.optString("html"), "text/html", "utf-8", null);
                webView.setOnTouchListener(onTouchListener);
                rootView.addView(webView, getHtmlLayoutParams());
                addCloseButton(webView);
                // The html case reports RequestSuccess right away, before the page has finished
                // loading.
                setAdStatus(AdStatus.RequestSuccess);
                break;
            case "video":
                doVideo();
                break;
            case "txt":
                doTxt();
                break;
            default:
                setAdStatus(AdStatus.RequestFail, "type " + data.getType());
        }
    }

    /** Called by the subclass once the image is laid out (with null): the ad is ready. */
    protected void addImages(Bitmap bitmap) {
        setAdStatus(AdStatus.RequestSuccess);
    }

    protected void addRootView(RelativeLayout rootView) {
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Default for a type this view cannot show: a subclass that can show it overrides the hook,
     * and otherwise the load fails with the type's name.
     */
    protected void doImageTxt(Bitmap bitmap) {
        setAdStatus(AdStatus.RequestFail, "imgtxt");
    }

    protected void doTxt() {
        setAdStatus(AdStatus.RequestFail, "txt");
    }

    public void doVideo() {
        setAdStatus(AdStatus.RequestFail, "video");
    }

    /**
     * The image bytes are not read; the params always fill the root.
     */
    protected LayoutParams getGifParams(byte[] data) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected LayoutParams getHtmlLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which centers the html in the root.
        params.addRule(CENTER_IN_PARENT, -1);
        return params;
    }

    /**
     * 30 dp, e.g. 90 px at density 3.0; subclasses may override the width and the height
     * separately.
     */
    protected int getCloseBtnWidth() {
        return dp(30);
    }

    protected int getCloseBtnHeight() {
        return dp(30);
    }

    protected CloseButtomType getCloseButtomType() {
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    /** The "Ad" mark at the top left of the root. */
    protected void addAdsFont() {
        rootView.addView(label("Ad"), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The house-ad mark at the bottom left of the creative. */
    protected void addLogo(View adView) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_BOTTOM, adView.getId());
        params.addRule(ALIGN_LEFT, adView.getId());
        rootView.addView(label("AdvApi"), params);
    }

    /** A close button at the creative's top right, inside it or above it. */
    protected void addCloseButton(View adView) {
        // The RelativeLayout rules below anchor by id, so a view without one gets a generated id
        // first.
        if (adView.getId() == View.NO_ID) {
            adView.setId(View.generateViewId());
        }
        TextView close = label("Close");
        LayoutParams params = new LayoutParams(getCloseBtnWidth(), getCloseBtnHeight());
        params.addRule(ALIGN_RIGHT, adView.getId());
        // OUT puts the button's bottom at the creative's top edge; IN aligns both tops, so the
        // button sits over the corner.
        params.addRule(getCloseButtomType() == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW ? ABOVE : ALIGN_TOP,
                adView.getId());
        close.setOnClickListener(v -> close());
        rootView.addView(close, params);
    }

    public void show() {
        // A video ad goes through showView so the subclass can start playback; any other ad only
        // reports Show.
        if (data.getIsVideoAd()) {
            showView();
        } else {
            setAdStatus(AdStatus.Show);
        }
    }

    public void showView() {
        setAdStatus(AdStatus.Show);
    }

    public void close() {
        // Detaches this whole view, not just the root, and reports Close even when the view was
        // not attached.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        setAdStatus(AdStatus.Close);
    }

    public void removeVideo() {
    }

    public void onDestroy() {
        removeVideo();
        // Walks backwards so that removing a child does not shift the indexes still to visit; each
        // WebView is detached before destroy().
        for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
            View child = rootView.getChildAt(i);
            if (child instanceof WebView) {
                rootView.removeView(child);
                ((WebView) child).destroy();
            }
        }
        rootView.removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // isLoadAds turns false, so the adapter must load again before it shows.
        loaded = false;
    }

    protected void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    protected void setAdStatus(AdStatus status, String msg) {
        // The status is stored and logged before the callback, so a subclass that reads adStatus
        // during the callback sees the new value.
        adStatus = status;
        ApiLog.LogD(adapterType, "status " + status + " " + msg);
        switch (status) {
            case RequestSuccess:
                loaded = true;
                // The creative id and the install flag come from the ad stored by load.
                data.onRecieveSuccess(this, data.getId(), data.getOnlineInstall());
                break;
            case RequestFail:
                data.onRecieveFailed(this, msg);
                break;
            case Show:
                data.onDisplayed(this);
                break;
            case ClickAPI:
                data.onClicked(this);
                break;
            case Complete:
                data.onCompleted(this);
                break;
            case Close:
                data.onClosedAd(this);
                break;
        }
    }

    private void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            try {
                // NEW_TASK lets the link open from a context that is not an Activity; when no app
                // handles the link, the error is only logged.
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                ApiLog.LogE(adapterType, "click " + e.getMessage());
            }
        }
    }

    private TextView label(String text) {
        TextView label = new TextView(ctx);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x99000000);
        label.setGravity(android.view.Gravity.CENTER);
        return label;
    }

    private int dp(int value) {
        // Converts dp to px with the screen density and truncates the result: 30 dp at density 1.5
        // is 45 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.getResources().getDisplayMetrics());
    }
}
