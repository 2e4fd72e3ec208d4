/*
 * Turns the auction server's reply text into a list of ResultBidder, one per JSON object entry.
 * S2S and BKS replies share the same parsing and differ only in which ResultBidder setter reads
 * each entry.
 */
package com.jh.biddingkit.remote;

import android.text.TextUtils;

import com.jh.biddingkit.bidder.ResultBidder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the auction server's reply: a JSON array of bid entries, bare or under "data". Null when the
 * reply is empty or no JSON.
 */
public class RemoteResponseResult {

    public static List<ResultBidder> getS2SResponseList(String response) {
        JSONArray entries = getEntries(response);
        // Returning null instead of an empty list lets callers tell an unreadable reply from a
        // reply with no bids.
        if (entries == null) {
            return null;
        }
        List<ResultBidder> list = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // Entries that are not JSON objects (numbers, strings, null) are skipped, so the list
            // can be shorter than the array; for example, an array holding one object and the
            // number 5 gives one bidder.
            if (entry != null) {
                list.add(new ResultBidder().setS2SBidder(entry));
            }
        }
        return list;
    }

    public static List<ResultBidder> getBKSResponseList(String response) {
        JSONArray entries = getEntries(response);
        if (entries == null) {
            return null;
        }
        List<ResultBidder> list = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // Same rule as the S2S list: entries that are not objects are skipped.
            if (entry != null) {
                list.add(new ResultBidder().setBKSBidder(entry));
            }
        }
        return list;
    }

    private static JSONArray getEntries(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            String text = response.trim();
            // A reply starting with [ is read as a bare array and anything else as an object. An
            // object without a data array yields null, and malformed JSON throws, which is caught
            // below and also yields null.
            return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
        } catch (Exception e) {
            return null;
        }
    }
}
