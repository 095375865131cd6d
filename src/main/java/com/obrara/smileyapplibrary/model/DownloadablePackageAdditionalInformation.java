package com.obrara.smileyapplibrary.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The info.json found in a downloaded package's contents folder: its version, its families of
 * pictures (one list of names per family) with their icons and emojis, and the sticker apps it is
 * made for.
 */
@JsonObject
public class DownloadablePackageAdditionalInformation {

    @JsonField
    public int actualVersion;

    @JsonField
    public int familiesCount;

    @JsonField
    public List<String> familiesIcons;

    @JsonField
    public List<String> familiesIconsMin;

    /** The family whose pictures come in the five skin-tone variants. */
    @JsonField
    public int diversityPosition;

    @JsonField
    public int diversityPositionMode2;

    @JsonField
    public List<String> languages;

    /** Made for WhatsApp: the package is served as a sticker pack. */
    @JsonField
    public boolean WA;

    /** Its pictures exist as WebP stickers. */
    @JsonField
    public boolean webp;

    /** Per family, per picture, the picture's emojis. */
    @JsonField
    public List<List<ArrayList<String>>> emojis;

    @JsonField
    public List<List<String>> picsNames;

    @JsonField
    public List<List<String>> thumbPicsNames;
}
