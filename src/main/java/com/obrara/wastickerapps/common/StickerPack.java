/*
 * Holds a pack's metadata and its stickers and carries them between activities as a Parcelable.
 * The constructor sets the metadata, while the stickers, the store links and the interstitial id
 * are set afterwards through setters, so a freshly built pack has null stickers until setStickers
 * is called. getName picks a name by two-letter language code. writeToParcel and the private
 * Parcel constructor handle nineteen values, and both must keep them in the same order.
 */
package com.obrara.wastickerapps.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * A sticker pack as WhatsApp sees it: its metadata (the columns of the content provider's
 * metadata cursor) and its stickers. Packs come from contents.json or from downloaded packages.
 */
public class StickerPack implements Parcelable {

    /**
     * Besides naming the pack, the list screen uses it as the asset folder holding the tray image
     * and matches it against a package id taken from the launch intent.
     */
    public final String identifier;
    public final String name;
    /** Names per two-letter language code; getName falls back to name. */
    public final HashMap<String, String> localizedNames;
    public final String publisher;
    /**
     * A file name relative to the identifier's asset folder, not a full path.
     */
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    /**
     * Not final: it can be replaced after construction, through the setter or by writing the field
     * directly.
     */
    public String admobInterstitialId;
    public String imageDataVersion;
    public final boolean willNotCacheStickers;
    /** A custom pack: its stickers get the text of the CustoTemplate named by the identifier. */
    public final boolean hasCusto;
    public final boolean animatedStickerPack;
    /** Bundled in the app (contents.json) rather than downloaded. */
    public final boolean embeddedStickerPack;
    /**
     * Not a constructor argument, so both store links stay null until their setters run;
     * writeString carries null through the Parcel unchanged.
     */
    public String androidPlayStoreLink;
    public String iosAppDownloadLink;
    /**
     * Has no constructor argument or setter here, so it is false on a constructed pack and only a
     * Parcel can carry a true value in.
     */
    private boolean isWhitelisted;
    /**
     * Null until setStickers runs; the list screen counts a null list as zero stickers.
     */
    private List<Sticker> stickers;

    public StickerPack(String identifier, String name, HashMap<String, String> localizedNames, String publisher,
                       String trayImageFile, String publisherEmail, String publisherWebsite,
                       String privacyPolicyWebsite, String licenseAgreementWebsite, String admobInterstitialId,
                       String imageDataVersion, boolean willNotCacheStickers, boolean hasCusto,
                       boolean animatedStickerPack, boolean embeddedStickerPack) {
        this.identifier = identifier;
        this.name = name;
        this.localizedNames = localizedNames;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.admobInterstitialId = admobInterstitialId;
        this.imageDataVersion = imageDataVersion;
        this.willNotCacheStickers = willNotCacheStickers;
        this.hasCusto = hasCusto;
        this.animatedStickerPack = animatedStickerPack;
        this.embeddedStickerPack = embeddedStickerPack;
    }

    /** The name in the given language when the pack has one, else the default name. */
    public String getName(String language) {
        // localizedNames must not be null, or this throws NullPointerException. Example: with
        // {"es": "Gatos"}, getName("es") gives "Gatos" and getName("fr") gives name.
        String localizedName = localizedNames.get(language);
        return localizedName != null ? localizedName : name;
    }

    public boolean isWhitelisted() {
        return isWhitelisted;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getStickers.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setAdmobInterstitialId(String admobInterstitialId) {
        this.admobInterstitialId = admobInterstitialId;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    /**
     * The value goes into the field iosAppDownloadLink.
     */
    public void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppDownloadLink = iosAppStoreLink;
    }

    @SuppressWarnings("unchecked")
    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        // The map travels as one Java-serialized object, hence the unchecked cast back to HashMap;
        // a null map comes back as null.
        localizedNames = (HashMap<String, String>) in.readSerializable();
        publisher = in.readString();
        trayImageFile = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        admobInterstitialId = in.readString();
        imageDataVersion = in.readString();
        // Each boolean takes one byte, and any nonzero byte reads as true.
        willNotCacheStickers = in.readByte() != 0;
        hasCusto = in.readByte() != 0;
        animatedStickerPack = in.readByte() != 0;
        embeddedStickerPack = in.readByte() != 0;
        androidPlayStoreLink = in.readString();
        iosAppDownloadLink = in.readString();
        isWhitelisted = in.readByte() != 0;
        // A null list, as written by writeTypedList, comes back as null; otherwise each element is
        // rebuilt through Sticker.CREATOR.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor value for value; a single swap shifts every value
        // after it and corrupts the rest of the pack.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeSerializable(localizedNames);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(admobInterstitialId);
        dest.writeString(imageDataVersion);
        dest.writeByte((byte) (willNotCacheStickers ? 1 : 0));
        dest.writeByte((byte) (hasCusto ? 1 : 0));
        dest.writeByte((byte) (animatedStickerPack ? 1 : 0));
        dest.writeByte((byte) (embeddedStickerPack ? 1 : 0));
        dest.writeString(androidPlayStoreLink);
        dest.writeString(iosAppDownloadLink);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
        dest.writeTypedList(stickers);
    }
}
