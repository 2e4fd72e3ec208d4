/*
 * Downloads the files listed under ossUrlParam in a config response into app storage, and later
 * loads them back into an in-memory cache. downloadAllOssFiles resolves each listed key to a path
 * through paramValueMap and fetches it with RemoteConfigClient.downloadText. It AES-decrypts the
 * content where the config marks it as encrypted and writes it under the MD5 of its full URL. When
 * every file succeeds, it writes a mapper file from config key to local file name. parseOssConfig
 * reads that mapper and passes each referenced file through ConfigUtils.decryptParam into the
 * caller's map, so it only yields data after a successful download pass. Each download attempt is
 * reported through ConfigLoadReporter.
 */
package app.onlineconfig;

import app.appsflyer.EventFilter;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.CryptoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * OSS 配置加载器
 * 负责从 OSS 下载配置文件并解析
 */
class OssConfigLoader {

    /**
     * Used only for its downloadText call in downloadOssFile.
     */
    private final RemoteConfigClient remoteClient;
    /**
     * Receives one reportOssDownload call for each attempt of the retry loop in
     * downloadAllOssFiles.
     */
    private final ConfigLoadReporter reporter;

    public OssConfigLoader(RemoteConfigClient remoteClient,ConfigLoadReporter reporter) {
        this.remoteClient = remoteClient;
        this.reporter = reporter;
    }


    /**
     * 解析OSS配置映射文件,并将配置信息存入内存ConcurrentHashMap缓存
     * 读取RCFOSSConfigMapper文件,解析其中的JSON key-value配置项
     * 特殊处理nds_event_filter字段到EventFilter单例
     */
    public static void parseOssConfig(ConcurrentHashMap<String, String> ossConfigCache) {
        // 检查 OSS 配置文件是否存在
        if (ConfigUtils.fileExists(UserAppHelper.curApp(), "RCFOSSConfigMapper")) {
            // The mapper is a JSON object from config key to local file name, as written by
            // downloadAllOssFiles.
            String configContent = ConfigUtils.readFile(UserAppHelper.curApp(), "RCFOSSConfigMapper");
            // Any failure while parsing or reading ends the loop, so keys after the failing one
            // are not cached, while entries already put stay in the map.
            try {
                if (!TextUtils.isEmpty(configContent)) {
                    ConfigUtils.logD("OSS配置文件内容 = " + configContent);
                }

                // 解析 JSON 格式的配置
                JsonObject configJson = (JsonObject) new JsonParser().parse(configContent);
                for (String key : configJson.keySet()) {
                    String urlParam = configJson.get(key).getAsString();

                    // 读取本地文件内容
                    String localFileContent = ConfigUtils.readFile(
                            UserAppHelper.curApp(),
                            urlParam
                    );
                    // 解码内容
                    String decodedContent = ConfigUtils.decryptParam(localFileContent);
                    // The map stores the decoded content, not the file name, so readers of the
                    // cache get the config text directly.
                    ConfigUtils.logD("OSS配置文件内容 key:" + key + " value:" + decodedContent);

                    // 存入缓存
                    ossConfigCache.put(key, decodedContent);

                    // 特殊处理事件过滤配置
                    if ("nds_event_filter".equals(key)) {
                        // The same decoded text is also wrapped as a JSON string primitive and
                        // handed to EventFilter.
                        EventFilter.getInstance().setConfig(new JsonPrimitive(decodedContent));
                    }
                }
            } catch (Exception e) {
                ConfigUtils.logD("解析OSS配置文件出现异常");
            }
        }
    }

    /**
     * 检查文件是否存在且不为空
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 如果存在且不为空返回 true，否则返回 false
     */
    private boolean fileExists(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // An empty file counts as missing, so a zero-length leftover is downloaded again instead
        // of being treated as done.
        return file.exists() && file.length() > 0;
    }

