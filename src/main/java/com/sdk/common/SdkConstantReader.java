/*
 * Supplies SDK settings from two sources: a JSON map parsed once from the sdk.config asset and
 * read through getValue, and public static fields of a constants class read by reflection through
 * the typed getters. init fills the cache and picks the reflective target class. Every read falls
 * back quietly, to null or to the caller's default, when the config, class or field is absent.
 */
package com.sdk.common;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;
import com.common.common.ConstantReader;
import com.common.common.utils.Logger;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

/**
 * 读取流程:
 * 1.从assets 目录读取sdk.config ,和com.sdk.common.Constant的值
 * 2.检测com.sdk.common.Constant是否存在,如果不存在,使用com.sdk.common.ConstantTest
 */
@Keep
public class SdkConstantReader {
    private static final String TAG = "COM-ConstantReader";
    public static final String SDK_VERSION = "2.0.7";
    /**
     * Target of the typed getters; it names the test class until init loads
     * com.sdk.common.Constant, so reads made before init see the test values.
     */
    public static String ConstantclassName = "com.sdk.common.ConstantTest";
    static String ConstantClass = "com.sdk.common.Constant";
    static String ConstantClass_Test = "com.sdk.common.ConstantTest";
    /**
     * Null before init, and still null after init if the asset is missing, unreadable or empty.
     */
    private static Map<String, Object> constantCacheMap;


    /**
     * Field.get ignores its argument for a static field. Any failure, such as a missing class or
     * field, an instance field, a non-boolean value or a null that cannot unbox, is logged and
     * returns Default.
     */
    public static boolean getAdsContantValueBool(String key, boolean Default) {
        try {
            Class<?> clz = Class.forName(ConstantclassName);
            return (boolean) (clz.getField(key).get(clz));
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", key));
            return Default;
        }

    }

    public static int getAdsContantValueInt(String key, int Default) {
        try {
            Class<?> clz = Class.forName(ConstantclassName);
            // A long or Integer-incompatible field fails the cast and returns Default, so the
            // field must hold an int.
            return (int) (clz.getField(key).get(clz));
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", key));
            return Default;
        }

    }


    public static String getAdsContantValueString(String key, String Default) {
        try {
            Class<?> clz = Class.forName(ConstantclassName);
            // A non-String value returns Default, but a field holding null returns null rather
            // than Default.
            return (String) (clz.getField(key).get(clz));
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", key));
            return Default;
        }

    }

    //读取常量
    public static String getValue(String key) {

        // Gson parses JSON numbers in a Map as Double, so a config value 3 comes back as "3.0"; a
        // missing key or a JSON null returns null.
        if (constantCacheMap != null) {
            if (constantCacheMap.get(key) != null) {
                return constantCacheMap.get(key).toString();
            }
        } else {
            Logger.LogE(TAG, "配置文件出错");
        }
        return null;

    }

    public static void init() {
        // Parsing comes first; the class probe only changes which class the typed getters read.
        // Calling init again re-reads the asset.
        constantCacheMap = paresConstantJson();
        try {
            Class.forName(ConstantClass);
            ConstantclassName = ConstantClass;
            Logger.LogD(TAG, "COMConstant加载成功");
        } catch (Exception e) {
            ConstantclassName = ConstantClass_Test;
        }

    }


    private static Map<String, Object> paresConstantJson() {
        Map<String, Object> jsonObject = null;
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader bReader = null;

        try {

            is = UserAppHelper.curApp().getAssets().open("sdk.config");
            isReader = new InputStreamReader(is);
            bReader = new BufferedReader(isReader);

            StringBuffer sBuffer = new StringBuffer();

            String str = "";

            // readLine drops line endings, so the lines are joined without separators, which JSON
            // parsing tolerates; an empty file makes Gson return null.
            while ((str = bReader.readLine()) != null) {

                sBuffer.append(str);

            }

            jsonObject = new Gson().fromJson(sBuffer.toString(), Map.class);

        } catch (Exception ex) {

            Logger.LogD(TAG, "配置文件解析失败, 检查是否没有配置:" + ex.getMessage());

        } finally {

            if (is != null) {

                try {

                    is.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

            if (isReader != null) {

                try {

                    isReader.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

            if (bReader != null) {

                try {

                    bReader.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

        }
        return jsonObject;

    }

    /**
     * Both arrays hold 29 entries that line up by position, package i with tag i, so add or remove
     * entries at the same index in both.
     */
    public static final String[] PUB_CHANNEL_APPS = {"app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm", "com.egame", "com.infinit.wostore.ui"
            , "com.gionee.aora.market", "com.android.vending", "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video", "com.lenovo.leos.appstore"
            , "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter", "com.meizu.store", "com.mumayi.market.ui"
            , "cn.ninegame.gamemanager.yz", "com.oppo.market", "com.sec.android.app.samsungapps", "com.sogou.androidtool", "com.tencent.android.qqdownloader"
            , "com.bbk.appstore", "com.wandoujia.phoenix2", "com.xiaomi.market", "com.yingyonghui.market", "com.joinme.maindaemon"
            , "com.amazon.venezia"
    };
    public static final String[] PUB_CHANNEL_TAGS = {"ali", "anzhi", "baidu", "yidong", "tianyi", "liantong", "jinli"
            , "google", "anzhuo", "huawei", "iqiyi", "lianxiang", "letv", "2345", "360", "4399", "meizu", "mumayi"
            , "jiuyou", "oppo", "samsung", "sougou", "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte"
            , "amazon"
    };

}
