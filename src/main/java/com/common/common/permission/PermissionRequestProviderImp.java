/*
 * Runs the startup permission flow and on-demand permission requests for an activity. Game apps
 * enter through checkRequestPermission, which blocks touches with a full-screen view and then
 * walks a chain of skip checks: already requested, launch-day limit, store channel, two-day
 * window, config switch, nothing ungranted. Every skip except the already-requested one, and the
 * final result, fires the PermissionResultCallback and removes the blocker. Apps call
 * requestPermission or requestPermissionWithFrequencyLimit with a PermissionListener whose list
 * replaces the manifest-derived one. While a request runs, a top banner describing the current
 * permission is refreshed from activity lifecycle events.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.remoteconfig.RemoteConfigHelper;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.permission.PermissionRequestProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class PermissionRequestProviderImp implements PermissionRequestProvider {

    public static final int DEFAULT_LIMIT_DAYS = 1;

    /**
     * SharedPreferences key holding the time of the last finished request, in seconds since the
     * epoch. It is written when the helper reports a result and read by
     * isAtPermissionFrequencyControl.
     */
    public static final String PERMISSION_LAST_REQUEST_TIME = "game_permission_last_request_time";

    //google市场 oppo出海 不需要申请权限
    private String market_channel_google = "google";
    /**
     * Both markers are matched as substrings of the resolved channel name in
     * isNoNeedPermissionChannel.
     */
    private String market_channel_oppo_foreign = "oppo_foreign";
    /**
     * Set once the launch-day limit has been worked out, so the config and remote lookups run at
     * most once per instance; isInLimit keeps the outcome.
     */
    private boolean haveCheckConfig = false;
    //是否在范围内
    private boolean isInLimit = false;

    private boolean haveInitCertification = false;
    private boolean haveInitPayManager = false;

    //是否申请过
    private boolean haveDoRequest = false;

    /**
     * Turned on by startRequestPermission and off by hideTips; checkCurPermission hides the banner
     * while it is false.
     */
    public boolean needShowTips = false;
    /**
     * Parallel tables indexed 0 phone, 1 storage, 2 location. The switch in checkCurPermission
     * relies on this order, and appPermissionContents must keep it too.
     */
    private final String[] permissionNames = {"电话权限", "存储权限", "位置权限"};
    private final String[] permissionContents = {
            "请求获取您的设备唯一标识信息，读取电话状态\n" +
            "目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在游戏中保存您的游戏数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};
    /**
     * Same entries with app wording instead of game wording, chosen by isGameApp.
     */
    private final String[] appPermissionContents = {
            "请求获取您的设备唯一标识信息，读取电话状态\n" +
                    "目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在应用中保存您的应用数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    private View topDesc;
    private TextView permissionNameTv;
    private TextView permissionContentTv;
    private View interruptView;
    private PermissionListener mPermissionInterface = null;
    private PermissionResultCallback permissionResultInterface;
    private Activity mActivity;
    private PermissionHelper mPermissionHelper;
    /**
     * Per-permission title and description strings from the app listener, aligned by index with
     * that listener's getPermissions list.
     */
    private String[] curPermissionTitleDesc = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * Refreshes the top banner for the permission the helper is currently asking for. If an app
     * listener supplied descriptions, the entry at the permission's index in the listener's list
     * is split on spaces and must give exactly two parts. For example, "Storage Save-data" gives
     * title "Storage" and text "Save-data", while "Storage Save your data" gives four parts and
     * hides the banner. Otherwise the built-in tables are used, and any permission not in the
     * switch, such as coarse location, also hides it.
     */
    private void checkCurPermission() {
        Logger.LogD("COM-PermissionRequestManager", "....checkCurPermission");
        if (topDesc == null) {
            Logger.LogD("COM-PermissionRequestManager", "onResume....topDesc  null..");
            return;
        }

        if (!needShowTips) {
            Logger.LogD("COM-PermissionRequestManager", "onResume....hide");
            topDesc.setVisibility(View.GONE);
            return;
        }

        Logger.LogD("COM-PermissionRequestManager", "onResume....show.>");

        if (mPermissionHelper == null) {
            return;
        }
        String permission = mPermissionHelper.getCurrentPermission();
        Logger.LogD("COM-PermissionRequestManager", "onResume....show:" +permission);
        String desc = null;
        String descTitle = null;
        if (mPermissionInterface != null &&  curPermissionTitleDesc!= null &&  curPermissionTitleDesc.length > 0) {
            int index = -1;
            for (int i = 0; i < mPermissionInterface.getPermissions().length ; i++ ) {
                if (mPermissionInterface.getPermissions()[i].equals(permission)) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index < curPermissionTitleDesc.length) {
                String[] splitDesc  = curPermissionTitleDesc[index].split(" ");
                if (splitDesc.length == 2) {
                    descTitle  = splitDesc[0];
                    desc = splitDesc[1];
                }
            }
        } else {
            int index = -1;
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    index = 1;
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    index = 0;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    index = 2;
                    break;
            }
            if (index != -1) {
                descTitle = permissionNames[index];
                desc = isGameApp() ? permissionContents[index] : appPermissionContents[index];
            }
        }

        if (TextUtils.isEmpty(descTitle) || TextUtils.isEmpty(desc)) {
            Logger.LogD("COM-PermissionRequestManager", "当前权限未配置描述，隐藏权限描述..>" + permission);
            topDesc.setVisibility(View.GONE);
        } else {
            Logger.LogD("COM-PermissionRequestManager", "onResume....show:"+descTitle + "<.permissionDesc.>" + desc);
            topDesc.setVisibility(View.VISIBLE);
            permissionNameTv.setText(descTitle);
            permissionContentTv.setText(desc);
        }
    }

    /**
     * 检查初始权限设置
     *
     * @return 是否符合条件 可省略后续申请
     */
    private boolean checkInitIsInLimit() {

        //是否申请过
        if (haveDoRequest) {
            // This instance already started a request, so only the touch blocker is removed; the
            // result callback is not called here.
            Logger.LogD("COM-PermissionRequestManager", "haveDoRequest");
            removeInterruptView();
            return true;
        }

        // Cached outcome of the launch-day check below from an earlier call.
        if (isInLimit) {
            Logger.LogD("COM-PermissionRequestManager", "启动天数小于限制天数，不申请权限");
            initAfterPermission();
            return true;
        }
        if (isNoNeedPermissionChannel()) {
            Logger.LogD("COM-PermissionRequestManager", "google&oppo海外 不需要申请权限");
            initAfterPermission();
            return true;
        }
        if (isAtPermissionFrequencyControl()) {
            Logger.LogD("COM-PermissionRequestManager", "权限申请控制频率范围内");
            initAfterPermission();
            return true;
        }
        boolean notRequestPermissionConfig = ConstantReader.getAdsContantValueBool("startNotRequestPermission",false);
        if (notRequestPermissionConfig) {
            Logger.LogD("COM-PermissionRequestManager", "已配置不申请权限");
            initAfterPermission();
            return true;
        }
        // The helper is built here, so any false return from this method leaves mPermissionHelper
        // non-null for startRequestPermission.
        initPermissionHelper();
        String[] permissions = mPermissionHelper.getUngrantedPermissions();
        if (permissions == null || permissions.length == 0) {
            Logger.LogD("COM-PermissionRequestManager", "没有需要申请的权限");
            initAfterPermission();
            return true;
        }
        // 配置有效期
        // 默认为1 天
        if (!haveCheckConfig) {
            // The local limit falls back to 1 day, and negatives become 1. A non-empty remote
            // OnlinePermissionLimitDays replaces it, and an unparsable remote value becomes -1,
            // which fails the launchDay < limitDays test for any launch day of -1 or more.
            // Example: with limit 3, launch day 1 skips the request, while launch day 3 goes on to
            // request.
            int constantlimitDays = ConstantReader.getAdsContantValueInt("ConstPermissionLimitDays", 1);
            if (constantlimitDays < 0) {
                constantlimitDays = 1;
            }
            String delayTimeStr = RemoteConfigHelper.getConfig("OnlinePermissionLimitDays");
            int limitDays = constantlimitDays;
            if (!TextUtils.isEmpty(delayTimeStr)) {
                try {
                    limitDays = Integer.parseInt(delayTimeStr);
                    Logger.LogD("COM-PermissionRequestManager", "获取到在线参数配置的延时时长delayTime：" + limitDays);
                } catch (Exception e) {
                    Logger.LogE("COM-PermissionRequestManager", "在线参数配置异常：" + delayTimeStr);
                    e.printStackTrace();
                    limitDays = -1;
                }
            }
            // Marked before comparing, so later calls skip this block and remember a skip found
            // here only through isInLimit.
            haveCheckConfig = true;
            int launchDay = AppLaunchTracker.getInstance().getLaunchDays(UserAppHelper.curApp());
            if (launchDay < limitDays) {
                isInLimit = true;
                Logger.LogE("COM-PermissionRequestManager", "启动天数小于限制天数，不申请权限..launchDay>"+launchDay+"<.limitDays..>"+limitDays);
                initAfterPermission();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 过滤后 权限列表 - 去掉 未在申请白名单的
     *
     * @param permissions
     * @return
     */
    private String[] filterPermissionWhiteList(String[] permissions) {
        ArrayList<String> list = new ArrayList<>();
        // Keeps only the storage, phone-state and location entries of the given list, in input
        // order; an empty result means none of these is declared.
        List<String> whiteList = Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        for (String s : permissions) {
            if (whiteList.contains(s)) {
                list.add(s);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Fires the startup callback at most once per checkRequestPermission, since the field is
     * cleared after the call, then schedules removal of the touch blocker.
     */
    private void initAfterPermission() {
        if (this.permissionResultInterface != null) {
            this.permissionResultInterface.onPermissionResult();
            this.permissionResultInterface = null;
        }
        removeInterruptView();
    }

    /**
     * Builds the helper once per instance with the activity held at that moment; later calls reuse
     * it even if another activity has been set.
     */
    private void initPermissionHelper() {
        if(mPermissionHelper != null) {
            return;
        }
        mPermissionHelper = new PermissionHelper(this.mActivity, new PermissionListener() {
            @Override
            public void onPermissionsResult(String[] deniedPermissions) {
                if (deniedPermissions != null && deniedPermissions.length != 0) {
                    Logger.LogD("COM-PermissionRequestManager", "权限有缺失");
                } else Logger.LogD("COM-PermissionRequestManager", "全部授权成功");
                // Order on result: hide the banner, stamp the request time that starts the two-day
                // window, notify UserAppHelper, and fire the startup callback. Only then is the
                // denied list passed to the app listener.
                hideTips();
                long currentTimeSecond = System.currentTimeMillis() / 1000L;
                SharedPreferencesUtil.getInstance().setLong(PERMISSION_LAST_REQUEST_TIME, currentTimeSecond);
                UserAppHelper.getInstance().doPermissionCallback();
                initAfterPermission();

                if (mPermissionInterface != null) {
                    mPermissionInterface.onPermissionsResult(deniedPermissions);
                }
            }

            @Override
            public String[] getPermissions() {
                // The declared manifest permissions, filtered to the white list, are the default;
                // an app listener's list replaces them entirely and is not filtered.
                String[] ps = filterPermissionWhiteList(ManifestPermissions.getDeclaredPermissions());
                if (mPermissionInterface != null) {
                    ps = mPermissionInterface.getPermissions();
                }

                if (ps.length > 0) {
                    for (String permission : ps) {
                        Logger.LogD("COM-PermissionRequestManager", "需要申请的权限:" + permission);
                    }
                }
                return ps;
            }

            @Override
            public String[] getPermissionTitleDescs() {
                // Banner text comes from curPermissionTitleDesc in checkCurPermission, not from
                // here.
                return null;
            }
        });
    }

    private void initTopDescView() {
        // When LocationUtils.isLocationEnabled() is true, no banner is built and topDesc stays
        // null, which checkCurPermission treats as nothing to show.
        if(LocationUtils.isLocationEnabled()) {
            Logger.LogD("COM-PermissionRequestManager", "in Foreign not init top view");
            return;
        }
        Logger.LogD("COM-PermissionRequestManager", "initTopDescView");
        // Layout and view ids are looked up by resource name at run time.
        int permissionLayoutView = CtUrlHelper.getIdByName("layout", "top_permission_desc");
        topDesc = View.inflate(this.mActivity, permissionLayoutView, null);
        int nameId = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int descId = CtUrlHelper.getIdByName("id", "permission_content_tv");
        permissionNameTv = topDesc.findViewById(nameId);
        permissionContentTv = topDesc.findViewById(descId);

        topDesc.setVisibility(View.GONE);
        // Added hidden as a full-width, content-height overlay on the activity's content frame;
        // checkCurPermission shows it.
        this.mActivity.addContentView(topDesc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Logger.LogD("COM-PermissionRequestManager", "addContentView.....");
    }

    /**
     * 是否在权限申请的 频率控制范围内
     * return true -> 是在范围内，不需申请权限
     * return false ->  否在范围内，需申请权限
     */
    private boolean isAtPermissionFrequencyControl() {
        // 权限 请求时间
        long currentTimeSecond = SharedPreferencesUtil.getInstance().getLong(PERMISSION_LAST_REQUEST_TIME, 0);
        Logger.LogD("COM-PermissionRequestManager", "isAtPermissionFrequencyControl second == " +currentTimeSecond);
        boolean isInControl = false;
        // A stored value of 0 means no request has ever finished, so no window applies.
        if (currentTimeSecond > 0) {
            long currentTime = System.currentTimeMillis() / 1000L;
            long differentSecond = currentTime - currentTimeSecond;
            // Days use integer division: 100000 s gives 27 h and then 1 day, which is inside the
            // window, while 172800 s gives exactly 2 and is outside. A clock set back by less than
            // a day still truncates to day 0 and counts as inside.
            long differentDay = differentSecond / 3600 /24;
            Logger.LogD("COM-PermissionRequestManager", "isAtPermissionFrequencyControl diff day == " +differentDay);
            //频率控制 2天之内
            isInControl = differentDay >= 0 && differentDay < 2;
        }
        return isInControl;
    }

    private boolean isGameApp() {
        // The HiddenYouxiBeian config switch forces app wording even for game apps; only the
        // banner text depends on this method.
        boolean hiddenBeian = ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false);
        if (hiddenBeian) {
            return false;
        }
        return UserAppHelper.getInstance().isGameApp();
    }

    /**
     * 属于不需要申请权限的渠道包 不需要申请权限
     *
     * @return true --> 不需要申请权限
     */
    private boolean isNoNeedPermissionChannel() {
        String currentChannel = ChannelUtil.getInstance().resolveChannel();
        if (TextUtils.isEmpty(currentChannel)) {
            return false;
        }

        // Substring match, so a channel such as "google_play" also counts; an empty channel never
        // matches.
        if (currentChannel.contains(market_channel_google) || currentChannel.contains(market_channel_oppo_foreign)) {
            Logger.LogD("COM-PermissionRequestManager", "当前市场渠道不主动申请权限..>" + currentChannel);
            return true;
        }

        return false;
    }

    private void removeInterruptView() {
        Logger.LogD("COM-PermissionRequestManager", "removeInterruptView");
        if (interruptView != null) {
            // Removal runs 500 ms later on a Handler bound to the calling thread's looper, so
            // touches stay blocked until then. The field is checked again inside because an
            // earlier posted removal may already have cleared it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interruptView != null) {
                        ViewGroup root = (ViewGroup) interruptView.getParent();
                        if (root != null) {
                            Logger.LogD("COM-PermissionRequestManager", "remove success");
                            root.removeView(interruptView);
                        }
                        interruptView = null;
                    }
                }
            }, 500);
        }
    }

    public PermissionRequestProviderImp() {

    }

    private void requestAppPermission(PermissionListener permissionInterface, boolean hasFrequencyControl) {
        // The request is ignored when no activity is set or it is finishing, and the listener is
        // then never called.
        if (null == mActivity || mActivity.isFinishing()) {
            Logger.LogE("COM-PermissionRequestManager", "activity  为空 或 正在结束");
            return;
        }
        Logger.LogD("COM-PermissionRequestManager", "应用开始检查权限申请");
        mPermissionInterface = permissionInterface;
        //频率控制 先处理
        if (hasFrequencyControl && checkInitIsInLimit()) {
            Logger.LogD("COM-PermissionRequestManager", "checkInitIsInLimit");
            initPermissionHelper();
            permissionInterface.onPermissionsResult(mPermissionHelper.getUngrantedPermissions());
            return;
        }
        initPermissionHelper();
        // Read once per request; checkCurPermission matches these by index against the listener's
        // list.
        curPermissionTitleDesc = permissionInterface.getPermissionTitleDescs();
        initTopDescView();
        setLifecycleListener();
        startRequestPermission();
    }

    private void requestGamePermission() {
        // The touch blocker goes up before any check and comes down through initAfterPermission or
        // the haveDoRequest branch.
        addInterruptView();
        Logger.LogD("COM-PermissionRequestManager", "游戏开始检查权限申请");
        if (checkInitIsInLimit()) {
            Logger.LogD("COM-PermissionRequestManager", "checkInitIsInLimit");
            return;
        }
        initTopDescView();
        setLifecycleListener();
        startRequestPermission();
    }

    /**
     * Registers one callback at a time; it is removed when mActivity is destroyed. It fires for
     * every activity in the app, not only mActivity.
     */
    private void setLifecycleListener() {
        // Same gate as initTopDescView, so no listener is registered when there is no banner.
        if(LocationUtils.isLocationEnabled()) {
            Logger.LogD("COM-PermissionRequestManager", "in Foreign not set listener");
            return;
        }
        //监听Activity生命周期 刷新权限描述视图
        if (lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Refreshing on both resume and pause keeps the banner in step with the helper's
                // current permission while the system dialog comes and goes.
                Logger.LogD("COM-PermissionRequestManager", "onActivityResumed");
                checkCurPermission();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Logger.LogD("COM-PermissionRequestManager", "onActivityPaused");
                checkCurPermission();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity == mActivity) {
                    UserAppHelper.curApp().unregisterActivityLifecycleCallbacks(this);
                    lifecycleCallbacks = null;
                }
            }
        };
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void startRequestPermission() {
        Logger.LogD("COM-PermissionRequestManager", "开始申请权限");
        // haveDoRequest is set before asking so a later startup check takes its first branch.
        // needShowTips is set before checkCurPermission, which runs after requestPermissions so
        // the banner shows the permission now being asked.
        haveDoRequest=true;
        needShowTips = true;
        mPermissionHelper.requestPermissions();
        checkCurPermission();
    }

    public void addInterruptView() {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (interruptView != null) {
            return;
        }
        Logger.LogD("COM-PermissionRequestManager", "addInterruptView");
        // A plain full-screen view whose touch listener returns true consumes every touch, so the
        // activity under it gets none until removeInterruptView runs.
        interruptView = new View(mActivity);
        interruptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.LogD("COM-PermissionRequestManager", "onTouch");
                return true;
            }
        });
        mActivity.addContentView(interruptView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void checkRequestPermission(final Activity activity, final PermissionResultCallback callback) {
        // The callback is kept in permissionResultInterface and fired by initAfterPermission;
        // non-game apps get it at once with no request.
        this.mActivity = activity;
        this.permissionResultInterface = callback;
        if (UserAppHelper.getInstance().isGameApp()) {
            requestGamePermission();
        } else {
            initAfterPermission();
        }
    }

    public void hideTips() {
        needShowTips = false;
        if (topDesc != null) {
            Logger.LogD("COM-PermissionRequestManager", "....hideTips");
            topDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before the helper exists are dropped.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void requestPermission(final PermissionListener permissionInterface) {
        requestAppPermission(permissionInterface, false);
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionListener permissionInterface) {
        requestAppPermission(permissionInterface, true);
    }
}
