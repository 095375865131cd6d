package com.obrara.smileyapplibrary.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.obrara.drawautosizedtext.EffectStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A package the app can download: what the dictionary says of it (title, URLs, samples, custom
 * text), and what the app finds once it is downloaded under the external Downloads folder, in
 * packages/&lt;id&gt;/ (the archive, then its contents/ folder with info.json, the icon and pics/).
 * <p>
 * Custom text values are lists read per sticker index: a list with one entry serves every index,
 * and a missing list gives the default value.
 */
@JsonObject
public class DownloadablePackageDefinition {

    @JsonField
    public String id;

    /** Package version on the server; an installed package older than this has a new version. */
    @JsonField
    public int version;

    @JsonField
    public boolean displayed;

    @JsonField
    public boolean isNew;

    @JsonField
    public boolean isAnimated;

    @JsonField
    public boolean isFullAnimated;

    /** Download size as shown on the download button, for example "1.2 MB". */
    @JsonField
    public String fileSize;

    @JsonField
    public List<String> samplesURLs;

    /** Title per two-letter language code. */
    @JsonField
    Map<String, String> title;

    @JsonField
    String packURL;

    @JsonField
    String packCdnURL;

    @JsonField
    String iconURLNotAnimated;

    @JsonField
    String iconCdnURLNotAnimated;

    /** Languages the package is shown for; null for every language. */
    @JsonField
    List<String> languages;

    /** Custom text per two-letter language code, one entry per sticker index. */
    @JsonField
    Map<String, List<String>> custoTexts;

    /** Per index: the picture's paddings in percent (left, top, right, bottom). */
    @JsonField
    List<List<Float>> custoBordersRects;

    /** Per index: the text's rect in percent of the padded picture. */
    @JsonField
    List<List<Float>> custoPositionsRects;

    @JsonField
    List<String> custoTextColors;

    @JsonField
    List<String> custoTextColors2;

    /** Font file names under assets/fonts/. */
    @JsonField
    List<String> custoTextFonts;

    @JsonField
    List<String> custoTextFonts2;

    @JsonField
    List<Integer> custoMargins;

    /** Layout.Alignment ordinals. */
    @JsonField
    List<Integer> custoTextAligns;

    @JsonField
    List<Integer> custoTextRotations;

    @JsonField
    List<Float> custoTextSpacingMults;

    @JsonField
    List<Boolean> custoSingleLines;

    @JsonField
    List<Boolean> custoUpperCases;

    /** EffectStyle ordinals. */
    @JsonField
    List<Integer> custoShadowTypes;

    @JsonField
    List<String> custoShadowColors;

    @JsonField
    List<String> custoOutlineColors;

    @JsonField
    List<Integer> custoOutlineWidths;

    @JsonField
    List<Float> custoCurvedRadii;

    @JsonField
    List<Float> custoCurvedXPositions;

    @JsonField
    List<Float> custoCurvedYPositions;

    @JsonField
    List<Float> custoCurvedTextPositionFactors;

    /** Per sample picture: the custom text index drawn on it; null draws index i on sample i. */
    @JsonField
    List<Integer> custoSamplePositions;

    /** True when the installed version is older than version; cleared once the new version is installed. */
    public boolean hasNewVersion;

    private boolean installed;
    private boolean installedInWhatsApp;
    private int iconRes;
    private String iconFilePath;
    private int actualVersion;
    private int familiesCount;
    private List<String> familiesIcons;
    private List<String> familiesIconsMin;
    private ArrayList<Uri> familiesIconsUris;
    private ArrayList<Uri> familiesIconsMinUris;
    private int diversityPosition;
    private int diversityPositionMode2;
    private boolean WA;
    private boolean webp;
    private List<List<ArrayList<String>>> emojis;
    private ArrayList<ArrayList<String>> picsNames;
    private ArrayList<ArrayList<String>> picsPaths;
    private ArrayList<ArrayList<String>> thumbPicsPaths;

