/*
 * Forwards age queries and the age prompt to the AgeProvider the Router returns, looking it up
 * again on every call instead of caching it. When no provider is registered, each method falls
 * back rather than failing: the age reads as "0", showAge reports "0" and false to its callback,
 * and the option listener is dropped.
 */
package app.route.facade;

import android.app.Activity;

import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;
import com.fendarel.Router;

/**
 * 设置年龄框
 */

public class AgeHelper {

    //获取用户的年龄
    public static String getAgeValue() {
        AgeProvider ageProvider = Router.getInstance().getSingleProvider(AgeProvider.class);
        if (ageProvider != null) {
            return ageProvider.getAgeValue();
        } else {
            return "0";
        }
    }

    //显示询问年龄的输入框
    public static void showAge(Activity activity, String pid, ShowAgeCallBack showAgeCallBack) {
        AgeProvider ageProvider = Router.getInstance().getSingleProvider(AgeProvider.class);
        if (ageProvider != null) {
            ageProvider.showAge(activity, pid, showAgeCallBack);
        } else {
            if (showAgeCallBack != null) {
                // The callback still fires so a caller waiting on the prompt can continue; the "0"
                // matches what getAgeValue returns without a provider.
                showAgeCallBack.ageFinish("0", false);
            }
        }
    }

    //设置用户选择年龄弹框的回调
    public static void setAgeOptionListener(AgeOptionListener ageOptionListener) {
        AgeProvider ageProvider = Router.getInstance().getSingleProvider(AgeProvider.class);
        if (ageProvider != null) {
            ageProvider.setAgeOptionListener(ageOptionListener);
        }
    }
}
