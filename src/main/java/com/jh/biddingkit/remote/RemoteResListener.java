package com.jh.biddingkit.remote;

import com.jh.biddingkit.bidder.ResultBidder;

import java.util.List;

/**
 * Gets the result of one auction: the bids, or null on timeout or failure.
 */
public interface RemoteResListener {
    void onAuctionBack(List<ResultBidder> resultBidders);
}
