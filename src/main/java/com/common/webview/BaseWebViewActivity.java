/*
 * Hosts a web page in an activity whose views are all built in code. onCreate sets up the window,
 * a vertical root layout and, unless the intent hides it, a title bar, then tries to load the
 * intent's url. Loading creates an AppWebView inside a container, sends the extra headers, exposes
 * a JS bridge object, and registers the activity as the WebViewCallback, so page, title, SSL and
 * error events come back through the callback methods. On failure an error panel with a retry
 * button is shown, and the reloading and loadFailed flags decide when a reload may remove it. Back
 * presses, from the key or the title bar button, stop a running load, go back in history, or
 * finish the activity.
 */
package com.common.webview;

import app.appsflyer.StatisticHelper2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.wedobest.dl.R;

import java.util.HashMap;
import java.util.Map;

import webview.AppWebView;

import web.WebViewCallback;
import web.WebAppHost;
import bridge.JsBridgeWrapper;

public class BaseWebViewActivity extends AppCompatActivity implements WebViewCallback {

    private final static String TAG = "BaseWebViewActivity";
    /**
     * Intent extra keys read by readIntentArgs: the page address, the title text, and a boolean
     * that hides the title bar when true; it defaults to false, so the bar shows.
     */
    public final static String URL_KEY = "url";
    public final static String TITLE_KEY = "title";
    public final static String HIDE_TITLE_KEY = "hideTitle";
    protected String pageTitle;   //顶部标题
    protected String url;           //网页地址
    private LinearLayout rootLayout;      //根布局

    /**
     * Sent with the first load and with every link followed through overrideUrlLoading; it starts
     * empty, and being protected, subclasses can add entries before startLoad runs.
     */
    protected Map<String, String> extraHeaders = new HashMap<>();

    /**
     * Read once in initLayout before the title bar is built; the title width and the retry button
     * size are both derived from it.
     */
    private int screenWidth;
    private RelativeLayout webContainer;
    private RelativeLayout errorView;

    protected TextView titleView;
    /**
     * loadFailed is set by loadWebViewError and cleared by reloadPage; reloading is set by
     * reloadPage and cleared in onPageFinished only when no error came in between.
     */
    protected boolean loadFailed;
    protected boolean reloading;
    /**
     * Overwritten by readIntentArgs before initLayout checks it.
     */
    protected boolean showTitle = true;
    protected AppWebView webView;


    /**
     * 初始化参数和界面
     */
    private void initLayout() {
        // The intent is read before the title check because showTitle only gets its real value in
        // readIntentArgs.
        configureWindow();

        //外层布局
        buildRootLayout();

        //读取intend配置
        readIntentArgs();

        screenWidth = BaseActivityHelper.getScreenWidth(this);

        if (showTitle) {
            buildTitleBar();
        }

    }

    /**
     * 创建顶部标题
     */
    private void buildTitleBar() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setBackgroundColor(0xffffffff);
        // The title bar is added to rootLayout before any page container or error panel, so it
        // stays at the top of the vertical stack.
        rootLayout.addView(titleLayout, layoutParams);
        RelativeLayout.LayoutParams blackLL = new RelativeLayout.LayoutParams(-2, -2);
        blackLL.addRule(9, -1);
        blackLL.addRule(15, -1);

        //创建返回键
        ImageView backBtn = new ImageView(this);
        backBtn.setBackgroundResource(R.drawable.btn_back);
        titleLayout.addView(backBtn, blackLL);

