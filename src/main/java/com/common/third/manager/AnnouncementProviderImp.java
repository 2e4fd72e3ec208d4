/*
 * Shows a server-provided announcement once the game's first scene has loaded, as either a text
 * dialog or an image dialog. If remote config was already fetched at launch, the check runs at
 * once; otherwise a one-shot config listener runs it later. The check reads the
 * enable_announcement online parameter and requests the announcement. It then filters the result
 * by frequency type against a Gson-encoded map of earlier showings stored in shared preferences
 * under "announcement_cache", records the new showing and opens the dialog. The last dialog
 * created is kept in cacheDialog so onConfigChanged can resize it.
 */
package com.common.third.manager;

import app.remoteconfig.ConfigSuccessListener;
import app.remoteconfig.RemoteConfigHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.common.common.UserAppHelper;
import com.common.common.BaseActivityHelper;
import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.DataConverter;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.announcement.AnnouncementProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import announcement.AnnouncementEvents;
import announcementapi.AnnouncementApi;
import announcementapi.ApiCallback;
import announcement.dialog.AnnouncementBaseDialog;
import announcement.dialog.AnnouncementImageDialog;
import announcement.dialog.AnnouncementTextDialog;

public class AnnouncementProviderImp implements AnnouncementProvider {

    private static final String ENABLE_ANNOUNCEMENT = "enable_announcement";
    /**
     * Reassigned each time a text or image dialog is created and read only by onConfigChanged. A
     * dismissed dialog stays here until the next one replaces it.
     */
    private AnnouncementBaseDialog cacheDialog;

    private void addOnlineConfigCallback(Context context) {
        RemoteConfigHelper.addConfigSuccessListener(new ConfigSuccessListener() {
            @Override
            public void onConfigSuccess() {
                log("onlineConfig callback coming, retry show Announcement");
                // The listener removes itself before checking, so one registration leads to at
                // most one announcement check however many later config fetches succeed.
                RemoteConfigHelper.removeConfigSuccessListener(this);
                //回调中去获取公告
                checkAndShowAnnouncement(context);
            }
        });

    }

    private void checkAndShowAnnouncement(Context context) {
        String announcement = BaseActivityHelper.getOnlineConfigParams(ENABLE_ANNOUNCEMENT);
        // Only a value that converts to the integer 1 turns announcements on; the 0 passed is the
        // default, so with it the flag reads as false.
        boolean enableAnnouncement = DataConverter.ObjectToIntDef(announcement, 0) == 1;
        log("initInGameFirstSceneLoadEnd enableAnnouncement = " + enableAnnouncement);
        if (enableAnnouncement) {
            AnnouncementApi.getInfo(context, new ApiCallback<AnnouncementGetInfoResponse>() {
                @Override
                public void onFailed(String code, String errorMsg) {
                    log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                }

                @Override
                public void onSuccess(AnnouncementGetInfoResponse response) {
                    log("onSuccess---response:" + response.toString());
                    if (canShowAnnouncement(response)) {
                        showAnnouncementDialog(response);
                    }
                }
            });
        }
    }

