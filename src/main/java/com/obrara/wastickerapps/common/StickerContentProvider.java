/*
 * Serves sticker pack metadata, sticker lists and sticker image files to other apps through a
 * content provider. Two pack lists feed every query: packs parsed lazily from the bundled
 * contents.json asset, and local packs built from downloaded folders under the app's external
 * Downloads directory, which stay empty until a reset query rebuilds them. A static UriMatcher
 * routes metadata and sticker-list queries, and per-file routes are added for each pack's tray
 * icon and stickers so getType and openAssetFile can recognise them. Opening a file may render it
 * on demand, either a daily event sticker or a language-specific customised sticker, write it as
 * WebP to external or cache storage and return a read-only descriptor, falling back to the
 * packaged asset. Preferences remember the last language and a version counter per pack, so the
 * reported image data version changes when the rendered images do.
 */
package com.obrara.wastickerapps.common;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.LoganSquare;
import com.obrara.drawautosizedtext.BitmapSaver;
import com.obrara.smileyapplibrary.model.DownloadablePackageAdditionalInformation;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.smileyapplibrary.model.DownloadablePackageDictionary;
import com.obrara.wastickerapps.common.custotemplates.CustoBitmapFactory;
import com.obrara.wastickerapps.common.custotemplates.EventStickerTemplates;
import com.obrara.wastickerapps.common.model.StickerImage;
import com.obrara.wastickerapps.common.time.DateProvider;
import com.obrara.wastickerapps.common.support.AssetBitmaps;
import com.obrara.wastickerapps.common.support.WebpEncoder;

import com.obrara.wastickerapps.common.crash.CrashHelper;
import com.obrara.wastickerapps.common.LocaleUtils;
import lib.core.util.PreferencesHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Instance fields hold this provider's pack lists, while the matcher, authority and metadata URI
 * are static and shared by every instance.
 */
public class StickerContentProvider extends ContentProvider {

    static {
        // Tries once per class load to load the native WebP library; if it is absent, images are
        // encoded with Bitmap.compress instead of WebpEncoder.
        try {
            System.loadLibrary("webp");
        } catch (UnsatisfiedLinkError ex) {
            nativeWebpUnavailable = true;
        }
    }

    /**
     * Set only by the static block above. Having no initializer, this declaration does not reset a
     * true written there, so it is false only when the library loaded.
     */
    public static boolean nativeWebpUnavailable;

    /**
     * Filled in by onCreate from the content_provider_authority string; null until the provider
     * has been created.
     */
    public static String authority = null;
    public static Uri metadataUri = null;
    /**
     * Static and shared: onCreate adds the fixed routes, registerUris adds one exact route per
     * tray icon and sticker file, and each reset adds them again.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Codes 1 to 3 and 10 are handled by query; codes 4 and 5 only by getType and openAssetFile.
     */
    private static final int METADATA = 1;
    private static final int METADATA_FOR_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    private static final int STICKER_PACK_TRAY_ICON = 5;
    private static final int RESET = 10;

    /**
     * Packs from contents.json; null until getStickerPacks first parses the file.
     */
    private List<StickerPack> contentsPacks;
    /**
     * Packs found in download folders; empty from construction until a reset query runs
     * generateStickerPackList.
     */
    private List<StickerPack> localPacks = new ArrayList<>();
    /**
     * Package definitions from the application, read in generateStickerPackList and used when
     * opening local stickers; null before the first reset.
     */
    private DownloadablePackageDictionary packageDictionary;

    /**
     * Opens <identifier>/<fileName> from the APK assets. On IOException it logs with the package
     * name as tag and returns null, which callers pass on as "no file".
     */
    private AssetFileDescriptor openAssetOrFallback(Uri uri, AssetManager am, String fileName, String identifier) {
        // get the file descriptor from the asset manager
        try {
            return am.openFd(identifier + "/" + fileName);
        } catch (IOException e) {
            Log.e(Objects.requireNonNull(getContext()).getPackageName(), "IOException when getting asset file, uri:" + uri, e);
        }

        return null;
    }

