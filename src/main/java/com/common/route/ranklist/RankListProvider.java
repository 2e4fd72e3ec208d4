/*
 * Declares rank-server calls: adding a user's rank data, querying one rank, and querying lists.
 * Each takes the caller's user id, returns void and reports through an IRanklistCallback.
 * queryRankList pages by page and size, while queryUserRankList takes a tier instead.
 */
package com.common.route.ranklist;

import com.fendarel.service.IProvider;

/**
 * Rank lists on the rank server.
 */
public interface RankListProvider extends IProvider {

    void addRankData(String baUserId, String rankedUserId, String nickName, String avatar, String value, String metadata, int timeSection, IRanklistCallback callback);

    void queryRank(String baUserId, String rankedUserId, IRanklistCallback callback);

    void queryRankList(String baUserId, String region, String group, int sortType, int page, int size, String extraInfo, String metadata, IRanklistCallback callback);

    void queryUserRankList(String baUserId, String region, String tier, int sortType, String extraInfo, String metadata, IRanklistCallback callback);
}
