/*
 * Replaces the base video hook: doVideo hands the ad to VideoController2, and the controller's
 * load result becomes RequestSuccess or RequestFail. showView passes the controller's file path
 * and link to VideoAct as the extras it reads. onVideoSubscribe turns VideoAct's click, complete
 * and close events back into status reports.
 */
package com.ixnovio.api.view;

import android.content.Context;
import android.os.Bundle;

import com.common.common.UserApp;
import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.video.VideoController2;
import com.ixnovio.api.video.VideoSubscribeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import manager.ViewManager;

/**
 * Rewarded video house ad: the video is downloaded on load and played full screen in VideoAct on
 * show; VideoAct's events come back through ViewManager. The view itself is never laid out.
 */
public class VideoAdView extends BaseView {

    private static final String ADAPTERTYPE = "video";
    private VideoController2 mVideoController;

    public VideoAdView(Context context, int apiId, String positionType, String pid, AdData data) {
        super(context, ADAPTERTYPE, apiId, positionType, pid, data);
    }

    @Override
    public void doVideo() {
        // A new controller is made on each load, so a later load replaces the earlier one.
        mVideoController = new VideoController2(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new VideoController2.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean isload) {
                if (isload) {
                    setAdStatus(AdStatus.RequestSuccess);
                } else {
                    setAdStatus(AdStatus.RequestFail, "video download failed");
                }
            }
        });
        mVideoController.load();
    }

    @Override
    public void showView() {
        // No controller means no video load has run, so nothing is shown and Show is not reported.
        if (mVideoController == null) {
            return;
        }
        // Registered before VideoAct starts so that no event it posts is missed; undone on
        // closeEvent.
        ViewManager.getInstance().register(this);
        Bundle bundle = new Bundle();
        // The keys match what VideoAct reads: videoPath is the file to play and urlAtu the link to
        // open on a tap.
        bundle.putString("videoPath", mVideoController.getFilePath());
        bundle.putString("urlAtu", mVideoController.getUrlAtu());
        UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
        super.showView();
    }

    /**
     * MAIN delivers each event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSubscribe(VideoSubscribeEvent event) {
        switch (event) {
            case clickEvent:
                setAdStatus(AdStatus.ClickAPI, "");
                break;
            case completeEvent:
                setAdStatus(AdStatus.Complete);
                break;
            case closeEvent:
                // Close is VideoAct's last event, posted from its onDestroy, so unregistering here
                // ends the exchange.
                ViewManager.getInstance().unregister(this);
                setAdStatus(AdStatus.Close);
                break;
            default:
                break;
        }
    }

    /** The host activity's pause and resume: playback runs in VideoAct, which follows its own. */
    public void onPause() {
    }

    public void onResume() {
    }
}
