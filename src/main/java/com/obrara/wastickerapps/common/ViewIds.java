/*
 * A holder of static int constants with no behavior: each field copies the R.id value of the same
 * name when the class is initialized.
 */
package com.obrara.wastickerapps.common;

/**
 * Ids of the views the screens and ad views look up. Each constant points at the resource of the same name.
 */
public final class ViewIds {

    /**
     * Constants are kept in ASCII order, uppercase before underscore before lowercase (adStars,
     * then ad_app_icon, then addButtonContainer), so a new id slots in by that rule.
     */
    public static final int actionContainer = R.id.actionContainer;
    public static final int actionDelete = R.id.actionDelete;
    public static final int adBody = R.id.adBody;
    public static final int adCallToAction = R.id.adCallToAction;
    public static final int adChoicesContainer = R.id.adChoicesContainer;
    public static final int adContainer = R.id.adContainer;
    public static final int adHeadline = R.id.adHeadline;
    public static final int adIcon = R.id.adIcon;
    public static final int adMedia = R.id.adMedia;
    public static final int adSponsoredLabel = R.id.adSponsoredLabel;
    public static final int adStars = R.id.adStars;
    /**
     * A second, snake_case set of ad ids sits beside the camelCase set above; each name is a
     * distinct R.id entry, so a layout's views are found only through the name its own XML
     * declares.
     */
    public static final int ad_app_icon = R.id.ad_app_icon;
    public static final int ad_attribution = R.id.ad_attribution;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_call_to_action = R.id.ad_call_to_action;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_stars = R.id.ad_stars;
    public static final int addButtonContainer = R.id.addButtonContainer;
    public static final int addedIcon = R.id.addedIcon;
    public static final int contact_mail = R.id.contact_mail;
    public static final int contact_message = R.id.contact_message;
    public static final int contact_subject = R.id.contact_subject;
    public static final int downloadButton = R.id.downloadButton;
    public static final int downloadProgress = R.id.downloadProgress;
    public static final int downloadProgressText = R.id.downloadProgressText;
    public static final int emptyView = R.id.emptyView;
    public static final int image = R.id.image;
    public static final int in_house_ad_button = R.id.in_house_ad_button;
    public static final int launch_count_text = R.id.launch_count_text;
    public static final int loadedView = R.id.loadedView;
    public static final int loadingView = R.id.loadingView;
    public static final int packName = R.id.packName;
    public static final int scrollToTop = R.id.scrollToTop;
    public static final int stickerCount = R.id.stickerCount;
    public static final int stickerList = R.id.stickerList;
    public static final int trayImage = R.id.trayImage;

    /**
     * Private, so the class is never instantiated and only its static fields are read.
     */
    private ViewIds() {
    }
}
