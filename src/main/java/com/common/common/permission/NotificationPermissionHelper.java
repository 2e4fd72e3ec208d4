/*
 * Asks for the notification permission that Android 13 (API 33) added, starting from an activity.
 * checkNotificationPermission decides the route. On devices at API 33 or higher where the
 * permission is missing and no rationale is due, apps targeting 33 or higher get the runtime
 * request dialog through requestNotificationPermission. Apps targeting lower get a
 * default-importance notification channel created instead. Older devices only log.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.common.utils.Logger;

public class NotificationPermissionHelper {
    public static String TAG = "NotificationHelper";

    /**--------------------------通知权限相关-----------------------------------**/

    /**
     * 请求用户开启通知权限
     *
     */
    public static void requestNotificationPermission(Activity context) {
            // The runtime permission only exists from API 33 (TIRAMISU), so older devices return
            // without asking.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                // Asks only when the permission is denied and the system reports no rationale to
                // show. The answer arrives in the activity's onRequestPermissionsResult with
                // request code 100.
                if ((ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.POST_NOTIFICATIONS)) {
                    // 申请权限
                    ActivityCompat.requestPermissions(
                            context,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            100);
                }
            }
    }

    /**
     * 创建通知渠道
     * @param context
     */
    private static void createNotificationChannel2(Activity context) {
        // 通知渠道从26开始支持【26以下不用处理】
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and the user-visible name use the same string. Creating a channel
            // whose id already exists does not add a second one.
            String id = "NOTICIFICATION_ACTIVATE";
            String name = "NOTICIFICATION_ACTIVATE";
            String description = "";
            //重要度，级别越高，通知越高，Notification.IMPORTANCE_HIGH的会有悬浮通知；
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // 创建渠道
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // 注册渠道
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 判断是否具备通知权限
     *
     */
    public static void checkNotificationPermission(Activity context) {
        // Compares the app's own targetSdkVersion, not the device's API level, which the next
        // check reads.
        boolean targetVersion = context.getApplication().getApplicationInfo().targetSdkVersion >= 33;
        if (Build.VERSION.SDK_INT >= 33) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
                // Acts only when the permission is not granted and no rationale is due; otherwise
                // nothing is done or logged.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.POST_NOTIFICATIONS)) {
                    if (targetVersion) {
                        // requestNotificationPermission runs the same API, grant and rationale
                        // checks again before it asks.
                        requestNotificationPermission(context);
                        Logger.LogD(TAG,"当前满足申请权限的条件，使用正常权限申请的方式处理");
                    } else {
                        // 部署版本较低，使用通知渠道的方式开启
                        createNotificationChannel2(context);
                        Logger.LogD(TAG,"当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                    }
                }
            }
        } else {
            Logger.LogD(TAG,"当前不满足申请权限的条件");
        }
    }

}
