/*
 * Offers two separate flows: an asynchronous unzip that reports to a caller's callback, and a file
 * picker. selectFile asks for storage read permission only below Android 13. It then opens the
 * system content picker through a proxy activity result, turns the returned URI into a file path,
 * and forwards that path to the game helper only when the path ends with one of the allowed
 * suffixes. The picker reads the main activity from the app helper at the moment it is called, and
 * the two flows share no state.
 */
package fileselector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.permission.PermissionListener;
import com.common.common.permission.PermissionRequester;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;
import com.common.game.actresult.ProxyActivityResult;

import org.json.JSONArray;

import com.common.common.zipfile.UnZipException;

import java.util.List;

import zipcache.ZipCacheUtils;

public class FileSelector {
    /**
     * Created eagerly, once; unZip is an instance method, so callers reach it through getInstance.
     */
    private static final FileSelector INSTANCE = new FileSelector();

    public static FileSelector getInstance() {
        return INSTANCE;
    }

    /**
     * Unzips zipPath into the folder destPath on a worker thread. On success the callback gets the
     * paths of the files written, as a JSON array; on failure the error text. The mark is handed
     * back unchanged.
     */
    public void unZip(final String zipPath, final String destPath, final String mark, final FileSelectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> files;
                try {
                    // An UnZipException returns right after onFailure, so onSuccess is not also
                    // called; both callbacks run on the unzip thread, not the caller's.
                    files = ZipCacheUtils.unZipCacheFile(zipPath, destPath);
                } catch (UnZipException e) {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null on.
                    callback.onFailure(mark, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSuccess(mark, new JSONArray(files).toString());
            }
        }, "unzip").start();
    }

    public static void selectFile(String filePostfix) {
        final Context context = UserAppHelper.getInstance().getMainAct();
        // Returns silently when no suffix list is given or when there is no main activity to
        // launch the picker from.
        if (TextUtils.isEmpty(filePostfix) || context == null) {
            return;
        }

        // The list is split on commas with no trimming: ".zip,.txt" gives [".zip", ".txt"].
        final String[] postfixArr = filePostfix.split(",");
        PermissionRequester.requestPermissions(new PermissionListener() {
            @Override
            public String[] getPermissions() {
                // From Android 13 on, the system picker needs no storage permission (and this one
                // is no longer granted).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[0];
                }
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public void onPermissionsGranted(String[] grantedPermissions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");

                new ProxyActivityResult(context).startForResult(intent, data -> handleFileResult(context, postfixArr, data));
            }

            @Override
            public String[] getOptionalPermissions() {
                return null;
            }

            private static void handleFileResult(final Context context, final String[] postfixArr, Intent data) {
                // A null intent, a null URI or an empty resolved path each ends the method without
                // calling the game helper.
                if(data != null) {
                    Uri uri = data.getData();
                    if(uri != null) {
                        String filePath = FilesUtil.getFilePath(context, uri);
                        Logger.LogD("FileSelector", filePath);
                        if(!TextUtils.isEmpty(filePath)) {
                            boolean isValidPostfix = false;
                            // The match is textual and case-sensitive: with [".zip", ".txt"],
                            // "/sdcard/a.zip" passes and "/sdcard/a.ZIP" is rejected and only
                            // logged.
                            for(String s : postfixArr) {
                                if(filePath.endsWith(s)) {
                                    isValidPostfix = true;
                                    break;
                                }
                            }
                            if(isValidPostfix) {
                                UserGameHelper.serverFileSelectorCallBack(filePath);
                            } else {
                                Logger.LogD("FileSelector", "文件格式不正确");
                            }
                        }
                    }
                }
            }
        });
    }

}
