/*
 * One process-wide holder for plugin update details, written through its setters and read by
 * UpdateDialog for the prompt text. Only the creation of the instance is guarded; the fields
 * themselves are plain and mutable.
 */
package hw.jokebm;

/**
 * 插件更新信息 (filled from the backend's check-for-updates answer)
 */
public final class UpdateInfo {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    public static volatile UpdateInfo instance;
    public String packageUrl;
    public String md5;
    public int packageSize;
    public String updateContent;
    public int updateType;
    public String packageVersionName;

    public static UpdateInfo getInstance() {
        // The unlocked check keeps later calls cheap, and the second check inside the lock stops
        // two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UpdateInfo.class) {
                if (instance == null) {
                    instance = new UpdateInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The package url is the download url.
     */
    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getDownloadUrl() {
        return packageUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setPackageVersionName(String packageVersionName) {
        this.packageVersionName = packageVersionName;
    }

    @Override
    public String toString() {
        // Meant for logs; it prints every field, and a field that is null shows as null.
        return "UpdateInfo{packageUrl='" + packageUrl + "', md5='" + md5 + "', packageSize=" + packageSize
                + ", updateContent='" + updateContent + "', updateType=" + updateType
                + ", packageVersionName='" + packageVersionName + "'}";
    }
}