        //返回按钮点击
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Same handler as the hardware back key in onKeyUp.
                goBackOrExit();
            }
        });

        //创建顶部标题
        RelativeLayout.LayoutParams titleParas = new RelativeLayout.LayoutParams((int) (this.screenWidth * 0.6D), -2);
        // The title is 60% of the screen width; on a 1080 px wide screen that is 648 px, and text
        // past one line is cut with an ellipsis at the end.
        titleParas.addRule(13, -1);
        titleView = new TextView(this);
        // pageTitle is null when the intent had no title extra; updateTitle later replaces the
        // text as pages report their titles.
        titleView.setText(this.pageTitle);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(17);
        titleView.setTextSize(16.0F);
        titleView.setTextColor(-16777216);
        titleView.getPaint().setFakeBoldText(true);
        titleLayout.addView(titleView, titleParas);
    }

    /**
     * 创建内部根布局
     */
    private void buildRootLayout() {
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(0xffffffff);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new ViewGroup.LayoutParams(-1, -1));
        // fitsSystemWindows pads the root by the system bar insets, which keeps content clear of
        // the bars when the app targets API 35 or higher, where edge-to-edge display is enforced.
        if (getApplication().getApplicationInfo().targetSdkVersion >= 35) {
            rootLayout.setFitsSystemWindows(true);
        }
    }


    /**
     * 返回键,按返回键时，页面退回或关闭
     */
    private void goBackOrExit() {
        // Progress below 100 means a load is still running, so that back press only stops it; once
        // loaded, back walks the history and finishes the activity when none is left.
        if (this.webView != null) {
            if (this.webView.getProgress() < 100) {
                this.webView.stopLoading();
            } else if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 去除失败视图
     */
    private void removeErrorView() {
        // The panel is only detached when it has a parent, and the field is cleared only in that
        // case.
        if ((this.errorView != null) && (this.errorView.getParent() != null)) {
            ((ViewGroup) this.errorView.getParent()).removeView(this.errorView);
            this.errorView = null;
        }
    }

    /**
     * Sets window flags, system UI visibility and the status and navigation bar colors; initLayout
     * runs it before setContentView.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(-1);
        window.setNavigationBarColor(Color.rgb(245, 245, 245));
        getWindow().getDecorView().setSystemUiVisibility(8192);
    }

    /**
     * 判断是否加载页面
     */
    protected void loadOrShowError() {
        // The error panel is shown when the url is null or empty, when a url starting with http is
        // requested with no active network, or when loadPage fails; urls not starting with http
        // are tried even offline. The empty check comes first, so startsWith is never called on
        // null.
        if (TextUtils.isEmpty(this.url) || (!NetUtils.isNetworkActive(this) && this.url.startsWith("http")) || !loadPage(this.url))
            showErrorView();
    }

    /**
     * Called from onCreate after initLayout; subclasses can override it to change when or whether
     * loading starts.
     */
    protected void startLoad() {
        loadOrShowError();
    }

    /**
     * 展示失败界面
     */

    @SuppressLint("ResourceType")
    protected void showErrorView() {
        // Each call builds a new panel and appends it to the root layout after any existing
        // children.
        Logger.LogD(TAG, "展示失败界面....>" + this.url);
        this.errorView = new RelativeLayout(this);
        this.errorView.setBackgroundColor(Color.rgb(245, 245, 245));
        ViewGroup.LayoutParams relativeParams = new ViewGroup.LayoutParams(-1, -1);
        this.rootLayout.addView(this.errorView, relativeParams);
        // A zero-size anchor view is added first; the retry button and logo are placed relative to
        // it and to each other through their ids.
        View dummyView = new View(this);
        dummyView.setId(7);
        RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(0, 0);
        dummyParams.addRule(13, -1);
        this.errorView.addView(dummyView, dummyParams);
        TextView reloadView = new TextView(this);
        reloadView.setText(getResources().getString(R.string.try_again));
        reloadView.setBackgroundResource(R.drawable.bg_button_reload);
        reloadView.setTextSize(16.0F);
        reloadView.setGravity(17);
        reloadView.setTextColor(Color.parseColor("#3875F6"));
        reloadView.setTypeface(Typeface.defaultFromStyle(1));
        reloadView.setId(8);
        // The button is 53% of the screen width and 1/4.2 of that high; a 1080 px screen gives 572
        // px by 136 px.
        int buttonWidth = (int) (this.screenWidth * 0.53F);
        RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(buttonWidth, (int) (buttonWidth / 4.2F));
        reloadParams.addRule(14, -1);
        reloadParams.addRule(3, dummyView.getId());
        reloadParams.setMargins(0, CommonUtil.dip2px(this, 60.0F), 0, 0);
        this.errorView.addView(reloadView, reloadParams);
        ImageView logoView = new ImageView(this);
        Drawable logoDrawable = getResources().getDrawable(R.drawable.common_ic_net_error2);
        logoView.setImageDrawable(logoDrawable);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-2, -2);
        logoParams.addRule(14, -1);
        logoParams.addRule(2, reloadView.getId());
        logoParams.setMargins(0, 0, 0, -40);
        logoView.setId(6);
        this.errorView.addView(logoView, logoParams);
        reloadView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // Retry goes through reloadPage, which reloads an existing web view or, when none
                // was created, tries loadPage again.
                reloadPage();
            }
        });
    }

    protected boolean loadPage(String urlStr) {
        try {
            Logger.LogD(TAG, "开始展示界面....>" + urlStr);
            // Any error panel is removed first, then a new container and AppWebView are built and
            // appended to the root layout.
            removeErrorView();
            this.webContainer = new RelativeLayout(this);
            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(-1, -1);
            this.rootLayout.addView(this.webContainer, containerParams);
            webView = new AppWebView(this);
            //扩展请求
            webView.loadUrl(urlStr, extraHeaders);

            //配置交互桥
            webView.addJavascriptInterface(createJsInterface(), "FeedBackAct");

            // The bridge is exposed to page scripts under the name FeedBackAct; registering the
            // callback routes page events back to the overrides below.
            webView.setWebViewCallback(this);

            ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(-1, -1);
            this.webContainer.addView(webView, webViewParams);
            ImageView topImage = new ImageView(this);
            topImage.setScaleType(ImageView.ScaleType.FIT_XY);
            topImage.setImageResource(R.drawable.img_top);
            // The top image is stacked over the web view in the same container, with a fixed
            // height of 80 px.
            ViewGroup.LayoutParams topImageParams = new ViewGroup.LayoutParams(-1, 80);
            this.webContainer.addView(topImage, topImageParams);
            return true;
        } catch (AndroidRuntimeException e) {
            Logger.LogD(TAG, "网页创建失败");
            if (this.webContainer != null)
                this.rootLayout.removeView(this.webContainer);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重新加载页面
     */
    protected void reloadPage() {
        Logger.LogD(TAG, "点击刷新....>");
        // reloading stays set until onPageFinished sees the load finish without error; loadFailed
        // is cleared so that check can pass unless a new error arrives.
        reloading = true;
        loadFailed = false;
        if (this.titleView != null)
            this.titleView.setText(this.pageTitle);
        if (this.webView != null) {
            this.webView.reload();
            return;
        }
        // With no web view there is nothing to reload, so a new one is built, but only when online
        // and a url exists; otherwise nothing happens and the current panel stays.
        if ((NetUtils.isNetworkActive(this)) && (!TextUtils.isEmpty(this.url))) {
            if (!loadPage(this.url))
                showErrorView();
        }
    }

    /**
     * 创建供网页调用的JS交互对象
     */
    protected JsBridgeWrapper createJsInterface() {
        // Subclasses can override this to supply another bridge; the default wraps an
        // ActivityBridge bound to this activity.
        return new JsBridgeWrapper(new ActivityBridge(this));
    }

    @Override
    public Resources getResources() {
        // Forces a font scale of 1.0 so text sizes ignore the system font size setting: when the
        // scale differs, resources come from a configuration context and scaledDensity is reset to
        // density times 1.0, so a density of 3.0 gives 3.0.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1.0F) {
            configuration.fontScale = 1.0F;
            Context context = createConfigurationContext(configuration);
            resources = context.getResources();
            displayMetrics.scaledDensity = (displayMetrics.density * configuration.fontScale);
        }
        return resources;
    }

    /**
     * Reached through onError and onSslError; hides the page container and shows the error panel,
     * and loadFailed keeps onPageFinished from removing that panel.
     */
    public void loadWebViewError() {
        UserAppHelper.LogD(TAG, "展示网页请求失败");
        this.loadFailed = true;
        this.webContainer.setVisibility(View.GONE);
        showErrorView();
    }

    /**
     * Implements the host calls the JS bridge makes; the methods that touch the UI post to the
     * main thread, as bridge calls may arrive off it.
     */
    public static class ActivityBridge implements WebAppHost {
        private Activity activity;

        public ActivityBridge(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void sendMessage(final String message) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public String getAppName() {
            String appName = CommonUtil.getAppName(this.activity.getApplicationContext());

            Logger.LogD(TAG, "jsCallMobileGetAppName == " + appName);
            return appName;
        }

        @Override
        public void reportEvent(String eventName, String extraParams) {
            // A null or empty parameter string is replaced by an empty JSON object before the
            // event is tracked.
            if (TextUtils.isEmpty(extraParams)) {
                extraParams = "{}";
            }
            StatisticHelper2.trackEventJson(eventName, extraParams, 1);
        }

        @Override
        public void dismiss() {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.finish();
                }
            });
        }

    }


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // initLayout must run before startLoad, because loading adds views to rootLayout and the
        // error panel uses screenWidth.
        initLayout();
        startLoad();
    }

    @Override
    public void onError() {
        // 错误界面
        loadWebViewError();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so the default back behaviour never runs and
        // goBackOrExit alone decides whether the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键
            goBackOrExit(); //调用自己定义的函数
            return true; //不执行父类点击事件
        }
        return super.onKeyUp(keyCode, event); //继续执行父类其他点击事件
    }

    @Override
    public void onPageFinished(String paramString) {
        // Only a reload that finished without a new error removes the panel and shows the page
        // container again; a first load leaves things as they are, since reloading is false.
        if ((this.reloading) && (!this.loadFailed)) {
            removeErrorView();
            if (this.webContainer != null)
                this.webContainer.setVisibility(View.VISIBLE);
            reloading = false;
        }
    }

    @Override
    public void onPageStarted(String s) {
    }

    @Override
    public void onSslError(SslErrorHandler handler) {
        // Cancelling refuses the page with the certificate error, then the error panel is shown.
        handler.cancel();
        loadWebViewError();
    }

    @Override
    public void overrideUrlLoading(WebView paramWebView, String paramString) {
        // Links followed inside the page are loaded with the same extra headers as the first
        // request.
        paramWebView.loadUrl(paramString, this.extraHeaders);
    }

    @Override
    public void showAlert(String paramString) {
        UserAppHelper.showToast(this, paramString);
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> paramValueCallback) {
    }

    @Override
    public void updateTitle(String paramString) {
        // Null titles and titles ending in .html or .htm count as empty, and an empty title falls
        // back to the intent title when one was given; "index.html" with pageTitle "Help" shows
        // "Help", but with no pageTitle shows nothing.
        if (paramString == null || paramString.endsWith(".html") || paramString.endsWith(".htm")) {
            paramString = "";
        }
        if ((!TextUtils.isEmpty(this.pageTitle)) && (paramString.isEmpty())) {
            if (this.titleView != null)
                this.titleView.setText(this.pageTitle);
        } else {
            if (this.titleView != null)
                this.titleView.setText(paramString);
        }
    }


    /**
     * 读取一些参数对象
     */
    protected void readIntentArgs() {
        // Called from initLayout before the title bar is built; url and title stay null when the
        // extras are absent.
        this.url = getIntent().getStringExtra(URL_KEY);
        this.pageTitle = getIntent().getStringExtra(TITLE_KEY);
        this.showTitle = !getIntent().getBooleanExtra(HIDE_TITLE_KEY, false);
        Logger.LogD(TAG, "mUrl:" + this.url + ", mTitle:" + this.pageTitle + ", showTitle:" + this.showTitle);
    }

}
