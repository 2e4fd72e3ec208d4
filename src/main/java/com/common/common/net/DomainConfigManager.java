/*
 * Loads a bundled domain configuration once per process and answers lookups of a game's
 * per-business domain, IP and raw entry, plus CDN domains, from it. The single instance's
 * constructor first parses the JSON asset into a two-level map (game key, then suffixed business
 * keys), then reads an optional fallback config from shared preferences into the sdk and gameKey
 * fields. Domain lookups pass their results through resolveDomain, so a stored fallback swaps the
 * root domain of each returned URL. A failure at any step is logged or reported and leaves the
 * fields filled so far, and lookups then return an empty string.
 */
package com.common.common.net;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.appsflyer.BuglyReporter;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainConfigManager {

    private static String LOG_TAG = "COM-NetHost";

    /**
     * Volatile so that double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    private static volatile DomainConfigManager instance;
    // 域名的 group信息
    private String group;
    // Map <k , v1> k表示 game , v1 表示当前接口的 domain信息
    private HashMap<String, Map<String, String>> gameDomains;
    // sdk 降级备用配置
    private String sdk;
    // game 降级备用配置
    private String gameKey;

    // 当前 cdn域名
    private String cdnDomain;

    // 支持 rsa 的允许的域名
    private List<String> rsaDomains;

    private DomainConfigManager() {
        try {
            // Order matters: the asset is parsed first, then the fallback roots are read. Each
            // call catches its own errors, so a broken asset still lets the fallback load.
            loadConfig();
            loadLocalConfig();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogE("当前域名文件解析失败，请检查！！！");
        }
    }

    /**
     * 加载本地配置数据
     *
     * @throws Exception
     */
    private void loadConfig() throws Exception {
        try {
            // readAssetText returns null on any read error, which makes this JSONObject
            // construction throw into the catch below.
            String config = readAssetText("game-domain-config.json");
            JSONObject jsonObject = new JSONObject(config);
            if (Logger.isShowLog()) {
                Logger.LogD(LOG_TAG, "当前数据为=\n" + jsonObject.toString(4));
            }
            // Required keys are read with getString/getJSONArray, so a missing "group", "game" or
            // "game_cdn" aborts the rest of the parse. Entries stored before that point stay in
            // place.
            this.group = jsonObject.getString("group");

            gameDomains = new HashMap<>();

            JSONArray array = jsonObject.getJSONArray("game");

            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> domains = new HashMap<>();
                JSONObject childObject = array.getJSONObject(i);
                String gameKey = childObject.getString("game_key");
                JSONArray value = childObject.getJSONArray("domains");
                parseDomains(value, domains);
                // A repeated game_key replaces the earlier game's map.
                gameDomains.put(gameKey, domains);
            }

            // cdn 域名信息
            Map<String, String> domains = new HashMap<>();
            array = jsonObject.getJSONArray("game_cdn");
            for (int i = 0; i < array.length(); i++) {
                JSONObject childObject = array.getJSONObject(i);
                String cdnKey = childObject.getString("cdn_key");
                if (childObject.has("domain")) {
                    String cdnDomain = childObject.getString("domain");
                    // 目前只支持取第一个返回的
                    if (this.cdnDomain == null) {
                        this.cdnDomain = cdnDomain;
                    }
                    domains.put(cdnKey + "_domain", cdnDomain);
                }
            }

            // Stored under the reserved key after all games, so a game whose game_key is
            // "game_cdn" is overwritten here.
            gameDomains.put("game_cdn", domains);
            Logger.LogD(LOG_TAG, "CONFIG MAP = " + gameDomains.toString());
        } catch (Exception e) {
            e.printStackTrace();
            BuglyReporter.reportCatchedException(new Throwable("Resolve urlseparate error", e));
        }
    }

    /**
     * 解析域名
     *
     * @param domain
     * @return
     */
    private String resolveDomain(String domain, boolean isSdk) {
        // Business domains are rewritten with the sdk root and game ones with the game root. When
        // the matching fallback is empty, the URL is returned unchanged.
        if (isSdk) {
            if (!TextUtils.isEmpty(this.sdk)) {
                return replaceRootDomain(domain, this.sdk);
            } else
                return domain;
        } else {
            if (!TextUtils.isEmpty(this.gameKey)) {
                return replaceRootDomain(domain, this.gameKey);
            }

            return domain;
        }
    }

    /**
     * 替换域名中的根域名
     *
     * @param domain
     * @param replaceRoot
     * @return
     */
    private String replaceRootDomain(String domain, String replaceRoot) {
        try {
            URL url = new URL(domain);
            String host = url.getHost();
            String topDomain = "";
            // "com.cn" is checked before the single-label list, so "a.b.com.cn" is treated as root
            // "b" under "com.cn" and not as a ".cn" host.
            if (host.endsWith("com.cn")) {
                topDomain = "com.cn";
            } else {
                for (String s : Arrays.asList("com", "cn", "pw", "net")) {
                    if (host.endsWith(s)) {
                        topDomain = s;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(topDomain)) {
                Logger.LogE(LOG_TAG, "注意，未找到对应的顶级域名");
                return domain;
            }

            // The trailing ".<tld>" of the host is removed. For example, "api.example.com" with tld "com"
            // becomes "api.example", and its last label is "example".
            if (host.endsWith("." + topDomain)) {
                host = host.substring(0, host.length() - topDomain.length() - 1);
            }
            List<String> root = Arrays.asList(host.split("\\."));

            if (root.size() > 0) {
                // String.replace changes every occurrence of "root.tld" in the whole URL,
                // including any in the path or query.
                return domain.replace(root.get(root.size() - 1) + "." + topDomain, replaceRoot);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Reached for an unparseable URL and for the no-label case. The input comes back
        // unchanged.
        return domain;
    }

    /**
     * 解析本地配置的备用域名
     *
     * @param localConfig
     */
    private void parseLocalConfig(String localConfig) {
        try {
            JSONObject jsonObject = new JSONObject(localConfig);
            // If "sdk" is present but "game" is missing, sdk is updated and gameKey keeps its
            // earlier value.
            this.sdk = jsonObject.getString("sdk");
            this.gameKey = jsonObject.getString("game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 instance 信息
     *
     * @return
     */
    public static DomainConfigManager getInstance() {
        // Double-checked locking: the unsynchronized check skips locking once built, and the
        // second check stops two threads that both saw null from building twice.
        if (instance == null) {
            synchronized (DomainConfigManager.class) {
                if (instance == null) {
                    instance = new DomainConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 解析域名并存入到 map中
     *
     * @param domains
     * @param map
     * @throws JSONException
     */
    private void parseDomains(JSONArray domains, Map<String, String> map) throws JSONException {
        for (int i = 0; i < domains.length(); i++) {
            JSONObject object = domains.getJSONObject(i);
            String biz = object.getString("biz");
            // The whole entry's JSON text is kept, so getGameBizInfo can return fields this parser
            // does not map.
            String biz_value = object.toString();
            map.put(biz + "_domain_all", biz_value);
            String domain = "";
            // An entry without "domain" gets no "<biz>_domain" key, so getGameBizDomain reports
            // that biz as missing.
            if (object.has("domain")) {
                domain = object.getString("domain");
                map.put(biz + "_domain", domain);
            }
            // An RSA-enabled entry with no "domain" adds an empty string to the list.
            if (object.has("rsa_support") && object.optBoolean("rsa_support")) {
                if (rsaDomains == null) {
                    rsaDomains = new ArrayList<>();
                }
                rsaDomains.add(domain);
            }
            if (object.has("accelerate")) {
                String accelerate = object.getString("accelerate");
                // An empty accelerate value is skipped. An empty ip is still stored.
                if (!TextUtils.isEmpty(accelerate)) {
                    map.put(biz + "_accelerate", accelerate);
                }
            }
            if (object.has("ip")) {
                String ip = object.getString("ip");
                map.put(biz + "_ip", ip);
            }
        }
    }

    /**
     * 获取 cdn domain 域名
     *
     * @return
     */
    public String getCdnDomain() {
        // Raw value from the config, without root-domain replacement.
        return cdnDomain;
    }

    /**
     * 获取当前 biz域名信息
     *
     * @param bizId
     * @return
     */
    public String getGameBizDomain(String gameKey, String bizId) {
        if (gameDomains != null) {
            try {
                // An unknown gameKey gives a null map. containsKey then throws, and the catch
                // below turns it into an empty string.
                Map<String, String> map = gameDomains.get(gameKey);
                String key = bizId + "_domain";
                if (map.containsKey(key)) {
                    String value = resolveDomain(map.get(key), false);
                    Logger.LogD(LOG_TAG, String.format("当前通过接口getGameBizDomain 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, bizId, value));
                    return value;
                } else {
                    Logger.LogD(LOG_TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(LOG_TAG, "获取 bizId 报错");
            }
        }

        return "";
    }

    /**
     * 获取对应的 game biz_id ip地址
     *
     * @param gameKey
     * @param bizId
     * @return
     */
    public String getGameBizIp(String gameKey, String bizId) {
        if (gameDomains != null) {
            try {
                Map<String, String> map = gameDomains.get(gameKey);
                String key = bizId + "_ip";
                if (map.containsKey(key)) {
                    // IPs are returned as stored, with no fallback rewriting.
                    String value = map.get(key);

                    Logger.LogD(LOG_TAG, String.format("当前通过接口getGameBizIp 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, bizId, value));
                    return value;
                } else {
                    Logger.LogD(LOG_TAG, "gameKey bizId 不存在，请检查 gameKey_bizId = " + gameKey + "_" + bizId);
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(LOG_TAG, "获取 bizId 报错");
            }
        }

        return "";
    }

    /**
     * 获取当前 biz 域名信息
     *
     * @param gameKey
     * @param bizId
     * @return
     */
    public String getGameBizInfo(String gameKey, String bizId) {
        if (gameDomains != null) {
            try {
                Map<String, String> map = gameDomains.get(gameKey);
                String key = bizId + "_domain_all";
                if (map.containsKey(key)) {
                    // Returns the JSON text of the matching entry from parseDomains, not a URL.
                    String value = map.get(key);

                    Logger.LogD(LOG_TAG, String.format("当前通过接口getGameBizInfo 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, bizId, value));
                    return value;
                } else {
                    Logger.LogD(LOG_TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(LOG_TAG, "获取 bizId 报错");
            }
        }

        return "";
    }

    /**
     * 加载本地配置备用信息
     */
    public void loadLocalConfig() {
        // Empty string when nothing has been saved under this preference key. The fallback fields
        // then keep their previous values.
        String diseaseConfig = SharedPreferencesUtil.getInstance()
                .getString(
                        UserAppHelper.curApp(),
                        "APP_DISEASE_CONFIG_HOST",
                        ""
                );
        // Public so the fallback roots can be re-read after the preference changes. Later lookups
        // use the new roots, but the asset is not parsed again.
        if (!TextUtils.isEmpty(diseaseConfig)) {

            Logger.LogD(LOG_TAG, "当前加载的本地配置灾备host为= " + diseaseConfig);

            parseLocalConfig(diseaseConfig);
        } else {
            Logger.LogD(LOG_TAG, "当前本地未找到灾备配置");
        }
    }

    /**
     * 获取当前 group
     *
     * @return
     */
    public String getGroup() {
        return group == null ? "" : group;
    }

    /**
     * 获取游戏 cdn域名
     *
     * @param cdnKey
     * @return
     */
    public String getGameCdnDomain(String cdnKey) {
        if (gameDomains != null) {
            try {
                // A null map, when "game_cdn" was never stored, throws inside the try and yields
                // an empty string.
                Map<String, String> map = gameDomains.get("game_cdn");
                String key = cdnKey + "_domain";
                if (map.containsKey(key)) {
                    // CDN domains use the game fallback root, not the sdk one.
                    String value = resolveDomain(map.get(key), false);
                    Logger.LogD(LOG_TAG, String.format("getGameCDNDomain 获取的值为 = %s", value));
                    return value;
                } else {
                    Logger.LogD(LOG_TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(LOG_TAG, "获取 bizId 报错");
            }
        }

        return "";
    }

    /**
     * 读取 asset文件夹下内容
     *
     * @param path
     * @return
     */
    public String readAssetText(String path) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line;
        String result = "";
        try {
            Resources resources = UserAppHelper.curApp().getResources();
            AssetManager assets = resources.getAssets();
            isr = new InputStreamReader(assets.open(path));
            br = new BufferedReader(isr);
            // Lines are joined with no separator, which is harmless for JSON but changes any
            // multi-line string content.
            while ((line = br.readLine()) != null) {
                result = result + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not an empty string, signals failure. The finally block still closes both
            // readers before returning.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
