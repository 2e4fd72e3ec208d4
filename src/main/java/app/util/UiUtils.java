/*
 * Helpers for a video-style screen. One toggles system UI visibility flags on a View according to
 * the Android API level. Another formats milliseconds as a zero-padded minutes:seconds label, and
 * a third turns a position and a length into a whole percentage clamped to 0-100. The methods
 * share no state beyond the cached SDK level.
 */
package app.util;

import android.os.Build;
import android.view.View;

/**
 * UI工具类
 * 提供界面沉浸模式设置、时间格式化和进度计算功能
 */
public class UiUtils {
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 设置沉浸模式
     * 根据不同Android版本设置合适的系统UI可见性标志
     *
     * @param view           目标视图
     * @param showSystemUi   为true时恢复系统UI显示，为false时进入沉浸模式
     */
    public static void setImmersiveMode(View view, boolean showSystemUi) {
        if (view == null) {
            return;
        }
        if (showSystemUi) {
            view.setSystemUiVisibility(0);
            return;
        }
        // Checks the newest API level first, and each branch passes its own fixed flag set, so
        // older devices get a smaller set.
        if (UiUtils.sdkVersion >= 19) {
            view.setSystemUiVisibility(3846);
        } else if (UiUtils.sdkVersion >= 16) {
            view.setSystemUiVisibility(5);
        } else {
            view.setSystemUiVisibility(1);
        }
    }

    /**
     * 格式化分钟秒数
     * 将毫秒时间格式化为"分钟:秒"格式，不足10分钟/10秒补0显示
     *
     * @param millis  时间(毫秒)
     * @return 格式化后的时间字符串，如"05:30"
     */
    public static String formatMinutesSeconds(long millis) {
        StringBuilder sb = new StringBuilder();
        long totalMinutes =  millis/60000;
        // Example: 330,000 ms gives 5 minutes and 30 seconds, shown as "05:30", and leftover
        // milliseconds are dropped. Minutes are not wrapped into hours, so 3,900,000 ms prints
        // "65:00".
        long seconds = (millis % (1000 * 60)) / 1000;
        if (totalMinutes >= 10) {
            sb.append(totalMinutes);
        } else if (totalMinutes > 0) {
            sb.append(0);
            sb.append(totalMinutes);
        } else {
            // Covers zero and negative values alike, so -5,000 ms prints "00:00".
            sb.append(0).append(0);
        }
        sb.append(":");
        if (seconds >= 10) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(0);
            sb.append(seconds);
        } else {
            sb.append(0).append(0);
        }
        return sb.toString();
    }

    /**
     * 计算进度百分比
     * 将当前播放时间和总时长转换为百分比值
     *
     * @param current  当前播放时间
     * @param end      总时长
     * @return 进度百分比(0-100)
     */
    public static int getProgressPercent(long current, long end) {
        int progress = 0;
        if (end > 0) {
            // Example: current 30,000 and end 120,000 give 0.25 * 100 = 25. The cast truncates, so
            // 199 of 1000 gives 19.
            progress = (int) ((1.0 * current / end) * 100);
        }
        // Clamping keeps negative positions at 0 and positions past the end at 100.
        progress = Math.max(0, progress);
        progress = Math.min(progress, 100);
        return progress;
    }
}
