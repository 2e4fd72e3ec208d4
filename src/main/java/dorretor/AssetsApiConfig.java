/*
 * Unpacks a configuration zip bundled in the app assets into local storage and reads config files
 * from the unpacked folder. initZipAdsApiConfig runs the unpack once per install and records
 * success in a shared preference. The other methods probe for the asset, unpack it on every call,
 * or read one unpacked file by type.
 */
package dorretor;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.ixnovio.api.utils.ApiLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsApiConfig {

	/**
	 * Counts successful unpacks in this process; it only grows, and only a positive value is
	 * written to the preference.
	 */
	private static int zipLoadCount = 0;
	public static String zipExtension = ".zip";
	public static String configFileName = "521";

	// The bundled zip is unpacked only once; the stored load count marks it as done.
	public static void initZipAdsApiConfig(Context context) {
		String loadNum = UserApp.curApp().getSharePrefParamValue("key_assets_zip", null);
		ApiLog.LogD("ComAssetsFile", "initLocalZip loadNum : " + loadNum);
		// Any stored value skips the unpack; a failed unpack leaves the preference empty, so the
		// next call tries again.
		if (!TextUtils.isEmpty(loadNum)) {
			ApiLog.LogD("ComAssetsFile", "initLocalZip loadNum no init : " + loadNum);
			return;
		}
		loadDorreTor(context);
		ApiLog.LogD("ComAssetsFile", "initLocalImg loadZipCount : " + zipLoadCount);
		if (zipLoadCount > 0) {
			setZipFileExists(String.valueOf(zipLoadCount));
		}
	}

	public static void setZipFileExists(String loadNum) {
		UserApp.curApp().setSharePrefParamValue("key_assets_zip", loadNum);
	}

	private static void loadDorreTor(Context context) {
		String fileName = configFileName + zipExtension;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
		} catch (IOException e) {
			ApiLog.LogD("ComAssetsFile", "loadAdsApiConfigZip error 1 : " + e.getMessage());
		}
		// A missing asset is logged and ignored, and the count stays unchanged.
		if (inputStream == null) {
			return;
		}
		boolean isSuccess = ZipUtils.unPackApiConfigZipFile(configFileName, false, inputStream);
		if (isSuccess) {
			zipLoadCount += 1;
		}
	}

	/**
	 * Opens the asset only to learn whether it exists, then closes it; a failure to close also
	 * gives false.
	 */
	public static boolean isContainOfflineAdsApiConfigZip(Context context) {
		String configFilePatch = configFileName + zipExtension;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(configFilePatch);
		} catch (IOException e) {
		}
		if (inputStream == null) {
			DAULogger.LogD(" isContainOfflineAdsApiConfigZip stream null ");
			return false;
		}
		try {
			inputStream.close();
			DAULogger.LogD(" isContainOfflineAdsApiConfigZip stream true ");
			return true;
		} catch (Exception e) {
			DAULogger.LogD(" isContainOfflineAdsApiConfigZip stream false ");
			return false;
		}
	}

	/**
	 * Unlike initZipAdsApiConfig, this unpacks on every call and neither checks nor sets the
	 * preference.
	 */
	public static boolean loadOfflineAdsApiConfigZip(Context context) {
		String configFilePatch = configFileName + zipExtension;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(configFilePatch);
		} catch (IOException e) {
		}
		if (inputStream == null) {
			return false;
		}
		boolean isSuccess = ZipUtils.unPackApiConfigZipFile(configFileName, false, inputStream);
		return isSuccess;
	}

	public static String readApiConfigFile(Context context, String fileType) throws IOException {
		String filePath = ZipUtils.getDocumentPath(configFileName, false) + File.separator + DAUAdzManager.getInstance().appId + "_" +
				fileType;
		ApiLog.LogD("ComAssetsFile", "readApiConfigFile filePath: " + filePath);
		File fileZip = new File(filePath);
		ApiLog.LogD("ComAssetsFile", "readApiConfigFile file.exists(): " + fileZip.exists());
		if (!fileZip.exists()) {
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileZip), "UTF-8"));
		StringBuffer strBuffer = new StringBuffer();
		String line = null;
		try {
			// readLine strips line endings and nothing puts them back, so lines "a" and "b" come
			// back as "ab".
			while ((line = reader.readLine()) != null) {
				strBuffer.append(line);
			}
		} finally {
			reader.close();
		}
		ApiLog.LogD("ComAssetsFile", "readFileContent strBuffer: " + strBuffer);
		return strBuffer.toString();
	}
}
