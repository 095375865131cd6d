/*
 * Base activity for screens that list sticker packs and ask WhatsApp to add one.
 * getPackageDictionary builds a cached dictionary of downloadable package definitions and passes
 * it to loadAllPackages, which calls loadPackage for each definition. loadPackage unpacks any
 * archive on disk, checks the unpacked folder, and fills the definition from its info.json. For WA
 * or webp packs it may start a background task that reports back through the abstract
 * onPackageUpdated. launchEnableIntent stores the pack id, name, animated flag and target app in
 * fields so that onActivityResult can log the outcome and relaunch once after certain validation
 * errors.
 */
package com.obrara.wastickerapps.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrara.smileyapplibrary.model.DownloadablePackageAdditionalInformation;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.smileyapplibrary.model.DownloadablePackageDictionary;
import com.obrara.wastickerapps.common.support.AssetBitmaps;
import com.obrara.wastickerapps.common.support.SafeToast;

import core.common.util.DownloadStatusHelper;
import com.obrara.wastickerapps.common.LocaleUtils;
import lib.core.util.Logger;
import lib.core.util.PreferencesHelper;
import core.common.util.ZipHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class StickerPackBaseActivity extends BaseActivity {
    /**
     * Null until the first getPackageDictionary call; after that the same object is kept and
     * reloaded in place rather than replaced.
     */
    protected DownloadablePackageDictionary packageDictionary;

    /**
     * packageId, packageName and interstitialDisplayed are written by
     * createEnableStickerPackIntent and whatsAppPackage by launchEnableIntent; onActivityResult
     * reads all four to retry the same request.
     */
    protected String packageName;
    protected String packageId;
    protected String whatsAppPackage;
    /**
     * Holds the animatedPack flag from the last enable request; onActivityResult logs a success
     * event only when it is true and passes it again on retry.
     */
    protected boolean interstitialDisplayed;
    /**
     * Assigned in onCreate; every log method dereferences it, so calling one before onCreate
     * throws a NullPointerException.
     */
    protected FirebaseAnalytics analytics;

    /**
     * Filled through addDefinition and searched by findDefinitionById; it is kept apart from
     * packageDictionary and is not touched by getPackageDictionary.
     */
    protected ArrayList<DownloadablePackageDefinition> definitions = new ArrayList<>();

    /**
     * Recreates the list if it was set to null. Duplicates are allowed, and findDefinitionById
     * returns the first one added.
     */
    public void addDefinition(DownloadablePackageDefinition definition) {
        if (definitions == null) {
            definitions = new ArrayList<>();
        }
        definitions.add(definition);
    }

    /**
     * Swaps in a new list rather than clearing the old one, so a reference taken earlier keeps its
     * old contents.
     */
    public void clearDefinitions() {
        definitions = new ArrayList<>();
    }

    /**
     * Besides building the intent, this records the id, name and animated flag in fields for the
     * retry in onActivityResult. The three extras give the receiving app the pack id, the content
     * provider authority and the display name.
     */
    protected Intent createEnableStickerPackIntent(String id, String name, boolean animatedPack) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        packageId = id;
        packageName = name;
        this.interstitialDisplayed = animatedPack;

        intent.putExtra("sticker_pack_id", id);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.authority);
        intent.putExtra("sticker_pack_name", name);
        return intent;
    }

    /**
     * The first call always builds and loads the dictionary. Later calls reuse the cache and
     * reload files only when refreshLive is true.
     */
    public DownloadablePackageDictionary getPackageDictionary(boolean refreshLive, boolean discardHidden) {
        // On the first call the stored dictionary is used, falling back to the default one when
        // nothing is stored or when useDefaultPackages is set, and then every package is loaded.
        if (packageDictionary == null) {
            packageDictionary = getApp().getStoredPackageDictionary();
            if ((packageDictionary == null) || (SmileyApplication.useDefaultPackages)) {
                packageDictionary = getApp().getDefaultPackageDictionary();
            }
            loadAllPackages(packageDictionary);
        } else {
            if (refreshLive)
                loadAllPackages(packageDictionary);
        }

        // Without discardHidden the cached object itself is returned, so changes made by a caller
        // show up in the cache.
        DownloadablePackageDictionary dictionary = packageDictionary;
        if (discardHidden) {
            // Map entries are copied into a fresh dictionary so that removals leave the cache
            // intact; the definition objects themselves are shared with it.
            dictionary = new DownloadablePackageDictionary();
            dictionary.packages.putAll(packageDictionary.packages);
            Iterator it = dictionary.packages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DownloadablePackageDefinition> item = (Map.Entry<String, DownloadablePackageDefinition>) it.next();
                DownloadablePackageDefinition element = item.getValue();
                // A package is dropped only when it is not installed and is either hidden or has a
                // language list that does not match the current language. For example, a displayed
                // pack limited to other languages is removed while not installed but kept once
                // installed.
                if (((!element.displayed || element.getLanguages() != null && !element.matchLanguage(LocaleUtils.getLanguage())) && !element.isInstalled())) {
                    // Not displayed
                    it.remove();
                }
            }
        }

        return dictionary;
    }

    /**
     * Uses the cache without reloading, although a first call still builds and loads everything.
     * Returns null for an unknown id.
     */
    public DownloadablePackageDefinition findPackage(String packageId) {
        return getPackageDictionary(false, false).packages.get(packageId);
    }

    /**
     * Linear search over definitions, not the dictionary; returns null when no id matches.
     */
    DownloadablePackageDefinition findDefinitionById(String stickerPackId) {
        for (DownloadablePackageDefinition definition : definitions)
            if (definition.id.equals(stickerPackId))
                return definition;

        return null;
    }

    /**
     * setPackage limits the intent to the chosen app. Request code 200 is the one onActivityResult
     * handles. If no activity can take the intent, a toast is shown instead of throwing.
     */
    protected void launchEnableIntent(String id, String packageName, boolean animatedPack, String whatsAppPackage) {
        this.whatsAppPackage = whatsAppPackage;
        Intent intent = createEnableStickerPackIntent(id, packageName, animatedPack);
        intent.setPackage(whatsAppPackage);
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_app_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each log method puts its arguments in a new Bundle and sends one named event.
     */
    protected void logSelectContentEvent(String id, String name, String contentType) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    protected void logAddPackEvent(String id, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        analytics.logEvent("add_pack", params);
    }

    protected void logShareEvent(String id, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    protected void logOpenAppEvent(String id, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        analytics.logEvent("open_app", params);
    }

    /**
     * The name is sent twice, under "name" and under the standard item-name key.
     */
    protected void logActionEvent(String id, String name, String value) {
        Bundle params = new Bundle();
        params.putString("name", name);
        params.putString(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        analytics.logEvent("action", params);
    }

    /**
     * Sends a "rate" event carrying only the fixed name "rate" and the given value.
     */
    protected void logRateEvent(String value) {
        Bundle params = new Bundle();
        params.putString("name", "rate");
        params.putString(FirebaseAnalytics.Param.VALUE, value);
        analytics.logEvent("rate", params);
    }

    /**
     * Passes only the definition id; the details screen looks the definition up itself. Request
     * code 125 has no case in this class's onActivityResult.
     */
    protected void openPackDetails(DownloadablePackageDefinition definition, boolean interstitialDisplayed) {
        Intent intent = new Intent(this, StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("downloadable_sticker_pack_id", definition.id);
        intent.putExtra("interstitial_displayed", interstitialDisplayed);
        startActivityForResult(intent, 125);
    }

    /**
     * Passes the whole StickerPack as an extra instead of an id, with the same flags and request
     * code as openPackDetails.
     */
    protected void openStickerPackDetails(StickerPack stickerPack, boolean interstitialDisplayed) {
        Intent intent = new Intent(this, StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", stickerPack);
        intent.putExtra("interstitial_displayed", interstitialDisplayed);
        startActivityForResult(intent, 125);
    }



    /**
     * Walks the map in its own iteration order. loadPackage catches its own exceptions, so one bad
     * package does not stop the others.
     */
    protected void loadAllPackages(DownloadablePackageDictionary dictionary) {
        Iterator it = dictionary.packages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DownloadablePackageDefinition> item = (Map.Entry<String, DownloadablePackageDefinition>) it.next();
            DownloadablePackageDefinition element = item.getValue();
            loadPackage(element);
        }
    }

    /**
     * Leaves the installed flag unchanged when the folder paths cannot be resolved. Otherwise it
     * unpacks any archive (unless a download is running), validates the contents folder and parses
     * info.json, and then recomputes isNew and installed. installed becomes true only when every
     * parse step succeeds.
     */
    public void loadPackage(DownloadablePackageDefinition element) {
        String packageBaseFolderStr, packageFilePathStr;
        try {

            packageBaseFolderStr = element.getPackageBaseFolder(this);
            packageFilePathStr = element.getPackageArchiveFilePath(this);
        } catch (Exception e) {
            Logger.e(this, "Package loading failure", e, true);
            SafeToast.setCustomKey("definition.id", element.id);
            SafeToast.showErrorAndReport(this, e);
            return;
        }
        // Returning here skips the isNew and installed updates, so both keep their earlier values.
        if ((packageBaseFolderStr == null) || (packageFilePathStr == null))
            return;

        try {
            PreferencesHelper preferences_download = new PreferencesHelper(this);
            // The status is read from preferences under the key "pack_download_" followed by the
            // pack id.
            DownloadStatusHelper.Status downloadStatus = DownloadStatusHelper.getStatus(getApplicationContext(), preferences_download, "pack_download_" + element.id);

            // While downloading, the archive may be partial, so it is neither unpacked nor
            // deleted; the contents check below still runs on files unpacked earlier.
            if (downloadStatus == DownloadStatusHelper.Status.IN_PROGRESS) {
                // Currently downloading
            } else {
                // Install if needed
                File packageFilePath = new File(packageFilePathStr);
                if (packageFilePath.exists()) {
                    try {
                        // The reset query runs only after a successful unzip. An IOException skips
                        // it and is ignored, but the archive is still deleted below.
                        ZipHelper.unzip(packageFilePath, new File(packageBaseFolderStr));

                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme(ContentResolver.SCHEME_CONTENT).authority(getString(R.string.content_provider_authority)).appendPath("reset");
                        getContentResolver().query(builder.build(), null, null, null, null);
                    } catch (IOException ignored) {
                    }

                    // Delete archive
                    try {
                        // File.delete reports failure by returning false; the catch only handles
                        // thrown exceptions such as a SecurityException.
                        packageFilePath.delete();
                    } catch (Exception e) {
                        Logger.e(this, "Package loading failure", e, true);
                        SafeToast.setCustomKey("definition.id", element.id);
                        SafeToast.showErrorAndReport(this, e);
                        return;
                    }
                }
            }

            boolean packInstalled = false;
            String packageContentsFolderStr = element.getPackageContentsFolder(this);
            if (AssetBitmaps.exists(packageContentsFolderStr)) {
                // A pack counts as present only with an icon (png or gif), info.json and a pics/
                // folder; when both icons exist, the png is used.
                if (
                        (AssetBitmaps.exists(packageContentsFolderStr + "icon.png") || AssetBitmaps.exists(packageContentsFolderStr + "icon.gif")) &&
                                AssetBitmaps.exists(packageContentsFolderStr + "info.json") &&
                                AssetBitmaps.exists(packageContentsFolderStr + "pics/")) {
                    // Fix icPath
                    if (AssetBitmaps.exists(packageContentsFolderStr + "icon.png"))
                        element.setIconFilePath(packageContentsFolderStr + "icon.png");
                    else
                        element.setIconFilePath(packageContentsFolderStr + "icon.gif");

                    // Check metadata
                    String metadata = AssetBitmaps.readText(packageContentsFolderStr + "info.json");

                    try {
                        // Any exception from here to the packInstalled assignment is caught below
                        // and leaves the pack not installed, though setters already called keep
                        // their new values.
                        DownloadablePackageAdditionalInformation additionalInfo = LoganSquare.parse(metadata, DownloadablePackageAdditionalInformation.class);
                        element.setActualVersion(additionalInfo.actualVersion);
                        element.setFamiliesCount(additionalInfo.familiesCount);
                        element.setFamiliesIcons(additionalInfo.familiesIcons);
                        element.setFamiliesIconsMin(additionalInfo.familiesIconsMin);
                        element.setDiversityPosition(additionalInfo.diversityPosition);
                        element.setDiversityPositionMode2(additionalInfo.diversityPositionMode2);

                        element.setLanguages(additionalInfo.languages);
                        element.setWA(additionalInfo.WA);
                        element.setWebp(additionalInfo.webp);

                        // Only WA or webp packs start the background check and get their emojis
                        // set. The check's result arrives later through onPackageUpdated.
                        if (additionalInfo.WA || additionalInfo.webp) {
                            new WhatsAppInstallCheckTask(this, element).execute(element.id);

                            element.setEmojis(additionalInfo.emojis);
                        }

                        ArrayList<Uri> familiesIconsUris = new ArrayList<>();
                        // Names without an extension get .gif when isAnimated is set, otherwise
                        // .png; for example, "smile" on an animated pack becomes pics/smile.gif.
                        for (String name : element.getFamiliesIcons()) {
                            if (name.lastIndexOf(".") == -1) {
                                if (element.isAnimated)
                                    name = name + ".gif";
                                else
                                    name = name + ".png";
                            }
                            familiesIconsUris.add(Uri.fromFile(new File(packageContentsFolderStr + "pics/" + name)));
                        }
                        element.setFamiliesIconsUris(familiesIconsUris);

                        ArrayList<Uri> familiesIconsMinUris = new ArrayList<>();
                        // This list is optional, and a null one gives an empty Uri list.
                        if (element.getFamiliesIconsMin() != null) {
                            for (String name : element.getFamiliesIconsMin()) {
                                if (name.lastIndexOf(".") == -1) {
                                    if (element.isAnimated)
                                        name = name + ".gif";
                                    else
                                        name = name + ".png";
                                }
                                familiesIconsMinUris.add(Uri.fromFile(new File(packageContentsFolderStr + "pics/" + name)));
                            }
                        }
                        element.setFamiliesIconsMinUris(familiesIconsMinUris);

                        // picsNames and picsPaths are parallel, with one inner list per family;
                        // names drop their extension and paths add the pics/ folder.
                        ArrayList<ArrayList<String>> picsNames = new ArrayList<>();
                        ArrayList<ArrayList<String>> picsPaths = new ArrayList<>();
                        ArrayList<ArrayList<String>> thumbPicsPaths = new ArrayList<>();
                        int i = 0;
                        for (List<String> familyList : additionalInfo.picsNames) {
                            ArrayList<String> currentNames = new ArrayList<>();
                            ArrayList<String> currentPaths = new ArrayList<>();
                            // The family at diversityPosition expands each file into five .png
                            // entries. For example, "hand.gif" gives hand_f3fb, then its suffix is
                            // cut at the last underscore to give hand_f3fc, and so on through
                            // hand_f3ff. If no index equals diversityPosition, nothing is
                            // expanded.
                            if (i == additionalInfo.diversityPosition) {
                                // Add Fitzpatrick variants
                                for (String file : familyList) {
                                    if (file.lastIndexOf(".") != -1)
                                        file = file.substring(0, file.lastIndexOf("."));
                                    file = file + "_f3fb.png";
                                    currentNames.add(file.substring(0, file.lastIndexOf(".")));
                                    currentPaths.add(packageContentsFolderStr + "pics/" + file);

                                    file = file.substring(0, file.lastIndexOf(".")).substring(0, file.substring(0, file.lastIndexOf(".")).lastIndexOf("_")) + "_f3fc.png";
                                    currentNames.add(file.substring(0, file.lastIndexOf(".")));
                                    currentPaths.add(packageContentsFolderStr + "pics/" + file);

                                    file = file.substring(0, file.lastIndexOf(".")).substring(0, file.substring(0, file.lastIndexOf(".")).lastIndexOf("_")) + "_f3fd.png";
                                    currentNames.add(file.substring(0, file.lastIndexOf(".")));
                                    currentPaths.add(packageContentsFolderStr + "pics/" + file);

                                    file = file.substring(0, file.lastIndexOf(".")).substring(0, file.substring(0, file.lastIndexOf(".")).lastIndexOf("_")) + "_f3fe.png";
                                    currentNames.add(file.substring(0, file.lastIndexOf(".")));
                                    currentPaths.add(packageContentsFolderStr + "pics/" + file);

                                    file = file.substring(0, file.lastIndexOf(".")).substring(0, file.substring(0, file.lastIndexOf(".")).lastIndexOf("_")) + "_f3ff.png";
                                    currentNames.add(file.substring(0, file.lastIndexOf(".")));
                                    currentPaths.add(packageContentsFolderStr + "pics/" + file);
                                }
                            } else {
                                // Unlike the family icons above, the default extension here
                                // depends on isFullAnimated. The name cuts at the last dot, so
                                // "a.b.png" becomes "a.b".
                                for (String file : familyList) {
                                    if (file.lastIndexOf(".") == -1) {
                                        if (element.isFullAnimated)
                                            file = file + ".gif";
                                        else
                                            file = file + ".png";
                                    }
                                    currentNames.add(file.substring(0, file.lastIndexOf(".")));
                                    currentPaths.add(packageContentsFolderStr + "pics/" + file);
                                }
                            }
                            picsNames.add(currentNames);
                            picsPaths.add(currentPaths);
                            i++;
                        }

                        // Thumb paths
                        if (additionalInfo.thumbPicsNames != null) {
                            for (List<String> familyListThumb : additionalInfo.thumbPicsNames) {
                                ArrayList<String> currentPathsThumb = new ArrayList<>();
                                for (String file : familyListThumb) {
                                    if (file.lastIndexOf(".") == -1) {
                                        if (element.isFullAnimated)
                                            file = file + ".gif";
                                        else
                                            file = file + ".png";
                                    }
                                    currentPathsThumb.add(packageContentsFolderStr + "pics/" + file);
                                }
                                thumbPicsPaths.add(currentPathsThumb);
                            }
                        }

                        element.setPicsNames(picsNames);
                        element.setPicsPaths(picsPaths);
                        element.setThumbPicsPaths(thumbPicsPaths);

                        packInstalled = true;
                    } catch (Exception e2) {
                        Logger.e(this, "Package loading failure 2", e2, true);
                        SafeToast.setCustomKey("definition.id", element.id);
                        SafeToast.showErrorAndReport(this, e2);
                    }
                }
            }
            // Once the "notnew_package_" preference is true, isNew is cleared; this line never
            // sets it back to true. It runs even for packs that fail the checks.
            element.isNew = (element.isNew && !preferences_download.getBoolean("notnew_package_" + element.id));
            // The flag is recomputed on every load, so a pack whose files are gone becomes not
            // installed.
            element.setInstalled(packInstalled);
        } catch (Exception e1) {
            Logger.e(this, "Package loading failure", e1, true);
            SafeToast.setCustomKey("definition.id", element.id);
            SafeToast.showErrorAndReport(this, e1);
        }
    }


    /**
     * Static and holding the activity weakly, so a running check does not keep a closed activity
     * alive; the whitelist lookup runs off the main thread.
     */
    static class WhatsAppInstallCheckTask extends AsyncTask<String, Void, Boolean> {

        private final WeakReference<StickerPackBaseActivity> activity;
        private final DownloadablePackageDefinition definition;

        WhatsAppInstallCheckTask(StickerPackBaseActivity activity, DownloadablePackageDefinition definition) {
            this.activity = new WeakReference<>(activity);
            this.definition = definition;
        }

        @Override
        protected final Boolean doInBackground(String... params) {
            StickerPackBaseActivity activity = this.activity.get();
            // If the activity is gone, the check is skipped and reports false.
            if (activity == null)
                return false;
            // params[0] is the pack id passed to execute.
            return StickerAppWhitelist.isWhitelistedByAllStickerApps(activity, params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            StickerPackBaseActivity activity = this.activity.get();
            if (activity == null)
                return;

            // onPostExecute runs on the main thread, so the subclass callback can update views
            // directly.
            if (definition != null) {
                definition.setInstalledInWhatsApp(result);
                activity.onPackageUpdated(definition);
            }
        }
    }

    /**
     * May be called several times during one load, once per WA or webp pack whose check completes.
     */
    public abstract void onPackageUpdated(DownloadablePackageDefinition definition);

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
        // Only request code 200 is handled here; other codes go only to the superclass.
        switch (request_code) {
            case 200: {
                // A cancellation without data or without a validation_error extra does nothing.
                // Otherwise a failure is logged with manufacturer, device and model; errors
                // containing "10000" or "60000" retry once, and any other error text is shown in a
                // dialog.
                if (result_code == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        String validationError = data.getStringExtra("validation_error");
                        if (validationError != null) {
                            String manufacturer, model, device;
                            manufacturer = Build.MANUFACTURER;
                            device = Build.DEVICE;
                            model = Build.MODEL;
                            logEvent("animated", "failure", manufacturer + " / " + device + " / " + model);
                            if (validationError.contains("10000") || validationError.contains("60000")) {
                                // Never reset in this class, so after one retry, every later
                                // matching failure in this activity instance goes straight to the
                                // too-large dialog.
                                if (validationRetried) {
                                    logEvent("animated", "failure_10000_second", manufacturer + " / " + device + " / " + model);
                                    BaseActivity.MessageDialogFragment.newInstance(R.string.validation_error_title, getString(R.string.webp_format_too_large)).show(getSupportFragmentManager(), "validation error");
                                } else {
                                    logEvent("animated", "failure_10000_first", manufacturer + " / " + device + " / " + model);
                                    validationRetried = true;
                                    // The relaunch reuses the fields stored by the previous
                                    // launch, so it requests the same pack from the same app.
                                    launchEnableIntent(packageId, packageName, interstitialDisplayed, whatsAppPackage);
                                }
                            } else {
                                BaseActivity.MessageDialogFragment.newInstance(R.string.validation_error_title, validationError).show(getSupportFragmentManager(), "validation error");
                            }
                            Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                        }
                    }
                } else  if (result_code == Activity.RESULT_OK) {
                    // Success is logged only for an animated pack, the flag the add call passed.
                    if (interstitialDisplayed) {
                        logEvent("animated", "success", Build.MANUFACTURER + " / " + Build.DEVICE + " / " + Build.MODEL);
                    }
                }
                break;
            }
        }
    }

    /**
     * Starts false for each new activity instance and is not saved across recreation.
     */
    private boolean validationRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any log method, since those dereference analytics.
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
