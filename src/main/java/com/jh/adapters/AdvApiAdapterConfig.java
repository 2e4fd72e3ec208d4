package com.jh.adapters;

/**
 * The platform ids served by the in-house API adapters (AdvApi*), each with its api id: {platId, apiId}.
 * Api id 21 is the offline mediation that AdvApiOfflineAdsManager runs.
 */
public class AdvApiAdapterConfig {
    private static final int[][] API_IDS = {{521, 1}, {528, 21}, {532, 32}};

    /** The {platId, apiId} pair of an API platform id (a two-digit suffix above 10000 is dropped), else null. */
    public static int[] getApiIds(int platId) {
        if (platId > 10000) {
            platId /= 100;
        }
        for (int[] ids : API_IDS) {
            if (ids[0] == platId) {
                return ids;
            }
        }
        return null;
    }
}
