/*
 * Holds one bid result parsed from an auction server response, built from one of two JSON shapes.
 * setS2SBidder reads a nested seatBid/bid object and sets price, tracking URLs and a payload
 * chosen by platId. setBKSBidder reads a flat object that is either a plain waterfall entry or a
 * bidder carrying a rendering payload. Both setters return this so they can be chained onto the
 * constructor. Both stop at the first JSON error, so fields not yet reached keep the constructor
 * defaults. The getters expose the parsed values.
 */
package com.jh.biddingkit.bidder;

import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.facebook.biddingkit.bidbean.BidMediaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultBidder {
    private static final String TAG = "ResultBidder";
    private int platId;
    private String payLoad;
    private String cny;
    private boolean isBidder;
    private String bidId;
    private String name;

    private BidMediaBean bidMediaBean;


    private double wfPrice;

    private double price;

    private double prePrice;

    private String platformId;

    private String nurl;
    private String lurl;
    private String burl;
    private String adm;

    /**
     * Strings start empty and prices at zero, so a parse that fails early still gives readable
     * values; platId, bidId, platformId and bidMediaBean are not set here and stay at 0 or null.
     */
    public ResultBidder() {
        prePrice = 0;
        price = 0;
        payLoad = "";
        cny = "";
        isBidder = false;
        name = "default";
        wfPrice = 0;
        nurl = "";
        lurl = "";
        burl = "";
        adm = "";
    }

    /**
     * Only the first seatBid and the first bid inside it are read; further seats or bids are
     * ignored, and an empty array throws into the catch below.
     */
    public ResultBidder setS2SBidder(JSONObject bidder) {
        try {
            platId = bidder.getInt("platId");
            JSONArray seatBidArr = bidder.getJSONArray("seatBid");
            JSONObject seatBidd = seatBidArr.getJSONObject(0);
            JSONArray bidArr = seatBidd.getJSONArray("bid");

            JSONObject bidInfo = bidArr.getJSONObject(0);

            // getString throws when adzTag is absent, which skips every later step, so price and
            // URLs stay at their defaults.
            platformId = bidInfo.getString("adzTag");
            prePrice = bidInfo.optDouble("price", 0);
            // The raw price is divided by 1000, e.g. 2500 becomes 2.5; prePrice keeps the raw
            // 2500.
            price = prePrice / 1000;
            // The has() checks keep the empty-string defaults when a key is absent, instead of
            // taking whatever optString returns.
            if (bidInfo.has("adm")) {
                adm = bidInfo.optString("adm");
            }

            if (bidInfo.has("nurl")) {
                nurl = bidInfo.optString("nurl");
            }
            if (bidInfo.has("lurl")) {
                lurl = bidInfo.optString("lurl");
            }
            if (bidInfo.has("burl")) {
                burl = bidInfo.optString("burl");
            }

            // Platform ids not listed here keep payLoad empty; for the listed cases, a missing key
            // throws, and only that case's field is left unset because everything above is already
            // stored.
            switch (platId) {
                case 7:
                case 3:
                    payLoad = bidInfo.getString("adm");

                    break;
                case 31:
                    // The seat object is passed, not the bid entry, so richmedia and image are
                    // looked up beside the bid array.
                    parseBidMediaBean(seatBidd);
                    break;
                case 15:
                    // bidId is read from the outer bidder object, not from the bid entry.
                    payLoad = bidder.getString("bidId");
                    break;
                case 163:
                    bidId = bidInfo.optString("id");
                    break;

                case 52:
                    // This platform is scaled by a further 100, e.g. raw 2500 gives 2.5 and then
                    // 0.025, while prePrice stays 2500.
                    price = price / 100.0;
                    payLoad = bidInfo.getString("adm");

                    break;
            }

        } catch (Exception e) {
        }
        return this;
    }

    private static void log(String msg) {

    }


    /**
     * Builds bidMediaBean from the seat object. When both keys exist, richmedia wins with media
     * type 1; image gives type 2; with neither, the bean stays null. The bean is assigned before
     * its fields are read, so a missing key leaves it partly filled.
     */
    private void parseBidMediaBean(JSONObject bidder) {
        if (bidder == null) {
            return;
        }
        try {
            if (bidder.has("richmedia")) {
                bidMediaBean = new BidMediaBean();
                bidMediaBean.setMediaType(1);
                JSONObject richmedia = bidder.getJSONObject("richmedia");
                JSONObject mediadata = richmedia.getJSONObject("mediadata");
                bidMediaBean.setMediaContent(mediadata.getString("content"));
                bidMediaBean.setW(mediadata.getInt("w"));
                bidMediaBean.setH(mediadata.getInt("h"));
                // Trackers are read from inside the richmedia object itself, not from the seat.
                setImpressiontrackers(richmedia);
                setClicktrackers(richmedia);
            } else if (bidder.has("image")) {
                bidMediaBean = new BidMediaBean();
                bidMediaBean.setMediaType(2);
                JSONObject image = bidder.getJSONObject("image");
                JSONObject img = image.getJSONObject("img");
                bidMediaBean.setImgUrl(img.getString("url"));
                bidMediaBean.setW(img.getInt("w"));
                bidMediaBean.setH(img.getInt("h"));
                bidMediaBean.setCtaUrl(img.getString("ctaurl"));

                setImpressiontrackers(image);
                setClicktrackers(image);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * A missing clicktrackers array throws and is caught, so no list is set; an empty array also
     * sets nothing; empty strings are dropped from a non-empty array.
     */
    private void setClicktrackers(JSONObject mediaBean) {
        try {
            JSONArray clicktrackers = mediaBean.getJSONArray("clicktrackers");
            if (clicktrackers.length() == 0) {
                return;
            }
            List<String> clicktrackstr = new ArrayList<>();
            for (int i = 0; i < clicktrackers.length(); i++) {
                String s = (String) clicktrackers.get(i);
                if (!TextUtils.isEmpty(s)) {
                    clicktrackstr.add(s);
                }
            }
            bidMediaBean.setClicktrackers(clicktrackstr);

        } catch (JSONException e) {
        }
    }

    /**
     * Uses the same rules as setClicktrackers, applied to impressiontrackers.
     */
    private void setImpressiontrackers(JSONObject mediaBean) {
        try {
            JSONArray impressiontrackers = mediaBean.getJSONArray("impressiontrackers");
            if (impressiontrackers.length() == 0) {
                return;
            }
            List<String> trackstr = new ArrayList<>();
            for (int i = 0; i < impressiontrackers.length(); i++) {
                String s = (String) impressiontrackers.get(i);
                if (!TextUtils.isEmpty(s)) {
                    trackstr.add(s);
                }
            }
            bidMediaBean.setImpressiontrackers(trackstr);

        } catch (JSONException e) {
        }
    }

    /**
     * When is_bidder is false, the object is a waterfall entry: only name, wfPrice (kept unscaled)
     * and currency are read, and the method returns early. Otherwise platId is parsed from the
     * adzTag string with 0 as the fallback, and that same string is kept as platformId.
     */
    public ResultBidder setBKSBidder(JSONObject bidder) {
        try {
            isBidder = bidder.optBoolean("is_bidder", false);
            if (!isBidder) {
                name = bidder.optString("name", "default");
                wfPrice = bidder.optDouble("price", 0);
                cny = bidder.optString("cur", "");
                return this;
            }
            String adzTag = bidder.optString("adzTag");
            int platId = ConfigValueParser.parseInt(adzTag, 0);
            this.platId = platId;
            prePrice = bidder.optDouble("price", 0);
            // The price is scaled as in setS2SBidder, e.g. 1500 gives 1.5.
            price = prePrice / 1000;
            cny = bidder.optString("cur");
            platformId = bidder.optString("adzTag");
            // getJSONObject throws when sdk_rendering_data is absent, leaving payLoad as the empty
            // default.
            JSONObject renderingData = bidder.getJSONObject("sdk_rendering_data");
            payLoad = renderingData.optString("bid_payload");
        } catch (Exception e) {
        }

        return this;
    }

    public boolean isBidder() {
        return isBidder;
    }


    public String getName() {
        return name;
    }


    /**
     * Set only for waterfall entries, and never divided, unlike price.
     */
    public double getWfPrice() {
        return wfPrice;
    }


    public String getPlatformId() {
        return platformId;
    }


    public String getBidId() {
        return bidId;
    }

    /**
     * The price exactly as received, before any division.
     */
    public double getPrePrice() {

        return prePrice;
    }

    /**
     * The scaled price: raw divided by 1000, and by a further 100 for platId 52 in setS2SBidder.
     */
    public double getPrice() {
        return price;
    }


    public String getCny() {
        return cny;
    }

    public String getPayLoad() {
        return payLoad;
    }


    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }

    public int getPlatId() {
        return platId;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public String getBurl() {
        return burl;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public String getAdm() {
        return adm;
    }
}
