/*
 * Models one impression of a BKS bidder request. Video and banner objects, and the video's ext,
 * are created with each impression, so a caller fills them in place through getVideo() and
 * getBanner(). The native part stays null until set. Gson writes the field names as JSON keys,
 * except nativeBean, which its annotation renames. id, displaymanager and tagid are strings left
 * null until set, and instl is an int that defaults to 0.
 */
package com.facebook.biddingkit.bksbean;

import com.google.gson.annotations.SerializedName;

/**
 * One impression of a BKS bidder request: video, banner or native.
 */
public class BksImpBean {
    private String id;
    private String displaymanager;
    private String tagid;
    private int instl;
    /**
     * video and banner are created eagerly, and their getters return these live instances. A fresh
     * impression therefore carries both objects with zero values until a caller fills or replaces
     * them.
     */
    private Video video = new Video();
    private Banner banner = new Banner();
    /**
     * Gson writes this field under the key "native", which cannot be a Java field name because
     * native is a reserved word. The field stays null until set, so under Gson's default settings
     * the key is absent until then.
     */
    @SerializedName("native")
    private BksNativeBean nativeBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplaymanager() {
        return displaymanager;
    }

    public void setDisplaymanager(String displaymanager) {
        this.displaymanager = displaymanager;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getInstl() {
        return instl;
    }

    public void setInstl(int instl) {
        this.instl = instl;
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

    public BksNativeBean getNativeBean() {
        return nativeBean;
    }

    public void setNativeBean(BksNativeBean nativeBean) {
        this.nativeBean = nativeBean;
    }

    /**
     * Video size and type settings. w, h and linearity are ints that start at 0, and ext is
     * created with the object, so getVideo().getExt() can be used at once.
     */
    public static class Video {
        private int w;
        private int h;
        private int linearity;
        private Ext ext = new Ext();

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getLinearity() {
            return linearity;
        }

        public void setLinearity(int linearity) {
            this.linearity = linearity;
        }

        public Ext getExt() {
            return ext;
        }

        public void setExt(Ext ext) {
            this.ext = ext;
        }

        /**
         * rewarded and isSkippable are int flags that default to 0, and videotype is a string left
         * null until set. None of them is checked against allowed values.
         */
        public static class Ext {
            private int rewarded;
            private int isSkippable;
            private String videotype;

            public int getRewarded() {
                return rewarded;
            }

            public void setRewarded(int rewarded) {
                this.rewarded = rewarded;
            }

            public int getIsSkippable() {
                return isSkippable;
            }

            public void setIsSkippable(int isSkippable) {
                this.isSkippable = isSkippable;
            }

            public String getVideotype() {
                return videotype;
            }

            public void setVideotype(String videotype) {
                this.videotype = videotype;
            }
        }
    }

    /**
     * Banner size holder. w and h start at 0 and are written even when a caller never sets them.
     */
    public static class Banner {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }
}
