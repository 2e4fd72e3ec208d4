/*
 * Looks a product id up in the game's pay settings and copies the found item's title, description,
 * price and type into a new PayItem, through one shared instance.
 */
package com.common.pay;

import com.pay.PayConstant;

/**
 * The products an SDK-type app sells, from the game's pay settings (PayConstant.PayItem). An
 * unknown id gives an empty permanent product, as for other app types.
 */
public class PayItemManager {
    private static final PayItemManager instance = new PayItemManager();

    public static PayItemManager getInstance() {
        return instance;
    }

    public PayItem getPayItem(String productId) {
        PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
        // The price is held as a string and parsed here, so "0.99" gives 0.99f, and a price that
        // is not a number makes parseFloat throw.
        return item == null ? new PayItem("", "", 0f, 2)
                : new PayItem(item.title, item.des, Float.parseFloat(item.price), item.type);
    }

    /**
     * Read-only product values; the constructor is package-private, so items come from getPayItem.
     */
    public static class PayItem {
        private final String productName;
        private final String productDesc;
        private final float price;
        private final int type;

        PayItem(String productName, String productDesc, float price, int type) {
            this.productName = productName;
            this.productDesc = productDesc;
            this.price = price;
            this.type = type;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public float getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }
    }
}
