/*
 * Builds the encrypted form bodies for the two remote auction requests from the map of configured
 * bidders. getBKSPayload makes one request object per bidder, keyed by bid name, plus optional
 * waterfall floor entries, and converts each with Gson. getPayload instead fills one shared
 * BidRequestBean: impressions are grouped by platform id, and app and device fields are set once
 * after the loop. Both encrypt the JSON, prefix it with "ENCODE_DATA=" and return an empty string
 * if any step throws.
 */
package com.jh.biddingkit.remote;

import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ConfigValueParser;
import com.facebook.biddingkit.bidbean.BidAsset;
import com.facebook.biddingkit.bidbean.BidAssetData;
import com.facebook.biddingkit.bidbean.BidAssetImage;
import com.facebook.biddingkit.bidbean.BidAssetTitle;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidNativeInfo;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bksbean.BksAppBean;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksDeviceBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksNativeBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.google.gson.Gson;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.utils.DAUBidConstant;
import com.jh.sdk.DAUAdzManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteBidderPayloadBuilder {
    private static final String TAG = " RemoteBidderPayloadBuilder";

    /**
     * Bidders are copied into a list first, so the loop walks a fixed snapshot while the
     * concurrent map may change.
     */
    protected static String getBKSPayload(ConcurrentHashMap<Integer, Bidder> bidders) {
        String data = "";

        try {
            BksRequestBean bksRequestBean = new BksRequestBean();
            String accountId = DAUBidConstant.getInstance().getAccountId();
            List<Bidder> values = new ArrayList<>(bidders.values());
            for (Bidder bidderTemp : values) {
                // Entries added to this list are read back through getBidder_data after the loop
                // when the body is written.
                List<BksBidderNameBean> bidderDatas = bksRequestBean.getBidder_data();
                // A waterfall floor is added only when the flag is set, the floor is positive and
                // adzType is 1 or 4. The floor is multiplied by 100000, e.g. 0.00002 becomes 2.0;
                // BigDecimal.valueOf goes through the decimal string form, so the multiply is done
                // in decimal.
                if (bidderTemp.isBks_return_floor_price() && bidderTemp.getBidFloor() > 0) {
                    if (bidderTemp.getAdzType() == 1 || bidderTemp.getAdzType() == 4) {
                        BigDecimal price = BigDecimal.valueOf(bidderTemp.getBidFloor());
                        BigDecimal price_cpm = price.multiply(new BigDecimal(100000));
                        JSONArray waterfall_entries = bksRequestBean.getWaterfall_entries();
                        JSONObject object = new JSONObject();
                        object.put("name", bidderTemp.getWfName());
                        object.put("cpm", price_cpm.doubleValue());
                        waterfall_entries.put(object);
                    }

                }
                BksBidderNameBean bksBidderNameBean = new BksBidderNameBean();
                bksBidderNameBean.setPlatName(bidderTemp.getBidName());
                bidderDatas.add(bksBidderNameBean);
                BksBidderBean bksBidderBean = new BksBidderBean();
                bksBidderNameBean.setBksBidderBean(bksBidderBean);
                bksBidderBean.setId(accountId);
                bksBidderBean.setTest(0);
                bksBidderBean.setAt(DAUBidConstant.getInstance().getBidType());
                // tmax is fixed here and does not follow the timeout configured in RemoteAction.
                bksBidderBean.setTmax(10000L);
                bksBidderBean.setAdzTag(bidderTemp.getPlatId());
                BksAppBean app = bksBidderBean.getApp();
                app.getPublisher().setId(bidderTemp.getAppId());
                app.getExt().setInstanceId(0);
                if (bidderTemp.getBidName() != null && !bidderTemp.getBidName().contains("facebook")) {
                    app.setBundle(DAUBidConstant.getInstance().getAppPkgName());
                    app.getExt().setSdk_key(bidderTemp.getAppId());
                    app.getExt().setPlacement_name(bidderTemp.getPlacementId());
                    app.getExt().setToken(bidderTemp.getToken());
                    app.getExt().setApplicationKey(bidderTemp.getAppId());
                }
                BksDeviceBean device = bksBidderBean.getDevice();
                device.setLmt(0);
                device.setDnt(0);
                device.setUa(DAUBidConstant.getInstance().getUa());
                // The same identifiers are sent for every bidder, whatever branch it takes below.
                device.setIfa(DAUBidConstant.getInstance().getGAID());
                if (bidderTemp.getBidName() != null && !bidderTemp.getBidName().contains("facebook")) {
                    device.setMake(Build.MANUFACTURER);
                    device.setModel(Build.MODEL);
                    device.setOs("Android");
                    device.setOsv(ConfigValueParser.intToString(Build.VERSION.SDK_INT));
                }
                bksBidderBean.getRegs().setCoppa(0);
                // Names with the substring carry placement and token in ext and user instead of
                // app.ext.
                if (null != bidderTemp.getBidName() && bidderTemp.getBidName().contains("facebook")) {
                    bksBidderBean.getExt().setPlatformid(bidderTemp.getPlacementId());
                    bksBidderBean.getUser().setBuyeruid(bidderTemp.getToken());
                }
                List<BksImpBean> impList = bksBidderBean.getImp();
                BksImpBean impBean = new BksImpBean();
                impBean.setId(bidderTemp.getImpressionId());
                // A null name takes the else branch here, like names with the substring, and gets
                // the tag-id and adzType layout.
                if (bidderTemp.getBidName() != null && !bidderTemp.getBidName().contains("facebook")) {
                    impBean.setDisplaymanager("facebook");
                    // adzType 1 is marked non-rewarded and skippable; every other type is rewarded
                    // and not skippable. The banner is always removed on this path.
                    if (bidderTemp.getAdzType() == 1) {
                        impBean.getVideo().getExt().setRewarded(0);
                        impBean.getVideo().getExt().setIsSkippable(1);
                    } else {
                        impBean.getVideo().getExt().setRewarded(1);
                        impBean.getVideo().getExt().setIsSkippable(0);
                    }
                    impBean.setBanner(null);
                } else {
                    impBean.setTagid(bidderTemp.getPlacementId());
                    impBean.setInstl(bidderTemp.getInstl());
                    // 0 gives a 320x50 banner without video; 1 gives a 0x0 banner without video; 3
                    // gives only a native object sized -1x-1; 4 gives only a rewarded 0x0 video.
                    // Other types keep both banner and video as the bean created them.
                    switch (bidderTemp.getAdzType()) {
                        case 0:
                            impBean.getBanner().setH(50);
                            impBean.getBanner().setW(320);
                            impBean.setVideo(null);
                            break;
                        case 1:
                            impBean.getBanner().setH(0);
                            impBean.getBanner().setW(0);
                            impBean.setVideo(null);
                            break;
                        case 3:
                            BksNativeBean nativeBean = new BksNativeBean();
                            nativeBean.setH(-1);
                            nativeBean.setW(-1);
                            nativeBean.setLinearity(0);
                            impBean.setNativeBean(nativeBean);
                            impBean.setBanner(null);
                            impBean.setVideo(null);
                            break;
                        case 4:
                            impBean.getVideo().setH(0);
                            impBean.getVideo().setW(0);
                            impBean.getVideo().setLinearity(2);
                            impBean.getVideo().getExt().setVideotype("rewarded");
                            impBean.setBanner(null);
                            break;
                    }
                }
                impList.add(impBean);
            }

            JSONObject body = new JSONObject();

            // Stays empty when no bidder passed the floor check above.
            JSONArray waterfall_entries = bksRequestBean.getWaterfall_entries();
            body.put("waterfall_entries", waterfall_entries);

            JSONObject bidderDataObject = new JSONObject();
            Gson gson = new Gson();
            List<BksBidderNameBean> bidderData = bksRequestBean.getBidder_data();
            for (BksBidderNameBean bksBidderNameBean : bidderData) {
                // Entries with a null name are skipped here, so such a bidder is not sent at all.
                // Two bidders with the same name share one key, and JSONObject.put keeps the later
                // one.
                if (bksBidderNameBean.getPlatName() == null) {
                    continue;
                }
                BksBidderBean bksBidderBean = bksBidderNameBean.getBksBidderBean();
                String bidderBeanJson = gson.toJson(bksBidderBean);
                // The Gson string is parsed back into a JSONObject, so the bidder nests as an
                // object rather than as a quoted string.
                JSONObject bidderObject = new JSONObject(bidderBeanJson);
                bidderDataObject.put(bksBidderNameBean.getPlatName(), bidderObject);
            }
            body.put("bidder_data", bidderDataObject);
            // The whole body is encrypted as one string; an exception anywhere above leaves data
            // as "".
            String enip = CryptoUtil.encryptWithSlot5(body.toString());
            data = "ENCODE_DATA=" + enip;
        } catch (Exception e) {

        }

        return data;
    }

    /**
     * Builds a new list of the same four native assets (title, image, description and
     * call-to-action data) on every call, so no two impressions share instances.
     */
    private static List<BidAsset> getNativeAssets() {
        List<BidAsset> bidAssetList = new ArrayList<>();

        BidAsset titleBidAsset = new BidAsset(100);
        BidAssetTitle title = new BidAssetTitle(90);
        titleBidAsset.setTitle(title);
        bidAssetList.add(titleBidAsset);

        BidAssetImage image = new BidAssetImage(150, 150, 3);
        BidAsset imageBidAsset = new BidAsset(203);
        imageBidAsset.setImg(image);
        bidAssetList.add(imageBidAsset);

        BidAsset descBidAsset = new BidAsset(402);
        BidAssetData descData = new BidAssetData(2);
        descBidAsset.setData(descData);
        bidAssetList.add(descBidAsset);

        BidAsset ctaBidAsset = new BidAsset(412);
        BidAssetData ctaData = new BidAssetData(12);
        ctaBidAsset.setData(ctaData);
        bidAssetList.add(ctaBidAsset);

        return bidAssetList;
    }

    protected static String getPayload(ConcurrentHashMap<Integer, Bidder> bidders) {
        String data = "";
        try {
            BidRequestBean bidRequestBean = new BidRequestBean();


            List<Bidder> values = new ArrayList<>(bidders.values());
            for (Bidder bidderTemp : values) {
                // These are request-wide fields that are overwritten on each pass, so the value
                // left is that of the last bidder in map iteration order.
                bidRequestBean.setAdzType(bidderTemp.getAdzType());
                bidRequestBean.setZkey(bidderTemp.getzKey());
                int platId = ConfigValueParser.stringToInt(bidderTemp.getPlatId());
                // Impressions are grouped per numeric platform id; the first bidder of a platform
                // creates the list, and later bidders of that platform append to it.
                List<BidImpBean> impList = (List) bidRequestBean.getImpList().get(platId);
                if (impList == null) {
                    impList = new ArrayList<>();
                    bidRequestBean.getImpList().put(ConfigValueParser.stringToInt(bidderTemp.getPlatId()), impList);
                }
                BidImpBean bidImpBean = new BidImpBean();
                bidImpBean.setAdzTag(bidderTemp.getAdzTag());
                bidImpBean.setTagId(bidderTemp.getPlacementId());
                bidImpBean.setToken(bidderTemp.getToken());
                bidImpBean.setBuyerId(bidderTemp.getToken());
                bidImpBean.setDisplayManagerVer(bidderTemp.getSdkVer());
                bidImpBean.setInstl(bidderTemp.getInstl());
                // Uses the same floor rule and the same 100000 scaling as the BKS payload, e.g.
                // 0.00003 gives 3.0, and also sends the floor currency.
                if (bidderTemp.isS2s_return_floor_price() && bidderTemp.getBidFloor() > 0) {
                    if (bidderTemp.getAdzType() == 1 || bidderTemp.getAdzType() == 4) {
                        BigDecimal price = BigDecimal.valueOf(bidderTemp.getBidFloor());
                        BigDecimal price_cpm = price.multiply(new BigDecimal(100000));
                        bidImpBean.setBidFloor(price_cpm.doubleValue());
                        bidImpBean.setBidFloorCur(bidderTemp.getBidFloorCur());
                    }

                }
                // The platId string is compared with "5" and "52" built from the ints, so a bidder
                // for either platform sends its idVal.
                if (TextUtils.equals(ConfigValueParser.toStringOrDefault(Integer.valueOf(5), ""), bidderTemp.getPlatId()) ||
                        TextUtils.equals(ConfigValueParser.toStringOrDefault(Integer.valueOf(52), ""), bidderTemp.getPlatId())) {
                    bidImpBean.setIdVal(bidderTemp.getIdVal());
                }
                //设置video
                bidImpBean.setClickbrowser(0);
                // Every impression starts with both a video and a 320x50 banner; the platform and
                // openRtb rules below may enlarge or remove them.
                bidImpBean.getVideo().setHeight(1920);
                bidImpBean.getVideo().setWeight(1080);
                bidImpBean.getVideo().setMinDuration(5);
                bidImpBean.getVideo().setMaxDuration(45);
                bidImpBean.getVideo().setBoxingAllowed(0);
                bidImpBean.getVideo().setPos(7);
                List<String> mimes = bidImpBean.getVideo().getMimes();
                mimes.add("video/x-flv");
                mimes.add("video/mp4");
                mimes.add("application/x-shockwave-flash");
                mimes.add("application/javascript");

                //设置banner
                bidImpBean.getBanner().setWeight(320);
                bidImpBean.getBanner().setHeight(50);

                // The impression is added before its timestamp is set; because the list holds the
                // same object, setters after this line still reach the request.
                impList.add(bidImpBean);

                bidImpBean.setTimestamp(bidderTemp.getTimestamp());

                // One buyer token per platform id, so several bidders on one platform leave only
                // the last token.
                bidRequestBean.getExt().getBuyerId().put(ConfigValueParser.stringToInt(bidderTemp.getPlatId()), bidderTemp.getToken());
                int platAdzId = ConfigValueParser.parseInt(bidderTemp.getPlatId(), 0);
                // This id comes from parseInt with a 0 fallback, unlike the stringToInt keys
                // above. For 31, ext is request-wide, so the last such bidder sets adspace and
                // pub.
                if (platAdzId == 31) {
                    bidRequestBean.getExt().setAdspace(bidderTemp.getPlacementId());
                    bidRequestBean.getExt().setPub(bidderTemp.getAppId());
                } else if (platAdzId == 3) {
                    // For 3: adzType 1 raises the banner to 480 high. Material type 1 keeps only
                    // the banner, 3 only the video, and 2 only a native object with the fixed
                    // assets. Other material types keep both.
                    if (bidderTemp.getAdzType() == 1) {
                        bidImpBean.getBanner().setHeight(480);
                    }
                    if (bidderTemp.getMaterialType() == 1) {
                        bidImpBean.setVideo(null);
                    } else if (bidderTemp.getMaterialType() == 3) {
                        bidImpBean.setBanner(null);
                    } else if (bidderTemp.getMaterialType() == 2) {
                        bidImpBean.setVideo(null);
                        bidImpBean.setBanner(null);
                        BidNativeInfo nativeInfo = new BidNativeInfo();
                        nativeInfo.setAssets(getNativeAssets());
                        bidImpBean.setNativeInfo(nativeInfo);
                    }
                } else if (platAdzId == 52) {
                    // For 52, extra device fields and two installed-package version codes are
                    // added to the shared device and app objects.
                    bidRequestBean.getDevice().setMiuiVersionName(DAUBidConstant.getInstance().getMiuiVerionName());
                    bidRequestBean.getDevice().setMiuiVersion(Build.VERSION.INCREMENTAL);
                    bidRequestBean.getDevice().setDevName(Build.DEVICE);
                    bidRequestBean.getDevice().setMiuiOsv(Build.VERSION.RELEASE);
                    bidRequestBean.getDevice().setLocale(DAUBidConstant.getInstance().getLocale());
                    bidRequestBean.getDevice().setMiuiCountry(DAUBidConstant.getInstance().getMiuiRegion());
                    bidRequestBean.getApp().setMiMarketVersion(DAUBidConstant.getInstance().getPackageVersionCode("com.xiaomi.mipicks") + "");
                    bidRequestBean.getApp().setGooglePlayVersion(DAUBidConstant.getInstance().getPackageVersionCode("com.android.vending") + "");
                }

                // openRtb bidders get a 1280x720 video and the same trimming by material type as
                // platform 3, and always send idVal.
                if (bidderTemp.getOpenRtb() == 1) {
                    if (bidderTemp.getAdzType() == 1) {
                        bidImpBean.getBanner().setHeight(480);
                    }
                    bidImpBean.getVideo().setHeight(1280);
                    bidImpBean.getVideo().setWeight(720);
                    if (bidderTemp.getMaterialType() == 1) {
                        bidImpBean.setVideo(null);
                    } else if (bidderTemp.getMaterialType() == 3) {
                        bidImpBean.setBanner(null);
                    } else if (bidderTemp.getMaterialType() == 2) {
                        bidImpBean.setVideo(null);
                        bidImpBean.setBanner(null);
                        BidNativeInfo nativeInfo = new BidNativeInfo();
                        nativeInfo.setAssets(getNativeAssets());
                        bidImpBean.setNativeInfo(nativeInfo);
                    }
                    bidImpBean.setIdVal(bidderTemp.getIdVal());
                }

                // App ids are keyed by platform id, so the last bidder per platform wins.
                bidRequestBean.getApp().getAppId().put(ConfigValueParser.stringToInt(bidderTemp.getPlatId()), bidderTemp.getAppId());

            }

            // Request-wide fields are set once after the loop, so they apply even when the bidder
            // map is empty.
            bidRequestBean.setBidType(DAUBidConstant.getInstance().getBidType());
            bidRequestBean.setApiVer(DAUBidConstant.getInstance().getApiVer());
            bidRequestBean.setCoppa(0);
            bidRequestBean.getApp().setBundle(DAUBidConstant.getInstance().getAppPkgName());
            bidRequestBean.getApp().setStoreUrl(DAUAdzManager.getInstance().storeUrl);
            bidRequestBean.getApp().setName(DAUBidConstant.getInstance().getAppName());
            bidRequestBean.getApp().setVer(DAUBidConstant.getInstance().getVersionCode());
            // Orientation 2 is sent for landscape and 1 otherwise.
            if (DAUBidConstant.getInstance().isLandscape()) {
                bidRequestBean.getApp().setOrientation(2);
            } else {
                bidRequestBean.getApp().setOrientation(1);
            }
            bidRequestBean.getApp().setPrivacypolicy(1);
            bidRequestBean.getDevice().setUa(DAUBidConstant.getInstance().getUa());
            bidRequestBean.getDevice().setHeight(DAUBidConstant.getInstance().getScreenHeight());
            bidRequestBean.getDevice().setWeight(DAUBidConstant.getInstance().getScreenWith());
            bidRequestBean.getDevice().setConnectionType(DAUBidConstant.getInstance().getConnectionType());
            bidRequestBean.getDevice().setRegion(DAUBidConstant.getInstance().getRegion());
            bidRequestBean.getDevice().setCountry(DAUBidConstant.getInstance().getCountry());
            bidRequestBean.getDevice().setDeviceType(DAUBidConstant.getInstance().getDeviceType());
            bidRequestBean.getDevice().setMake(Build.MANUFACTURER);
            bidRequestBean.getDevice().setModel(Build.MODEL);
            bidRequestBean.getDevice().setOs("Android");
            bidRequestBean.getDevice().setOsv(ConfigValueParser.intToString(Build.VERSION.SDK_INT));
            bidRequestBean.getDevice().setLanguage(DAUBidConstant.getInstance().getLanguage());
            bidRequestBean.getDevice().setAndroidId(DAUBidConstant.getInstance().getAndroidId());
            bidRequestBean.getDevice().setOaid(DAUBidConstant.getInstance().getOAID());
            bidRequestBean.getDevice().setTimeZone(DAUBidConstant.getInstance().getTimeZone());
            bidRequestBean.getDevice().setGaid(DAUBidConstant.getInstance().getGAID());
            bidRequestBean.getDevice().setImei(DAUBidConstant.getInstance().getIMEI());
            bidRequestBean.getDevice().setDnt(0);
            bidRequestBean.getDevice().setLmt(0);
            bidRequestBean.getDevice().setCarrier(DAUBidConstant.getInstance().getCarrier());
            bidRequestBean.getDevice().setJs(1);
            bidRequestBean.getDevice().setMacs(DevicesUtils.getLocalMacAddress2(UserAppHelper.curApp()));
            // The whole bean, including the per-platform maps, is serialized with Gson before
            // being encrypted and prefixed like the BKS body.
            data = new Gson().toJson(bidRequestBean);

            data = "ENCODE_DATA=" + CryptoUtil.encryptWithSlot5(data);
        } catch (Exception e) {

        }
        return data;
    }


    private static void log(String msg) {
    }

}
