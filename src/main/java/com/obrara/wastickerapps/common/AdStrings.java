/*
 * Gathers the string resource ids used for ad units, pack download, install and delete messages,
 * sharing and mail choosers, and sticker template texts, so that other code refers to them through
 * one class. Callers turn an id into text with getString, as
 * BaseActivity.getFacebookNativePlacementId does with facebookNativeBannerPlacementId, and the
 * constants are kept in alphabetical order.
 */
package com.obrara.wastickerapps.common;

/**
 * Strings the ads, pack screens and sticker templates show. Each constant points at the resource of the same name.
 */
public final class AdStrings {

    /**
     * The fields are ints, not text: each holds a resource id, so a Context or Resources is needed
     * to read the string, and the text read follows the device locale like any string resource.
     */
    public static final int addPackChooserTitle = R.string.addPackChooserTitle;
    public static final int addPackFailed = R.string.addPackFailed;
    /**
     * Ad unit and placement ids sit among the display strings and are read the same way, with
     * getString.
     */
    public static final int admob_app_open_id = R.string.admob_app_open_id;
    public static final int app_name = R.string.app_name;
    /**
     * Some template themes have a main text and an alternate text, such as birthdayText and
     * birthdayAlternateText or kissText and kissAlternateText.
     */
    public static final int birthdayAlternateText = R.string.birthdayAlternateText;
    public static final int birthdayText = R.string.birthdayText;
    public static final int carnavalText = R.string.carnavalText;
    public static final int collectionText = R.string.collectionText;
    public static final int contact_email = R.string.contact_email;
    public static final int coupleText = R.string.coupleText;
    /**
     * Pack deletion has a confirmation, a note about WhatsApp, and separate success and failure
     * messages.
     */
    public static final int deletePackConfirm = R.string.deletePackConfirm;
    public static final int deletePackWhatsAppNote = R.string.deletePackWhatsAppNote;
    public static final int download = R.string.download;
    public static final int downloadNotificationTitle = R.string.downloadNotificationTitle;
    public static final int downloadStartFailed = R.string.downloadStartFailed;
    public static final int emoticonText = R.string.emoticonText;
    public static final int facebookNativeBannerPlacementId = R.string.facebookNativeBannerPlacementId;
    public static final int freeUpSpaceHint = R.string.freeUpSpaceHint;
    public static final int heartCartoonText = R.string.heartCartoonText;
    public static final int install = R.string.install;
    public static final int kissAlternateText = R.string.kissAlternateText;
    public static final int kissText = R.string.kissText;
    public static final int loveAlternateText = R.string.loveAlternateText;
    public static final int loveText = R.string.loveText;
    public static final int mouthText = R.string.mouthText;
    public static final int notEnoughSpace = R.string.notEnoughSpace;
    public static final int packDeleteFailed = R.string.packDeleteFailed;
    public static final int packDeleted = R.string.packDeleted;
    public static final int packDetailsTitle = R.string.packDetailsTitle;
    public static final int packDetailsTitleWithUp = R.string.packDetailsTitleWithUp;
    public static final int packageText = R.string.packageText;
    public static final int send_mail_chooser_title = R.string.send_mail_chooser_title;
    public static final int shareShowcaseText = R.string.shareShowcaseText;
    public static final int shareStickerChooserTitle = R.string.shareStickerChooserTitle;
    public static final int smileysText = R.string.smileysText;
    public static final int update = R.string.update;
    public static final int wsAlternateText = R.string.wsAlternateText;
    public static final int wsText = R.string.wsText;
    public static final int yayayoyoText = R.string.yayayoyoText;

    /**
     * The private constructor means the class has no instances and only serves its constants.
     */
    private AdStrings() {
    }
}
