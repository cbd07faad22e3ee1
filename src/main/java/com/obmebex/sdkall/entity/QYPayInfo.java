/*
 * Holder of the order the game asks to pay for. AllMainRequest.createOrder sends the price,
 * product name and id, cpOrderId, callBackStr, roleId and serverId to the SDK server. gameGold,
 * roleName, roleLevel and serverName have no getters and appear only in toString.
 */
package com.obmebex.sdkall.entity;

/**
 * What the game pays for.
 */
public class QYPayInfo {
    private String callBackStr;
    private String cpOrderId;
    private String gameGold;
    private String productName;
    private String productId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * createOrder turns this into whole cents with Math.round(money * 100), so 6.99 is sent as
     * 699. The rounding absorbs float error such as 6.99f * 100 giving 698.99994.
     */
    private float money;

    public String getCallBackStr() {
        return callBackStr;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /** Price in the currency's main unit. */
    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with unset ones printed as null.
        return "QYPayInfo{callBackStr=" + callBackStr + ", cpOrderId=" + cpOrderId + ", gameGold=" + gameGold
                + ", productName=" + productName + ", productId=" + productId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverId=" + serverId
                + ", serverName=" + serverName + ", money=" + money + "}";
    }
}
