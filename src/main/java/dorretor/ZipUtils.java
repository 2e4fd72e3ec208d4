/*
 * File helpers for the API config storage: they build paths for the save and backup zip and
 * document folders under ApiFileUtil's local dir, copy a stream to a zip file, unpack it with
 * ZipCacheUtils, and copy, delete or read files there. Both unpack methods resolve the zip folder,
 * write the stream to <zip dir>/<name>.zip, then unzip into the document folder, which all archive
 * names share. The isBackup flag picks between two parallel folder pairs, and CopyFilePath can
 * replace one tree with another.
 */
package dorretor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.common.zipfile.UnZipException;
import com.ixnovio.api.utils.ApiFileUtil;
import com.ixnovio.api.utils.ApiLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zipcache.ZipCacheUtils;

public class ZipUtils {
    private static String logTag = "ComZipUtil";

    /**
     * Folder names below the local dir; the save and backup pairs stay separate so that one can be
     * copied over the other.
     */
    private static String apiSaveDocumentDir = "api_save_document";
    private static String apiSaveZipDir = "api_save_zip";
    private static String apiBackupDocumentDir = "api_backup_document";
    private static String apiBackupZipDir = "api_backup_zip";

    /**
     * Clears the destination first, so after a successful call it mirrors the source instead of
     * merging into old contents; a failed copy can leave it partly filled.
     */
    public static boolean CopyFilePath(String backupPath, String path) {
        ApiLog.LogD("CopyFilePath", " backupPath : " + backupPath);
        ApiLog.LogD("CopyFilePath", " path : " + path);
        File file = new File(path);
        deleteFile(file);
        return copyFolder(backupPath, path);
    }

    /**
     * Copies recursively, depth first, and returns false at the first folder it cannot create or
     * file it cannot read, keeping what was already copied; any exception also yields false.
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    ApiLog.LogD("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }
            File oldFile00 = new File(oldPath);
            String[] file = oldFile00.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // The separator is added only when oldPath lacks one, so "dir" and "dir/" both
                // give "dir/name".
                String string = File.separator;
                if (oldPath.endsWith(string)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isDirectory()) {
                    if (!copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i])) {
                        return false;
                    }
                } else {
                    if (!temp.exists()) {
                        ApiLog.LogD("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!temp.isFile()) {
                        ApiLog.LogD("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        ApiLog.LogD("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }

                    FileInputStream fileInputStream = new FileInputStream(temp);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(newPath + "/" + temp.getName());
                        // Files are streamed in 1 KB chunks, so memory use does not grow with file
                        // size.
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fileInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileOutputStream.flush();
                    } finally {
                        try {
                            fileInputStream.close();
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes children before the folder itself, since File.delete fails on a non-empty directory.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length < 1) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String getDocumentPath(String fileName, boolean isBackup) {
        String parentPath = ApiFileUtil.getLocatDirPath();
        String documentDir = apiSaveDocumentDir;
        if (isBackup) {
            documentDir = apiBackupDocumentDir;
        }

        String string = File.separator;
        if (parentPath.endsWith(string)) {
            return parentPath + documentDir + string + fileName;
        }
        return parentPath + string + documentDir + string + fileName;
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it.
     */
    public static Bitmap getImageFromFilePath(String filePath) {
        File file = new File(filePath);
        boolean isExit = file.exists();
        Bitmap bitmap = null;
        if (!isExit) {
            ApiLog.LogD("getImageFromFilePath", "exists fail : ");
        } else {
            bitmap = BitmapFactory.decodeFile(filePath);
        }

        return bitmap;
    }

    /**
     * Unlike the document paths, this result ends with a separator, so callers append the file
     * name directly: "/base" gives "/base/api_save_zip/". Null when the local dir is empty or
     * unknown.
     */
    public static String getZipPatch(boolean isBackup) {
        String zipPath = ApiFileUtil.getLocatDirPath();
        if (TextUtils.isEmpty(zipPath)) {
            return null;
        }
        String zipDir = apiSaveZipDir;
        if (isBackup) {
            zipDir = apiBackupZipDir;
        }
        String string = File.separator;
        if (zipPath.endsWith(string)) {
            return zipPath + zipDir + string;
        }
        return zipPath + string + zipDir + string;
    }

