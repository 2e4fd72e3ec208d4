/*
 * Declares an init step and two shareApp overloads taking title, description, link and images; the
 * second adds a shareType int.
 */
package com.common.route.share;

import com.fendarel.service.IProvider;

/**
 * Sharing of the app.
 */
public interface ShareProvider extends IProvider {

    void init();

    void shareApp(int type, String title, String description, String url, String[] images);

    void shareApp(int type, String title, String description, String url, String[] images, int shareType);
}
