/*
 * Mutable holder of one product's display fields, filled through setters. Only sku has a getter;
 * title, description, price and the three country fields have no accessor in this class.
 */
package com.common.ad;

/**
 * A product as the game sees it (getProductInfoStatic hands it over as JSON).
 */
public class ProductInfo {
    private String sku;
    private String title;
    private String description;
    /**
     * Held as a String rather than a number, unlike the float price in PayGoogleBean, so it
     * carries whatever text the setter was given.
     */
    private String price;
    private String priceCountryCode;
    private String priceCountryApiCode;
    private String priceCountryApiType;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceCountryCode(String priceCountryCode) {
        this.priceCountryCode = priceCountryCode;
    }

    public void setPriceCountryApiCode(String priceCountryApiCode) {
        this.priceCountryApiCode = priceCountryApiCode;
    }

    public void setPriceCountryApiType(String priceCountryApiType) {
        this.priceCountryApiType = priceCountryApiType;
    }
}
