package com.obrara.wastickerapps.common;

/**
 * One of the maker's own apps, shown as the in-house ad: its package, store link, texts and icon.
 */
public class NativeAdData {

    private final String packageName;
    private final String storeLink;
    private final String title;
    private final String description;
    private final int iconResId;

    public NativeAdData(String packageName, String storeLink, String title, String description, int iconResId) {
        this.packageName = packageName;
        this.storeLink = storeLink;
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconResId() {
        return iconResId;
    }
}