    /**
     * Re-reads preferences on every call and returns a new map, so haveAlreadyShow and
     * todayAlreadyShow see the latest write from saveAnnouncementInfo. Keys are announcement ids
     * written as decimal strings, and an empty stored string gives an empty HashMap.
     */
    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        Map<String, AnnouncementCacheBean> result = new HashMap<>();
        String cache = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache" + cache);
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {
            }.getType();
            result = new Gson().fromJson(cache, type);
        }
        log("getCacheMap---result:" + result);
        return result;
    }

    private String getImagePath(Activity activity, AnnouncementGetInfoResponse response) {
        log("getImagePath");
        String result;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // A square screen counts as vertical because of the <=. For example, 1080x2340 picks the
        // vertical picture and 2340x1080 picks the horizontal one.
        if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
            //vertical screen
            result = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        } else {
            //horizontal screen
            result = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:" + result);
        return result;
    }

    private boolean haveAlreadyShow(int id) {
        log("alreadyShow---id:" + id);
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        // The id is turned into a string with "" + id, the same way saveAnnouncementInfo builds
        // its keys, so lookups match stored entries.
        boolean result = cacheMap.containsKey("" + id);
        log("alreadyShow---result:" + result);
        return result;
    }

    private void log(String msg) {
        Logger.LogD("COM-AnnouncementProvider", "Imp-" + msg);
    }

    private boolean todayAlreadyShow(int id) {
        log("todayAlreadyShow---id:" + id);
        AnnouncementCacheBean cacheBean = getCacheMap().get("" + id);
        // When the id has no entry, the time falls back to 0 (the 1970 epoch). isToday reports
        // false for that, so an announcement never shown counts as not shown today.
        long showTime = cacheBean != null ? cacheBean.getShowTime() : 0;
        boolean result = DateUtils.isToday(showTime);
        log("todayAlreadyShow---result:" + result);
        return result;
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        // Decides between checking now and waiting for the remote config fetch to succeed.
        if (RemoteConfigHelper.getHasFetchedNewConfigAtLaunch()) {
            checkAndShowAnnouncement(context);
        } else {
            log("onlineConfig is null，add onlineConfig callback");
            addOnlineConfigCallback(context);
        }

    }

    @Override
    public void onConfigChanged() {
        Dialog dialog = cacheDialog;
        // Resizes only when a dialog exists and is currently showing; a dismissed dialog left in
        // the field is skipped.
        if (dialog != null && dialog.isShowing()) {
            cacheDialog.adjustWindowSize(cacheDialog.getContext());
        }
    }

    /**
     * Frequency type 1 always shows, type 2 shows only if the id was never stored, and type 3
     * shows only if it was not stored today. Any other type, or missing data or info, yields
     * false. For example, type 3 with id 7 last shown yesterday gives todayAlreadyShow false, so
     * the result is true.
     */
    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);
        boolean result = false;
        if (response != null && response.getData() != null && response.getData().getAnnouncementInfoDTO() != null) {
            int showTimesType = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
            int id = response.getData().getAnnouncementInfoDTO().getId();
            switch (showTimesType) {
                case 1://总是显示
                    result = true;
                    break;
                case 2://仅显示一次
                    result = !haveAlreadyShow(id);
                    break;
                case 3://每日显示一次
                    result = !todayAlreadyShow(id);
                    break;
                default:
                    break;
            }
        }
        log("canShowAnnouncement---result:" + result);
        return result;
    }

    /**
     * Read-modify-write of the whole cache map: showing the same id again replaces its entry with
     * the current time. It expects non-null data and info, which showAnnouncementDialog checks
     * before calling it.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:" + response);
        AnnouncementCacheBean bean = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        bean.setId(id);
        bean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        bean.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        cacheMap.put("" + id, bean);
        String cacheString = new Gson().toJson(cacheMap);
        log("saveCache---cache:" + cacheString);
        SharedPreferencesUtil.getInstance().setString("announcement_cache", cacheString);
    }

    public void showAnnouncementDialog(final AnnouncementGetInfoResponse response) {
        log("showAnnouncementDialog---response:" + response);
        if (response == null || response.getData() == null || response.getData().getAnnouncementInfoDTO() == null) {
            return;
        }
        // The showing is recorded before any dialog appears and, for the image type, before the
        // download. So for types 2 and 3 a failed download still counts as shown.
        saveAnnouncementInfo(response);
        final int type = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // The dialog theme is looked up by resource name in the main activity's package; Android
        // returns 0 when no such style exists.
        final int themeIdentifier = activity.getResources().getIdentifier(
                "policy_dialog_style", "style", activity.getPackageName());
        // Type 1 shows text at once and type 2 shows an image after downloading it. Any other type
        // has already been saved to the cache above but shows nothing.
        if (type == 1) {//文案模式
            AnnouncementEvents.onReady();
            final AnnouncementBaseDialog dialog = new AnnouncementTextDialog(activity, themeIdentifier);
            cacheDialog = dialog;
            dialog.setInfo(response);
            dialog.show();
        } else if (type == 2) {//图片模式
            AnnouncementApi.downloadImage(activity, getImagePath(activity, response), "" + response.getData().getAnnouncementInfoDTO().getId(), new ApiCallback<String>() {
                @Override
                public void onFailed(String code, String errorMsg) {
                    log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                }

                @Override
                public void onSuccess(String path) {
                    log("onSuccess:" + path);
                    // For images, the ready event fires only after the download succeeds; a
                    // failure is only logged and no dialog is created.
                    AnnouncementEvents.onReady();
                    final AnnouncementImageDialog dialog = new AnnouncementImageDialog(activity, themeIdentifier);
                    cacheDialog = dialog;
                    dialog.setInfo(response);
                    dialog.setImageName(path);
                    dialog.show();
                }
            });

        }
    }

}
