/*
 * One promoted app's entry: its name, store link, icon server link and icon path on the phone,
 * plus a version number, with a getter and setter for each.
 */
package com.dordatec.data;

public class AdsData {

    String appName;
    String appPlayStoreLink;
    String appIconServerLink;
    String phonePathForAppIcon;
    /**
     * 0 until set.
     */
    int versionNumber;

    /**
     * Copies the five fields of the argument, not of the receiver, into a new object; the Strings
     * are shared, which is harmless as they are immutable.
     */
    public AdsData clone(AdsData adsData) {
        AdsData copy = new AdsData();
        copy.appName = adsData.appName;
        copy.appPlayStoreLink = adsData.appPlayStoreLink;
        copy.appIconServerLink = adsData.appIconServerLink;
        copy.phonePathForAppIcon = adsData.phonePathForAppIcon;
        copy.versionNumber = adsData.versionNumber;
        return copy;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
