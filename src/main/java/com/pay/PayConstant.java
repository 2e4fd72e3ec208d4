package com.pay;

/**
 * The game's pay settings, read by ConstantReader (fields by name) and GooglePayUtil (PayItem).
 * GooglePublicKey is the base64 public key of the game's Play licence: it ships empty, so no
 * purchase passes the signature check until the game sets its own key.
 */
public class PayConstant {
    public static String GooglePublicKey = "";

    /**
     * The products the game sells. type: 1 consumable, 2 permanent, 3 subscription.
     */
    public enum PayItem {
        ITEM_CONSUMABLE("item_consumable", "Consumable item", "A consumable item", "0.99", 1),
        ITEM_PERMANENT("item_permanent", "Permanent item", "A permanent item", "4.99", 2),
        ITEM_SUBSCRIPTION("item_subscription", "Subscription", "A monthly subscription", "2.99", 3);

        public final String payId;
        public final String title;
        public final String des;
        public final String price;
        public final int type;

        PayItem(String payId, String title, String des, String price, int type) {
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.type = type;
        }

        /** null for an unknown id. */
        public static PayItem getItemByPayId(String payId) {
            for (PayItem item : values()) {
                if (item.payId.equals(payId)) {
                    return item;
                }
            }
            return null;
        }
    }
}
