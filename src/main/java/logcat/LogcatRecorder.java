/*
 * Captures device log output into a timestamped text file in the app's external files directory.
 * It does this only when a marker file, named after the app key, exists in an APP_TOOLS folder on
 * external storage. The single instance checks for the marker once, at construction. startRecord
 * clears the log buffer, starts a logcat process at the configured level and hands its output
 * stream to saveLogToCache. saveLogToCache copies lines into the file on an I/O worker until the
 * stream ends. A later startRecord destroys the previous logcat process and writes to a file named
 * from the current time.
 */
package logcat;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.common.common.ChannelConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.workmanager.WorkManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records logcat output to a file when the record marker file exists.
 */
public class LogcatRecorder {
    /**
     * Set by the first getInstance call; later calls ignore their context argument and return that
     * first instance.
     */
    private static LogcatRecorder instance = null;
    private static String TAG = "LogcatFile";

    private Context context;
    private String fileName = "";
    /**
     * When empty, every line is written. Otherwise only lines that contain this text, matched
     * case-insensitively, are kept. The text goes into a regular expression unescaped, so any
     * regex metacharacters in it act as pattern syntax.
     */
    private String logTag = "";
    /**
     * Priority letter appended to the "*:" filter spec; the default V admits every priority.
     */
    private String logLevel = "V";
    private Process logcatProcess;
    /**
     * Fixed at construction, so a marker file created later has no effect on this instance.
     */
    private final boolean enabled;

    private LogcatRecorder(final Context context){
        this.context = context;
        enabled = isRecordRequested(context);
    }


    /**
     * For example, 14 March 09:05:07 gives "03-14_09-05-07_log.txt". There is no year.
     */
    private void generateFileName() {
        log("generateFileName");
        long timeStamp = System.currentTimeMillis();
        String sd = "MM-dd_HH-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(sd);
        String date = sdf.format(new Date(Long.parseLong(String.valueOf(timeStamp))));
        fileName = date + "_log.txt";
    }

    public static LogcatRecorder getInstance(Context context){
        if(instance == null){
            synchronized (LogcatRecorder.class){
                if(instance == null){
                    instance = new LogcatRecorder(context);
                }
            }
        }
        return instance;
    }


    private String getFileName() {
        log("getFileName");
        // A name is generated only when none is cached; saveLogToCache clears the cache first so
        // each recording gets the current time.
        if (fileName.equals("")) {
            generateFileName();
        }
        log("getFileName---fileName:" + fileName);
        return fileName;
    }


    private void saveLogToCache(final InputStream is, RecordCallback callback) {
        log("saveLogToCache");
        // Each recording task uses its own writer and closes it when its logcat stream ends.
        fileName = "";
        // Lines are kept if the pattern is found anywhere in them: logTag "Ads" gives ".*Ads.*",
        // which matches "I/ads: loaded" under CASE_INSENSITIVE.
        final String regularStr = ".*" + logTag + ".*";
        log("regex:" + regularStr);
        String fileName = getFileName();
        File cacheDir = context.getExternalFilesDir(null);
        final File logFile = new File(cacheDir, fileName);
        // The loop blocks on the logcat stream, so it runs on an I/O worker instead of the
        // caller's thread. It ends when readLine returns null, which happens once the process
        // output closes.
        WorkManager.executeOnIo(new NamedRunnable("uncategorized-LogcatFileHelper") {
            @Override
            public void execute() {
                BufferedWriter writer = null;
                try {
                    FileOutputStream fos = new FileOutputStream(logFile);
                    writer = new BufferedWriter(new OutputStreamWriter(fos));

                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (TextUtils.isEmpty(logTag)) {
                            // default
                            writer.write(line);
                            writer.write("\r\n");
                            // Flushing after each line keeps the file holding every line read so
                            // far, even before the writer is closed.
                            writer.flush();
                        } else {
                            Pattern p = Pattern.compile(regularStr, Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(line);
                            if (!m.find()) {
                                continue;
                            }
                            // custom
                            writer.write(line);
                            writer.write("\r\n");
                            writer.flush();

                        }
                    }

                } catch (Exception e) {
                    // Any failure, whether in the stream or in the file, is only logged; the
                    // finally block still closes the writer.
                    log("read logcat process failed. message: " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                            writer = null;
                        } catch (IOException e1) {
                            // ignored
                        }
                    }
                }


            }
        });
    }

    private boolean isRecordRequested(Context context) {
        String fileName = CommonUtil.getAppKey(ChannelConfig.appType.name,context);
        // Marker path is external storage root / APP_TOOLS / <app key>_RecodeLogFile; only its
        // existence is checked, never its contents.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + fileName + "_RecodeLogFile";
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    public void startRecord(RecordCallback callback) {
        // Does nothing unless the marker file existed when the instance was built.
        if (!enabled) {
            return;
        }
        log("startRecord---logTag:" + logTag + ",logLevel:" + logLevel);
        try {
            final List<String> logcatCmdList = new ArrayList<>();
            logcatCmdList.add("logcat");
            logcatCmdList.add("-v");
            logcatCmdList.add("time");
            logcatCmdList.add("*:" + logLevel);

            final List<String> cleanCmdList = new ArrayList<>();
            cleanCmdList.add("logcat");
            cleanCmdList.add("-c");
            // Stops an earlier capture so that two logcat processes are not running at once; that
            // capture's reader task then ends and closes its file.
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
            // The clear runs as a separate process and is waited on before the reader starts.
            Runtime.getRuntime().exec(cleanCmdList.toArray(new String[cleanCmdList.size()])).waitFor();
            // With the default level this runs "logcat -v time *:V"; "-v time" prefixes each line
            // with its date and time.
            logcatProcess = Runtime.getRuntime().exec(logcatCmdList.toArray(new String[logcatCmdList.size()]));
            saveLogToCache(logcatProcess.getInputStream(), callback);
        } catch (IOException e) {
            log("startRecord---exception:" + e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            log("startRecord---exception:" + e.toString());
        }
    }

    public interface RecordCallback {
    }

}