    /**
     * Returns true only after both the copy and the unzip finish; IO and unzip errors are logged
     * and give false, while other runtime exceptions propagate.
     */
    public static boolean unPackApiConfigZipFile(String fileName, boolean isBackup, InputStream inputStream) {
        boolean isSuccess = false;
        try {
            String zipPath = getZipPatch(isBackup);
            if (TextUtils.isEmpty(zipPath)) {
                return false;
            }
            ApiLog.LogD(logTag, "zipPath : " + zipPath);
            File file = new File(zipPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File zipFile = new File(zipPath + fileName + AssetsApiConfig.zipExtension);
            // createNewFile leaves an existing file alone and FileOutputStream then truncates it,
            // so an earlier zip of the same name is overwritten.
            zipFile.createNewFile();
            ApiLog.LogD(logTag, "zipFile : " + zipFile.getAbsolutePath());
            // This call closes the caller's stream, so the caller must not reuse it.
            writeStreamToFile(inputStream, zipFile);

            // The unzip target is the shared document folder, not a folder named after the zip, so
            // entries from different archives land side by side.
            String documentPath = getDocumentPath(isBackup);
            File documentFloder = new File(documentPath);
            if (!documentFloder.exists()) {
                documentFloder.mkdirs();
            }
            ApiLog.LogD(logTag, "documentPath : " + documentFloder.getAbsolutePath());
            ZipCacheUtils.unZipCacheFile(zipPath + fileName + AssetsApiConfig.zipExtension, documentPath);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            ApiLog.LogE(logTag, "zipPath e: " + e.getMessage());
        } catch (UnZipException e) {
            ApiLog.LogE(logTag, "zipPath UnZipException e: " + e.getMessage());
        }
        return isSuccess;
    }

    /**
     * Same steps as unPackApiConfigZipFile, without the path logging.
     */
    public static boolean unPackZipFile(String fileName, boolean isBackup, InputStream inputStream) {
        boolean isSuccess = false;
        try {
            String zipPath = getZipPatch(isBackup);
            if (TextUtils.isEmpty(zipPath)) {
                return false;
            }

            File file = new File(zipPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File zipFile = new File(zipPath + fileName + AssetsApiConfig.zipExtension);
            zipFile.createNewFile();
            writeStreamToFile(inputStream, zipFile);

            String documentPath = getDocumentPath(isBackup);
            File documentFloder = new File(documentPath);
            if (!documentFloder.exists()) {
                documentFloder.mkdirs();
            }
            ZipCacheUtils.unZipCacheFile(zipPath + fileName + AssetsApiConfig.zipExtension, documentPath);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            ApiLog.LogE(logTag, "zipPath e: " + e.getMessage());
        } catch (UnZipException e) {
            ApiLog.LogE(logTag, "UnZipException e: " + e.getMessage());
        }
        return isSuccess;
    }

    /**
     * name is appended to path directly, so path must end with a separator; mkdir creates only the
     * last folder, so its parent must already exist.
     */
    public static void writeBytes(byte[] data, String path, String name) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        File imgFile = new File(path + name);
        imgFile.createNewFile();

        OutputStream output = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imgFile);
            output = new BufferedOutputStream(fileOutputStream);
            output.write(data);
        } finally {
            if (output != null) {
                output.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Copies in 5 KB chunks and, in its finally block, closes every stream it uses, including the
     * given input stream.
     */
    public static void writeStreamToFile(InputStream inputStream, File file) throws IOException {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(inputStream);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            byte[] buf = new byte[5 * 1024];
            int len = 0;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Returns the document folder without a trailing separator, for example
     * "/base/api_save_document"; the unpack methods unzip into it.
     */
    public static String getDocumentPath(boolean isBackup) {
        String parentPath = ApiFileUtil.getLocatDirPath();
        String documentDir = apiSaveDocumentDir;
        if (isBackup) {
            documentDir = apiBackupDocumentDir;
        }
        String string = File.separator;
        if (parentPath.endsWith(string)) {
            return parentPath + documentDir;
        }
        return parentPath + string + documentDir;
    }
}