    /**
     * Rebuilds localPacks: each folder under Downloads/packages/ that has a contents/info.json
     * with the WA or webp flag set, and whose folder name is a key in the package dictionary,
     * becomes one pack. A folder whose JSON fails to parse or whose pack fails to build is
     * reported through CrashHelper and skipped, so one bad download does not stop the rest. A
     * missing directory or a null listFiles leaves the list empty.
     */
    private void generateStickerPackList() {

        // Replacing the list rather than adding to it means a reset drops packs whose folders have
        // been deleted.
        localPacks = new ArrayList<>();
        // The application object must be a SmileyApplication; the cast throws otherwise.
        packageDictionary = ((SmileyApplication) getContext().getApplicationContext()).getPackagesDefinition();

        String adIntId = getContext().getString(R.string.admob_interstitial_id);
        String publisher = getContext().getString(R.string.publisher_name);
        String privacyPolicyUrl = getContext().getString(R.string.privacy_policy_url);
        // getExternalFilesDir returns null when external storage is unavailable, which the next
        // check handles.
        File externalDownloadDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalDownloadDir != null && externalDownloadDir.exists()) {
            String cacheDir = externalDownloadDir.getAbsolutePath() + "/packages/";

            File root = new File(cacheDir);

            if (root.exists()) {

                File[] files = root.listFiles();

                if (files != null) {

                    for (int i = 0; i < files.length; i++) {

                        File folder = files[i];

                        if (folder.isDirectory()) {
                            // The folder name is the pack identifier; metadata lives in
                            // contents/info.json and pictures in contents/pics, as read by
                            // openStickerFile.
                            String jsonFilePath = folder.getAbsolutePath() + "/contents/info.json";
                            File infoFile = new File(jsonFilePath);
                            if (infoFile.exists()) {

                                String jsonContent = AssetBitmaps.readText(infoFile);

                                try {

                                    final DownloadablePackageAdditionalInformation packageAdditionalInfo = LoganSquare.parse(jsonContent, DownloadablePackageAdditionalInformation.class);
                                    // Packs with neither flag set are ignored.
                                    if (packageAdditionalInfo.WA || packageAdditionalInfo.webp) {

                                        String packageId = folder.getName();

                                        if (packageDictionary.packages.containsKey(packageId)) {
                                            DownloadablePackageDefinition def = packageDictionary.packages.get(packageId);
                                            String translatedTitle = def.getTranslatedTitle();
                                            HashMap<String, String> names = new HashMap<>();
                                            // Only one localized name is stored, under "en", and
                                            // it holds the translated title.
                                            names.put("en", translatedTitle);

                                            // The tray file name icon_wa.png is what
                                            // openStickerFile later looks for under contents/ for
                                            // local packs.
                                            StickerPack pack = new StickerPack(
                                                    packageId,
                                                    translatedTitle,
                                                    names,
                                                    publisher,
                                                    "icon_wa.png",
                                                    "contact@stickers.example",
                                                    "https://play.google.com/store/apps/dev?id=0000000000000000000",
                                                    privacyPolicyUrl,
                                                    null,
                                                    null,
                                                    "" + packageAdditionalInfo.actualVersion,
                                                    false,
                                                    false,
                                                    def.isFullAnimated,
                                                    false
                                            );

                                            pack.setAdmobInterstitialId(adIntId);

                                            List<Sticker> stickers = new ArrayList<>();

                                            // Only the first category of emojis and of picture
                                            // names is read.
                                            final List<ArrayList<String>> emojisPerCategory = packageAdditionalInfo.emojis.get(0);// only one category for local packs

                                            // Counts kept stickers only, because GIF entries are
                                            // skipped before it is incremented, so it indexes both
                                            // the emoji lists and Sticker.position in kept order.
                                            // Example: picsNames [a.gif, b, c.webp] gives b.webp
                                            // at 0 and c.webp at 1, which take emoji lists 0 and
                                            // 1.
                                            int picPosition = 0;
                                            for (String picName : packageAdditionalInfo.picsNames.get(0)) {
                                                if (picName.contains(".gif"))
                                                    continue;
                                                // At most two emojis are kept per sticker; a missing
                                                // or short emoji list gives fewer, possibly none.
                                                List<String> stickerEmojis = new ArrayList<>(2);
                                                if (emojisPerCategory != null && picPosition < emojisPerCategory.size()) {
                                                    ArrayList<String> emojisThings = emojisPerCategory.get(picPosition);
                                                    if (emojisThings.size() > 0)
                                                        stickerEmojis.add(emojisThings.get(0));

                                                    if (emojisThings.size() > 1)
                                                        stickerEmojis.add(emojisThings.get(1));
                                                }

                                                // Names are made to end in .webp, the form that
                                                // registerUris and openStickerFile match against.
                                                if (!picName.contains(".webp"))
                                                    picName += ".webp";
                                                stickers.add(new Sticker(picName, stickerEmojis, packageId, picPosition));
                                                picPosition++;

                                            }

                                            // For customised packages the version is def.version
                                            // plus the stored language version, which defaults to
                                            // 0: def.version 3 with a stored 2 gives "5".
                                            if (def.hasCusto()) {
                                                Context context = getContext();
                                                PreferencesHelper preferences = new PreferencesHelper(context);
                                                // version custo sticker pack d'un pays = version custo du package + version custo du sticker pack
                                                int version = def.version + preferences.getInt("package_custo_version_" + pack.identifier, 0);
                                                pack.imageDataVersion = "" + version;
                                            }

                                            pack.setStickers(stickers);

                                            // Only reached when the dictionary has the definition;
                                            // otherwise the folder is left out without any report.
                                            localPacks.add(pack);
                                        }


                                    }

                                } catch (Exception e) {
                                    CrashHelper.report(getContext(), "generateStickerPackList", e, true);
                                }
                            }
                        }

                    }


                }

            }
        }


    }

    /**
     * Runs before any query. Publishes the authority and metadata URI statically, rejects an
     * authority that is not prefixed by the package name, then registers the fixed routes and the
     * per-file routes. registerUris here parses contents.json while localPacks is still empty, so
     * local files become routable only after a reset.
     */
    @Override
    public boolean onCreate() {
        final String authority = Objects.requireNonNull(getContext()).getString(R.string.content_provider_authority);

        StickerContentProvider.authority = authority;
        metadataUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.authority).appendPath("metadata").build();

        if (!StickerContentProvider.authority.startsWith(Objects.requireNonNull(getContext()).getPackageName())) {
            throw new IllegalStateException("your authority (" + StickerContentProvider.authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
        }
        //the call to get the metadata for the sticker packs.
        uriMatcher.addURI(StickerContentProvider.authority, "metadata", METADATA);

        //the call to get the metadata for single sticker pack. * represent the identifier
        uriMatcher.addURI(StickerContentProvider.authority, "metadata/*", METADATA_FOR_PACK);

        //gets the list of stickers for a sticker pack, * represent the identifier.
        uriMatcher.addURI(StickerContentProvider.authority, "stickers/*", STICKERS);

        // Querying reset rebuilds the local packs and returns null instead of a cursor.
        uriMatcher.addURI(StickerContentProvider.authority, "reset", RESET);

        registerUris(StickerContentProvider.authority);

        return true;
    }

    /**
     * Parses contents.json on first use; later calls return the same list.
     */
    public List<StickerPack> getStickerPacks() {
        if (contentsPacks == null) {
            loadContentsJson(Objects.requireNonNull(getContext()));
        }
        return contentsPacks;
    }

    /**
     * Routes by match code. Projection, selection and sort order are ignored, so every cursor
     * carries all of its columns. File URIs (codes 4 and 5) reach the else branch and throw.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final int code = uriMatcher.match(uri);
        if (code == METADATA) {
            return queryAllPacks(uri);
        } else if (code == METADATA_FOR_PACK) {
            return queryPackByIdentifier(uri);
        } else if (code == STICKERS) {
            return queryStickerFiles(uri);
        } else if (code == RESET) {
            resetPacks();
            return null;
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Lists file name and comma-joined emojis for the pack whose identifier equals the last path
     * segment; emojis [x, y] become "x,y". An unknown identifier gives an empty cursor, and an
     * identifier present in both lists adds rows from each.
     */
    private Cursor queryStickerFiles(@NonNull Uri uri) {

        final String identifier = uri.getLastPathSegment();
        final MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});

        for (StickerPack stickerPack : getAllPacks()) {
            if (identifier.equals(stickerPack.identifier)) {
                for (Sticker sticker : stickerPack.getStickers()) {
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            }
        }
        // Registers the URI so that a notifyChange on it refreshes observers of this cursor.
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    /**
     * List routes get dir types, one pack's metadata gets an item type, and file routes get image
     * types; file routes exist only after registerUris has added them.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        final int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + authority + ".metadata";
            case METADATA_FOR_PACK:
                return "vnd.android.cursor.item/vnd." + authority + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + authority + ".stickers";
            case STICKERS_ASSET:
                return "image/webp";
            case STICKER_PACK_TRAY_ICON:
                return "image/png";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Only the per-file routes are served; any other URI, including a sticker file that was never
     * registered, yields null. The mode argument is not checked.
     */
    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) {

        final int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case STICKER_PACK_TRAY_ICON:
            case STICKERS_ASSET:
                return openStickerFile(uri);
        }
        return null;
    }

    private AssetFileDescriptor openStickerFile(@NonNull Uri uri) throws IllegalArgumentException {

        PreferencesHelper preferences = new PreferencesHelper(getContext());
        // Day of the month, 1 to 31, used to regenerate event stickers once per calendar day.
        int currentDate = DateProvider.getCalendar().get(Calendar.DAY_OF_MONTH);

        AssetManager am = Objects.requireNonNull(getContext()).getAssets();
        final List<String> uriPathSegments = uri.getPathSegments();
        // The three segments are the route prefix, the pack identifier and the file name.
        if (uriPathSegments.size() != 3) {
            throw new IllegalArgumentException("path segments should be " + 3 + ", uri is: " + uri);
        }
        String fileName = uriPathSegments.get(uriPathSegments.size() - 1);
        final String identifier = uriPathSegments.get(uriPathSegments.size() - 2);
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalArgumentException("identifier is empty, uri: " + uri);
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("file name is empty, uri: " + uri);
        }

        //making sure the file that is trying to be fetched is in the list of stickers.
        for (StickerPack stickerPack : getStickerPacks()) {
            if (identifier.equals(stickerPack.identifier)) {

                if (fileName.equals(stickerPack.trayImageFile)) {

                    // Event pack tray icon: copied once from the event_pack_icon drawable into the
                    // download folder, then served from there; a save or open failure falls
                    // through to the asset.
                    if (EventStickerTemplates.assetPackageDir.equals(identifier)) {
                        String packDirStr = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/packages/" + identifier;
                        File iconFile = new File(packDirStr, "icon_wa.png");

                        if (!iconFile.exists()) {
                            File packDir = new File(packDirStr);
                            // The folders must exist before the PNG can be written.
                            packDir.mkdirs();
                            Bitmap placeholderBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.event_pack_icon);
                            try {
                                BitmapSaver.saveToFile(placeholderBitmap, iconFile.getAbsolutePath());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        try {
                            final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(iconFile, ParcelFileDescriptor.MODE_READ_ONLY);
                            return new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return openAssetOrFallback(uri, am, fileName, identifier);
                } else {
                    // Position of the sticker in the pack, counted up to the match; it keys the
                    // event date preference and selects the template.
                    int stickerIndex = 0;
                    //look for matching sticker
                    for (Sticker sticker : stickerPack.getStickers()) {
                        if (fileName.equals(sticker.imageFileName)) {

                            if (EventStickerTemplates.assetPackageDir.equals(identifier)) {
                                String packDirStr = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/packages/" + identifier;
                                new File(packDirStr).mkdirs();
                                File fileSticker = new File(packDirStr, sticker.imageFileName);

                                // regenerate the event sticker once per day
                                if (!fileSticker.exists() || preferences.getInt("package_event_special_last_date_" + stickerIndex, -1) != currentDate) {
                                    // Stored per sticker index, so each event sticker tracks its
                                    // own last render day.
                                    preferences.putInt("package_event_special_last_date_" + stickerIndex, currentDate);

                                    Bitmap bitmap = EventStickerTemplates.createEventSticker(getContext(), stickerIndex);

                                    try {
                                        saveBitmapAsWebp(fileSticker, bitmap);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }


                                }

                                try {
                                    final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(fileSticker, ParcelFileDescriptor.MODE_READ_ONLY);
                                    return new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);

                                } catch (Exception e) {
                                    // If the rendered file cannot be opened, the packaged asset is
                                    // tried instead.
                                    return openAssetOrFallback(uri, am, fileName, identifier);
                                }
                            } else {

                                // Customised bundled packs keep one WebP per sticker and language
                                // in the cache directory.
                                if (stickerPack.hasCusto) {
                                    // The cached name carries the current language, so a language
                                    // switch misses the cache and renders a new file, while files
                                    // for earlier languages stay on disk.
                                    final String cachedFileName = AssetBitmaps.removeExtension(fileName) + "_" + LocaleUtils.getLanguage() + ".webp";

                                    String path = AssetBitmaps.getCacheDirPath(getContext()) + "/" + identifier + "/" + cachedFileName;
                                    try {
                                        if (AssetBitmaps.exists(path)) { // exists in cache
                                            final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                                            return new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                                        } else {
                                            //does not exist in cache, need to create it

                                            String currentLanguage = preferences.getString("package_custo_last_known_language_" + stickerPack.identifier, null);

                                            // First sight stores the language with version 1; a
                                            // change stores the new language and bumps the
                                            // version, e.g. en at 1 then fr gives 2, which becomes
                                            // this pack's imageDataVersion.
                                            if (currentLanguage == null) {
                                                preferences.putString("package_custo_last_known_language_" + stickerPack.identifier, LocaleUtils.getLanguage());
                                                preferences.putInt("package_custo_version_" + stickerPack.identifier, 1);
                                            } else if (!currentLanguage.equals(LocaleUtils.getLanguage())) {
                                                preferences.putString("package_custo_last_known_language_" + stickerPack.identifier, LocaleUtils.getLanguage());

                                                int currentLanguageVersion = preferences.getInt("package_custo_version_" + stickerPack.identifier, 1);
                                                int newVersion = currentLanguageVersion + 1;
                                                preferences.putInt("package_custo_version_" + stickerPack.identifier, newVersion);
                                                stickerPack.imageDataVersion = "" + newVersion;

                                            }

                                            // Creates the per-pack cache folder before writing
                                            // into it.
                                            new File(AssetBitmaps.getCacheDirPath(getContext()) + "/" + identifier).mkdirs();
                                            Bitmap bitmap = AssetBitmaps.loadAssetBitmap(getContext(), identifier + "/" + fileName);

                                            // Renders the asset with the pack's template at this
                                            // sticker's position.
                                            Bitmap custo = CustoBitmapFactory.drawTemplate(getContext(), bitmap, 0, stickerIndex, CustoBitmapFactory.getTemplate(getContext(), identifier));

                                            // Publishes the rendered bitmap and its file name on
                                            // the default EventBus for any subscriber.
                                            EventBus.getDefault().post(new StickerImage(custo, fileName));


                                            // Same size-capped quality loop as in
                                            // saveBitmapAsWebp, writing to the cache path instead.
                                            if (nativeWebpUnavailable) {
                                                FileOutputStream out = new FileOutputStream(path);
                                                int quality = 100;

                                                custo.compress(Bitmap.CompressFormat.WEBP, quality, out);
                                                while (out.getChannel().size() > 100 * 1024 && quality >= 10) {
                                                    out.close();
                                                    out = new FileOutputStream(path);
                                                    quality -= 5;
                                                    custo.compress(Bitmap.CompressFormat.WEBP, quality, out);
                                                }
                                                out.close();
                                            } else {
                                                // With the native library loaded, WebpEncoder
                                                // produces the bytes, which are then written in one
                                                // step.
                                                byte[] bytes = WebpEncoder.encodeWebp(custo, true);
                                                AssetBitmaps.writeBytes(path, bytes);
                                            }

                                            final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                                            return new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);

                                        }
                                    } catch (Exception e) {
                                        // Any failure while reading, rendering or writing falls
                                        // back to the unmodified asset.
                                        return openAssetOrFallback(uri, am, fileName, identifier);
                                    }
                                }

                                // Non-customised bundled stickers are served straight from assets.
                                return openAssetOrFallback(uri, am, fileName, identifier);
                            }

                        }
                        stickerIndex++;
                    }
                }
            }
        }

        // Local packs are searched only if no bundled pack returned a result.
        for (StickerPack stickerPack : localPacks) {
            if (identifier.equals(stickerPack.identifier)) {

                // The local tray icon is contents/icon_wa.png in the download folder; if it cannot
                // be opened the asset path is tried.
                if (fileName.equals(stickerPack.trayImageFile)) {

                    String packDirStr = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/packages/" + identifier + "/" + "contents";

                    File iconFile = new File(packDirStr, "icon_wa.png");

                    try {

                        final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(iconFile, ParcelFileDescriptor.MODE_READ_ONLY);
                        return new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    return openAssetOrFallback(uri, am, fileName, identifier);
                } else {


                    //look for matching sticker
                    for (Sticker sticker : stickerPack.getStickers()) {
                        if (fileName.equals(sticker.imageFileName)) {
                            final String originalFileName = fileName;
                            try {

                                DownloadablePackageDefinition def = null;
                                // Pictures for local packs live in contents/pics.
                                String packDirStr = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/packages/" + identifier + "/" + "contents/pics";


                                if (packageDictionary != null && packageDictionary.packages != null)
                                    def = packageDictionary.packages.get(sticker.packageId);

                                // With customisation the served file is language-specific, e.g.
                                // cat.webp in language de becomes cat_de.png; otherwise the
                                // sticker's own name is used.
                                if (def != null && def.hasCusto()) {
                                    // should be something like test_fr.png
                                    fileName = stripExtension(originalFileName) + "_" + LocaleUtils.getLanguage() + ".png";
                                }
                                File fileSticker = new File(packDirStr, fileName);

                                // A missing file is rendered from the plain PNG source, customised
                                // if needed, then saved under fileSticker's name so later requests
                                // skip this work.
                                if (!fileSticker.exists()) {
                                    // parce qu'on a supprimé le custo, du coup on ne doit plus chercher un fichier avec suffixe _fr ou autre pays
                                    String sourceFileName = stripExtension(originalFileName) + ".png";
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                    // ARGB_8888 keeps full colour and alpha for the encoder.
                                    Bitmap bitmap = BitmapFactory.decodeFile(packDirStr + "/" + sourceFileName, options);
                                    // decodeFile returns null for a missing or unreadable source;
                                    // that becomes a FileNotFoundException, caught below.
                                    if (bitmap == null) {
                                        throw new FileNotFoundException(packDirStr + "/" + sourceFileName);
                                    }

                                    // Draws the package definition onto the picture at the
                                    // sticker's position.
                                    if (def != null && def.hasCusto()) {

                                        // custo principal
                                        bitmap = CustoBitmapFactory.drawDefinition(getContext(), bitmap, 0, sticker.position, def);

                                        // ajout custo pays
                                        String currentLanguage = preferences.getString("package_custo_last_known_language_" + stickerPack.identifier, null);

                                        // Same language bookkeeping as for bundled packs, except
                                        // the reported version adds def.version: def.version 3
                                        // with a bumped counter of 2 gives "5".
                                        if (currentLanguage == null) {
                                            preferences.putString("package_custo_last_known_language_" + stickerPack.identifier, LocaleUtils.getLanguage());
                                            preferences.putInt("package_custo_version_" + stickerPack.identifier, 1);
                                        } else if (!currentLanguage.equals(LocaleUtils.getLanguage())) {
                                            preferences.putString("package_custo_last_known_language_" + stickerPack.identifier, LocaleUtils.getLanguage());

                                            int currentLanguageVersion = preferences.getInt("package_custo_version_" + stickerPack.identifier, 1);
                                            int newVersion = currentLanguageVersion + 1;
                                            preferences.putInt("package_custo_version_" + stickerPack.identifier, newVersion);
                                            // version custo sticker pack d'un pays = version du pack de la date + version custo du sticker pack
                                            stickerPack.imageDataVersion = "" + (newVersion + def.version);

                                        }
                                    }

                                    saveBitmapAsWebp(fileSticker, bitmap);
                                }
                                // Read-only descriptor with unknown length, so the reader takes
                                // the whole file.
                                final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(fileSticker, ParcelFileDescriptor.MODE_READ_ONLY);
                                return new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);

                            } catch (IOException e) {
                                // Catches the FileNotFoundException thrown above as well; fileName
                                // may already hold the language-specific name when the fallback
                                // runs.
                                e.printStackTrace();
                            }


                            return openAssetOrFallback(uri, am, fileName, identifier);

                        }
                    }
                }
            }
        }

        //the file does not exist in our list of stickers.
        return null;
    }

    /**
     * Encodes with WebpEncoder when the native library loaded, otherwise with Bitmap.compress
     * under a 100 KiB cap; IOExceptions propagate to the caller.
     */
    private void saveBitmapAsWebp(File fileSticker, Bitmap bitmap) throws IOException {
        if (nativeWebpUnavailable) {
            FileOutputStream out = new FileOutputStream(fileSticker);
            int quality = 100;

            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
            // This loop shrinks the file until it fits in 100 KiB (102400 bytes) or quality runs
            // out. Quality goes 100, 95, 90 and so on. The last pass is at 5, because the check
            // still passes at 10, so there are at most 20 encodes. Each pass reopens the
            // FileOutputStream, which truncates the file, so the channel size counts only the
            // latest encode.
            while (out.getChannel().size() > 100 * 1024 && quality >= 10) {
                out.close();
                out = new FileOutputStream(fileSticker);
                quality -= 5;
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
            }
            out.close();
        } else {
            byte[] bytes = WebpEncoder.encodeWebp(bitmap, true);
            AssetBitmaps.writeBytes(fileSticker.getPath(), bytes);
        }
    }

    /**
     * Drops the text from the last dot on: "a.b.png" gives "a.b", a name without a dot is returned
     * unchanged, and null stays null.
     */
    private static String stripExtension(String fileName) {
        if (fileName == null) return null;
        int pos = fileName.lastIndexOf(".");
        if (pos == -1) return fileName;
        return fileName.substring(0, pos);
    }

    /**
     * Rebuilds the local packs, then adds routes for every pack; routes added earlier stay in the
     * static matcher.
     */
    private void resetPacks() {
        generateStickerPackList();
        registerUris(getContext().getString(R.string.content_provider_authority));
    }

    private void registerUris(String authority) {
        for (StickerPack stickerPack : getAllPacks()) {
            uriMatcher.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImageFile, STICKER_PACK_TRAY_ICON);
            for (Sticker sticker : stickerPack.getStickers()) {
                uriMatcher.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + sticker.imageFileName, STICKERS_ASSET);
            }
        }
    }

    /**
     * Returns a one-row cursor for the first pack with that identifier, or an empty cursor with
     * the same columns when none matches.
     */
    private Cursor queryPackByIdentifier(@NonNull Uri uri) {
        String identifier = uri.getLastPathSegment();

        for (StickerPack stickerPack : getAllPacks()) {
            if (identifier.equals(stickerPack.identifier)) {
                return buildPackCursor(uri, Collections.singletonList(stickerPack));
            }
        }
        return buildPackCursor(uri, new ArrayList<>());
    }

    /**
     * Bundled packs first, then local ones, in a fresh list; adding to or removing from the result
     * does not touch either source list.
     */
    public List<StickerPack> getAllPacks() {
        List<StickerPack> allPacks = new ArrayList<>();
        allPacks.addAll(getStickerPacks());
        allPacks.addAll(localPacks);
        return allPacks;
    }

    private Cursor queryAllPacks(@NonNull Uri uri) {

        return buildPackCursor(uri, getAllPacks());

    }

    /**
     * The column names and the builder.add calls below must stay in the same order, 17 of each.
     * Booleans are written as 1 or 0, and the name is taken for the current language.
     */
    private Cursor buildPackCursor(@NonNull Uri uri, List<StickerPack> stickerPackList) {
        final MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website", "sticker_pack_admob_interstitial_id", "sticker_pack_localized_names", "image_data_version", "whatsapp_will_not_cache_stickers", "sticker_pack_is_custo", "animated_sticker_pack", "embedded_sticker_pack"});
        for (StickerPack stickerPack : stickerPackList) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            builder.add(stickerPack.identifier);
            builder.add(stickerPack.getName(LocaleUtils.getLanguage()));
            builder.add(stickerPack.publisher);
            builder.add(stickerPack.trayImageFile);
            builder.add(stickerPack.androidPlayStoreLink);
            builder.add(stickerPack.iosAppDownloadLink);
            builder.add(stickerPack.publisherEmail);
            builder.add(stickerPack.publisherWebsite);
            builder.add(stickerPack.privacyPolicyWebsite);
            builder.add(stickerPack.licenseAgreementWebsite);
            builder.add(stickerPack.admobInterstitialId);
            builder.add(stickerPack.localizedNames.toString());
            builder.add(stickerPack.imageDataVersion);
            builder.add(stickerPack.willNotCacheStickers ? 1 : 0);
            builder.add(stickerPack.hasCusto ? 1 : 0);
            builder.add(stickerPack.animatedStickerPack ? 1 : 0);
            builder.add(stickerPack.embeddedStickerPack ? 1 : 0);
        }
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    /**
     * The provider is read-only: insert, delete and update all throw.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Synchronized, so concurrent first calls parse one at a time. A missing or malformed
     * contents.json becomes a RuntimeException, which fails the calling query.
     */
    private synchronized void loadContentsJson(Context context) {
        try (InputStream contentsInputStream = context.getAssets().open("contents.json")) {
            //parse contents.json into java model classes
            contentsPacks = StickerPackParser.parseStickerPacks(context, contentsInputStream);

        } catch (IOException | IllegalStateException e) {
            throw new RuntimeException("contents.json file has some issues: " + e.getMessage(), e);
        }
    }

}
