/*
 * Shows an interstitial ad as a full-screen dimmed overlay on top of BaseView. Image, GIF and HTML
 * creatives are scaled to fit within 80% of the screen, keep their aspect ratio, and are centred.
 * Image-text and text creatives are reported as request failures. Video creatives are loaded
 * through VideoController2, and showView packs the loaded details into a Bundle for VideoAct,
 * registering this view with ViewManager until removeVideo unregisters it. The main-thread
 * VideoSubscribeEvent handler turns click, complete and close events into ad status changes or a
 * close.
 */
package com.ixnovio.api.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.utils.ApiLog;
import com.common.common.utils.CommonUtil;
import com.ixnovio.api.video.VideoController2;
import com.ixnovio.api.video.VideoSubscribeEvent;

import manager.ViewManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterstitialAdView extends BaseView {

    /**
     * Created by doVideo and read by showView, so showView needs doVideo to have run first.
     */
    private VideoController2 mVideoController;
    private static final String ADAPTERTYPE = "itst";
    /**
     * Any value other than 1 or 2 makes the close-button type and height overrides fall back to
     * the BaseView defaults.
     */
    private int mClsPosition = 0;    // 1显示层内 2层外
    /**
     * Used as the close-button width only when above 10, so the default 0 keeps the base width.
     */
    private int mWidth = 0;          // 按钮长度

    public InterstitialAdView(Context context, int apiId, String positionType, String pid, AdData data) {
        super(context, ADAPTERTYPE, apiId, positionType, pid, data);
    }


    @Override
    protected void addImages(Bitmap bitmap) {
        // The cast needs ctx to be an Activity. When the activity is already finishing, no views
        // are added.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ApiLog.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Fit within 80% of the screen. On a 1080x1920 screen the limits are 864x1536. A 600x400
        // bitmap gives 864/600*400=576, which is below 1536, so scale=1.44 and the view is
        // 864x576. A 300x900 bitmap gives 2592, which is too tall, so scale=1536/900 and the view
        // is about 512x1536.
        int maxWidth = (int) (CommonUtil.getScreenWidth(ctx) * 0.8);
        int maxHeight = (int) (CommonUtil.getScreenHeight(ctx) * 0.8);
        float scale;
        if (maxWidth * 1.0f / bitmapWidth * bitmapHeight < maxHeight) {
            scale = maxWidth * 1.0f / bitmapWidth;
        } else {
            scale = maxHeight * 1.0f / bitmapHeight;
        }
        RelativeLayout.LayoutParams mImageLayoutParams = new RelativeLayout.LayoutParams((int) (bitmapWidth * scale), (int) (bitmapHeight * scale));
        mImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mImageLayoutParams.setMargins(0, 0, 0, 0);
        ImageView imageView = new ImageView(ctx);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setId(100);
        imageView.setPadding(0, 0, 0, 0);
        rootView.addView(imageView, mImageLayoutParams);

        // The logo is added only when getApiResponse returns false.
        if (!data.getApiResponse()) {
            addLogo(imageView);
        }
        addAdsFont();
        addCloseButton(imageView);// 添加关闭控件
        imageView.setOnTouchListener(onTouchListener);
        // The image view has already been added here, so the base step receives null instead of
        // the bitmap.
        super.addImages(null);
    }

    @Override
    protected void addRootView(RelativeLayout rootView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Alpha 0xb0 dims the screen behind the ad. The listener returns true so that touches on
        // the backdrop are consumed and never reach views underneath.
        this.rootView.setBackgroundColor(0xb0000000);
        this.rootView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        //rootView已有父布局时先将其移除
        if (this.rootView != null && this.rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        ApiLog.LogD(ADAPTERTYPE, "addRootView rootView " + this.rootView);
        addView(this.rootView, layoutParams);
    }

    @Override
    protected void doImageTxt(Bitmap bitmap) {
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
    }

    @Override
    protected void doTxt() {
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
    }

    @Override
    public void doVideo() {
        ApiLog.LogD(ADAPTERTYPE, "开始处理视频做插屏广告");

        // Each call builds a new controller, replacing any earlier one. The listener maps the
        // boolean load result to RequestSuccess or RequestFail.
        mVideoController = new VideoController2(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new VideoController2.VideoStateListener() {

            @Override
            public void LoadSuccess(Boolean isload) {
                setAdStatus(isload ? AdStatus.RequestSuccess : adStatus.RequestFail);
            }
        });
        mVideoController.load();
    }

    @Override
    protected int getCloseBtnHeight() {
        // For position 2, the height is mWidth*53/32 in integer arithmetic. For example, 60 gives
        // 3180/32 = 99.
        if (mClsPosition == 1) {
            return mWidth;
        } else if (mClsPosition == 2) {
            return mWidth * 53 / 32;
        }
        return super.getCloseBtnHeight();
    }

    @Override
    protected int getCloseBtnWidth() {
        if (mWidth > 10) {
            return mWidth;
        }
        return super.getCloseBtnWidth();
    }

    @Override
    protected CloseButtomType getCloseButtomType() {
        if (mClsPosition == 1) {
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        } else if (mClsPosition == 2) {
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
        }
        return super.getCloseButtomType();
    }

    @Override
    protected LayoutParams getGifParams(byte[] data) {
        // The bytes are decoded only to measure the frame. Undecodable data returns null instead
        // of params. Scaling then follows the same 80% fit rule as addImages.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ApiLog.LogD(ADAPTERTYPE, "width : " + width + " height : " + height);
        int maxWidth = (int) (CommonUtil.getScreenWidth(ctx) * 0.8);
        int maxHeight = (int) (CommonUtil.getScreenHeight(ctx) * 0.8);
        float scale;
        if (maxWidth * 1.0f / width * height < maxHeight) {
            scale = maxWidth * 1.0f / width;
        } else {
            scale = maxHeight * 1.0f / height;
        }
        LayoutParams mADLayoutParams = new LayoutParams((int) (width * scale), (int) (height * scale));
        mADLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mADLayoutParams.setMargins(0, 0, 0, 0);
        return mADLayoutParams;
    }

    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        // Video ads keep the base layout. Other HTML creatives use their declared size.
        if (data.getIsVideoAd()) {
            return super.getHtmlLayoutParams();
        }
        int width = data.getWidth();
        int height = data.getHeight();
        // A missing or non-positive dimension falls back to 480x700. On a 1080x1920 screen that
        // gives 864/480*700=1260, which is below 1536, so scale=1.8 and the webview is 864x1260.
        if (width <= 0 || height <= 0) {
            width = 480;
            height = 700;
        }
        int maxWidth = (int) (CommonUtil.getScreenWidth(ctx) * 0.8);
        int maxHeight = (int) (CommonUtil.getScreenHeight(ctx) * 0.8);
        float scale;
        if (maxWidth * 1.0f / width * height < maxHeight) {
            scale = maxWidth * 1.0f / width;
        } else {
            scale = maxHeight * 1.0f / height;
        }
        int netWidth = (int) (width * scale);
        int netHeight = (int) (height * scale);
        LayoutParams params = new LayoutParams(netWidth, netHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.setMargins(0, 0, 0, 0);
        ApiLog.LogD(ADAPTERTYPE, "html webview size:" + netWidth + "-" + netHeight);
        return params;
    }


    /**
     * Runs on the main thread. A click reports ClickAPI with an empty message, close closes the
     * ad, complete reports Complete, and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSubscribe(VideoSubscribeEvent event) {
        switch (event) {
            case clickEvent:
                setAdStatus(AdStatus.ClickAPI, "");
                break;
            case closeEvent:
                close();
                break;
            case completeEvent:
                setAdStatus(AdStatus.Complete);
                break;
            default:
                break;
        }
    }

    @Override
    public void removeVideo() {
        ApiLog.LogD(ADAPTERTYPE, "removeVideo");
        super.removeVideo();
        // Pairs with the register call in showView.
        ViewManager.getInstance().unregister(this);
    }


    /**
     * Stores the values read by getCloseBtnHeight, getCloseBtnWidth and getCloseButtomType, so it
     * should be called before the close button is built.
     */
    public void setClsBtn(int position, int width) {
        mClsPosition = position;
        mWidth = width;
    }


    @Override
    public void showView() {
        ApiLog.LogD(ADAPTERTYPE, "showView");
        // Registration happens before VideoAct starts and lasts until removeVideo unregisters this
        // view.
        ViewManager.getInstance().register(this);

        // Every value comes from the controller loaded by doVideo, except positionType and apiId,
        // which come from this view.
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", mVideoController.getFilePath());
        bundle.putInt("videoDura", mVideoController.getVideoDura());
        bundle.putSerializable("videoPgtMap", mVideoController.getPgtMap());
        bundle.putSerializable("videoEvtMap", mVideoController.getEvtMap());
        bundle.putString("cadStart", mVideoController.getCadStartFile());
        bundle.putString("cadEnd", mVideoController.getCadEndFile());
        bundle.putString("dpUrl", mVideoController.getDeepLink());
        bundle.putSerializable("dpUrlList", mVideoController.getDeepLinkList());
        bundle.putInt("urlAtt", mVideoController.getUrlAtt());
        bundle.putString("urlAtu", mVideoController.getUrlAtu());

        bundle.putInt("clickPosType", mVideoController.getClickPosType());
        bundle.putSerializable("trackMap", mVideoController.getTrackMap());

        bundle.putString("positionType", positionType);
        bundle.putInt("apiId", mApiID);


        bundle.putString("dlpkg", mVideoController.getDlPkg());
        bundle.putInt("keep", mVideoController.getKeepTime());
        bundle.putString("icon", mVideoController.getIconFile());
        bundle.putString("title", mVideoController.getTitle());
        bundle.putString("subtitle", mVideoController.getSubhead());
        bundle.putString("text", mVideoController.getText());

        bundle.putBoolean("isOffline", mVideoController.isOffline());
        bundle.putString("videoMaterialId", mVideoController.getId());
        // The boolean travels as the string "1" or "0".
        bundle.putString("embeddedDownload", mVideoController.getEmbeddedDownload()
                ? "1"
                : "0");

        UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);

        // The base showView runs only after the video activity has been launched.
        super.showView();
    }

}
