package com.yunos.mc.utils;

/**
 * app Info
 * <br>
 * use pkg name to check if install
 */
public final class SkyAppInfo {
    /** app name */
    public String appName = "";
    /** app package  name */
    public String packageName = "";
    /** app Activity Name */
    public String activityName = "";
    /** versionName */
    public String versionName = "";
    /** Version code */
    public int versionCode = 0;
    /** Icon file path */
    public String iconPath = "";
    /** category */
    public int category = 0;
    /** app sort order */
    public int sortOrder = 0;

    /**
     * new instance
     */
    public SkyAppInfo() {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Example output: "SkyAppInfo: Foo pkg:a.b vercode:3 vername:1.0".
        sb.append("SkyAppInfo: ").append(appName);
        sb.append(" pkg:").append(packageName);
        sb.append(" vercode:").append(versionCode);
        sb.append(" vername:").append(versionName);
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        // Equality depends on packageName alone, so apps with different versions or activities
        // compare equal. Null or another type is never equal.
        if (!(other instanceof SkyAppInfo)) {
            return false;
        }
        SkyAppInfo c = (SkyAppInfo) other;
        if (packageName.equals(c.packageName)) {
            return true;
        }
        return false;
    }
}
