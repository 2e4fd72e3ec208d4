/*
 * Forwards events and queries from the Java side to the native game layer by packing each call
 * into a named string key plus a map or list of maps. Every path ends in callbackCommonMap or
 * callbackCommonListMap. These helpers send to the receiver from UserGameHelper when one is set,
 * and otherwise to the current game template cast to MainGameAct. Methods that must return a value
 * call the helper at once on the caller's thread and parse the returned string. The rest post a
 * Runnable with GLSurfaceView.queueEvent, so delivery happens later on the GL thread and the Java
 * method returns first. The only state is the lazily built singleton.
 */
package com.common.game.callback;

import android.opengl.GLSurfaceView;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;
import com.common.game.UserGameHelper;
import app.route.facade.AccountLoginFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于与C++进行交互的回调
 */
public class C2dxGameCallback extends GameCallback {

    /**
     * The single shared instance, built on first use by getInstance. It is volatile so a thread
     * reading it outside the lock sees a fully constructed object, not a reference published
     * before the constructor finished.
     */
    private static volatile C2dxGameCallback instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance, which keeps one object
     * for the whole process.
     */
    private C2dxGameCallback() {

    }

    /**
     * Double-checked lazy creation. The declared return type is GameCallback, so callers see the
     * base type rather than this class.
     */
    public static GameCallback getInstance() {
        // This first check runs without the lock, so once the instance exists no call pays for
        // synchronization.
        if (instance == null) {
            synchronized (C2dxGameCallback.class) {
                // The second check is needed because two threads can both pass the unlocked check
                // while the field is still null. Only the thread that enters the lock first
                // creates the object, and the second one finds it set and reuses it.
                if (instance == null) {
                    instance = new C2dxGameCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a named list of string maps, used for order lists, and returns whatever string the
     * receiver gives back. It chooses its target the same way as callbackCommonMap: the helper's
     * receiver first, then the game template.
     */
    public static String callbackCommonListMap(String callbackName, List<Map<String, String>> list) {
        // A non-null receiver from UserGameHelper takes priority, so the game template is only
        // consulted when no receiver has been installed.
        GameCallbackInterface receiver = UserGameHelper.getGameCallbackInterface();
        if (receiver != null) {
            return receiver.commonCallbackByList(callbackName, list);
        }
        // The fallback casts the template to MainGameAct. If the template is null, this throws
        // NullPointerException. If it is some other type, it throws ClassCastException on
        // whichever thread made the call.
        return ((MainGameAct) ActManager.getInstance().getGameTemplate()).commonCallbackByList(callbackName, list);
    }

    /**
     * The central dispatch used by nearly every method here. It takes a callback name and a map
     * that may be null, because several callers pass null when there is no payload. It returns the
     * receiver's string unchanged, and the synchronous methods then parse that string into int or
     * boolean.
     */
    public static String callbackCommonMap(String callbackName, HashMap<String, Object> map) {
        GameCallbackInterface receiver = UserGameHelper.getGameCallbackInterface();
        if (receiver != null) {
            return receiver.commonCallbackByMap(callbackName, map);
        }
        return ((MainGameAct) ActManager.getInstance().getGameTemplate()).commonCallbackByMap(callbackName, map);
    }

    /**
     * Turns a receiver reply into a boolean. Only the exact string "1" gives true. For example "1"
     * becomes true, while "0", "true", " 1" or null all become false.
     */
    private boolean getBooleanResult(String result) {
        log("getBooleanResult---before:" + result);
        // Calling equals on the literal, not on result, means a null reply yields false instead of
        // throwing.
        boolean booleanResult = "1".equals(result);
        log("getBooleanResult---result:" + booleanResult);
        return booleanResult;
    }

    /**
     * Parses a receiver reply as a decimal int and falls back to 0 on failure. For example "42"
     * gives 42, while "abc", "" or null each print a stack trace and give 0. So a reply of "0" and
     * a failed parse look the same to callers.
     */
    private int getIntResult(String result) {
        int intResult = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for bad text, so
            // the single catch covers a missing reply too.
            intResult = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return intResult;
    }

    /**
     * Runs at once on the calling thread rather than through queueEvent, because queueEvent runs
     * later and could not hand a value back. The call sends no payload, and the reply is parsed
     * with getIntResult, so a non-numeric reply gives 0.
     */
    @Override
    public int getGameID() {
        log("getGameID");
        String result = callbackCommonMap("getGameID", null);
        int gameId = getIntResult(result);
        log("getGameID---result:" + gameId);
        return gameId;
    }

    // 更换游戏币数量
    @Override
    public int changeUserGold(final int nAddNum) {
        // Synchronous like getGameID, because the caller needs the resulting amount straight away.
        log("changeUserGold---number:" + nAddNum);
        HashMap<String, Object> map = new HashMap<>();
        // The int is boxed to Integer under "number". The receiver's reply is read as the returned
        // amount, and any unparsable reply becomes 0.
        map.put("number", nAddNum);
        String result = callbackCommonMap("changeUserGold", map);
        int gold = getIntResult(result);
        log("changeUserGold---result:" + gold);
        return gold;
    }

    /**
     * Posts to the GL thread with no null branch, so it requires both the template and its GL view
     * to exist when called, or a NullPointerException follows. The int flag goes under
     * "videoFlag".
     */
    @Override
    @Deprecated
    public void videoShow(int bShow) {
        log("videoShow---videoFlag:" + bShow);
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("videoFlag", bShow);
                callbackCommonMap("videoShow", map);
            }
        });
    }

    /**
     * Synchronous query. The reply passes through getBooleanResult, so only an exact "1" means
     * true.
     */
    @Override
    public boolean isInstallVersion() {
        log("isInstallVersion");
        String result = callbackCommonMap("isInstallVersion", null);
        boolean bResult = getBooleanResult(result);
        log("isInstallVersion---result:" + bResult);
        return bResult;
    }

    /**
     * Synchronous query with no payload. The reply string is parsed with getIntResult, and 0
     * stands in for any reply that is not a number.
     */
    @Override
    public int getTotalUserGold() {
        log("getTotalUserGold");
        String result = callbackCommonMap("getTotalUserGold", null);
        int nDiamond = getIntResult(result);
        log("getTotalUserGold---result:" + nDiamond);
        return nDiamond;
    }

    /**
     * Queued on the GL thread, and skipped without delivery if the template has no GL view. The
     * pay id is sent under the key "result", not under a key named after the id.
     */
    @Override
    @Deprecated
    public void needCertificationCallback(final int iPayID) {
        log("needCertificationCallback---result:" + iPayID);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", iPayID);
                    callbackCommonMap("needCertificationCallback", map);
                }
            });
        }
    }


    // 游戏日志上传
    @Override
    public void gameLogUploadSusCallback() {
        log("gameLogUploadSusCallback");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Sends an empty map rather than null, unlike backKeyBoard or afterComment, so
                    // the receiver gets a non-null map with no entries.
                    HashMap<String, Object> map = new HashMap<>(1);
                    callbackCommonMap("gameLogUploadSusCallback", map);
                }
            });
        }
    }

    /**
     * Queues the state under "result". The method's shape recurs in most void methods below: get
     * the GL view, drop the event if the view is null, and otherwise build the map inside the
     * Runnable and dispatch on the GL thread.
     */
    @Override
    public void checkCertificationedCallback(final int iState) {
        log("checkCertificationedCallback---result:" + iState);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", iState);
                    callbackCommonMap("checkCertificationedCallback", map);
                }
            });
        }
    }

    /**
     * Same queued pattern. The int result goes under "result" as an Integer.
     */
    @Override
    public void certificationCallback(final int iResult) {
        log("certificationCallback---result:" + iResult);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", iResult);
                    callbackCommonMap("certificationCallback", map);
                }
            });
        }
    }

    // 检测敏感词回调
    @Override
    public void checkSensitiveWordCallback(final String lpWord) {
        log("checkSensitiveWordCallback---word:" + lpWord);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    // The word string is sent unchanged under "word". A null word is stored as a
                    // null value, since HashMap accepts null values.
                    map.put("word", lpWord);
                    callbackCommonMap("checkSensitiveWordCallback", map);
                }
            });
        }
    }

    // 第三方敏感数据回调
    @Override
    public void checkThirdSensitiveInfoCallback(final String lpThirdSensitiveInfo) {
        // Forwards the third-party string under "result" on the GL thread, and drops it if there
        // is no GL view.
        log("checkThirdSensitiveInfoCallback---result:" + lpThirdSensitiveInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", lpThirdSensitiveInfo);
                    callbackCommonMap("checkThirdSensitiveInfoCallback", map);
                }
            });
        }
    }

    /**
     * Queues the int result under "code" on a channel with the same name as the method.
     */
    @Override
    public void cancelFileToWatchCancelResultCallBack(final int iResult) {
        log("cancelFileToWatchCancelResultCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", iResult);
                    callbackCommonMap("cancelFileToWatchCancelResultCallBack", map);
                }
            });
        }
    }

    /**
     * The channel name used here, sendFileToWatchOnSendResultCallBack, differs from the method
     * name. Anyone searching the native side must look for the channel string, not the Java method
     * name.
     */
    @Override
    public void sendFileToWatchSendResultCallBack(final int iResult) {
        log("sendFileToWatchSendResultCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", iResult);
                    callbackCommonMap("sendFileToWatchOnSendResultCallBack", map);
                }
            });
        }
    }

    /**
     * Dispatches on the initWatchConnectCallBack channel with the state under "state". The channel
     * name has a CallBack suffix that the method name lacks.
     */
    @Override
    public void initWatchConnect(final int iState) {
        log("initWatchConnect");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", iState);
                    callbackCommonMap("initWatchConnectCallBack", map);
                }
            });
        }
    }

    /**
     * The path string goes under "filePath" on the receiveDataFromWatchOnFileCallback channel, not
     * on a channel named after this method.
     */
    @Override
    public void receiveFileFromWatchCallBack(final String lpFirstPath) {
        log("receiveFileFromWatchCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("filePath", lpFirstPath);
                    callbackCommonMap("receiveDataFromWatchOnFileCallback", map);
                }
            });
        }
    }

    /**
     * Dispatches on the sendMessageToWatchOnSendResultCallBack channel, which differs from the
     * method name, with the result under "code".
     */
    @Override
    public void sendMessageToWatchSendResultCallBack(final int iResult) {
        log("sendMessageToWatchSendResultCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", iResult);
                    callbackCommonMap("sendMessageToWatchOnSendResultCallBack", map);
                }
            });
        }
    }

    /**
     * The message string is passed through unparsed under "msg" on the
     * receiveDataFromWatchOnMessageCallBack channel.
     */
    @Override
    public void receiveMessageFromWatchCallBack(final String lpJson) {
        log("receiveMessageFromWatchCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msg", lpJson);
                    callbackCommonMap("receiveDataFromWatchOnMessageCallBack", map);
                }
            });
        }
    }

    /**
     * The connection state goes under "state" on the receiveDataFromWatchOnConnectCallback
     * channel.
     */
    @Override
    public void receiveMessageConnectStateCallBack(final int state) {
        log("receiveMessageConnectStateCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackCommonMap("receiveDataFromWatchOnConnectCallback", map);
                }
            });
        }
    }

    /**
     * The long progress is boxed to Long under "progress". No scaling or clamping is applied, so
     * the receiver sees the raw value.
     */
    @Override
    public void querySendFileToWatchProgress(final long progress) {
        log("querySendFileToWatchProgress");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("progress", progress);
                    callbackCommonMap("querySendFileToWatchProgress", map);
                }
            });
        }
    }

    /**
     * Synchronous because it returns the receiver's reply, which is handed back as is without
     * parsing and may be null. The short port is boxed to Short under "port", next to "socketMsg"
     * and "ip".
     */
    @Override
    public String gameSocket(String socketMsg, String aSocketIP, short asSocketPort) {
        log("gameSocket---socketMsg:" + socketMsg + ",ip:" + aSocketIP + ",port:" + asSocketPort);
        HashMap<String, Object> map = new HashMap<>();
        map.put("socketMsg", socketMsg);
        map.put("ip", aSocketIP);
        map.put("port", asSocketPort);
        String result = callbackCommonMap("gameSocket", map);
        log("gameSocket---result:" + result);
        return result;
    }

    /**
     * Queued without a null check, so the template and its GL view must both exist. The receiver
     * gets a null map rather than an empty one.
     */
    @Override
    public void backKeyBoard() {
        log("backKeyBoard");
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackCommonMap("backKeyBoard", null);
            }
        });
    }

    /**
     * One of three senders on the shared buyProductCallBack channel, told apart by "type". This
     * one uses 2, platSucceedCallback uses 3 and payFailedCallback uses 4. errorMsg is always the
     * empty string here.
     */
    @Override
    public void startNewOrderCallback(final String orderID) {
        noRemoveLog("startNewOrderCallback, orderId:" + orderID);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("orderID", orderID);
                    map.put("errorMsg", "");
                    callbackCommonMap("buyProductCallBack", map);
                }
            });
        }
    }


    // 应用内消息打开跳转
    @Override
    public void setWelbeViaUrl(final String clickUrl) {
        // The click URL string is forwarded unchanged under "clickUrl" on the GL thread.
        log("setWelbeViaUrl---clickUrl:" + clickUrl);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("clickUrl", clickUrl);
                    callbackCommonMap("setWelbeViaUrl", map);
                }
            });
        }
    }

    // 第三方订单处理
    @Override
    public void onExternalPurchaseSuccessCallBack(String orderID, String errorMsg) {
        // Unlike most methods, this checks the template for null before asking it for a GL view.
        // So a missing template drops the event instead of throwing. The lambda does the same work
        // as the anonymous Runnables elsewhere.
        log("onExternalPurchaseSuccessCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct != null) {
            GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(() -> {
                    HashMap<String, Object> map = new HashMap<>(4);
                    map.put("orderID", orderID);
                    map.put("errorMsg", errorMsg);
                    callbackCommonMap("onExternalPurchaseSuccessCallBack", map);
                });
            }
        }
    }

    // 调取相机或相册选取图片回调
    @Override
    public void imagePickCallback(final String imagePath) {
        // Queues the picked image path under "path". The event is dropped silently when there is
        // no GL view.
        log("图片相册和拍照获取成功的回调, path:" + imagePath);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", imagePath);
                    callbackCommonMap("imagePickCallback", map);
                }
            });
        }
    }

    /**
     * Both ints are sent, as "type" and "status", in one map on the certificationDialogCallback
     * channel.
     */
    @Override
    public void certificationDialogCallback(int type, int status) {
        log("certificationDialogCallback(19)---type:" + type + " status:" + status);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", type);
                    map.put("status", status);
                    callbackCommonMap("certificationDialogCallback", map);
                }
            });
        }
    }

    // 检测广告是否能展示
    @Override
    public void requestGameOverBigAdsCallback(int canShow) {
        // The int canShow is sent under "result" rather than under its own name.
        log("requestGameOverBigAdsCallback---result:" + canShow);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", canShow);
                    callbackCommonMap("requestGameOverBigAdsCallback", map);
                }
            });
        }
    }

    /**
     * Sends the login flag under "code" and the user info string under "userInfo" on the
     * loginAppServerCallback channel.
     */
    @Override
    public void loginAppServerCallback(final int logicFlag, final String userInfo) {
        log("loginAppServerCallback, code:" + logicFlag + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", logicFlag);
                    map.put("userInfo", userInfo);
                    callbackCommonMap("loginAppServerCallback", map);
                }
            });
        }
    }

    /**
     * The boolean is boxed to Boolean under "permission". So the receiver gets a true or false
     * value, not the 1 or 0 form used by getBooleanResult.
     */
    @Override
    public void cameraAlbumPermissionCallback(final boolean result) {
        log("图片相册和拍照获取成功的回调, permission:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("permission", result);
                    callbackCommonMap("cameraAlbumPermissionCallback", map);
                }
            });
        }
    }

    /**
     * The mode string, not an int, is placed under "code".
     */
    @Override
    public void checkTestModeCallback(final String currentMode) {
        log("checkTestModeCallback---code:" + currentMode);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", currentMode);
                    callbackCommonMap("checkTestModeCallback", map);
                }
            });
        }
    }

    /**
     * The map keys here are pProductID, iStatue and expiresDate, so the int type travels under
     * "iStatue". The expiry date stays a string.
     */
    @Override
    public void getSubscriptionResultCallBack(final String productID, final int type, final String expiresDate) {
        noRemoveLog("getSubscriptionResultCallBack---pProductID:" + productID + ",iStatue:" + type + ",expiresDate:" + expiresDate);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("pProductID", productID);
                    map.put("iStatue", type);
                    map.put("expiresDate", expiresDate);
                    callbackCommonMap("getSubscriptionResultCallBack", map);
                }
            });
        }
    }

    /**
     * Forwards the list of order maps through callbackCommonListMap instead of building a HashMap.
     * The list object captured here is the one the receiver sees when the Runnable runs.
     */
    @Override
    public void startRestoreStaticCallback(final List<Map<String, String>> orders) {
        noRemoveLog("startRestoreStaticCallback---result:" + orders);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("startRestoreStaticCallback", orders);
                }
            });
        }
    }

    /**
     * msg is renamed to "resMsg" in the map, and finishDate is boxed to Long. The four fields go
     * together on the trackPayResultToServer channel.
     */
    @Override
    public void trackPayResultToServer(final String ordrID, final String ordrStatus, final String msg, final long finishDate) {
        noRemoveLog("trackPayResultToServer, ordrID:" + ordrID + ",ordrStatus:" + ordrStatus + ", msg:" + msg + ", finishDate:" + finishDate);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordrID", ordrID);
                    map.put("ordrStatus", ordrStatus);
                    map.put("resMsg", msg);
                    map.put("finishDate", finishDate);
                    callbackCommonMap("trackPayResultToServer", map);
                }
            });
        }
    }

    /**
     * Parameter orderStatus goes under the key "ordrStatus", matching trackPayResultToServer, so
     * both channels share key spellings. The receipt string is passed unaltered.
     */
    @Override
    public void trackPlatPayResultToServer(final String ordrID, final String orderStatus, final String resMsg, final String platOrderID, final long finishDate, final String receipt) {
        noRemoveLog("trackPlatPayResultToServer---ordrID:" + ordrID + ",orderStatus:" + orderStatus + ",resMsg:" + resMsg + ",platOrderID:" + platOrderID + ",finishDate:" + finishDate + ",receipt:" + receipt);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordrID", ordrID);
                    map.put("ordrStatus", orderStatus);
                    map.put("resMsg", resMsg);
                    map.put("platOrderID", platOrderID);
                    map.put("finishDate", finishDate);
                    map.put("receipt", receipt);
                    callbackCommonMap("trackPlatPayResultToServer", map);
                }
            });
        }
    }

    @Override
    public void payFailedCallback(final String failOrderID, final int iFailCode, final String failReason) {
        noRemoveLog("payFailedCallback---orderId:" + failOrderID + ",errorMsg:" + failReason);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    // Type 4 marks a failed purchase on the buyProductCallBack channel shared with
                    // startNewOrderCallback (type 2) and platSucceedCallback (type 3).
                    map.put("type", 4);
                    map.put("orderID", failOrderID);
                    // -1 表示没有错误码
                    if (iFailCode != -1) {
                        map.put("errorCode", iFailCode);
                    }
                    // errorMsg is present even when errorCode is left out. For example, fail code
                    // 0 gives type, orderID, errorCode 0 and errorMsg, while -1 gives only type,
                    // orderID and errorMsg.
                    map.put("errorMsg", failReason);
                    callbackCommonMap("buyProductCallBack", map);
                }
            });
        }
    }

    /**
     * Type 3 on buyProductCallBack. The success JSON string travels under the "errorMsg" key, the
     * same slot the other two types use for their message.
     */
    @Override
    public void platSucceedCallback(final String orderID, final String json) {
        noRemoveLog("platSucceedCallback---orderId:" + orderID + ",json:" + json);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 3);
                    map.put("orderID", orderID);
                    map.put("errorMsg", json);
                    callbackCommonMap("buyProductCallBack", map);
                }
            });
        }
    }

    /**
     * Sends the list under the fixOrdersByPlatCallback channel, which drops the "get" prefix of
     * the method name.
     */
    @Override
    public void getFixOrdersByPlatCallback(final List<Map<String, String>> fixMapList) {
        noRemoveLog("getFixOrdersByPlatCallback---result:" + fixMapList);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("fixOrdersByPlatCallback", fixMapList);
                }
            });
        }
    }

    /**
     * Dispatches the list on the failedOrdersByPlatCallback channel.
     */
    @Override
    public void getFailedOrdersByPlatCallback(final List<Map<String, String>> playMapList) {
        noRemoveLog("getFailedOrdersByPlatCallback---result:" + playMapList);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("failedOrdersByPlatCallback", playMapList);
                }
            });
        }
    }

    /**
     * Dispatches the refund list on the refundProductCallback channel.
     */
    @Override
    public void getRefundProductCallback(final List<Map<String, String>> refundOrders) {
        log("getRefundProductCallback---result:" + refundOrders);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("refundProductCallback", refundOrders);
                }
            });
        }
    }

    /**
     * Dispatches the list on the getQryGivenGiftCallback channel, whose name differs from the
     * method name.
     */
    @Override
    public void getQryGivenGiftByPlatCallback(final List<Map<String, String>> qryProductList) {
        noRemoveLog("getQryGivenGiftByPlatCallback---result:" + qryProductList);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("getQryGivenGiftCallback", qryProductList);
                }
            });
        }
    }

    /**
     * Width and height go under "width" and "height" on the changeGlViewSize channel, so the
     * native side reacts to a size change on the GL thread.
     */
    @Override
    public void notifyScreenSizeChanged(int iWidth, int iHeight) {
        log("notifyScreenSizeChanged---width:" + iWidth + ",height:" + iHeight);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("width", iWidth);
                    map.put("height", iHeight);
                    callbackCommonMap("changeGlViewSize", map);
                }
            });
        }
    }

    /**
     * Logs nothing before queuing. It sends code, msg, key and value, and lpKey and lpValue are
     * renamed to "key" and "value".
     */
    @Override
    public void pullCloudArchiveCallback(int code, final String msg, final String lpKey, final String lpValue) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    map.put("key", lpKey);
                    map.put("value", lpValue);
                    callbackCommonMap("pullCloudArchiveCallback", map);
                }
            });
        }
    }

    /**
     * Four-argument overload. It carries userId and sends on loginGetUserDataWithUserIdCallback,
     * while the three-argument overload uses loginGetUserDataCallback.
     */
    @Override
    public void loginGetUserDataCallback(int code, final String userId, final String lpKey, final String lpValue) {
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + lpKey + ",info:" + lpValue);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userId", userId);
                    map.put("key", lpKey);
                    map.put("value", lpValue);
                    callbackCommonMap("loginGetUserDataWithUserIdCallback", map);
                }
            });
        }
    }

    /**
     * Sends code, msg and key on the uploadCloudArchiveCallback channel with no log line first.
     */
    @Override
    public void uploadCloudArchiveCallback(int code, final String msg, final String lpKey) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    map.put("key", lpKey);
                    callbackCommonMap("uploadCloudArchiveCallback", map);
                }
            });
        }
    }

    // 解压文件回调
    @Override
    public void unZipPathToPathCallback(int code, final String info, final String mark) {
        // Code, info and mark are sent together, so the mark string lets the receiver match this
        // result to the unzip request it belongs to.
        log("unZipPathToPathCallback, mark: " + mark);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("info", info);
                    map.put("mark", mark);
                    callbackCommonMap("unZipPathToPathCallback", map);
                }
            });
        }
    }

    @Override
    public void downloadGoogleAssetFailCallBack(final String moduleName, final int errorCode) {
        // Sends the module name and int error code on a channel named the same as this method.
        log("downloadGoogleAssetFailCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("moduleName", moduleName);
                    map.put("errorCode", errorCode);
                    callbackCommonMap("downloadGoogleAssetFailCallBack", map);
                }
            });
        }
    }

    /**
     * Both sizes are boxed to Long and sent raw. Any percentage is left to the receiver; for
     * example 50 of 200 arrives as totalSize 200 and downloadSize 50.
     */
    @Override
    public void downloadGoogleAssetScheduleCallBack(final String moduleName, final long totalSize, final long downloadSize) {
        log("downloadGoogleAssetScheduleCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("moduleName", moduleName);
                    map.put("totalSize", totalSize);
                    map.put("downloadSize", downloadSize);
                    callbackCommonMap("downloadGoogleAssetScheduleCallBack", map);
                }
            });
        }
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(final String moduleName, final String assetPath) {
        // Sends the module name with the resulting asset path on a channel named the same as this
        // method.
        log("downloadGoogleAssetSuccessCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("moduleName", moduleName);
                    map.put("assetPath", assetPath);
                    callbackCommonMap("downloadGoogleAssetSuccessCallBack", map);
                }
            });
        }
    }

    // 设置手机壁纸回调
    @Override
    public void setWallpaperForResult(final boolean isSuccess) {
        // The success flag is boxed to Boolean under "result".
        log("setWallpaperForResult---result:" + isSuccess);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", isSuccess);
                    callbackCommonMap("setWallpaperForResult", map);
                }
            });
        }
    }

    /**
     * Forwards the int status under "status" on the copy2SystemDCIMCallback channel.
     */
    @Override
    public void copy2SystemDCIMCallback(final int status) {
        log("copy2SystemDCIMCallback---status:" + status);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    callbackCommonMap("copy2SystemDCIMCallback", map);
                }
            });
        }
    }

    @Override
    public void createQRcodeCallback(final String path) {
        // The generated image path goes under "path" on the createQRcodeCallback channel.
        log("获取二维码的回调, path:" + path);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", path);
                    callbackCommonMap("createQRcodeCallback", map);
                }
            });
        }
    }

    @Override
    public void setGameAdsConfig(final HashMap<String, Object> gameAdsConfig) {
        // Returns before any cast when there is no template, so neither a NullPointerException nor
        // a ClassCastException on null can occur here.
        if (ActManager.getInstance().getGameTemplate() == null) {
            return;
        }
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        log(" setGameAdsConfig gameAct " + gameAct + " gameAdsConfig " + gameAdsConfig + " glSurfaceView " + glSurfaceView);
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The caller's map itself is dispatched on the setAdConfig channel with no
                    // copy made. Changes the caller makes to it before the GL thread runs this are
                    // visible to the receiver.
                    callbackCommonMap("setAdConfig", gameAdsConfig);
                }
            });
        }
    }

    @Override
    public void setVideoButtonStatus(final int status) {
        log("nativeSetVideoButtonStatus---status:" + status);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Both the template and its GL view are checked before queuing, and the call returns early
        // after logging when either is missing.
        if (gameAct == null || gameAct.getGameGLSurfaceView() == null) {
            log("nativeSetVideoButtonStatus---gameAct or GLSurfaceView is null, return.");
            return;
        }
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("status", status);
                callbackCommonMap("setVideoButtonStatus", map);
            }
        });
    }

    /**
     * Queued with no null branch and a null payload, so the template and GL view must both exist
     * when this is called.
     */
    @Override
    public void afterComment() {
        log("afterComment");
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackCommonMap("afterComment", null);
            }
        });
    }

    /**
     * Sends the int platType under "platType". Like afterComment, it queues with no null check on
     * the template or its view.
     */
    @Override
    public void afterShareApp(final int platType) {
        log("afterShareApp， platType：" + platType);
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("platType", platType);
                callbackCommonMap("afterShareApp", map);
            }
        });
    }

    @Override
    public void afterVideo(final int bShow, final long rewardTime) {
        // The map holds only the int flag under "videoFlag". Delivery needs a live template and GL
        // view because no null branch guards the queueEvent call.
        log("afterVideo---videoFlag:" + bShow + ",rewardTime:" + rewardTime);
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("videoFlag", bShow);
                callbackCommonMap("afterVideo", map);
            }
        });
    }

    @Override
    public void afterVideoFailed(final int bShow) {
        // Mirrors afterVideo on the afterVideoFailed channel with the same "videoFlag" key, so the
        // receiver tells the outcomes apart by channel name alone.
        log("afterVideoFailed---videoFlag:" + bShow);
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("videoFlag", bShow);
                callbackCommonMap("afterVideoFailed", map);
            }
        });
    }

    /**
     * Sends successOrFail and result on the hongbaoLoginCallback channel. The hongbao methods
     * below share this same two-key map shape and differ only in channel name.
     */
    @Override
    public void hongbaoLoginCallback(final int successOrFail, final String result) {
        log("hongbaoLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackCommonMap("hongbaoLoginCallback", map);
                }
            });
        }
    }

    /**
     * Same successOrFail and result pair, sent on the hongbaoGetUserScoreCallback channel.
     */
    @Override
    public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
        log("hongbaoGetUserScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackCommonMap("hongbaoGetUserScoreCallback", map);
                }
            });
        }
    }

    /**
     * Same two-key shape, sent on the hongbaoThirdUserLoginCallback channel.
     */
    @Override
    public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
        log("hongbaoThirdUserLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackCommonMap("hongbaoThirdUserLoginCallback", map);
                }
            });
        }
    }

    /**
     * Same two-key shape, sent on the hongbaoExchangeScoreCallback channel.
     */
    @Override
    public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
        log("hongbaoExchangeScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackCommonMap("hongbaoExchangeScoreCallback", map);
                }
            });
        }
    }

    /**
     * Same two-key shape, sent on the hongbaoGetUserRuleCallback channel.
     */
    @Override
    public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
        log("hongbaoGetUserRuleCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackCommonMap("hongbaoGetUserRuleCallback", map);
                }
            });
        }
    }

    /**
     * Sends code and the result string on the ranklistAddRankDataCallback channel. The three
     * ranklist methods after it use the same code and result keys.
     */
    @Override
    public void ranklistAddRankDataCallback(final int code, final String result) {
        log("ranklistAddRankDataCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackCommonMap("ranklistAddRankDataCallback", map);
                }
            });
        }
    }

    /**
     * Code and result, sent on the ranklistQueryRankCallback channel.
     */
    @Override
    public void ranklistQueryRankCallback(final int code, final String result) {
        log("ranklistQueryRankCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackCommonMap("ranklistQueryRankCallback", map);
                }
            });
        }
    }

    /**
     * Code and result, sent on the ranklistQueryRankListCallback channel.
     */
    @Override
    public void ranklistQueryRankListCallback(final int code, final String result) {
        log("ranklistQueryRankListCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackCommonMap("ranklistQueryRankListCallback", map);
                }
            });
        }
    }

    /**
     * Code and result, sent on the ranklistQueryUserRankListCallback channel.
     */
    @Override
    public void ranklistQueryUserRankListCallback(final int code, final String result) {
        log("ranklistQueryUserRankListCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackCommonMap("ranklistQueryUserRankListCallback", map);
                }
            });
        }
    }

    /**
     * Sends code and userInfo on the gameServiceGetUserInfoCallback channel once the GL thread
     * runs the event.
     */
    @Override
    public void gameServiceGetUserInfoCallback(final int code, final String userInfo) {
        log("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userInfo", userInfo);
                    callbackCommonMap("gameServiceGetUserInfoCallback", map);
                }
            });
        }
    }

    @Override
    public void gameServiceSignInCallback(final int code, final String message) {
        // Checks the template for null before its GL view, like onExternalPurchaseSuccessCallBack,
        // and uses a lambda. The message goes under "message" rather than "msg".
        log("gameServiceSignInCallback");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct != null) {
            GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(() -> {
                    HashMap<String, Object> map = new HashMap<>(4);
                    map.put("code", code);
                    map.put("message", message);
                    callbackCommonMap("gameServiceSignInCallback", map);
                });
            }
        }
    }

    @Override
    public void loginCallback(final int code, final String userInfo) {
        // Uses the loginCallback channel, which serverLoginResultCallBack also uses. The receiver
        // cannot tell from the channel which of the two methods sent an event.
        log("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userInfo", userInfo);
                    callbackCommonMap("loginCallback", map);
                }
            });
        }
    }

    @Override
    public void loginUploadUserDataCallback(final int code, final String key) {
        // Sends code and key on the loginUploadUserDataCallback channel.
        log("loginUploadUserDataCallback---code:" + code + ",key:" + key);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("key", key);
                    callbackCommonMap("loginUploadUserDataCallback", map);
                }
            });
        }
    }

    @Override
    public void loginGetUserDataCallback(final int code, final String key, final String info) {
        // Three-argument overload. The info string is renamed to "value" so its keys match the
        // four-argument overload, though the channel name differs.
        log("loginGetUserDataCallback---code:" + code + ",key:" + key + ",info:" + info);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("key", key);
                    map.put("value", info);
                    callbackCommonMap("loginGetUserDataCallback", map);
                }
            });
        }
    }

    @Override
    public void loginGetUserInfoCallback(final String info) {
        // The info string is sent under "userInfo" on the loginGetUserInfoCallback channel.
        log("loginGetUserInfoCallback, userInfo:" + info);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userInfo", info);
                    callbackCommonMap("loginGetUserInfoCallback", map);
                }
            });
        }

    }

    @Override
    public void exchangeCodeConfirmCallback(final String lpPid, final String type) {
        // lpPid goes under "code" and type under "msg", and the channel is exchangeCodeConfirm
        // without a Callback suffix.
        log("exchangeCodeConfirmCallback---code:" + lpPid + ",msg:" + type);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", lpPid);
                    map.put("msg", type);
                    callbackCommonMap("exchangeCodeConfirm", map);
                }
            });
        }
    }

    @Override
    public void exchangeCodeVerifyCallback(final String pid, final String type) {
        // Same key mapping as exchangeCodeConfirmCallback, with pid as "code" and type as "msg",
        // on the exchangeCodeVerify channel.
        log("exchangeCodeVerifyCallback---code:" + pid + ",msg:" + type);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", pid);
                    map.put("msg", type);
                    callbackCommonMap("exchangeCodeVerify", map);
                }
            });
        }
    }

    @Override
    public void redeemGetAllInfoCallback(final String code, final String msg) {
        // Both string arguments keep their names as keys, and the channel is redeemGetAllInfo. The
        // three redeem methods after it use the same two-key map.
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("redeemGetAllInfo", map);
                }
            });
        }
    }

    @Override
    public void redeemGetCodeCallback(final String code, final String msg) {
        // code and msg, sent on the redeemGetCode channel.
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("redeemGetCode", map);
                }
            });
        }
    }

    @Override
    public void redeemOffCodeCallback(final String code, final String msg) {
        // code and msg, sent on the redeemOffCode channel.
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("redeemOffCode", map);
                }
            });
        }
    }

    @Override
    public void redeemVerifyCodeCallback(final String code, final String msg) {
        // code and msg, sent on the redeemVerifyCode channel.
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("redeemVerifyCode", map);
                }
            });
        }
    }

    /**
     * Synchronous because it returns an int. pid goes under "code" and status under "msg", and the
     * reply is parsed with getIntResult, so a non-numeric reply returns 0.
     */
    @Override
    public int launcherMiniGameCallback(final int pid, final String status) {
        log("launcherMiniGameCallback---code:" + pid + ",msg:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", pid);
        map.put("msg", status);
        String result = callbackCommonMap("launcherMiniGameCallback", map);
        int resultInt = getIntResult(result);
        log("launcherMiniGameCallback---result:" + resultInt);
        return resultInt;
    }

    @Override
    public void adValueCallBack(final String adzCode, final double revenue, final HashMap<String, Object> gameParam) {
        log("adValueCallBack adzCode:" + adzCode + " revenue:" + revenue + " gameParam: " + gameParam);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adzCode", adzCode);
                    map.put("revenue", revenue);
                    // putAll runs after adzCode and revenue are set, so a gameParam entry with
                    // either key overwrites them. A null gameParam makes putAll throw
                    // NullPointerException inside the GL-thread Runnable, not in this method.
                    map.putAll(gameParam);
                    callbackCommonMap("adsShowValue", map);
                }
            });
        }
    }

    /**
     * Sends code, status and the info string, the last under "result", on the
     * getCancelAccountStatusCallback channel.
     */
    @Override
    public void getCancelAccountStatusCallback(final int code, final int status, final String fninfo) {
        log("getCancelAccountStatusCallback---code:" + code + ",status:" + status + ",result:" + fninfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("status", status);
                    map.put("result", fninfo);
                    callbackCommonMap("getCancelAccountStatusCallback", map);
                }
            });
        }
    }

    /**
     * Same three keys as getCancelAccountStatusCallback, sent on the cancelAccountCallback
     * channel.
     */
    @Override
    public void cancelAccountCallback(final int code, final int status, final String fninfo) {
        log("cancelAccountCallback---code:" + code + ",status:" + status + ",result:" + fninfo);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("status", status);
                    map.put("result", fninfo);
                    callbackCommonMap("cancelAccountCallback", map);
                }
            });
        }
    }

    @Override
    public void uattCallBack(final String value) {
        log("uattCallBack");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns early without queuing when there is no template.
        if (gameAct == null) {
            return;
        }
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(() -> {
                HashMap<String, Object> map = new HashMap<>(4);
                // The code is the constant 1 on every call, so only "value" varies between events.
                map.put("code", 1);
                map.put("value", value);
                callbackCommonMap("uattCallBack", map);
            });
        }
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(final boolean isRequestLocationInEeaOrUnknown) {
        log("isRequestLocationInEeaOrUnknownCallback, result: " + isRequestLocationInEeaOrUnknown);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // A missing template ends the call before any cast result is used. The flag is then sent
        // boxed as Boolean under "result" on a channel with the same name as the method.
        if (gameAct == null) {
            return;
        }
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", isRequestLocationInEeaOrUnknown);
                    callbackCommonMap("isRequestLocationInEeaOrUnknownCallback", map);
                }
            });
        }
    }

    /**
     * The int ad type goes under "adzType" on the adsClickCallback channel, not a channel named
     * after this method.
     */
    @Override
    public void onAdsClick(final int adzType) {
        log("onAdsClick---adzType: " + adzType);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adzType", adzType);
                    callbackCommonMap("adsClickCallback", map);
                }
            });
        }
    }


    /**
     * Sends a null payload on the onAppEnterForeground channel, guarded only by the GL-view null
     * check.
     */
    @Override
    public void onAppEnterForeground() {
        log("onAppEnterForeground");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("onAppEnterForeground",null);
                }
            });
        }
    }

    /**
     * Counterpart to onAppEnterForeground with the same null payload, on the onAppEnterBackground
     * channel.
     */
    @Override
    public void onAppEnterBackground() {
        log("onAppEnterBackground");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("onAppEnterBackground",null);
                }
            });
        }
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int requestCode, int resultCode) {
        log("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }

    @Override
    public void feedbackOverCallback(final String params) {
        // The params string goes under the key "tag".
        log("feedbackOverCallback tag:" + params);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>(2);
                    map.put("tag", params);
                    callbackCommonMap("feedbackOverCallback", map);
                }
            });
        }
    }

    /**
     * Both arguments are strings here, so "code" arrives as text, not a number.
     */
    @Override
    public void aigcAskCallback(final String code, final String msg) {
        log("aigcAskCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("aigcAskCallback", map);
                }
            });
        }
    }

    /**
     * String code and msg are forwarded unchanged on the locationByIpCallback channel.
     */
    @Override
    public void locationByIpCallback(final String code, final String msg) {
        log("locationByIpCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("locationByIpCallback", map);
                }
            });
        }
    }

    @Override
    public void locationCallback(final int type, final String country, final String province, final String city, final String town, final double latitude, final double longitude) {
        log("locationCallback---type:" + type + ",country:" + country + ",state:" + province + ",city:" + city + ",subLocality:" + town + ",lat:" + latitude + ",lng:" + longitude);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Several keys are renamed: province becomes "state", town becomes
                    // "subLocality", latitude becomes "lat" and longitude becomes "lng". The
                    // doubles are boxed to Double.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", type);
                    map.put("country", country);
                    map.put("state", province);
                    map.put("city", city);
                    map.put("subLocality", town);
                    map.put("lat", latitude);
                    map.put("lng", longitude);
                    callbackCommonMap("locationCallback", map);
                }
            });
        }
    }

    @Override
    public void uploadGameDataFailCallback(final int code, final String msg) {
        log("uploadGameDataFailCallback");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns early without queuing when there is no template. Otherwise it sends code and msg
        // on the uploadGameDataFailCallback channel.
        if (gameAct == null) {
            return;
        }
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("uploadGameDataFailCallback", map);
                }
            });
        }
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        log("uploadGameDataSuccessCallback");
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct == null) {
            return;
        }
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    // An empty map, not null, is sent.
                    callbackCommonMap("uploadGameDataSuccessCallback", map);
                }
            });
        }
    }

    @Override
    public void offerWallAdsRewardCallback(final String adsCode, final int iReward) {
        // Sends the ad code string under "adsCode" and the int reward under "reward".
        log("offerWallAdsRewardCallback---adsCode:" + adsCode + ",reward:" + iReward);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adsCode", adsCode);
                    map.put("reward", iReward);
                    callbackCommonMap("offerWallAdsRewardCallback", map);
                }
            });
        }
    }

    @Override
    public void closedOfferWallAdsPageCallback(final String adsCode) {
        // Only the ad code is sent, under "adsCode".
        log("closedOfferWallAdsPageCallback---adsCode:" + adsCode);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adsCode", adsCode);
                    callbackCommonMap("closedOfferWallAdsPageCallback", map);
                }
            });
        }
    }

    @Override
    public void showInterstitialResultCallback(final int iResult) {
        // Queued with no null check, so it needs a live template and GL view. The result goes to
        // the interstitialResultCallback channel, not one named after this method.
        log("showInterstitialResultCallback---result:" + iResult);
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("result", iResult);
                callbackCommonMap("interstitialResultCallback", map);
            }
        });
    }

    @Override
    public void showInterstitialCloseCallback() {
        // Queued with no null check and a null payload, on the interstitialCloseCallback channel.
        log("nativeInterstitialCloseCallback");
        ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackCommonMap("interstitialCloseCallback", null);
            }
        });
    }

    /**
     * Sends requestType, code and msg in one map on the showGDPRInAppCallback channel.
     */
    @Override
    public void showGDPRInAppCallback(final int requestType, final int code, final String msg) {
        log("showGDPRInAppCallback---requestType:" + requestType + ",code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("requestType", requestType);
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackCommonMap("showGDPRInAppCallback", map);
                }
            });
        }
    }

    @Override
    public void onBannerShow() {
    }

    @Override
    public void onFeedAdShow() {
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String isoCountryCode) {
    }

    /**
     * The ECPM double is boxed to Double under "ecpm". The channel is spelled AdECPMCallBack with
     * a capital A, and lookups on the channel name are case-sensitive.
     */
    @Override
    public void adECPMCallBack(final int adzType, final double ecpm) {
        log("adECPMCallBack adzType:" + adzType + " ecpm:" + ecpm);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adzType", adzType);
                    map.put("ecpm", ecpm);
                    callbackCommonMap("AdECPMCallBack", map);
                }
            });
        }
    }

    /**
     * The state int travels under "code", not "state".
     */
    @Override
    public void onlineParamLoadStateCallBack(final int state) {
        log("onlineParamLoadStateCallBack code:" + state);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>(1);
                    map.put("code", state);
                    callbackCommonMap("onlineParamLoadStateCallBack", map);
                }
            });
        }
    }

    /**
     * Sends the selected path under "path" on the serverFileSelectorCallBack channel.
     */
    @Override
    public void serverFileSelectorCallBack(final String lpFirstPath) {
        log("serverFileSelectorCallBack path:" + lpFirstPath);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", lpFirstPath);
                    callbackCommonMap("serverFileSelectorCallBack", map);
                }
            });
        }
    }

    /**
     * Reports a server login as an event on the shared loginCallback channel. The map keys are the
     * same as in loginCallback, so the receiver treats both alike.
     */
    @Override
    public void serverLoginResultCallBack(final int iLoginState, final String lpJson) {
        noRemoveLog("serverLoginResultCallBack---type:" + iLoginState + " serverCode:" + lpJson);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    // The user info is fetched when the Runnable runs on the GL thread, not when
                    // this method is called. So it reflects the state at delivery time.
                    String userInfo = AccountLoginFacade.serverLoginGetUserInfoStatic(true);
                    boolean isLoginSucceed = iLoginState == 1;
                    // Only a state of exactly 1 maps to code 1. For example 1 gives 1, while 0, 2
                    // or -1 all give 0.
                    int code = isLoginSucceed ? 1 : 0;
                    map.put("code", code);
                    map.put("userInfo", userInfo);
                    noRemoveLog("loginCallback:" + map);
                    callbackCommonMap("loginCallback",map);
                }
            });
        }
    }

    @Override
    public void serverLoginGetDataCallBack(final int iResult, final String lpKey, final String lpValue) {
        // The data arrives on the downDataCallBack channel, with lpKey and lpValue renamed to
        // "key" and "value".
        noRemoveLog("serverLoginGetDataCallBack - downDataCallBack code:" + iResult + " key:" + lpKey + " value:" + lpValue);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", iResult);
                    map.put("key", lpKey);
                    map.put("value", lpValue);
                    callbackCommonMap("downDataCallBack", map);
                }
            });
        }
    }

    @Override
    public void serverLoginUploadDataCallBack(final int iResult, final String lpKey) {
        // Sends the result and key on the upLoadDataCallBack channel.
        noRemoveLog("serverLoginUploadDataCallBack - upLoadDataCallBack code:" + iResult + " key:" + lpKey);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", iResult);
                    map.put("key", lpKey);
                    callbackCommonMap("upLoadDataCallBack", map);
                }
            });
        }
    }

    @Override
    public void serverLoginStateExitCallBack() {
        // Sends code 1 on the loginOutCallback channel on every call.
        noRemoveLog("serverLoginStateExitCallBack - loginOutCallback");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 1);
                    callbackCommonMap("loginOutCallback", map);
                }
            });
        }
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        // Sends an empty map on a channel with the same name as the method.
        noRemoveLog("serverNoUiLoginAccountExitCallBack ");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverNoUiLoginAccountExitCallBack", new HashMap<>());
                }
            });
        }
    }

    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(final String lpState) {
        // The state string goes under "state" on a channel with the same name as the method.
        noRemoveLog("serverNoUiLoginGetUnionCodeCallBack state:" + lpState);
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", lpState);
                    callbackCommonMap("serverNoUiLoginGetUnionCodeCallBack", map);
                }
            });
        }
    }

    @Override
    public void serverNoUiLoginCallBack(String lpState, String lpJson) {
        // Converts the state text to an int and reuses serverLoginResultCallBack. For example "1"
        // becomes code 1 on the loginCallback channel. Text that is not a number makes
        // Integer.parseInt throw NumberFormatException to this caller, since nothing here catches
        // it.
        noRemoveLog("serverNoUiLoginCallBack state:" + lpState + " serverCode:" + lpJson);
        serverLoginResultCallBack(Integer.parseInt(lpState), lpJson);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        // Sends an empty map on a channel with the same name as the method.
        noRemoveLog("serverNoUiLoginTokenInvalidCallBack ");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverNoUiLoginTokenInvalidCallBack", new HashMap<>());
                }
            });
        }
    }

    @Override
    public void serverLoginUserOverCallBack() {
        // Sends an empty map on the serverLoginUserOverCallBack channel.
        noRemoveLog("serverLoginUserOverCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginUserOverCallBack", new HashMap<>());
                }
            });
        }
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        // Sends an empty map on the serverLoginStateInvalidCallBack channel.
        noRemoveLog("serverLoginStateInvalidCallBack");
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginStateInvalidCallBack", new HashMap<>());
                }
            });
        }
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        noRemoveLog("serverLoginStateExitCallBack");
        // Sends an empty map on the serverLoginUserCenterCloseCallBack channel.
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginUserCenterCloseCallBack", new HashMap<>());
                }
            });
        }
    }

    @Override
    public void userBirCallBack(String birthday) {
        log("userBirCallBack bir:" + birthday);
    }

    /**
     * Logs nothing before queuing. The key string goes under "keys", while the pull and upload
     * archive methods use "key".
     */
    @Override
    public void deleteCloudArchiveCallback(final int code, final String msg, final String lpKey) {
        GLSurfaceView glSurfaceView = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    map.put("keys", lpKey);
                    callbackCommonMap("deleteCloudArchiveCallback", map);
                }
            });
        }
    }
}
