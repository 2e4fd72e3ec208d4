/*
 * Builds its whole layout in code: a black full-screen VideoView with a hidden 40 dp close button
 * at the top right. The intent extras give the file to play and the link to open. A tap on the
 * video, the end of playback and the destruction of the activity each post one VideoSubscribeEvent
 * on the default EventBus, so a listener hears click, complete and close.
 */
package com.ixnovio.api.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnovio.api.video.VideoSubscribeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays a video house ad full screen (extras from InterstitialAdView.showView). A tap opens the
 * ad's link; the end of the video shows the close button; each step is posted on the EventBus.
 */
public class VideoAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() can be null when the intent carries none; the empty Bundle lets getString
        // return null instead of failing.
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        final TextView close = new TextView(this);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setVisibility(TextView.GONE);
        close.setOnClickListener(v -> finish());
        // Dp to px: at density 2.0 the button is 80 px square.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Returning true consumes every touch, so the click fires once per finger lift and is
        // posted even when no link is set.
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                String link = extras.getString("urlAtu");
                if (!TextUtils.isEmpty(link)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                        // no app opens the link
                    }
                }
                EventBus.getDefault().post(VideoSubscribeEvent.clickEvent);
            }
            return true;
        });
        videoView.setOnCompletionListener(mp -> {
            EventBus.getDefault().post(VideoSubscribeEvent.completeEvent);
            close.setVisibility(TextView.VISIBLE);
        });
        // Returning true marks the error handled, so VideoView shows no error dialog; only the
        // close button appears and no event is posted.
        videoView.setOnErrorListener((mp, what, extra) -> {
            close.setVisibility(TextView.VISIBLE);
            return true;
        });
        videoView.setVideoPath(extras.getString("videoPath"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether the close button finished the activity or the user left
        // it, so close always reaches the listener.
        EventBus.getDefault().post(VideoSubscribeEvent.closeEvent);
        super.onDestroy();
    }
}
