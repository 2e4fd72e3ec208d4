/*
 * Models one S2S auction request as a tree of mutable beans that Gson turns into JSON. By default
 * Gson uses the Java field names as the JSON keys, so renaming a field changes the output. The
 * impression map and the app, device and ext objects are all created with the request, so callers
 * fill them through the getters without null checks. The setters replace a whole object, and
 * setting one to null would break later chained getter calls. Primitive fields default to zero and
 * are written as 0 even when never set, while string fields stay null until set.
 */
package com.facebook.biddingkit.bidbean;

import java.util.HashMap;
import java.util.List;

/**
 * The S2S auction request (the auction server's own JSON format, written by Gson).
 */
public class BidRequestBean {
    /**
     * adzType, bidType and coppa are primitives, so a value that was never set cannot be told
     * apart from an explicit 0.
     */
    private int adzType;
    private String zkey;
    private int bidType;
    /**
     * The API version is an opaque string; nothing here parses or compares it.
     */
    private String apiVer;
    private int coppa;
    /**
     * Impression lists are keyed by Integer, and the map starts empty. To add an impression, a
     * caller gets the list for a key and, when get returns null, puts a new list first. Gson
     * writes the Integer keys as JSON member names, so the lists under key 3 appear under the
     * string "3".
     */
    private HashMap<Integer, List<BidImpBean>> impList = new HashMap<>();
    /**
     * app, device and ext are created eagerly. Their getters return these live instances, so
     * callers fill the nested fields in place and the request sees every change.
     */
    private App app = new App();
    private Device device = new Device();
    private Ext ext = new Ext();

    public int getAdzType() {
        return adzType;
    }

    public void setAdzType(int adzType) {
        this.adzType = adzType;
    }

    public String getZkey() {
        return zkey;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public String getApiVer() {
        return apiVer;
    }

    public void setApiVer(String apiVer) {
        this.apiVer = apiVer;
    }

    public int getCoppa() {
        return coppa;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    /**
     * Returns the live map rather than a copy, so entries put through it go straight into the
     * request.
     */
    public HashMap<Integer, List<BidImpBean>> getImpList() {
        return impList;
    }

    /**
     * Replaces the whole map. Passing null would make later getImpList() calls return null, and
     * chained puts would then throw.
     */
    public void setImpList(HashMap<Integer, List<BidImpBean>> impList) {
        this.impList = impList;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * App identity and store details. appId is another Integer-keyed map created empty, which Gson
     * writes as an object with string keys, for example key 1 becomes "1". The other fields are
     * strings left null until set, except orientation and privacypolicy.
     */
    public static class App {
        private HashMap<Integer, String> appId = new HashMap<>();
        private String bundle;
        private String storeUrl;
        private String name;
        private String ver;
        /**
         * orientation and privacypolicy are plain ints that start at 0. No setter limits them to a
         * range.
         */
        private int orientation;
        private int privacypolicy;
        /**
         * Both store app versions are plain strings; nothing here parses or compares them.
         */
        private String miMarketVersion;
        private String googlePlayVersion;

        public HashMap<Integer, String> getAppId() {
            return appId;
        }

        public void setAppId(HashMap<Integer, String> appId) {
            this.appId = appId;
        }

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getPrivacypolicy() {
            return privacypolicy;
        }

        public void setPrivacypolicy(int privacypolicy) {
            this.privacypolicy = privacypolicy;
        }

        public String getMiMarketVersion() {
            return miMarketVersion;
        }

        public void setMiMarketVersion(String miMarketVersion) {
            this.miMarketVersion = miMarketVersion;
        }

        public String getGooglePlayVersion() {
            return googlePlayVersion;
        }

        public void setGooglePlayVersion(String googlePlayVersion) {
            this.googlePlayVersion = googlePlayVersion;
        }
    }

    /**
     * Device and environment details, mostly strings that stay null until set. Seven fields are
     * ints: height, weight, connectionType, deviceType, dnt, lmt and js. These default to 0 and
     * are always written, so an unset one is sent as 0.
     */
    public static class Device {
        private String ua;
        private int height;
        private int weight;
        private int connectionType;
        /**
         * region, country and the later locale, language and timeZone are independent strings.
         * Nothing here derives one from another or checks their format.
         */
        private String region;
        private String country;
        private int deviceType;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String language;
        /**
         * androidId, oaid, gaid and imei are separate identifier fields. Each is set on its own
         * and any of them may stay null.
         */
        private String androidId;
        private String oaid;
        private String timeZone;
        private String gaid;
        private String imei;
        /**
         * dnt, lmt and js are int flags, not booleans. Any int a caller passes is stored,
         * including values other than 0 and 1.
         */
        private int dnt;
        private int lmt;
        private String carrier;
        private int js;
        private String macs;
        private String locale;
        /**
         * These four string fields are kept apart from os and osv. Nothing here fills one group
         * from the other.
         */
        private String miuiVersionName;
        private String miuiVersion;
        private String devName;
        private String miuiOsv;
        private String miuiCountry;

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getMake() {
            return make;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getOsv() {
            return osv;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getGaid() {
            return gaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public int getDnt() {
            return dnt;
        }

        public void setDnt(int dnt) {
            this.dnt = dnt;
        }

        public int getLmt() {
            return lmt;
        }

        public void setLmt(int lmt) {
            this.lmt = lmt;
        }

        public String getCarrier() {
            return carrier;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public int getJs() {
            return js;
        }

        public void setJs(int js) {
            this.js = js;
        }

        public String getMacs() {
            return macs;
        }

        public void setMacs(String macs) {
            this.macs = macs;
        }

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public String getMiuiVersionName() {
            return miuiVersionName;
        }

        public void setMiuiVersionName(String miuiVersionName) {
            this.miuiVersionName = miuiVersionName;
        }

        public String getMiuiVersion() {
            return miuiVersion;
        }

        public void setMiuiVersion(String miuiVersion) {
            this.miuiVersion = miuiVersion;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getMiuiOsv() {
            return miuiOsv;
        }

        public void setMiuiOsv(String miuiOsv) {
            this.miuiOsv = miuiOsv;
        }

        public String getMiuiCountry() {
            return miuiCountry;
        }

        public void setMiuiCountry(String miuiCountry) {
            this.miuiCountry = miuiCountry;
        }
    }

    /**
     * Extra request fields. buyerId is an Integer-keyed map created empty, and adspace and pub are
     * strings left null until set.
     */
    public static class Ext {
        /**
         * Keyed by Integer like appId and impList, and written by Gson with string keys. The
         * getter returns the live map, so callers put entries into it directly.
         */
        private HashMap<Integer, String> buyerId = new HashMap<>();
        private String adspace;
        private String pub;

        public HashMap<Integer, String> getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(HashMap<Integer, String> buyerId) {
            this.buyerId = buyerId;
        }

        public String getAdspace() {
            return adspace;
        }

        public void setAdspace(String adspace) {
            this.adspace = adspace;
        }

        public String getPub() {
            return pub;
        }

        public void setPub(String pub) {
            this.pub = pub;
        }
    }
}
