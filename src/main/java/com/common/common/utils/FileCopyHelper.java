/*
 * Copies a local file into shared photo storage and reports the outcome through a callback code: 0
 * when storage permission is refused, 1 on failure and 2 on success. Below API 29 it copies the
 * file straight into DCIM/Camera, first asking for read and write storage permission through a
 * requester kept in a field. The host activity must forward permission results to
 * onRequestPermissionsResult so that the pending request can finish and copy or report. From API
 * 29 up it inserts a new image entry into MediaStore under a timestamped name and streams the
 * bytes into it. One shared instance comes from getInstance.
 */
package com.common.common.utils;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ContentResolver;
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

public class FileCopyHelper {

    private static String        TAG = "CopyFileUtil";

    /**
     * Set only when a permission request starts below API 29, and replaced by each later request;
     * while it is null, forwarded permission results are ignored.
     */
    private com.common.common.permission.PermissionRequester permissionRequest;

    private FileCopyHelper() {

    }

    static String getTag() {
        return TAG;
    }

    public com.common.common.permission.PermissionRequester getPermissionRequest() {
        return permissionRequest;
    }

    /**
     * Call this from the activity's permission-result callback; the pending requester then runs
     * its success hook (copy) or fail hook (report 0).
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.LogD(TAG, "requestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
        if (getPermissionRequest() != null)
            getPermissionRequest().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * fromPath must contain a '/'. rName keeps the last '/' and what follows, so "/sdcard/x/a.jpg"
     * gives "/a.jpg", which is appended directly to the target folder path. When permission is
     * missing below API 29, context is cast to Activity.
     */
    public void copyToSystemDcim(final Context context, final String fromPath, final CopyFileCallback callback) {
        Logger.LogD(TAG, "copy2SystemDCIM---copyFile:" + fromPath);
        final String rName = fromPath.substring(fromPath.lastIndexOf("/"), fromPath.length());
        if (Build.VERSION.SDK_INT < 29) {
            Logger.LogD(TAG, "copy2SystemDCIM---10以下");
            boolean hasPermission = com.common.common.permission.PermissionChecker.hasPermission(context, permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                Logger.LogD(TAG, "copy2SystemDCIM---hasPermission");
                File fromFile = new File(fromPath);
                // rewrite is false, so an existing target is not deleted first, but opening the
                // output stream still overwrites its contents.
                File toFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera" + rName);
                copyFile(context, fromFile, toFile, false, callback);
            } else {  //动态申请WRITE_EXTERNAL_STORAGE权限
                // The request covers both storage permissions under code 2333; its answer arrives
                // later through onRequestPermissionsResult, not during this call.
                permissionRequest = new com.common.common.permission.PermissionRequester((Activity) context, new com.common.common.permission.PermissionRequest() {
                    //实现PermissionRequest中的方法
                    @Override
                    public String[] getPermissions() {
                        return new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};
                    }

                    @Override
                    public int getPermissionsRequestCode() {
                        return 2333;
                    }

                    @Override
                    public void requestPermissionsSuccess() {
                        Logger.LogD(FileCopyHelper.getTag(), "requestPermissionsSuccess");
                        File fromFile = new File(fromPath);
                        File toFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera" + rName);
                        copyFile(context, fromFile, toFile, false, callback);
                    }

                    @Override
                    public void requestPermissionsFail() {
                        Logger.LogD(FileCopyHelper.getTag(), "requestPermissionsFail");
                        // Code 0 marks refused permission, which keeps it apart from code 1 for a
                        // failed copy.
                        callback.onCopyFileResult(0);
                    }
                });
                permissionRequest.request();
            }

        } else {
            Logger.LogD(TAG, "copy2SystemDCIM---10以上");
            try {
                // The opened stream is handed over to be closed in copyStreamToUri; a missing
                // source reports 1 right away.
                InputStream fis = new FileInputStream(fromPath);
                saveImageToMediaStore(context, fis, rName, callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onCopyFileResult(1);
            }

        }

    }

    /**
     * Creates a new image entry in shared Pictures and fills it from the stream. The stream is
     * consumed and closed along the way.
     */
    private void saveImageToMediaStore(Context context, InputStream inputStream, String fileName, CopyFileCallback callback) {
        if (inputStream == null) {
            callback.onCopyFileResult(1);
            return;
        }
        ContentValues values = new ContentValues();
        String tDate = System.currentTimeMillis() + "";
        // A millisecond timestamp plus a number from 0 to 99 is inserted before the first ".".
        // E.g. "/a.jpg" with 1234 and 5 becomes "/a12345.jpg". A name with no "." gets it at the
        // end.
        String random = tDate + new Random().nextInt(100);
        int insertPosition = fileName.indexOf(".");
        if (insertPosition < 0) {
            insertPosition = fileName.length();
        }
        String newFileName = fileName.substring(0, insertPosition) + random + fileName.substring(insertPosition);
        Logger.LogD(TAG, "fileName:" + newFileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
        // RELATIVE_PATH exists only from API Q; older systems take an absolute path in the DATA
        // column instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + newFileName);
        }

        ContentResolver resolver = context.getContentResolver();
        // insert can return null, which copyStreamToUri reports as 1 after closing the input
        // stream.
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        copyStreamToUri(context, insertUri, inputStream, callback);


    }


    /**
     * Copies in 1 KB chunks and flushes each one. It reports 2 only after both streams close
     * without error; any exception reports 1 instead. The finally block closes both streams again
     * so they are released on the error path as well.
     */
    private static void copyStreamToUri(Context context, Uri uri, InputStream inputStream, CopyFileCallback callback) {
        if (uri == null || inputStream == null) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            callback.onCopyFileResult(1);
            return;
        }


        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while (true) {
                bytesRead = inputStream.read(buffer);
                if (bytesRead != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    outputStream.flush();
                }
                if (bytesRead == -1) {
                    break;
                }
            }

            inputStream.close();
            outputStream.close();
            callback.onCopyFileResult(2);
        } catch (Exception e) {
            callback.onCopyFileResult(1);
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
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
     * Reports 1 without copying if the source is missing, is not a regular file, or cannot be
     * read. It creates missing parent folders and deletes an existing target only when rewrite is
     * true; rewrite is unboxed there, so it must not be null when the target exists.
     */
    public void copyFile(Context context, File fromFile, File toFile, Boolean rewrite, CopyFileCallback callback) {
        FileInputStream ins = null;
        FileOutputStream out = null;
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


        try {
            ins = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int length;
            while (true) {
                length = ins.read(buffer);
                // A non-positive count from read ends the copy, so the final partial chunk is
                // written before the loop stops.
                if (length > 0) {
                    out.write(buffer, 0, length);
                }
                if (length <= 0) {
                    break;
                }
            }
            Logger.LogD(TAG, "copy file success");
            callback.onCopyFileResult(2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onCopyFileResult(1);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onCopyFileResult(1);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after success and after I/O failure alike, so the media scanner indexes the target
        // path either way; the early returns above skip it.
        MediaScannerConnection.scanFile(context, new String[] {toFile.getAbsolutePath()}, null, null);
    }


    /**
     * The code is 0 for refused permission, 1 for failure and 2 for success.
     */
    public interface CopyFileCallback {
        //copy完成回调
        void onCopyFileResult(int code);
    }

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile FileCopyHelper instance;

    /**
     * 单例获取实例
     */
    public static FileCopyHelper getInstance() {
        if (instance == null) {
            synchronized (FileCopyHelper.class) {
                if (instance == null) {
                    instance = new FileCopyHelper();
                }
            }
        }
        return instance;
    }
}
