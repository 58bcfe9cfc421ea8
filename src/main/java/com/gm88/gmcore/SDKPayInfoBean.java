/*
 * Immutable record of one order's billing fields, all kept as strings and set only through the
 * constructor.
 */
package com.gm88.gmcore;

/**
 * One payment as the channel bills it.
 */
public class SDKPayInfoBean {
    private final String productName;
    /**
     * Held as a string, unlike PayParams' int price in fen; SDKUtil copies it unchanged from the
     * "productPrice" key.
     */
    private final String productPrice;
    private final String zoneId;
    private final String roleId;
    private final String gameReceipts;

    /**
     * Any argument may be null, because SDKUtil passes null for each key missing from its map.
     */
    public SDKPayInfoBean(String productName, String productPrice, String zoneId, String roleId,
                          String gameReceipts) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.zoneId = zoneId;
        this.roleId = roleId;
        this.gameReceipts = gameReceipts;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getGameReceipts() {
        return gameReceipts;
    }
}
