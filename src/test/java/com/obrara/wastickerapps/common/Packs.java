package com.obrara.wastickerapps.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.whatsapp.StickerPackEnableActivity;
import com.whatsapp.StickerWhitelistCheckProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * What the pack screens' tests share: the app's providers, WhatsApp's stand-in, the intents the
 * pack list sends, and waiting for background work.
 */
final class Packs {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh static state (no ad fills), the sticker provider and WhatsApp installed. */
    static void setUp() {
        Glide.tearDown();
        MobileAds.setTestFill(false);
        AudienceNetworkAds.setTestFill(false);
        AppLovinSdk.setTestFill(false);
        AdsManager.adMobNativeAd = null;
        AdsManager.facebookNativeAd = null;
        SmileyApplication.debugNoAds = false;
        SmileyApplication.showcaseDisabled = false;
        SmileyApplication.useDefaultPackages = false;
        StickerPackEnableActivity.reset();
        ReflectionHelpers.setStaticField(StickerAppWhitelist.class, "cachedPackageNames", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Robolectric.setupContentProvider(StickerContentProvider.class, app().getString(R.string.content_provider_authority));
        installWhatsApp("2.23.2.72");
    }

    /** WhatsApp's stand-in registered under each package name given (com.whatsapp by default). */
    static void installWhatsApp(String version, String... packages) {
        register(version, "com.whatsapp");
        for (String name : packages)
            register(version, name);
    }

    private static void register(String version, String name) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        pm.installPackage(info);
        ComponentName enable = new ComponentName(name, StickerPackEnableActivity.class.getName());
        pm.addActivityIfNotPresent(enable);
        pm.addIntentFilterForActivity(enable, new IntentFilter("com.whatsapp.intent.action.ENABLE_STICKER_PACK"));
        ProviderInfo provider = new ProviderInfo();
        provider.authority = name + ".provider.sticker_whitelist_check";
        provider.packageName = name;
        provider.name = StickerWhitelistCheckProvider.class.getName();
        pm.addOrUpdateProvider(provider);
        Robolectric.setupContentProvider(StickerWhitelistCheckProvider.class, provider.authority);
    }

    /** The intent the list sends for a contents.json pack. */
    static Intent packIntent(String identifier) throws Exception {
        Intent intent = new Intent(app(), StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        try (InputStream in = app().getAssets().open("contents.json")) {
            for (StickerPack pack : StickerPackParser.parseStickerPacks(app(), in)) {
                if (pack.identifier.equals(identifier))
                    intent.putExtra("sticker_pack", pack);
            }
        }
        return intent;
    }

    /** The intent the list sends for a downloadable pack. */
    static Intent definitionIntent(String id) {
        return new Intent(app(), StickerPackDetailsActivity.class)
                .putExtra("show_up_button", true)
                .putExtra("downloadable_sticker_pack_id", id);
    }

    static ActivityController<StickerPackDetailsActivity> open(Intent intent) {
        ActivityController<StickerPackDetailsActivity> controller = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Puts the test archive where the download of dl_animals lands. */
    static File putArchive() throws Exception {
        File archive = new File(app().getExternalFilesDir("Download"), "packages/dl_animals/dl_animals.zip");
        archive.getParentFile().mkdirs();
        try (InputStream in = Packs.class.getResourceAsStream("dl_animals.zip")) {
            Files.copy(in, archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return archive;
    }

    /** Lets WhatsApp's stand-in answer the intent the screen started, and hands its answer back. */
    static Intent runWhatsApp(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity whatsApp = Robolectric.buildActivity(StickerPackEnableActivity.class, new Intent(started.intent)).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(whatsApp).getResultCode(), shadowOf(whatsApp).getResultIntent());
        idle();
        return started.intent;
    }

    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The running download of dl_animals, by the id the screen stored. */
    static long downloadId(Activity activity) {
        return ((BaseActivity) activity).prefs.getLong("pack_download_dl_animals", -1);
    }

    /** What the system does when the download ends: its status, then the broadcast. */
    static void finishDownload(Activity activity, int status) {
        long id = downloadId(activity);
        shadowOf(downloads().getRequest(id)).setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
