/*
 * On Android P (API 28) and later, collects candidate WebView lock-file paths under the app data
 * directory, based on whether the current process is the main one. It then checks only the first
 * candidate that exists. A secondary process first sets the WebView data-directory suffix to its
 * process name, and only suffixed paths are candidates there. tryLockOrRecreateFile tries a
 * non-blocking lock. If no lock is obtained, or opening or locking throws, recreateFile deletes
 * the file and creates an empty one.
 */
package app.bugfix;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.common.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

/*
 * Android P 及以上：子进程设置 WebView 数据目录后缀，
 * 并检查第一个存在的 webview_data.lock，无法加锁时删除重建
 */
public class WebViewDirFix {
    private static String TAG = "AndroidPieWebViewFix";
    private static String webViewDirName = "app_webview";
    private static String hwsWebViewDirName = "app_hws_webview";
    private static String nameSeparator = "_";
    private static String lockFileName = "webview_data.lock";

    private static void tryLockOrRecreateFile(File file) {
        FileLock fileLock = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            // tryLock returns null when another program holds an overlapping lock, and throws if
            // this JVM already holds one. Both cases lead to recreateFile.
            fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock != null) {
                Logger.LogD(TAG, "tryLockOrRecreateFile success");
                // Success only proves the file can be locked. The lock is released at once, so
                // nothing stays held after the check.
                fileLock.close();

            } else {
                Logger.LogD(TAG, "tryLockOrRecreateFile fail");
                recreateFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or lock, for example a permission error, is treated the same as
            // a held lock.
            recreateFile(file);
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void fixWebViewDirs(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Logger.LogD(TAG, "handleWebViewDir begin");
        try {
            // A HashSet's iteration order is not insertion order, so which existing file counts as
            // first follows hash order.
            Set<String> webViewDirSets = new HashSet<>();
            String baseDir = context.getDataDir().getAbsolutePath();
            String processName = Application.getProcessName();
            String mainProcessName = context.getPackageName();
            // A process whose name equals the package name counts as the main process. Otherwise
            // setDataDirectorySuffix runs first; if it throws, the outer catch skips the whole
            // lock check.
            if (TextUtils.equals(mainProcessName, processName)) {
                // 主进程
                String separator = File.separator;
                webViewDirSets.add(baseDir + separator + webViewDirName + separator + lockFileName);
                // For example, with process name "app:web" this path is
                // <dataDir>/app_webview_app:web/webview_data.lock.
                webViewDirSets.add(baseDir + separator + webViewDirName + nameSeparator + processName + separator + lockFileName);
                webViewDirSets.add(baseDir + separator + hwsWebViewDirName + separator + lockFileName);
                webViewDirSets.add(baseDir + separator + hwsWebViewDirName + nameSeparator + processName + separator + lockFileName);
            } else {
                // 子进程
                WebView.setDataDirectorySuffix(processName);
                String separator = File.separator;

                webViewDirSets.add(baseDir + separator + webViewDirName + nameSeparator + processName + separator + lockFileName);
                webViewDirSets.add(baseDir + separator + hwsWebViewDirName + nameSeparator + processName + separator + lockFileName);
            }
            for (String filePath : webViewDirSets) {
                File webViewFile = new File(filePath);
                Logger.LogD(TAG, "have file " + webViewFile.exists() + ", path: " + filePath);
                if (webViewFile.exists()) {
                    tryLockOrRecreateFile(webViewFile);
                    // Stopping after the first existing file means at most one lock file is
                    // checked or recreated per call.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recreateFile(File file) {
        try {
            boolean deleted = file.delete();
            boolean exists = file.exists();
            // A new file is created only when the delete succeeded and the file is gone. If the
            // delete fails, the file is left as it was.
            if (deleted && !exists) {
                file.createNewFile();
                Logger.LogD(TAG, "createNewFile success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
