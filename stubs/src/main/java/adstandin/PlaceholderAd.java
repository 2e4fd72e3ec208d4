// Shared part of the ad SDK stand-ins (the real SDKs are not served by a registry and cannot run on
// this host): the plain placeholder ad each stand-in loads, a solid-colour view per ad type with the
// network's name on it, and the main-looper posting through which the stand-ins answer.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {
    public static final int BANNER = 0xFF1565C0;
    public static final int INTERSTITIAL = 0xFF2E7D32;
    public static final int REWARDED = 0xFF6A1B9A;
    public static final int NATIVE = 0xFFEF6C00;
    /** Text a full-screen placeholder's close button carries. */
    public static final String CLOSE = "Close";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** Runs the callback later on the main looper, as the SDKs answer. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** A solid-colour view with the given text (network name and ad type) centred in white. */
    public static TextView view(Context ctx, String text, int color) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Puts a full-screen placeholder over the activity's content. A tap on the ad runs onClick; the
     * close button removes it and runs onClose. Returns false when there is no live activity.
     */
    public static boolean showFullScreen(Activity activity, String text, int color, final Runnable onClick, final Runnable onClose) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        final FrameLayout overlay = new FrameLayout(activity);
        TextView ad = view(activity, text, color);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        overlay.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText(CLOSE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(overlay);
                onClose.run();
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