    /**
     * 下载单个 OSS 文件
     *
     * @param context    上下文
     * @param isEncrypted 是否加密
     * @param secretKey  密钥
     * @param fileUrl    文件 URL
     * @param fileName   文件名
     * @return 下载是否成功
     * @throws Exception 下载异常
     */
    private boolean downloadOssFile(Context context, boolean isEncrypted, String secretKey,
                                    String fileUrl, String fileName) throws Exception {

        // 如果文件加密但密钥为空,下载失败
        if (isEncrypted && TextUtils.isEmpty(secretKey)) {
            // This check comes before the exists check, so an encrypted entry without a key fails
            // even if its file is already on disk.
            ConfigUtils.logD("【OSS】文件加密 但密钥为空，失败");
            return false;
        }

        // 检查文件是否已经下载,避免重复下载
        if (fileExists(context, fileName)) {
            // The local name is the MD5 of the full URL, so an existing file means this exact URL
            // was fetched before; a changed path yields a new name and a new download.
            ConfigUtils.logD("【OSS】文件已经下载过, fileName:" + fileName);
            return true;
        }

        // 下载文件内容
        String content = remoteClient.downloadText(fileUrl);
        ConfigUtils.logD("【OSS】下载文件内容 = " + fileUrl);

        // 如果文件加密,使用密钥解密
        if (!TextUtils.isEmpty(content) && isEncrypted) {
            // Decryption runs only on non-empty content; an empty but non-null download skips it
            // and still reaches the write branch below.
            content = com.common.common.utils.AesCipher.decryptFromBase64(content, secretKey, "0000000000000000");
        }

        // 保存文件内容
        if (content != null) {
            // Only null content fails. The stored text is the makeStorageKey form, which
            // parseOssConfig later reads back through decryptParam.
            String makeContents = ConfigUtils.makeStorageKey(content);
            ConfigUtils.writeFile(context, fileName, makeContents);
            return true;
        } else {
            ConfigUtils.logD("【OSS】下载文件内容出现异常");
            return false;
        }
    }