    /** The package folder, ending with a separator; null without external storage. */
    public String getPackageBaseFolder(Context context) {
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloads == null)
            return null;
        return downloads.getAbsolutePath() + "/packages/" + id + "/";
    }

    /** The folder the archive unzips to, ending with a separator. */
    public String getPackageContentsFolder(Context context) {
        String base = getPackageBaseFolder(context);
        return base == null ? null : base + "contents/";
    }

    /** The archive's path relative to the external Downloads folder, as DownloadManager takes it. */
    public String getPackageArchiveRelativeFilePath(Context context) {
        return "packages/" + id + "/" + id + ".zip";
    }

    public String getPackageArchiveFilePath(Context context) {
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloads == null)
            return null;
        return downloads.getAbsolutePath() + "/" + getPackageArchiveRelativeFilePath(context);
    }

    public String getPackURL(boolean cdn) {
        return cdn ? packCdnURL : packURL;
    }

    public String getIconURLNotAnimated(boolean cdn) {
        return cdn ? iconCdnURLNotAnimated : iconURLNotAnimated;
    }

    /** The title in the given language, else the English one. */
    public String getTranslatedTitle(String language) {
        String translated = title.get(language);
        return translated != null ? translated : title.get("en");
    }

    /** The title in the app's current language. */
    public String getTranslatedTitle() {
        return getTranslatedTitle(Locale.getDefault().getLanguage());
    }

    public boolean matchLanguage(String language) {
        return languages.contains(language);
    }

    public boolean hasCusto() {
        return custoTexts != null;
    }

    /** The custom text at index in the given language; without it, in English, else in the first language given. */
    public String getTranslatedCusto(String language, int index) {
        List<String> texts = custoTexts.get(language);
        if (texts == null)
            texts = custoTexts.get("en");
        if (texts == null)
            texts = custoTexts.values().iterator().next();
        return atIndex(texts, index, "");
    }

    public RectF getCustoBordersRect(int index) {
        return toRect(atIndex(custoBordersRects, index, null), new RectF(0, 0, 0, 0));
    }

    public RectF getCustoPositionsRect(int index) {
        return toRect(atIndex(custoPositionsRects, index, null), new RectF(0, 60, 100, 100));
    }

    public int getCustoTextColor(int index) {
        return Color.parseColor(atIndex(custoTextColors, index, "#FFFFFFFF"));
    }

    public int getCustoTextColor2(int index) {
        return Color.parseColor(atIndex(custoTextColors2, index, "#FF000000"));
    }

    public String getCustoTextFont(int index) {
        return atIndex(custoTextFonts, index, "chewy_regular.ttf");
    }

    public String getCustoTextFont2(int index) {
        return atIndex(custoTextFonts2, index, null);
    }

    public int getCustoMargins(int index) {
        return atIndex(custoMargins, index, 4);
    }

    public Layout.Alignment getCustoTextAlign(int index) {
        return Layout.Alignment.values()[atIndex(custoTextAligns, index, Layout.Alignment.ALIGN_CENTER.ordinal())];
    }

    public int getCustoTextRotation(int index) {
        return atIndex(custoTextRotations, index, 0);
    }

    public float getCustoTextSpacingMults(int index) {
        return atIndex(custoTextSpacingMults, index, 1f);
    }

    public boolean getCustoSingleLine(int index) {
        return atIndex(custoSingleLines, index, false);
    }

    public boolean getCustoUpperCase(int index) {
        return atIndex(custoUpperCases, index, false);
    }

    public int getCustoShadowType(int index) {
        return atIndex(custoShadowTypes, index, EffectStyle.STANDARD.ordinal());
    }

    public int getCustoShadowColor(int index) {
        return Color.parseColor(atIndex(custoShadowColors, index, "#FF444444"));
    }

    public int getCustoOutlineColor(int index) {
        return Color.parseColor(atIndex(custoOutlineColors, index, "#FF000000"));
    }

    public int getCustoOutlineWidth(int index) {
        return atIndex(custoOutlineWidths, index, 0);
    }

    public float getCustoCurvedRadius(int index) {
        return atIndex(custoCurvedRadii, index, 0f);
    }

    public float getCustoCurvedXPos(int index) {
        return atIndex(custoCurvedXPositions, index, .5f);
    }

    public float getCustoCurvedYPos(int index) {
        return atIndex(custoCurvedYPositions, index, 1f);
    }

    public float getCustoCurvedTextPositionFactor(int index) {
        return atIndex(custoCurvedTextPositionFactors, index, 1f);
    }

    public int getCustoSamplePosition(int samplePosition) {
        return atIndex(custoSamplePositions, samplePosition, samplePosition);
    }

    private static <T> T atIndex(List<T> values, int index, T defaultValue) {
        if (values == null)
            return defaultValue;
        return values.get(values.size() == 1 ? 0 : index);
    }

    private static RectF toRect(List<Float> values, RectF defaultRect) {
        if (values == null)
            return defaultRect;
        return new RectF(values.get(0), values.get(1), values.get(2), values.get(3));
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isInstalledInWhatsApp() {
        return installedInWhatsApp;
    }

    public void setInstalledInWhatsApp(boolean installedInWhatsApp) {
        this.installedInWhatsApp = installedInWhatsApp;
    }

    /** A bundled drawable for the icon, 0 when the icon comes from a file or URL. */
    public int getIconRes() {
        return iconRes;
    }

    public String getIconFilePath() {
        return iconFilePath;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    /** The installed version, from info.json; older than version means a new version is out. */
    public void setActualVersion(int actualVersion) {
        this.actualVersion = actualVersion;
        hasNewVersion = actualVersion < version;
    }

    public void setFamiliesCount(int familiesCount) {
        this.familiesCount = familiesCount;
    }

    public List<String> getFamiliesIcons() {
        return familiesIcons;
    }

    public void setFamiliesIcons(List<String> familiesIcons) {
        this.familiesIcons = familiesIcons;
    }

    public List<String> getFamiliesIconsMin() {
        return familiesIconsMin;
    }

    public void setFamiliesIconsMin(List<String> familiesIconsMin) {
        this.familiesIconsMin = familiesIconsMin;
    }

    public void setFamiliesIconsUris(ArrayList<Uri> familiesIconsUris) {
        this.familiesIconsUris = familiesIconsUris;
    }

    public void setFamiliesIconsMinUris(ArrayList<Uri> familiesIconsMinUris) {
        this.familiesIconsMinUris = familiesIconsMinUris;
    }

    public void setDiversityPosition(int diversityPosition) {
        this.diversityPosition = diversityPosition;
    }

    public void setDiversityPositionMode2(int diversityPositionMode2) {
        this.diversityPositionMode2 = diversityPositionMode2;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setWA(boolean WA) {
        this.WA = WA;
    }

    public void setWebp(boolean webp) {
        this.webp = webp;
    }

    public void setEmojis(List<List<ArrayList<String>>> emojis) {
        this.emojis = emojis;
    }

    public ArrayList<ArrayList<String>> getPicsNames() {
        return picsNames;
    }

    public void setPicsNames(ArrayList<ArrayList<String>> picsNames) {
        this.picsNames = picsNames;
    }

    public ArrayList<ArrayList<String>> getPicsPaths() {
        return picsPaths;
    }

    public void setPicsPaths(ArrayList<ArrayList<String>> picsPaths) {
        this.picsPaths = picsPaths;
    }

    public void setThumbPicsPaths(ArrayList<ArrayList<String>> thumbPicsPaths) {
        this.thumbPicsPaths = thumbPicsPaths;
    }
}
