/*
 * Turns platform lifecycle and input events into calls on caller-supplied suppliers, without
 * itself extending Activity. getAct looks up the live activity from ActivityTracker on each call,
 * so helper setup, finishing and the UserAppHelper and BaseActivityHelper notifications all act on
 * whatever activity the tracker reports at that moment. Every callback field starts null and is
 * filled only by its paired entry method, so a bare hook method must not run before that method
 * has stored a supplier. Object suppliers run only for their effect and their results are dropped;
 * Boolean suppliers decide the event's return value.
 */
package app.activity2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.activity.Marker;
import app.activity.Supplier;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;

/**
 * Activity lifecycle template: each "...With" style entry point stores the given callback
 * and then runs the matching hook, which invokes that callback.
 */
public abstract class BaseActivity {
    /**
     * A new helper is built on every initHelper call, so running initialize twice replaces the
     * earlier helper and its binding.
     */
    protected BaseActivityHelper helper = null;
    /**
     * Becomes true on the first onResumeHook pass and stays true after that, since markResumed
     * only ever sets true.
     */
    protected boolean resumed = false;

    /**
     * Each field below is written only by its paired entry method and read only by the matching
     * hook. A field keeps its value after use, so calling the hook again re-runs the last supplier
     * stored.
     */
    private Supplier<Object> createHook;
    private Supplier<Object> configurationCallback;
    private Supplier<Object> foregroundCallback;
    private Supplier<Object> newConfigCallback;
    private Supplier<Object> bindCallback;
    private Supplier<Object> activityResultCallback;
    private Supplier<Object> restoreCallback;
    private Supplier<Object> permissionCallback;
    private Supplier<Object> resumeCallback;
    private Supplier<Object> pauseCallback;
    private Supplier<Object> saveStateCallback;
    private Supplier<Object> saveCallback;
    private Supplier<Object> intentCallback;
    private Supplier<Object> requestCallback;
    private Supplier<Object> startCallback;
    private Supplier<Object> restartCallback;
    /**
     * Boolean suppliers are unboxed on return, so a supplier that yields null throws
     * NullPointerException from its hook.
     */
    private Supplier<Boolean> keyCallback;
    private Supplier<Boolean> touchEventCallback;
    private Supplier<Boolean> motionCallback;
    private Supplier<Boolean> keyEventCallback;
    private Supplier<Boolean> motionEventCallback;

    private Marker finishGuard;

