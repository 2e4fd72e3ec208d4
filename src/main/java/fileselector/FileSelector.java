package fileselector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.permission.PermissionListener;
import com.common.common.permission.PermissionRequester;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;
import com.common.game.actresult.ProxyActivityResult;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileSelector {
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
                JSONArray files = new JSONArray();
                try (ZipFile zipFile = new ZipFile(zipPath)) {
                    java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        File target = new File(destPath, entry.getName());
                        if (entry.isDirectory()) {
                            target.mkdirs();
                            continue;
                        }
                        target.getParentFile().mkdirs();
                        try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        files.put(target.getPath());
                    }
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(mark, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSuccess(mark, files.toString());
            }
        }, "unzip").start();
    }

    /**
     * filePostfix is a comma-separated list. Entries are not trimmed, and matching is a
     * case-sensitive endsWith. For example, "txt,pdf" accepts "a.txt" and "atxt" but not "a.TXT"
     * or, with " pdf", "b.pdf".
     */
    public static void selectFile(String filePostfix) {
        final Context context = UserAppHelper.getInstance().getMainAct();
        // Nothing happens when the list is null or empty or there is no main activity.
        if (TextUtils.isEmpty(filePostfix) || context == null) {
            return;
        }

        final String[] postfixArr = filePostfix.split(",");
        PermissionRequester.requestPermissions(new PermissionListener() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public void onPermissionsGranted(String[] grantedPermissions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker offers every type. The extension is checked only after a file is
                // chosen.
                intent.setType("*/*");

                new ProxyActivityResult(context).startForResult(intent, data -> handleFileResult(context, postfixArr, data));
            }

            @Override
            public String[] getOptionalPermissions() {
                return null;
            }

            // A cancelled pick, a null URI or an unresolvable path ends silently. A wrong
            // extension is only logged, and the callback is not invoked.
            private static void handleFileResult(final Context context, final String[] postfixArr, Intent data) {
                if(data != null) {
                    Uri uri = data.getData();
                    if(uri != null) {
                        String filePath = FilesUtil.getFilePath(context, uri);
                        Logger.LogD("FileSelector", filePath);
                        if(!TextUtils.isEmpty(filePath)) {
                            boolean isValidPostfix = false;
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
