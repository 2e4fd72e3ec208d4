/*
 * Widget service as an IProvider; every method takes a Context. Two methods answer yes-or-no
 * checks, and two set or notify widget state.
 */
package com.common.route.appwidget;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Home screen widget.
 */
public interface AppWidgetProvider extends IProvider {

    boolean isSupportQuickAdd(Context context);

    void setExternWidgetInfoStatic(Context context, String action);

    boolean isShowExternWidget(Context context);

    void notifyWidget(Context context);
}
