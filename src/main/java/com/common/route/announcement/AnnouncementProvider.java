/*
 * Announcement service as an IProvider, hooked to the first scene load and to config changes.
 */
package com.common.route.announcement;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * In-game announcements.
 */
public interface AnnouncementProvider extends IProvider {

    void initInGameFirstSceneLoadEnd(Context context);

    void onConfigChanged();
}
