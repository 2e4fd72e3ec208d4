/*
 * Holds one impression of an auction request as a bean that callers fill through setters and
 * through the nested objects returned by the getters. Video and banner objects are created with
 * each impression, so a caller fills them through getVideo() and getBanner() without setters. The
 * native part stays null until setNativeInfo is called. Numeric fields start at zero and string
 * fields at null, and no setter checks its input, so duplicates, empty strings or negative numbers
 * are stored as given.
 */
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * One impression of the S2S auction request.
 */
public class BidImpBean {
    private String adzTag;
    private String tagId;
    private String token;
    private String buyerId;
    private String displayManagerVer;
    private int instl;
    /**
     * The floor is a double with its currency in a separate string. The two are set independently,
     * and nothing here ties one to the other or checks that the floor is positive.
     */
    private double bidFloor;
    private String bidFloorCur;
    private String idVal;
    private int clickbrowser;
    /**
     * A plain long with no unit fixed by this class; whatever the caller stores is kept as given.
     */
    private long timestamp;
    /**
     * Created eagerly, like banner below, so getVideo() returns a usable object from the start.
     * The getter hands out this same instance, so changes made on it land in this impression.
     * After setVideo(null), a later getVideo().setHeight(...) would throw NullPointerException.
     */
    private Video video = new Video();
    private Banner banner = new Banner();
    /**
     * Left null, unlike video and banner. With Gson's default settings a null field is not
     * written, so the native part appears in the JSON only once it is set.
     */
    private BidNativeInfo nativeInfo;

    public String getAdzTag() {
        return adzTag;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getDisplayManagerVer() {
        return displayManagerVer;
    }

    public void setDisplayManagerVer(String displayManagerVer) {
        this.displayManagerVer = displayManagerVer;
    }

    public int getInstl() {
        return instl;
    }

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public void setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
    }

    public String getIdVal() {
        return idVal;
    }

    public void setIdVal(String idVal) {
        this.idVal = idVal;
    }

    public int getClickbrowser() {
        return clickbrowser;
    }

    public void setClickbrowser(int clickbrowser) {
        this.clickbrowser = clickbrowser;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public BidNativeInfo getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(BidNativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    /**
     * Nested video settings. All six int fields start at zero, and mimes starts as an empty list,
     * so entries can be added straight away.
     */
    public static class Video {
        private int height;
        private int weight;
        private int minDuration;
        private int maxDuration;
        private int boxingAllowed;
        private int pos;
        /**
         * getMimes returns this same list, not a copy, so getMimes().add("x") changes the
         * impression directly. setMimes(null) would make that call throw NullPointerException. An
         * untouched list is written as an empty JSON array rather than left out.
         */
        private List<String> mimes = new ArrayList<>();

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

        public int getMinDuration() {
            return minDuration;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public int getMaxDuration() {
            return maxDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public int getBoxingAllowed() {
            return boxingAllowed;
        }

        public void setBoxingAllowed(int boxingAllowed) {
            this.boxingAllowed = boxingAllowed;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public List<String> getMimes() {
            return mimes;
        }

        public void setMimes(List<String> mimes) {
            this.mimes = mimes;
        }
    }

    /**
     * Nested banner size holder. Both ints start at zero and are stored without checks.
     */
    public static class Banner {
        private int weight;
        private int height;

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
