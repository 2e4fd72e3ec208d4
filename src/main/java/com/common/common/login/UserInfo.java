/*
 * Data holder for a user's profile as returned by the login SDK; @Keep stops code shrinking from
 * removing or renaming its public fields. toString(Context) puts every field, plus app and device
 * details, into a HashMap and returns the map's string form.
 */
package com.common.common.login;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.AppVersionHelper;

import java.util.HashMap;

/**
 * 说明: 用户信息
 */
@Keep
public class UserInfo {
    /** 1. 用户ID*/
    public String userId    = "";
    /** 2. 用户名*/
    public String userName  = "";
    /** 3. 密码*/
    public String password  = "";
    /** 4. 昵称*/
    public String nickName  = "";
    /** 5. 用户头像*/
    public String icon      = "";
    /** 6. 用户手机号码*/
    public String phone     = "";

    /// <summary>
    /// 邮箱
    /// </summary>
    public String email     = "";
    /** 7. 用户年龄*/
    public int    age       = 0;
    /** 8. 用户性别*/
    public int    gender    = 0;

    /** 9. 用户渠道, 即: 判断账号来源 UserType*/
    public UserInfo.UserType type = UserInfo.UserType.QQ;
    /** 10. 用户账号控制 OpenId*/
    public String openId = "";
    /** 11. union id*/
    public String unionId = "";
    /** 12. QQ vip 等级*/
    public int      qq_vipLevel = 0;
    /** 13. QQ 黄钻vip 等级*/
    public int      qq_yellowVipLevel = 0;

    /** 14. 城市*/
    public String   city        = "";
    public String   province    = "";
    /**
     * Country defaults to CN, and the coordinates below default to 0.
     */
    public String   country     = "CN";
    /**
     * Boxed Double, so unlike the primitive fields these can hold null.
     */
    public Double   lon         = 0d;
    public Double   lat         = 0d;
    /** 15. 扩展字段*/
    public String ext = "";

    /**
     * Overloads rather than overrides Object.toString, since it needs a Context for the app
     * version and package name. HashMap keeps no fixed key order, so the order of keys in the
     * output can vary.
     */
    public String toString(Context context){
        HashMap map = new HashMap();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);
        map.put("email", email);
        // Written as the enum ordinal, so SDK is written as 4, and reordering UserType changes
        // these numbers.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", AppVersionHelper.getInstance().getFormattedVersion(context));
        map.put("app_name", "");
        map.put("pkg_name", CommonUtil.getAppPkgName(context));
        map.put("plat", "A");
        map.put("ext", ext);
        String deviceId = DevicesUtils.getDeviceId(false);
        // A null device id becomes empty, so the deviceId key always holds a string.
        if(deviceId == null){
            deviceId = "";
        }
        map.put("deviceId", deviceId);
        return map.toString();
    }

    /**
     * Order matters because toString writes ordinals; adding new constants at the end keeps the
     * existing numbers.
     */
    public enum UserType
    {
        TOURIST,
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,
        APP,
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        EMAIL
    };
}
