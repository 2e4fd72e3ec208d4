package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The data of the given-gift query reply: the gifts.
 */
@Keep
public class GivenGiftData {
    private List<GivenGift> giftList;

    public List<GivenGift> getGiftList() {
        return giftList;
    }
}
