/*
 * Turns a sync response body into store updates and a SyncResult. Server time and zone are stored
 * from every response that parses as an object. Only code "0000" can succeed. When paramValueMap
 * says resultCache is "same", only the A/B values are applied. Otherwise every OSS file is
 * downloaded through OssConfigLoader first, and then the result hash is saved and the params are
 * applied. A failed download returns (false, false), and any exception gives success false.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class ResponseParser {
    /**
     * Holds the store; all results are written through it.
     */
    private final ConfigStore callback;
    private final OssConfigLoader downloader;

    public ResponseParser(RemoteConfigClient client, ConfigStore store, ConfigLoadReporter reporter) {
        super();
        this.callback = store;
        this.downloader = new OssConfigLoader(client, reporter);
    }

    private boolean isResultCached(JsonObject jsonObject) {
        if (jsonObject.has("resultCache")) {
            String resultCache = jsonObject.get("resultCache").getAsString();
            // Only the exact string "same" counts as cached. A missing field or any other value
            // means fresh data.
            return "same".equals(resultCache);
        }
        return false;
    }

    private void saveHashCode(JsonObject jsonObject) {
        if (jsonObject.has("resultHashCode")) {
            String hash = jsonObject.get("resultHashCode").getAsString();
            // An empty hash is not saved, but it is still logged.
            if (!TextUtils.isEmpty(hash)) {
                callback.saveResultHash(hash);
            }
            ConfigUtils.logD("保存下发的参数配置，hash = " + hash);
        }
    }

    SyncResult parseResponse(Context ctx, String response) {
        boolean success = false;
        boolean applied = false;
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();

            // 每次返回数据 都保存当前时间戳和时区时间
            callback.setUnixTimeStamp(jsonObject.get("unixTimeStamp"));
            callback.setZoneTime(jsonObject.get("zoneTime"));

            JsonElement ck = jsonObject.get("code");
            // A missing code makes ck null and throws, which is caught below as a failed sync.
            if (ck.isJsonPrimitive()) {
                JsonPrimitive c = ck.getAsJsonPrimitive();
                String code = c.getAsString();

                ConfigUtils.logD("解析json 返回 code:" + code);

                if ("0000".equals(code)) {
                    JsonElement map2 = jsonObject.get("abValueMap");
                    JsonObject abJsonObject = null;
                    // abValueMap is optional; when it is absent, null reaches the store.
                    if (null != map2) {
                        abJsonObject = map2.getAsJsonObject();
                    }

                    // If paramValueMap is absent, null reaches isResultCached and throws, giving
                    // success false.
                    JsonObject jsonObject2 = (JsonObject) jsonObject.get("paramValueMap");
                    // applied is true only on the cached path, so a SyncResult can tell a cached
                    // sync apart from a full apply.
                    applied = isResultCached(jsonObject2);
                    if (applied) {
                        callback.applyAbValues(ctx, abJsonObject);
                    } else {
                        // 获取OSS数据结果
                        boolean flag = downloader.downloadAllOssFiles(ctx, jsonObject);
                        if (!flag) {
                            // 进入这里，说明请求过程出现异常，直接跳过，且本次同步失败，不更新参数
                            ConfigUtils.logD("请求OSS过程出现异常，本次请求不生效。");
                            return new SyncResult(false, false);
                        }
                        // The hash is saved only after every download succeeds, so a failed
                        // download never stores the new hash.
                        saveHashCode(jsonObject);

                        callback.applyParams(ctx, jsonObject2, abJsonObject);
                    }
                    success = true;
                }
            }
        } catch (Exception e) {
            // 异常时，需要重新请求
            String msg = "同步程序异常，返回数据解析异常:" + e;
            ConfigUtils.logD(msg);
        }
        return new SyncResult(success, applied);
    }
}
