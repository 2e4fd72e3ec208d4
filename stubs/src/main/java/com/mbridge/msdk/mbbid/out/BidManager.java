// Stand-in for the Mintegral SDK's bidding helper (the SDK is not served by a registry here): the buyer uid a server-side bid
// request carries, one per app install (kept in the app's preferences).
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BidManager {
    public static String getBuyerUid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mbridge_standin", Context.MODE_PRIVATE);
        String uid = preferences.getString("buyer_uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("buyer_uid", uid).apply();
        }
        return uid;
    }
}
