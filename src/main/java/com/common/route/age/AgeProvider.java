package com.common.route.age;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * Age dialog and the age the user chose.
 */
public interface AgeProvider extends IProvider {

    void showAge(Activity activity, String controlConfig, ShowAgeCallBack callBack);

    String getAgeValue();

    void setAgeOptionListener(AgeOptionListener listener);
}