    /**
     * 下载所有 OSS 文件
     *
     * @param context    应用上下文
     * @param configJson 配置 JSON 对象
     * @return true 表示成功，false 表示失败
     */
    boolean downloadAllOssFiles(Context context, JsonObject configJson) {
        // 检查是否包含 ossUrlParam 字段
        if (configJson.has("ossUrlParam")) {
            // Any exception in this block ends in return false, including the give-up throw below
            // and the one raised by the has call when paramValueMap is absent.
            try {
                // 1. 获取 OSS URL 参数数组
                JsonArray ossUrlParamArray = configJson.getAsJsonArray("ossUrlParam");

                // 2. 获取加密配置对象
                JsonObject encryptionConfig = configJson.getAsJsonObject("ossUrlEncryption");

                // 3. 获取远程 OSS 密钥
                JsonElement remoteOssSecretKey = configJson.get("remoteOssSecretKey");
                // Stays null when remoteOssSecretKey is absent, which makes every encrypted entry
                // fail in downloadOssFile.
                String secretKey = null;
                if (remoteOssSecretKey != null) {
                    secretKey = remoteOssSecretKey.getAsString();
                }

                // 4. 解析 OSS URL 参数映射表
                Map<String, String> ossUrlParamMap = new HashMap<>();
                JsonObject paramValueMap = configJson.getAsJsonObject("paramValueMap");
                for (JsonElement paramElement : ossUrlParamArray) {
                    String urlParamKey = paramElement.getAsString();
                    // Keys listed in ossUrlParam but absent from paramValueMap are dropped without
                    // notice; if none match, the first attempt succeeds at once and writes an
                    // empty mapper.
                    if (paramValueMap.has(urlParamKey)) {
                        ossUrlParamMap.put(urlParamKey, paramValueMap.get(urlParamKey).getAsString());
                    }
                }
                ConfigUtils.logD("【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());

                // 5. 创建本地配置 JSON 对象
                JsonObject localConfigJson = new JsonObject();

                // localConfigJson is shared across attempts; entries from a failed attempt are
                // replaced by the next attempt, because add overwrites an existing member.
                boolean allSuccess = false;

                // 6. 重试机制：最多尝试 5 次
                String contentTemp = "";
                int curRetryCount = 0;
                // Each attempt walks every file again, but files saved by an earlier attempt pass
                // the exists check in downloadOssFile; if the third of four files fails on attempt
                // 1, attempt 2 downloads only files three and four.
                while (curRetryCount < 5) {
                    // Each attempt gets its own UUID, so the up to five reports from one pass are
                    // separate events.
                    String orderId = UUID.randomUUID().toString();
                    long startTime = System.currentTimeMillis();

                    try {
                        Iterator<String> iterator = ossUrlParamMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String configKey = iterator.next();

                            // 检查是否需要加密
                            JsonElement isEncryptedElement = encryptionConfig == null ?
                                    null : encryptionConfig.get(configKey);
                            // An entry counts as encrypted only when ossUrlEncryption holds a true
                            // value for its key; a missing object or key means plain text.
                            boolean isEncrypted = isEncryptedElement != null && isEncryptedElement.getAsBoolean();

                            // 构建完整的 OSS 文件 URL
                            String fileUrl = "https://oss.remoteconfig.example" + ossUrlParamMap.get(configKey);

                            // 生成本地文件名（使用 URL 的 MD5 值）
                            String localFileName = CryptoUtil.md5Utf8(fileUrl);
                            // contentTemp keeps the URL of the last file tried, which the report
                            // sends as host: the failing file on error, the final file on success.
                            contentTemp = fileUrl;

                            // 下载文件
                            if (!downloadOssFile(context, isEncrypted, secretKey, fileUrl, localFileName)) {
                                ConfigUtils.logD("【OSS】OSS文件下载失败" + fileUrl);
                                // Throwing ends the rest of this attempt and sends control to the
                                // catch, which reports the failure and moves on to the next
                                // attempt.
                                throw new RuntimeException("文件下载失败");
                            }

                            // 将文件名添加到本地配置
                            localConfigJson.add(configKey, new JsonPrimitive(localFileName));
                        }

                        // 所有文件下载成功，记录上报事件
                        int duration = (int) (System.currentTimeMillis() - startTime);
                        allSuccess = true;
                        // The count is 1-based, so success on the second pass reports 2.
                        reporter.reportOssDownload(true, contentTemp, orderId, curRetryCount + 1, duration);
                        break;

                    } catch (Exception e) {
                        ConfigUtils.logD("【OSS】下载文件内容出现异常" + contentTemp);
                        int duration = (int) (System.currentTimeMillis() - startTime);
                        reporter.reportOssDownload(false, contentTemp, orderId, curRetryCount + 1, duration);
                    }
                    curRetryCount++;
                }

                // 验证是否所有文件都下载成功
                if (!allSuccess) {
                    ConfigUtils.logD("【OSS】OSS文件整体下载失败");
                    // Caught by the outer catch, so five failed attempts end in return false, and
                    // an existing mapper file is left as it was.
                    throw new RuntimeException("文件下载失败");
                } else {
                    // 保存本地配置文件
                    ConfigUtils.writeFile(context, "RCFOSSConfigMapper", localConfigJson.toString());
                    ConfigUtils.logD("【OSS】OSS文件 全部下载成功！");
                }

            } catch (Exception e) {
                ConfigUtils.logD("【OSS】解析OSS配置出现异常");
                return false;
            }
        } else {
            // 如果本地映射文件存在，删除它
            if (ConfigUtils.fileExists(context, "RCFOSSConfigMapper")) {
                // Without ossUrlParam the mapper is removed, so a later parseOssConfig finds
                // nothing; the downloaded content files themselves stay in place.
                boolean deleteSuccess = ConfigUtils.deleteFile(context, "RCFOSSConfigMapper");
                ConfigUtils.logD("【OSS】OSS_LOCAL_FILE_NAME delete success:" + deleteSuccess);
            }
            ConfigUtils.logD("【OSS】没有找到ossUrlParam字段");
        }
        // True covers both a full download and a response with no OSS section.
        return true;
    }

}
