/*
 * Serializable bean holding one crash report: which game, the device, the SDK version, an error
 * code, the stack trace and some platform fields. MyCrashHandler fills it when a crash happens and
 * writes it to a file with Java serialization. It reads the file back and deletes it on a later
 * run, so the class's shape must stay readable from one build to the next.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

import java.io.Serializable;

/**
 * 崩溃报告: saved by MyCrashHandler, uploaded by PluginLoader.uploadCrashReport.
 */
public class CarshReportEntity implements Serializable {
    /**
     * A fixed serialVersionUID lets a report written by one build be read by another while the
     * fields stay compatible; changing it makes reports already saved fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * gameId is a long here while MyCrashHandler holds an int, so the stored value is widened.
     */
    public long gameId;
    public String deviceModel;
    public String deviceSystem;
    public int terminalType;
    /**
     * MyCrashHandler stores -1 here, since no user is known when a crash is saved.
     */
    public int userId;
    public String version;
    public String versionCode;
    public int edition;
    public int errorCode;
    /**
     * Holds the whole printed stack trace, so it can run to many kilobytes.
     */
    public String logInfo;
    public int platformId;
    public int productId;
    public String statisticsNo;
    public String terminal;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSystem() {
        return deviceSystem;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getStatisticsNo() {
        return statisticsNo;
    }

    public void setStatisticsNo(String statisticsNo) {
        this.statisticsNo = statisticsNo;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
