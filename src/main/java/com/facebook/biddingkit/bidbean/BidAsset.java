/*
 * Holds one requested native asset as a mutable bean. It has an int id and three optional parts,
 * each null until its setter runs, so a caller fills only the part the asset stands for.
 */
package com.facebook.biddingkit.bidbean;

/**
 * One native asset asked for: a title, an image or a data field.
 */
public class BidAsset {
    /**
     * The id is the only value the constructor takes, and nothing here checks that ids in a list
     * of assets differ.
     */
    private int id;
    private BidAssetTitle title;
    private BidAssetImage img;
    private BidAssetData data;

    public BidAsset(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BidAssetTitle getTitle() {
        return title;
    }

    public void setTitle(BidAssetTitle title) {
        this.title = title;
    }

    public BidAssetImage getImg() {
        return img;
    }

    public void setImg(BidAssetImage img) {
        this.img = img;
    }

    public BidAssetData getData() {
        return data;
    }

    public void setData(BidAssetData data) {
        this.data = data;
    }
}
