/*
 * Plain data holder for a won creative. Each field has a getter and setter pair, and nothing is
 * validated. Both tracker lists start null rather than empty, so a reader must check them before
 * iterating.
 */
package com.facebook.biddingkit.bidbean;

import java.util.List;

/**
 * The creative of a won S2S bid: rich media (type 1) or an image (type 2), with its trackers.
 */
public class BidMediaBean {
    /**
     * Zero until set. The class itself does not limit mediaType to the values named above.
     */
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    private int w;
    private int h;
    /**
     * The tracker lists are stored by reference as passed to the setters, and no copy is made.
     * Changes the caller later makes to its own list show through here.
     */
    private List<String> clicktrackers;
    private List<String> impressiontrackers;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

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

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }
}
