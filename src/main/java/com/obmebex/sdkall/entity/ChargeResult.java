package com.obmebex.sdkall.entity;

/**
 * Order created by the SDK server.
 */
public class ChargeResult {
    public String orderId;
    public String currency;
    /** Web pay page, null when the order is paid in the plugin. */
    public String cnP;
    /** Price in cents. */
    public double money;

    @Override
    public String toString() {
        return "ChargeResult{orderId=" + orderId + ", currency=" + currency + ", cnP=" + cnP
                + ", money=" + money + "}";
    }
}