    public void onPreCreate() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // App info is restored only when a saved bundle is passed, and this happens before the
        // create hook runs.
        if (null != savedInstanceState) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        // Throws NullPointerException if reached without createWith, because createHook is still
        // null.
        createHook.get();
        // Window setup and then helper creation run after the hook, so an overriding setupWindow
        // runs after the supplier's work.
        initialize();
    }

    protected void initialize() {
        setupWindow();
        initHelper();
    }

    public void setupWindow() {
    }

    /**
     * Binds the helper to the tracker's current activity at this moment, not to any activity
     * captured earlier.
     */
    public void initHelper() {
        helper = new BaseActivityHelper();
        helper.init(getAct());
    }


    public void onConfigChanged(@NonNull Configuration newConfig) {
        configurationCallback.get();
    }

    public void markResumed() {
        this.resumed = true;
    }

    public void bindConfig() {
        bindCallback.get();
    }

    /**
     * The supplier runs first, then the app-wide and static helper resume notifications, and the
     * resumed flag is set last.
     */
    protected void onResumeHook() {
        foregroundCallback.get();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());
        if (!resumed) markResumed();
    }

    protected void onResumeFlow() {
        // App info is saved before the resume supplier runs.
        UserAppHelper.getInstance().saveAppInfo();
        resumeCallback.get();
    }

    protected void onActivityResultHook(int requestCode, int resultCode, Intent data) {
        activityResultCallback.get();
    }

    protected void restoreState(Bundle savedInstanceState) {
        restoreCallback.get();
    }

    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionCallback.get();
    }

    protected void onPausePhase() {
        pauseCallback.get();
        BaseActivityHelper.onPause(getAct());
    }

    protected void onStart() {
        startCallback.get();
    }

    protected void onRestart() {
        restartCallback.get();
    }

    protected void restoreAppState(Bundle savedInstanceState) {
        // Runs the supplier stored by saveStateWith, then restores app info whether or not the
        // bundle is null.
        saveStateCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    protected void onNewIntent(Intent intent) {
        intentCallback.get();
    }

    public void onSaveInstance() {
        saveCallback.get();
    }

    public void onNewConfig() {
        newConfigCallback.get();
    }

    public void onRequest(int requestCode) {
        requestCallback.get();
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        return keyCallback.get();
    }

    public boolean onTouch(MotionEvent event) {
        return motionCallback.get();
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        return keyEventCallback.get();
    }

    public boolean handleTouch(MotionEvent event) {
        return touchEventCallback.get();
    }

    public boolean onMotion(MotionEvent event) {
        return motionEventCallback.get();
    }

    /**
     * Goes through closeActivity, so a subclass override of closeActivity also applies here.
     */
    public void finishAct() {
        closeActivity();
    }

    public void closeActivity() {
        // Finishes whatever activity the tracker reports now, which need not be the one handled
        // earlier.
        getAct().finish();
    }

    public Activity getAct() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    /**
     * Input entry pairs: handleMotion feeds onTouch, dispatchTouch feeds handleTouch, touchWith
     * feeds onMotion, keyWith feeds handleKey and keyPressWith feeds onKey. The events are passed
     * along, but only the supplier decides the result.
     */
    public boolean handleMotion(MotionEvent event, Supplier<Boolean> callback) {
        this.motionCallback = callback;
        return this.onTouch(event);
    }

    public boolean keyWith(int keyCode, KeyEvent event, Supplier<Boolean> callback) {
        this.keyEventCallback = callback;
        return this.handleKey(keyCode, event);
    }

    public void newIntentWith(Intent intent, Supplier<Object> callback) {
        this.intentCallback = callback;
        this.onNewIntent(intent);
    }

    public void permissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Supplier<Object> callback) {
        this.permissionCallback = callback;
        this.onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pairs with restoreAppState, not with onSaveInstance; saveWith is the entry for that hook.
     */
    public void saveStateWith(Bundle savedInstanceState, Supplier<Object> callback) {
        this.saveStateCallback = callback;
        this.restoreAppState(savedInstanceState);
    }

    public void restoreWith(Bundle savedInstanceState, Supplier<Object> callback) {
        this.restoreCallback = callback;
        this.restoreState(savedInstanceState);
    }

    public boolean keyPressWith(int keyCode, KeyEvent event, Supplier<Boolean> callback) {
        this.keyCallback = callback;
        return this.onKey(keyCode, event);
    }

    public void startWith(Supplier<Object> callback) {
        this.startCallback = callback;
        this.onStart();
    }

    public void restartWith(Supplier<Object> callback) {
        this.restartCallback = callback;
        this.onRestart();
    }

    public void setBindCallback(Supplier<Object> callback) {
        this.bindCallback = callback;
        this.bindConfig();
    }

    public void requestWith(int requestCode, Supplier<Object> callback) {
        this.requestCallback = callback;
        this.onRequest(requestCode);
    }

    public void setNewConfig(Supplier<Object> callback) {
        this.newConfigCallback = callback;
        this.onNewConfig();
    }

    public boolean touchWith(MotionEvent event, Supplier<Boolean> callback) {
        this.motionEventCallback = callback;
        return this.onMotion(event);
    }

    public void activityResult(int requestCode, int resultCode, Intent data, Supplier<Object> callback) {
        this.activityResultCallback = callback;
        this.onActivityResultHook(requestCode, resultCode, data);
    }

    public void saveWith(Supplier<Object> callback) {
        this.saveCallback = callback;
        this.onSaveInstance();
    }

    public void setFinishGuard(Marker finishGuard) {
        this.finishGuard = finishGuard;
    }

    public void configChangedWith(@NonNull Configuration newConfig, Supplier<Object> callback) {
        this.configurationCallback = callback;
        this.onConfigChanged(newConfig);
    }

    public void pauseWith(Supplier<Object> callback) {
        this.pauseCallback = callback;
        this.onPausePhase();
    }

    /**
     * Example: createWith(null, s) skips the app-info restore, runs s, then calls setupWindow and
     * initHelper. With a non-null bundle, the restore comes first.
     */
    public void createWith(Bundle savedInstanceState, Supplier<Object> hook) {
        this.createHook = hook;
        this.onCreate(savedInstanceState);
    }

    public void startResume(Supplier<Object> callback) {
        this.resumeCallback = callback;
        this.onResumeFlow();
    }

    public boolean dispatchTouch(MotionEvent event, Supplier<Boolean> callback) {
        this.touchEventCallback = callback;
        return handleTouch(event);
    }

    /**
     * Feeds onResumeHook through foregroundCallback; startResume is the separate entry that drives
     * onResumeFlow with its own supplier.
     */
    public void resumeWith(Supplier<Object> callback) {
        this.foregroundCallback = callback;
        this.onResumeHook();
    }
}
