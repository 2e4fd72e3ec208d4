/*
 * Reads the app's version name and version code from PackageManager, and turns a three-part
 * version name into a zero-padded form so versions can be compared. The raw name and the formatted
 * result are each cached in a lazily created single instance. getFormattedVersion builds on
 * getVersionName, and saveLastUseVersion stores the formatted value in shared preferences under
 * LAST_USE_VERSION.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassNmae AppVersionHelper
 * @Description 应用版本号获取
 */
public class AppVersionHelper {
    /**
     * An empty value means the name has not been read yet; if the package lookup fails or
     * versionName is null, it stays empty and is read again on the next call.
     */
    private String cachedVersionName="";//缓存versionName
    private String cachedFormattedVersion="";//缓存FormattedVersion
    //Init
    private static AppVersionHelper instance;
    private AppVersionHelper(){

    }
    public static AppVersionHelper getInstance(){
        if(instance==null){
            instance = new AppVersionHelper();
        }
        return instance;
    }

    /**
     * 兼容格式化版本号方案
     */
    public String getFormattedVersion(Context context){
        String version = getVersionName(context);

        // Computed once; while the cached value is empty it is computed again, which also happens
        // when the version name itself is empty.
        if(TextUtils.isEmpty(cachedFormattedVersion)){
            //版本号以.为界限拆分版本数字成整型，方便比较版本新旧
            //如版本号：2.4.2 -> 2.04.02
            Pattern pattern = Pattern.compile("^([0-9]+\\.)([0-9]+)\\.([0-9]+)$");
            Matcher matcher = pattern.matcher(version);
            if(matcher.find()){
                // Example: for "2.4.2", group 1 is "2." with its trailing dot kept, group 2 "4" is
                // padded to "04" and group 3 "2" to "02", giving "2.04.02". Only single digits are
                // padded, so "2.100.3" becomes "2.100.03".
                String part1 = matcher.group(1);
                String part2 = matcher.group(2);
                if(part2.length() == 1)
                    part2 = "0"+part2;
                String part3 = matcher.group(3);
                if(part3.length() == 1)
                    part3 = "0"+part3;

                cachedFormattedVersion = part1+part2+part3;
            }else {
                //版本号最多只能有两个点，检查一下清单文件版本号是否正确
                Pattern violationPattern = Pattern.compile("^[0-9]+\\.[0-9]+(\\.[0-9]+){2,}$");
                Matcher violationMatcher = violationPattern.matcher(version);
                if (violationMatcher.find()){
                    ToastUtils.getInstance().showShortToastForApp("版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！");
                    Logger.LogE("版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！");
                }
                cachedFormattedVersion = version;
            }
        }
        return cachedFormattedVersion;
    }

    /**
     * 保存最后使用版本
     * @param context context
     */
    public void saveLastUseVersion(Context context){
        String version = getFormattedVersion(context);
        SharedPreferencesUtil sharedUtil = SharedPreferencesUtil.getInstance();
        sharedUtil.setString(context,"LAST_USE_VERSION",version);
    }

    // 获取版本号(内部识别号)
    public int getVersionCode(Context context) {
        // Returns -1 when the package lookup fails; this value is not cached.
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取版本名称
    public String getVersionName(Context context) {
        if (TextUtils.isEmpty(cachedVersionName)) {
            // A null context falls back to the current application from UserAppHelper.
            if (context == null) {
                context = UserAppHelper.curApp();
            }
            String versionName = "";
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName == null ? "" : pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            cachedVersionName = versionName;
        }
        return cachedVersionName;
    }
}
