/*
 * Turns a JSON sticker-pack listing from a stream into StickerPack objects and rejects invalid
 * content with IllegalStateException. parseStickerPacks opens the reader, parseStickerPackList
 * walks the top-level object, parseStickerPack reads each pack and parseStickers reads each pack's
 * stickers. After parsing, the store links found at top level are copied onto every pack, and
 * custom packs have their image version replaced by a value saved in preferences.
 */
package com.obrara.wastickerapps.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import lib.core.util.PreferencesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class StickerPackParser {
    static List<StickerPack> parseStickerPacks(Context context, InputStream contentsInputStream) throws IOException, IllegalStateException {
        // Closing the JsonReader at the end also closes the wrapped reader and the caller's input
        // stream.
        try (JsonReader reader = new JsonReader(new InputStreamReader(contentsInputStream))) {
            return parseStickerPackList(context, reader);
        }
    }

    private static StickerPack parseStickerPack(JsonReader reader) throws IOException, IllegalStateException {
        reader.beginObject();
        // These start as null, and only identifier, name, publisher and tray image file are
        // required below, so the email and website fields may stay null.
        String identifier = null,
                name = null,
                publisher = null,
                trayImageFile = null,
                publisherEmail = null,
                publisherWebsite = null,
                privacyPolicyWebsite = null,
                licenseAgreementWebsite = null;
        List<Sticker> stickers = null;
        boolean animatedStickerPack = false;
        HashMap<String, String> localizedNames = new HashMap<>();

        // Starts empty, so a pack whose JSON has no image_data_version fails the check further
        // down.
        String imageDataVersion = "";
        String admobInterstitialId = null;
        boolean avoidCache = false;
        boolean isCustomPack = false;

        while (reader.hasNext()) {
            String key = reader.nextName();
            switch (key) {
                case "identifier":
                    identifier = reader.nextString();
                    break;
                case "name":
                    name = reader.nextString();
                    break;
                case "publisher":
                    publisher = reader.nextString();
                    break;
                case "tray_image_file":
                    trayImageFile = reader.nextString();
                    break;
                case "publisher_email":
                    publisherEmail = reader.nextString();
                    break;
                case "publisher_website":
                    publisherWebsite = reader.nextString();
                    break;
                case "privacy_policy_website":
                    privacyPolicyWebsite = reader.nextString();
                    break;
                case "license_agreement_website":
                    licenseAgreementWebsite = reader.nextString();
                    break;
                case "avoid_cache":
                    avoidCache = reader.nextBoolean();
                    break;
                // The JSON key is "is_custo", not "is_custom".
                case "is_custo":
                    isCustomPack = reader.nextBoolean();
                    break;
                case "image_data_version":
                    imageDataVersion = reader.nextString();
                    break;
                case "admob_interstitial_id":
                    admobInterstitialId = reader.nextString();
                    break;
                case "stickers":
                    stickers = parseStickers(reader);
                    break;
                case "animated_sticker_pack":
                    animatedStickerPack = reader.nextBoolean();
                    break;
                default:
                    // Any other key containing "name_" becomes a localized name keyed by what
                    // follows it: "name_fr" gives "fr", and "title_name_es" has start 6, which
                    // also gives "es". Its value must be a string or nextString throws.
                    int start = key.indexOf("name_");
                    if (start >= 0) {
                        localizedNames.put(key.substring(start + 5), reader.nextString());
                        break;
                    }
                    // Unknown pack keys are skipped, while unknown keys at top level or in a
                    // sticker make parsing fail.
                    reader.skipValue();
                    break;
            }
        }
        // The checks run only after all keys are read, so the order of keys in the JSON does not
        // matter.
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalStateException("identifier cannot be empty");
        }
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("name cannot be empty");
        }
        if (TextUtils.isEmpty(publisher)) {
            throw new IllegalStateException("publisher cannot be empty");
        }
        if (TextUtils.isEmpty(trayImageFile)) {
            throw new IllegalStateException("tray_image_file cannot be empty");
        }
        if (stickers == null || stickers.size() == 0) {
            throw new IllegalStateException("sticker list is empty");
        }
        // Rejects identifiers such as "../x" or "a/b", so the identifier cannot point outside one
        // directory level if it is used as a path part.
        if (identifier.contains("..") || identifier.contains("/")) {
            throw new IllegalStateException("identifier should not contain .. or / to prevent directory traversal");
        }
        if (TextUtils.isEmpty(imageDataVersion)) {
            throw new IllegalStateException("image_data_version should not be empty");
        }

        // Reached only when every check passes; a failed check throws with the reader still inside
        // the object.
        reader.endObject();

        StickerPack stickerPack = new StickerPack(identifier, name, localizedNames, publisher, trayImageFile, publisherEmail,
                publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, admobInterstitialId,
                imageDataVersion,
                avoidCache,
                isCustomPack,
                animatedStickerPack,
                true);
        stickerPack.setStickers(stickers);
        return stickerPack;
    }

    private static List<StickerPack> parseStickerPackList(Context context, JsonReader reader) throws IOException, IllegalStateException {
        List<StickerPack> stickerPackList = new ArrayList<>();
        // Stay null when missing, and are applied after the loop, so these keys may appear before
        // or after sticker_packs.
        String androidPlayStoreLink = null;
        String iosAppStoreLink = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if ("android_play_store_link".equals(key)) {
                androidPlayStoreLink = reader.nextString();
            } else if ("ios_app_store_link".equals(key)) {
                iosAppStoreLink = reader.nextString();
            } else if ("sticker_packs".equals(key)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    StickerPack stickerPack = parseStickerPack(reader);
                    // the version of such packs is taken from the locally stored value
                    if (stickerPack.hasCusto) {
                        // Replaces the version from the JSON, which still had to be non-empty to
                        // get here. With nothing saved for "package_custo_version_<id>" the
                        // version becomes "1", and a saved 3 gives "3".
                        stickerPack.imageDataVersion = "" + new PreferencesHelper(context).getInt("package_custo_version_" + stickerPack.identifier, 1);
                    }
                    stickerPackList.add(stickerPack);
                }
                reader.endArray();
            } else {
                // Any top-level key other than the three known ones ends parsing with an
                // exception.
                throw new IllegalStateException("unknown field in json: " + key);
            }

        }
        reader.endObject();
        // A listing whose sticker_packs array is empty or missing is rejected.
        if (stickerPackList.size() == 0) {
            throw new IllegalStateException("sticker pack list cannot be empty");
        }
        for (StickerPack stickerPack : stickerPackList) {
            stickerPack.setAndroidPlayStoreLink(androidPlayStoreLink);
            stickerPack.setIosAppStoreLink(iosAppStoreLink);
        }
        return stickerPackList;
    }

    private static List<Sticker> parseStickers(JsonReader reader) throws IOException, IllegalStateException {
        reader.beginArray();
        List<Sticker> stickers = new ArrayList<>();
        while (reader.hasNext()) {
            String imageFile = null;
            // The capacity of 2 is only an initial size; a sticker without emojis gets an empty
            // list, and no check rejects it.
            List<String> emojis = new ArrayList<>(2);
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("image_file".equals(key)) {
                    imageFile = reader.nextString();
                } else if ("emojis".equals(key)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        emojis.add(reader.nextString());
                    }
                    reader.endArray();
                } else {
                    // Sticker objects are strict: any key other than image_file or emojis fails
                    // the parse.
                    throw new IllegalStateException("unknown field in json: " + key);
                }
            }
            reader.endObject();
            if (TextUtils.isEmpty(imageFile)) {
                throw new IllegalStateException("sticker image_file cannot be empty");
            }
            // The suffix check is case-sensitive, so "a.WEBP" is rejected.
            if (!imageFile.endsWith(".webp")) {
                throw new IllegalStateException("image file for stickers should be webp files, image file is: " + imageFile);
            }
            // Same rule as for pack identifiers, so the file name cannot leave the pack's
            // directory.
            if (imageFile.contains("..") || imageFile.contains("/")) {
                throw new IllegalStateException("the file name should not contain .. or / to prevent directory traversal, image file is:" + imageFile);
            }
            Sticker sticker = new Sticker(imageFile, emojis);
            stickers.add(sticker);
        }
        reader.endArray();
        return stickers;
    }
}
