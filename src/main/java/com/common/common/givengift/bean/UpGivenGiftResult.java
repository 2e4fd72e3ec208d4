package com.common.common.givengift.bean;

import androidx.annotation.Keep;

/**
 * One gift the game has handed out, reported back to the pay server by its order number.
 */
@Keep
public class UpGivenGiftResult {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
