/*
 * Static pass-throughs to the leaderboard provider obtained from Router: each method looks the
 * provider up on every call and forwards its arguments unchanged, including the callback. When no
 * provider is available the call does nothing, so the callback is never invoked.
 */
package app.ranklist;

import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;
import com.fendarel.Router;

public class RankListFacade {

    /**
     * Submits one ranked entry; value and metadata go through as strings, and sortType is passed
     * on without checking.
     */
    public static void addRankData(String baUserId, String rankedUserId, String nickName,
                                      String avatar, String value, String metadata, int sortType,
                                      IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.addRankData(baUserId, rankedUserId, nickName, avatar, value, metadata,
                    sortType, callback);
        }
    }

    /**
     * Looks up a single user's rank; results arrive only through the callback.
     */
    public static void queryRank(String baUserId, String rankedUserId, IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.queryRank(baUserId, rankedUserId, callback);
        }
    }

    /**
     * page, pageSize and pageToken are forwarded untouched, so paging rules belong to the
     * provider.
     */
    public static void queryRankList(String baUserId, String region, String group, int sortType, int page,
                                     int pageSize, String extraInfo, String pageToken,
                                     IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.queryRankList(baUserId, region, group, sortType, page,
                    pageSize, extraInfo, pageToken, callback);
        }
    }

    /**
     * Variant scoped by tier rather than group, paged by token only.
     */
    public static void queryUserRankList(String baUserId, String region, String tier,
                                         int sortType, String extraInfo, String pageToken,
                                         IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.queryUserRankList(baUserId, region, tier, sortType, extraInfo,
                    pageToken, callback);
        }
    }
}
