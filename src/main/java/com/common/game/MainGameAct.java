package com.common.game;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.activity.ActivityController;
import app.dialog.ExitDialog;
import app.permission.PermissionResultListener;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.BaseAct;
import com.common.common.act.MainActAppCompat;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.FileCopyHelper;
import com.common.common.utils.TimeRecorder;
import com.common.route.permission.PermissionRequestProvider;
import com.fendarel.Router;
import com.common.game.callback.GameCallbackInterface;

import gamehost.GameNative;
import gamehost.HostGLSurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the game activity: it is the main activity and the game template, holds the engine's
 * view (GL surface for a Cocos2d-x game, frame layout for Unity, surface for H5) under the
 * welcome background until the first scene, and hands the app's callbacks to the engine.
 */
public class MainGameAct extends MainActAppCompat implements ActTemplate, ActivityController, BaseAct, GameCallbackInterface {
    private static final int CAMERA_ALBUM_PERMISSION_REQUEST = 2001;

    private final BaseActivityHelper helper = new BaseActivityHelper();
    private GLSurfaceView gameGLSurfaceView;
    private FrameLayout u3dFrameLayout;
    private SurfaceView jsSurfaceView;
    private View welcomeBg;
    private boolean forbiddenBackPress = false;
    private boolean multipleTouchEnabled = true;
    private PermissionResultListener cameraAlbumListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game screen's start, from which GameActHelper.onEventHomeApp measures.
        TimeRecorder.getInstance().record("game_act", System.currentTimeMillis());
        ActManager.getInstance().setGameTemplate(this);
        helper.init(this);

        FrameLayout root = new FrameLayout(this);
        String appType = UserAppHelper.getAppType();
        View engineView;
        if (AppType.U3D_GAME_APP.equals(appType)) {
            u3dFrameLayout = new FrameLayout(this);
            engineView = u3dFrameLayout;
        } else if (AppType.JS_GAME_APP.equals(appType)) {
            jsSurfaceView = new SurfaceView(this);
            engineView = jsSurfaceView;
        } else {
            gameGLSurfaceView = new HostGLSurfaceView(this);
            engineView = gameGLSurfaceView;
        }
        root.addView(engineView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        welcomeBg = new View(this);
        welcomeBg.setBackgroundColor(Color.DKGRAY);
        root.addView(welcomeBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // The game's sound effects and the orientation the screen-size getters use.
        GameActHelper.initGame(this);
        GameActHelper.initOrientation();
        // The ads start with the game screen, unless the game asked to start them later (delayInitThirtySDK).
        if (!GameActHelper.getDelayInitThirtySDK()) {
            AdsManagerHelper.getInstance().initAds(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivityHelper.onResume(this);
    }

    /**
     * The resume tasks (consent form, age popup) need a live activity: they run here (once per
     * process) when the splash finished before it could host them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            UserApp.curApp().onAppResume();
        }
    }

    @Override
    public void onPause() {
        BaseActivityHelper.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ActManager.getInstance().removeTemplate(this);
        super.onDestroy();
    }

    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    public void finishAct() {
        finish();
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return gameGLSurfaceView;
    }

    public FrameLayout getU3dFrameLayout() {
        return u3dFrameLayout;
    }

    public SurfaceView getJSSurfaceView() {
        return jsSurfaceView;
    }

    /**
     * Hands a callback to the game engine and returns its reply.
     */
    @Override
    public String commonCallbackByMap(String callbackName, HashMap<String, Object> map) {
        return GameNative.receive(callbackName, map);
    }

    @Override
    public String commonCallbackByList(String callbackName, List<Map<String, String>> list) {
        return GameNative.receive(callbackName, list);
    }

    /**
     * The first scene is on screen: the welcome background goes.
     */
    public void removeWeclomeBg() {
        if (welcomeBg != null && welcomeBg.getParent() != null) {
            ((ViewGroup) welcomeBg.getParent()).removeView(welcomeBg);
        }
        welcomeBg = null;
    }

    public void showExitGame() {
        ExitDialog dialog = new ExitDialog(this, 0);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UserApp.curApp().exitApp();
            }
        });
        dialog.show();
    }

    public void setForbiddenBackPress(boolean forbidden) {
        forbiddenBackPress = forbidden;
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    /**
     * Back opens the exit dialog unless the game forbids it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!forbiddenBackPress && event.getAction() == KeyEvent.ACTION_UP) {
                showExitGame();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * With multiple touch off, only single-pointer touches reach the game.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!multipleTouchEnabled && ev.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The game asked for the third-party SDKs it had held back: the ads start with this activity.
     */
    public void delayInitThirtySDK() {
        AdsManagerHelper.getInstance().initAds(this);
    }

    public void checkCameraAlbumPermission(PermissionResultListener listener) {
        String[] permissions = getCameraAlbumPermissions();
        boolean granted = true;
        for (String permission : permissions) {
            granted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionResult(true);
            return;
        }
        cameraAlbumListener = listener;
        requestPermissions(permissions, CAMERA_ALBUM_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The game-start permission flow and the save-to-gallery copy wait for these answers.
        PermissionRequestProvider permissionProvider = Router.getInstance().getSingleProvider(PermissionRequestProvider.class);
        if (permissionProvider != null) {
            permissionProvider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        FileCopyHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_ALBUM_PERMISSION_REQUEST || cameraAlbumListener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionResultListener listener = cameraAlbumListener;
        cameraAlbumListener = null;
        listener.onPermissionResult(granted);
    }

    private static String[] getCameraAlbumPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
