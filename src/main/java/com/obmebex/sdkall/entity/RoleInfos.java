/*
 * Holder of role data the game reports through QYManager.sdkRoleInfo. The base
 * AllMainRequest.sdkRoleInfo only logs it through toString. Every value except infoType is kept as
 * text, including level, times, balance and fight power, with no parsing or validation. Getters
 * exist only for role and server ids and names and the level, so the other fields are seen only in
 * toString.
 */
package com.obmebex.sdkall.entity;

/**
 * Role data the game reports.
 */
public class RoleInfos {
    /** 1 create, 2 login, 3 level up. */
    private int infoType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String createRoleTime;
    private String roleUpLevelTime;
    private String balance;
    private String partyName;
    private String vip;
    private String fightPower;

    /**
     * Any int is accepted; nothing checks it against the three listed codes.
     */
    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setFightPower(String fightPower) {
        this.fightPower = fightPower;
    }

    @Override
    public String toString() {
        // Prints every field, with unset ones shown as null, and is the form sdkRoleInfo logs.
        return "RoleInfos{infoType=" + infoType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", createRoleTime=" + createRoleTime + ", roleUpLevelTime=" + roleUpLevelTime
                + ", balance=" + balance + ", partyName=" + partyName + ", vip=" + vip
                + ", fightPower=" + fightPower + "}";
    }
}
