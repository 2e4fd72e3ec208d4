/*
 * Loads the ad configuration JSON, choosing among bundled assets by device memory and OS country,
 * and keeps a copy in the app's files directory that a network update can replace.
 * getConfigContant is the entry point. After the first launch it prefers the stored file when that
 * file's appId matches and it contains "country"; otherwise it falls back to readAssest, which
 * caches its result in mAssetsData for the life of the singleton. Every read passes through
 * getDecryptConfig, so both stored and bundled content may be plain JSON or AES-encrypted Base64.
 * modifyNetConfig installs a new config through a temp file and keeps the previous one as a
 * backup.
 */
package com.jh.configmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;

import gson.config.bean.local.AdzConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AdzConfigManager {

    private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";
    public final static String ADZ_CONFIG = "AdzConfig_";
    public final static String ADZ_CONFIG_FILE_CN = ADZ_CONFIG+"CN.json";
    public final static String ADZ_CONFIG_FILE_OTHER = ADZ_CONFIG+"OTHER.json";
    public final static String ADZ_CONFIG_FILE_LOW_MEMORY = ADZ_CONFIG+"OTHER_MEMORY.json";
    public final static String ADZ_CONFIG_FILE= "AdzConfig.json";
    /**
     * Evaluates to "AdzConfigbk.json": the prefix "AdzConfig_" is replaced whole, then ".json" is
     * appended. modifyNetConfig moves the current file here.
     */
    public final static String ADZ_CONFIG_FILE_BK= ADZ_CONFIG.replace("AdzConfig_","AdzConfigbk")+".json";
    /**
     * Likewise evaluates to "AdzConfigtemp.json", where a new config is written before being
     * renamed into place.
     */
    public final static String ADZ_CONFIG_FILE_TEMP= ADZ_CONFIG.replace("AdzConfig_","AdzConfigtemp")+".json";
    public final static String JSON_NAME= ".json";
    /**
     * Set by the first getConfigContant call made while the launch count is zero, so later calls
     * in the same process read the stored file even though the count is still zero. It also
     * suppresses the first-launch asset copy in readAssest.
     */
    private boolean firstLuncherAssest = false;
    private static AdzConfigManager instance;

    private AdzConfigManager() {
    }

    /**
     * Decrypted asset config cached by readAssest; once non-empty it is returned without rereading
     * assets, so a country or memory change only takes effect in a new process.
     */
    private String mAssetsData;
    public static AdzConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdzConfigManager.class) {
                if (instance == null) {
                    instance = new AdzConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Streams the named asset into destDir, which is a file, in 1024-byte chunks, replacing any
     * existing content; returns false on any IOException, including a missing asset.
     */
    private boolean copyAssets(Context context, String dbname, File destDir) {
        AssetManager assets = context.getAssets();
        File destFile = destDir;
        try (InputStream is = assets.open(dbname); OutputStream os = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * appid
     * @param context
     * @return
     */
    public static String getAdzConfigAppId(Context context){
        // An appId already set on DAUAdzManager wins. Otherwise the appId is read from the bundled
        // asset config, giving "" when no asset was found and null when the asset has no appId or
        // is not valid JSON.
        if(!TextUtils.isEmpty(DAUAdzManager.getInstance().appId)){
            return DAUAdzManager.getInstance().appId;
        }else{
            String config  = getInstance().readAssest(context);
            if(!TextUtils.isEmpty(config)){
                return getInstance().getAppid(config);
            }
            return "";
        }
    }

    /**
     * Returns null for null or empty input and for content Gson cannot parse, since the parse
     * exception is swallowed and the bean stays null.
     */
    private String getAppid(String adzConfig){
        if (adzConfig == null || adzConfig.length() == 0) {
            return null;
        }
        AdzConfig adzConfigBean = null;
        try {
            Gson gson = new Gson();
            adzConfigBean = gson.fromJson(adzConfig, AdzConfig.class);
        }catch (Exception e){

        }
        if(adzConfigBean!=null &&
                !TextUtils.isEmpty(adzConfigBean.getAppId())
        )
            return adzConfigBean.getAppId();
        return null;
    }


    /**
     * Reads an asset line by line and joins the lines with no separator. A missing or unreadable
     * asset yields "" rather than an exception, which readAssest relies on to try the next file.
     */
    private String getCountryAsset(Context context,String fileName){
        BufferedReader bf = null;
        InputStreamReader isr = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            isr = new InputStreamReader(context.getAssets().open(fileName));
            bf = new BufferedReader(isr);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            isr.close();
        } catch (IOException e) {
        } finally {
            // 忽略关闭流异常
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException ex) {

            }
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException ex) {

            }
        }
        return stringBuilder.toString();
    }

    private String readAssest(Context context) {
        if (!TextUtils.isEmpty(mAssetsData)) {
            return mAssetsData;
        }
        String config =  "";
        String countryFile = "";
        // Devices at or below this AppUtil.getDevMemory value start with the low-memory config; if
        // that asset is empty, the country chain below still runs.
        int maxMemory = 2048;
        if(AppUtil.getDevMemory()<=maxMemory){
            countryFile=ADZ_CONFIG_FILE_LOW_MEMORY;
            config = getCountryAsset(context,countryFile);
        }
        String osCountryCode = UserAppHelper.getOsCountryCode(context);
        // With the test "no CN" flag on, a CN device is treated as US, so it loads
        // "AdzConfig_US.json" instead of the CN file.
        if(AdsTestUtils.getInstance().getAdNoCN(context)){
            if (!TextUtils.isEmpty(osCountryCode) && osCountryCode.equalsIgnoreCase("CN")){
                osCountryCode = "US";
            }
        }
        if(TextUtils.isEmpty(config) && !TextUtils.isEmpty(osCountryCode)){
            // For example, a country code "de" gives "AdzConfig_DE.json".
            countryFile=ADZ_CONFIG+osCountryCode.toUpperCase()+".json";
            config = getCountryAsset(context,countryFile);

        }
        // Fallback order is memory file, country file, OTHER, then CN. countryFile ends as the
        // last name tried, and that is the asset copied below.
        if(TextUtils.isEmpty(config)){
            countryFile=ADZ_CONFIG_FILE_OTHER;
            config = getCountryAsset(context,countryFile);
        }

        if(TextUtils.isEmpty(config)){
            countryFile=ADZ_CONFIG_FILE_CN;
            config = getCountryAsset(context,countryFile);
        }
        File configFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        int launcherCount = BaseActivityHelper.getUserLauncherCount();
        // Seeds the files directory when no stored config exists, or on a first launch before
        // getConfigContant has set firstLuncherAssest. The raw asset bytes are copied, so the
        // stored file stays encrypted if the asset is.
        if (!configFile.exists() || launcherCount <= 0 && !firstLuncherAssest) {
            copyAssets(context,countryFile,configFile);
        }
        // An empty decrypted result is cached as empty, so the next call rereads the assets.
        mAssetsData = getDecryptConfig(config);
        return mAssetsData;
    }

    /**
     * A plain substring test: any occurrence of "country" anywhere in the text counts.
     */
    private boolean hasCountry(String config) {
        if (config == null) {
            return false;
        }
        return config.contains("country");
    }


    public String getConfigContant(Context context) {
        int launcherCount = BaseActivityHelper.getUserLauncherCount();
        // The stored file is used only if its appId matches getAdzConfigAppId(context) and it
        // contains "country". Otherwise the assets are used.
        if (launcherCount > 0 || firstLuncherAssest) {//非第一次启动应用，然后就是第一次启动之后了
            File logFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
            // A missing or unreadable file gives null, which stays null through decryption and
            // getAppid, so the appId check sends the call to the assets unless getAdzConfigAppId
            // is null too.
            String configStr = readConfigContant(logFile);
            configStr = getDecryptConfig(configStr);
            if(TextUtils.equals(getAdzConfigAppId(context),getAppid(configStr)) && hasCountry(configStr)){
                return configStr;
            }else{
                return readAssest(context);
            }
        } else {
            // Set before readAssest runs, so in this call readAssest copies the asset only if no
            // stored file exists yet.
            firstLuncherAssest = true;
            return readAssest(context);
        }
    }

    /**
     * Trims every line and concatenates the lines into a single line; any exception, including a
     * missing file, gives null.
     */
    private String readConfigContant(File jsonFile) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(jsonFile), "UTF-8"))) {
            StringBuffer s = new StringBuffer();
            String tmp = null;
            while ((tmp = reader.readLine()) != null) {
                tmp = tmp.trim();
                tmp = tmp.replaceAll("\r|\n", "");
                s.append(tmp);
            }
            return s.toString();
        } catch (Exception e) {

        }
        return null;
    }

    private static String API_KEY="CONFIG_KEY_PLACEHOLDER";
    public String getDecryptConfig(String config) {
        // Text containing the quoted key "appId" is taken as plain JSON and returned unchanged.
        // Any other non-empty text is treated as Base64 AES ciphertext under API_KEY, and a failed
        // decryption leaves the input as it was. Null and empty input pass straight through.
        if(!TextUtils.isEmpty(config) && !config.contains("\"appId\"")){
            try {
                config = com.common.common.utils.AesCipher.decryptFromBase64(config,API_KEY, null);
            }catch (Exception e){

            }
        }
        return config;
    }

    /**
     * Ensures the OTHER asset is parsed at most once per process. Once this is set, calls made
     * while DAUAdzManager has no key return "", even if the first attempt found nothing.
     */
    private volatile boolean hasGetMaxKey =false;

    public String getMaxSdkKey(){
        String maxSdkKey ="";
        if(!TextUtils.isEmpty(DAUAdzManager.getInstance().applovinSdkKey)){
            maxSdkKey = DAUAdzManager.getInstance().applovinSdkKey;
        }else {
            if(hasGetMaxKey){
                return "";
            }
            hasGetMaxKey=true;
            Context curApp = UserAppHelper.curApp();
            // Always reads the OTHER asset, whatever the device country or memory.
            String config = getCountryAsset(curApp, "AdzConfig_OTHER.json");
            config = getDecryptConfig(config);
            Gson gson = new Gson();
            AdzConfig bean;
            try {
                bean = gson.fromJson(config, AdzConfig.class);
            }catch (Exception e){
                DAULogger.LogDForConfig(" getMaxSdkKey e : " + e.getMessage());
                return "";
            }
            if (bean != null && !TextUtils.isEmpty(bean.getApplovinSdkKey())) {
                // Persists the key under "local_value_name_jh" in SharedPreferencesUtil.
                SharedPreferencesUtil.getInstance().setString("local_value_name_jh",bean.getApplovinSdkKey());
                DAULogger.LogDForConfig(" getMaxSdkKey getApplovinSdkKey: " + bean.getApplovinSdkKey());
                maxSdkKey =  bean.getApplovinSdkKey();
            } else {
                DAULogger.LogDForConfig(" getMaxSdkKey getApplovinSdkKey: " +"null ");
            }
        }
        return  maxSdkKey;
    }

    public boolean modifyNetConfig(Context context, String configStr) {
        File logFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File logFileTemp = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
        // The new config goes to the temp file first, so a failed write leaves AdzConfig.json
        // untouched. On success the current file becomes the backup and the temp file takes its
        // place.
        boolean xie = writeConfigContant(context,logFileTemp,configStr);
        if (xie) {
            File logFileBK = new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK);
            logFile.renameTo(logFileBK);
            logFileTemp.renameTo(logFile);
            return true;
        }
        return false;
    }

    public boolean writeConfigContant(Context context,File jsonFile,String configNet) {
        // A null config counts as success without touching the file, and modifyNetConfig still
        // goes on to the renames.
        if (configNet == null)
            return true;
        // Written afresh (a file left by an earlier failed rename is replaced), with a newline
        // after the config.
        try (BufferedWriter jsonWriter = new BufferedWriter(new FileWriter(jsonFile, false))) {
            jsonWriter.write(configNet);
            jsonWriter.newLine();
            jsonWriter.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
