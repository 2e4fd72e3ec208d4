/*
 * Copies an image file at a given path into the device's shared photo storage and reports the
 * outcome through CopyFileCallback. copy2SystemDCIM picks the route by API level. Below 29 it
 * needs WRITE_EXTERNAL_STORAGE and copies the file into DCIM/Camera with copyfile, asking for the
 * permission first when it is missing. From 29 on it opens the file and hands it to
 * copyToMediaStore, which inserts a MediaStore image row under Pictures and streams the bytes in
 * through writeStreamToUri. The singleton keeps the last PermissionRequester so that
 * requestPermissionsResult can pass the system's answer to it, and that answer starts the deferred
 * copy.
 */
package com.common.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class CopyFileUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static CopyFileUtil instance;
    /**
     * Set only when copy2SystemDCIM has to ask for permission; requestPermissionsResult forwards
     * to the latest one and does nothing while it is null.
     */
    private com.common.common.permission.PermissionRequester permissionHelper;
    private static String TAG = "CopyFileUtil";

    /**
     * In the shown code 0 is sent only when the permission request fails; 1 covers a missing or
     * unreadable source, I/O errors and a failed MediaStore insert.
     */
    public interface CopyFileCallback {
        //0：保存失败，1：一般失败，2：保存成功
        void onCopyFileResult(int result);
    }

    private CopyFileUtil() {}

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building one.
     */
    public static CopyFileUtil getInstance() {
        if (instance == null) {
            synchronized (CopyFileUtil.class) {
                if (instance == null) {
                    instance = new CopyFileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the stream to the uri in 1 KB chunks. A null uri (from a failed insert) or a null
     * stream reports 1 without opening anything. Success (2) is reported after the streams are
     * closed.
     */
    private static void writeStreamToUri(Context context, Uri uri, InputStream stream, CopyFileCallback callback) {
        if (uri == null || stream == null) {
            callback.onCopyFileResult(1);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            byte[] buffer = new byte[1024];
            int count;
            do {
                count = stream.read(buffer);
                if (count != -1) {
                    outputStream.write(buffer, 0, count);
                    // Flushing after every 1 KB chunk pushes each block to the provider as it is
                    // written.
                    outputStream.flush();
                }
            } while (count != -1);
            // Closing here, before reporting 2, means the content is fully written when the caller
            // hears of success; the finally block closes again, which covers the exception path.
            stream.close();
            outputStream.close();
            callback.onCopyFileResult(2);
        } catch (Exception e) {
            callback.onCopyFileResult(1);
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lets the anonymous permission callback log under the same tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Writes the stream as a new MediaStore image whose display name has a timestamp and a random
     * number spliced in before the extension, so repeated saves of one name get different entries;
     * the uri and stream then go to writeStreamToUri, which closes the stream.
     */
    private  void copyToMediaStore(Context context, InputStream stream, String fileName, CopyFileCallback callback) {
        if (stream == null) {
            callback.onCopyFileResult(1);
            return;
        }
        ContentValues contentValues = new ContentValues();
        String tempNamePrefix = "" + System.currentTimeMillis();
        Random random = new Random();
        // With currentTimeMillis T and nextInt(100) returning 7, the name "pic.png" becomes "pic"
        // + T + "7" + ".png"; the random part is 0 to 99.
        String tempName = tempNamePrefix + random.nextInt(100);
        // The name is split at the first dot, so "a.b.png" keeps ".b.png" as its extension. A name
        // with no dot keeps the whole name and gets no extension.
        int index = fileName.indexOf(".");
        if (index < 0) {
            index = fileName.length();
        }
        String preName = fileName.substring(0, index);
        String endName = fileName.substring(index);
        String fileRealName = preName + tempName + endName;
        Logger.LogD(TAG, "fileName:" + fileRealName);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileRealName);
        // API 29 and up place the file by RELATIVE_PATH under Pictures; older levels give an
        // absolute DATA path in the external storage's Pictures folder.
        if (Build.VERSION.SDK_INT >= 29) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            contentValues.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileRealName);
        }
        // insert can return null when the provider refuses the row; writeStreamToUri turns that
        // into result 1.
        Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        writeStreamToUri(context, insert, stream, callback);
    }

    /**
     * Precondition: path contains a slash and names the source file. Below API 29 without
     * permission, context must be an Activity because it is cast to build the PermissionRequester,
     * and the result arrives only after requestPermissionsResult is fed the system's answer.
     */
    public void copy2SystemDCIM(final Context context, final String path, final CopyFileCallback callback) {
        Logger.LogD(TAG, "copy2SystemDCIM---copyFile:" + path);
        // targetPath keeps the leading slash, so "/storage/x/pic.png" gives "/pic.png", which is
        // appended directly to the Camera folder path.
        final String targetPath = path.substring(path.lastIndexOf("/"), path.length());
        if (Build.VERSION.SDK_INT < 29) {
            Logger.LogD(TAG, "copy2SystemDCIM---10以下");
            if (com.common.common.permission.PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.LogD(TAG, "copy2SystemDCIM---hasPermission");
                copyfile(context, new File(path), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera" + targetPath), false, callback);
            } else {
                com.common.common.permission.PermissionCallback permissionCallback = new com.common.common.permission.PermissionCallback() {
                    @Override
                    public String[] getPermissions() {
                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }

                    @Override
                    public int getPermissionsRequestCode() {
                        return 2333;
                    }

                    @Override
                    public void requestPermissionsSuccess() {
                        Logger.LogD(CopyFileUtil.getTag(), "requestPermissionsSuccess");
                        copyfile(context, new File(path), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera" + targetPath), false, callback);
                    }

                    @Override
                    public void requestPermissionsFail() {
                        Logger.LogD(CopyFileUtil.getTag(), "requestPermissionsFail");
                        callback.onCopyFileResult(0);
                    }
                };
                permissionHelper = new com.common.common.permission.PermissionRequester((Activity) context, permissionCallback);
                permissionHelper.request();
            }
        } else {
            Logger.LogD(TAG, "copy2SystemDCIM---10以上");
            try {
                // The FileInputStream opens before copyToMediaStore runs, so a missing file
                // reports 1 here without touching MediaStore.
                copyToMediaStore(context, new FileInputStream(path), targetPath, callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onCopyFileResult(1);
            }

        }
    }

    public com.common.common.permission.PermissionRequester getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * A pending permission request finishes only when the results are passed in here; before any
     * request the helper is null and the call just logs.
     */
    public void requestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
        Logger.LogD(TAG, "requestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
        if (getPermissionHelper() != null)
            getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Copies fromFile byte for byte to toFile, then asks the media scanner to index toFile. Each
     * failed check reports 1 and returns before anything is created; after that, missing parent
     * folders are made, and with rewrite true an existing target is deleted first.
     */
    public void copyfile(Context context, File fromFile, File toFile, Boolean rewrite, CopyFileCallback callback) {
        if (!fromFile.exists()) {
            Logger.LogD(TAG, "copyfile---!fromFile.exists");
            callback.onCopyFileResult(1);
            return;
        }

        if (!fromFile.isFile()) {
            Logger.LogD(TAG, "copyfile---!fromFile.isFile");
            callback.onCopyFileResult(1);
            return;
        }
        if (!fromFile.canRead()) {
            Logger.LogD(TAG, "copyfile---!fromFile.canRead");
            callback.onCopyFileResult(1);
            return;
        }

        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }
        java.io.FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new java.io.FileInputStream(fromFile);

            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;

            // read returns -1 at end of file, so the > 0 test ends the loop there.
            while ((c = fosfrom.read(bt)) > 0) {

                fosto.write(bt, 0, c);
            }
            Logger.LogD(TAG, "copy file success");
            // Success is reported before the streams are closed in finally.
            callback.onCopyFileResult(2);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onCopyFileResult(1);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onCopyFileResult(1);
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after both success and I/O failure, but not after the early returns; no MIME types
        // or completion listener are passed.
        MediaScannerConnection.scanFile(context, new String[]{toFile.getAbsolutePath()}, null, null);
    }
}
