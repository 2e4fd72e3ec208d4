package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.common.common.UserAppHelper;

/**
 * @ClassNmae ToastUtils
 * @Description Toast统一调用
 */
public class ToastUtils{

    //Init
    private static ToastUtils instance;
    private ToastUtils(){

    }
    public static ToastUtils getInstance(){
        if(instance==null){
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * showToastWithDuration
     * @param context context
     * @param message show string
     * @param duration toast duration
     */
    public void showToastWithDuration(Context context,final String message,int duration) {
        // A null context shows nothing and reports nothing back.
        if(context==null)
            return;
        Toast.makeText(context, message, duration).show();
    }

    /**
     * showToast
     * @param context context
     * @param message show string
     * @param isLongToast long time or short time
     */
    public void showToast(Context context, final String message, boolean isLongToast) {
        if(context==null)
            return;
        Toast.makeText(context, message, isLongToast?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
    }

    /**
     * showLongToast
     * @param context context
     * @param message show string
     */
    public void showLongToast(Context context, final String message) {
        showToast(context, message, true);
    }

    /**
     * showLongToastFallBack
     * @param message show string
     */
    public void showLongToastFallback(final String message) {
        showToast(UserAppHelper.curApp(), message, true);
    }

    /**
     * showToastOnUiThread
     * @param context context
     * @param message show string
     * @param isLongToast long time or short time
     */
    public void showToastOnUiThread(final Context context, final String message, final boolean isLongToast) {
        // Only a live activity is used. A finishing activity or non-activity context just logs and
        // shows nothing.
        if (context!=null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if(!activity.isFinishing()){
                // runOnUiThread runs immediately when already on the UI thread and posts
                // otherwise.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(context,message,isLongToast);
                    }
                });
                return;
            }
        }
        Logger.LogD("COM-ToastUtils","没有有效的activity");
    }

    /**
     * showShortToast
     * @param context context
     * @param message show string
     */
    public void showShortToast(final Context context, final String message) {
        showToast(context, message, false);
    }


    /**
     * showToastForApp
     * @param message show string
     */
    public void showShortToastForApp(final String message){
        // Uses the application context, so it needs no activity.
        showToast(UserAppHelper.curApp(), message, false);
    }

}
