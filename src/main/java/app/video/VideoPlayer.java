/*
 * Declares a view-backed player that is generic in the data type given to init. The Context
 * arrives through a WeakReference, so the player does not keep it from being garbage-collected.
 */
package app.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import app.player.VideoPlayerBase;

public interface VideoPlayer<T> extends VideoPlayerBase {

    View getView();

    void init(T data, WeakReference<Context> contextRef, boolean flag);

    void release();

    void resume();

    void setCover(Drawable cover);

    void setMuted(boolean muted);
}
