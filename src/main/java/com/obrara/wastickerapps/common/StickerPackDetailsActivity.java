/*
 * Shows one sticker pack, either a bundled pack passed in the intent as a parcel or a downloadable
 * pack definition looked up by id, as a grid that shares a tapped sticker as a PNG or GIF through
 * a chooser. Downloadable packs are fetched with the system DownloadManager: the download id is
 * saved in prefs under "pack_download_<id>", the completion broadcast checks the status, and a
 * background thread unzips the archive before the UI thread clears the download state.
 * refreshViews derives every button and progress visibility from the shared flags downloading,
 * unzipping and installedInWhatsApp, so each state change ends with a call to it. The add action
 * can show an interstitial first, then checks the messaging app's version and either targets one
 * app directly or opens a chooser. Each onResume re-reads the saved download status and starts
 * background checks of the pack's whitelist state, which onPause cancels.
 */
package com.obrara.wastickerapps.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.obrara.wastickerapps.common.ads.BannerAdController2;
import com.obrara.wastickerapps.common.ads2.Screen;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.custotemplates.CustoBitmapFactory;
import com.obrara.wastickerapps.common.custotemplates.EventStickerTemplates;
import com.obrara.wastickerapps.common.custotemplates.PackInterstitial;
import com.obrara.wastickerapps.common.listeners.AdLoadCallback;
import com.obrara.wastickerapps.common.listeners.DownloadDialogListener;
import com.obrara.wastickerapps.common.media.gif.ConversionCallback;
import com.obrara.wastickerapps.common.media.gif.GifConverter;
import com.obrara.wastickerapps.common.prefs.AppOpenPrefs;
import com.obrara.wastickerapps.common.stats.DialogThemeType;
import com.obrara.wastickerapps.common.support.AssetBitmaps;
import com.obrara.wastickerapps.common.support.PackageFlagCleaner;
import com.obrara.wastickerapps.common.support.SafeToast;

import base.shared.ui.dialogs.DownloadProgressDialog;
import base.shared.utils.ActivityUtils;
import base.shared.utils.DeviceInfo;
import core.common.util.DownloadStatusHelper;
import com.obrara.wastickerapps.common.LocaleUtils;
import lib.core.util.Logger;
import base.shared.utils.VersionUtils;
import core.common.util.ZipHelper;
import lib.core.util.callback.AdRequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class StickerPackDetailsActivity extends StickerPackBaseActivity {

    /**
     * Read from the "interstitial_displayed" intent extra in onCreate; while true, handleAddClick
     * skips the interstitial and goes straight to the add flow.
     */
    public boolean interstitialDisplayed2 = false;
    /**
     * Set only from the interstitial's completion callback in handleAddClick and returned to the
     * caller as "pack_added_to_wa_and_inter_shown" in onBackPressed.
     */
    public boolean packAddedToWhatsApp;
    /**
     * Reloaded in onCreate, shown from handleAddClick and released in onDestroy.
     */
    private PackInterstitial interstitialAd = new PackInterstitial();

    /**
     * Bundled pack from the "sticker_pack" parcel extra. Every pack getter below checks this first
     * and falls back to packDefinition only when it is null.
     */
    private StickerPack stickerPack;
    /**
     * Downloadable pack found from the "downloadable_sticker_pack_id" extra; stays null when the
     * extra is absent or findPackage finds nothing.
     */
    private DownloadablePackageDefinition packDefinition;
    /**
     * True from a successful enqueue until the receiver handles a failure or the unzip finishes;
     * onResume recomputes it from the saved download status.
     */
    private boolean downloading = false;
    /**
     * Allows exactly one automatic retry per failure sequence; while true, startDownload inverts
     * the CDN choice and the receiver tags reports with "(2)".
     */
    private boolean downloadRetried;
    /**
     * DownloadManager id of the current download, or -1 when none; the receiver ignores broadcasts
     * whose id differs from it.
     */
    private long downloadId;

    private RecyclerView stickersRecyclerView;
    private View scrollToTopView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Starts at 0, so the first layout pass always applies the computed column count.
     */
    private int spanCount;
    private StickerPackPicsAdapter adapter;
    private View emptyView;
    private ImageView iconImage;

    private View loadingView;
    private View loadedView;
    private ProgressBar progressBar;
    private TextView progressText;

    private Button addButton;
    private View addButtonContainer;
    private View actionContainer;
    /**
     * Null until a check task reports; refreshViews treats null the same as false and shows the
     * add button.
     */
    private Boolean installedInWhatsApp;

    private DownloadProgressDialog downloadDialog;
    private boolean downloadFailed;
    private MenuItem deleteMenuItem;
    private DownloadManager downloadManager;
    /**
     * Reason code of the failure that triggered the retry, included in the report sent when the
     * retried download succeeds.
     */
    private int previousErrorCode;
    /**
     * Volatile because the unzip thread writes it while the UI thread reads it in click handlers
     * and refreshViews.
     */
    private volatile boolean unzipping;

    /**
     * Both check tasks are started in onResume and cancelled in onPause.
     */
    private PackInstalledCheckTask whatsAppCheckTask;
    private StickerPackInstalledTask installedCheckTask;

    /**
     * Handles taps on bundled-pack stickers, which arrive as asset URIs, and shares either an
     * existing GIF asset or a PNG flattened onto the sticker background color.
     */
    private StickerPackPicsAdapter.OnUriClickListener uriClickListener = new StickerPackPicsAdapter.OnUriClickListener() {
        @Override
        public void onUriClick(Uri uri, int position) {
            // Rebuilds the URI under the share provider by dropping the "/stickers_asset/" prefix,
            // for example a path "/stickers_asset/pack1/01.webp" appends "pack1/01.webp" to
            // CONTENT_URI.
            uri = StickerShareStandardProvider.CONTENT_URI.buildUpon().appendPath(uri.getPath().replace("/stickers_asset/", "")).build();

            // Last path segment, for example "01.webp" from ".../pack1/01.webp".
            String fileName = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);

            trackStickerShare(fileName, fileName);

            try {
                String fileNameNoExtension = AssetBitmaps.removeExtension(fileName);

                if (isAnimatedPack()) {
                    String fileNameGif = fileNameNoExtension + ".gif";
                    // Keeps the directory of the path without its leading slash and swaps the
                    // extension, so "/a/b/01.webp" becomes the asset name "a/b/01.gif".
                    String assetNameGif = uri.getPath().substring(1, uri.getPath().lastIndexOf("/") + 1) + fileNameGif;

                        // When no GIF asset exists, uri stays the provider URI of the original
                        // sticker and that is what gets shared.
                        if (AssetBitmaps.assetExists(StickerPackDetailsActivity.this, assetNameGif)) {
                            // The GIF already exists (animated packs only)

                            File gifFile = new File(AssetBitmaps.extractAsset(StickerPackDetailsActivity.this, getResources(), assetNameGif));
                            uri = getFileUri(StickerPackDetailsActivity.this, gifFile);
                        }
                } else {
                    // Bitmap or Custo

                    String fileNamePng = hasCustomStickers() ? (fileNameNoExtension + "_" + LocaleUtils.getLanguageCode() + ".png") : (fileNameNoExtension + ".png");
                    File shareFolder = AssetBitmaps.getShareFolder(StickerPackDetailsActivity.this);
                    File bitmapFile = new File(shareFolder, fileNamePng);

                    boolean isEvent = EventStickerTemplates.assetPackageDir.equals(stickerPack.identifier);
                    // A cached PNG is reused, except for the event pack, whose sticker is rebuilt
                    // from the tapped position on every share.
                    if (!bitmapFile.exists() || isEvent) {

                        Bitmap bitmap;
                        if (isEvent) {
                            bitmap = EventStickerTemplates.createEventSticker(getBaseContext(), position);
                        } else {
                            bitmap = AssetBitmaps.loadAssetBitmap(StickerPackDetailsActivity.this, getPackId() + "/" + fileName);
                        }

                        if (hasCustomStickers()) {
                            bitmap = CustoBitmapFactory.drawTemplate(StickerPackDetailsActivity.this, bitmap, 0, position,
                                    CustoBitmapFactory.getTemplate(StickerPackDetailsActivity.this, stickerPack.identifier));
                        }

                        // Copies the sticker onto a same-size bitmap filled with the background
                        // color, so transparent pixels come out as that color in the shared PNG.
                        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(target);
                        canvas.drawColor(ContextCompat.getColor(StickerPackDetailsActivity.this, AdColors.stickerBackground));
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        // The source is recycled once drawn and the target once written; neither
                        // is used after this block.
                        bitmap.recycle();

                        FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
                        target.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                        target.recycle();
                    }

                    uri = getFileUri(StickerPackDetailsActivity.this, bitmapFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Counts every tap, whether or not the file preparation above succeeded.
            prefs.putInt("share_sticker_count_without_ad", prefs.getInt("share_sticker_count_without_ad", 0) + 1);

            shareStickerImage(uri);
        }
    };

    /**
     * Handles taps on downloaded-pack stickers, which arrive as file paths, and shares an existing
     * GIF, a freshly converted GIF or a cached PNG.
     */
    private StickerPackPicsAdapter.OnPathClickListener stickerClickListener = new StickerPackPicsAdapter.OnPathClickListener() {
        @Override
        public void onPathClick(final String path, int position) {

            String fileName = path.substring(path.lastIndexOf("/") + 1);

            trackStickerShare(fileName, fileName);

            // When set, the conversion callback does the sharing, so the share at the end of this
            // method must be skipped.
            boolean convertingGif = false;

            Uri uri = null;

            try {
                String fileNameNoExtension = AssetBitmaps.removeExtension(fileName);

                if (isAnimatedPack()) {

                    String fileNameGif = fileNameNoExtension + ".gif";
                    // GIF sits next to the sticker file with the same base name, for example
                    // ".../pack1/01.webp" maps to ".../pack1/01.gif".
                    String assetNameGif = AssetBitmaps.getParentFolder(path) + "/" + fileNameGif;

                    if (AssetBitmaps.fileExists(assetNameGif)) {
                        // The GIF already exists (animated packs only)

                        File gifFile = new File(AssetBitmaps.getGifFilePath(StickerPackDetailsActivity.this, assetNameGif, fileNameGif));
                        uri = getFileUri(StickerPackDetailsActivity.this, gifFile);
                    } else {
                        // The GIF doesn't exist (animated packs only)

                        convertingGif = true;

                        GifConverter converter = new GifConverter();

                        byte[] src = AssetBitmaps.readFile(path);

                        // The GIF is written from the sticker's bytes; onSuccess shares it itself
                        // and onFailure only shows a toast.
                        converter.convert(StickerPackDetailsActivity.this, assetNameGif, false, src, new ConversionCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                File gifFile = new File(AssetBitmaps.getGifFilePath(StickerPackDetailsActivity.this, assetNameGif, fileNameGif));
                                Uri uri = getFileUri(StickerPackDetailsActivity.this, gifFile);

                                shareStickerImage(uri);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(StickerPackDetailsActivity.this, "Failed to convert stickers to gif", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // Bitmap or Custo

                    String fileNamePng = hasCustomStickers() ? (fileNameNoExtension + "_" + LocaleUtils.getLanguageCode() + ".png") : (fileNameNoExtension + ".png");
                    File shareFolder = AssetBitmaps.getShareFolder(StickerPackDetailsActivity.this);
                    File bitmapFile = new File(shareFolder, fileNamePng);

                    // Unlike the bundled path there is no event case here; a cached PNG is reused
                    // whenever it exists, and custom drawing uses packDefinition instead of a
                    // template.
                    boolean hasCusto = hasCustomStickers();

                    if (!bitmapFile.exists()) {
                        Bitmap bitmap = AssetBitmaps.decodeFile(path);

                        if (hasCusto) {
                            bitmap = CustoBitmapFactory.drawDefinition(StickerPackDetailsActivity.this, bitmap, 0, position, packDefinition);
                        }

                        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(target);
                        canvas.drawColor(ContextCompat.getColor(StickerPackDetailsActivity.this, AdColors.stickerBackground));
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        bitmap.recycle();

                        FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
                        target.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                        target.recycle();
                    }

                    uri = getFileUri(StickerPackDetailsActivity.this, bitmapFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            prefs.putInt("share_sticker_count_without_ad", prefs.getInt("share_sticker_count_without_ad", 0) + 1);

            // Skips sharing when a GIF conversion will share later or when an exception left uri
            // null.
            if (!convertingGif && uri != null) {
                shareStickerImage(uri);
            }
        }
    };

    /**
     * Recomputes the grid's column count on each layout pass as width divided by preview size with
     * integer division, for example 1080 px / 270 px gives 4 columns.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int colCount = stickersRecyclerView.getWidth() / stickersRecyclerView.getContext().getResources().getDimensionPixelSize(Dimens.stickerPreviewSize);
            updateSpanCount(colCount);
        }
    };

    /**
     * Shows the scroll-to-top button whenever the list is scrolled down by any amount; INVISIBLE
     * keeps its layout space when hidden.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private void updateScrollToTopVisibility(RecyclerView recyclerView) {

            int yOffset = recyclerView.computeVerticalScrollOffset();

            boolean showButton = yOffset > 0;

            if (scrollToTopView != null) {
                scrollToTopView.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateScrollToTopVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateScrollToTopVisibility(recyclerView);
        }
    };

    /**
     * Registered in onStart and unregistered in onStop, so it only sees completions while the
     * activity is started. Every completed download is broadcast, hence the id check below.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  BroadcastReceiver downloadReceiver complete");

            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  downloadReceiver id corresponds (" + id + ")");

                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                DownloadManager manager = getDownloadManager();

                                Cursor c = null;
                                try {
                                    c = manager.query(query);
                                    // When the download row no longer exists, nothing is done
                                    // besides the final refreshViews.
                                    if (c.moveToFirst()) {
                                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        // On success downloading stays true; it is cleared only
                                        // after the background unzip finishes, which keeps clicks
                                        // ignored in the meantime.
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                            // Perform the unzipping in background
                                            Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  download success");

                                            if (downloadDialog != null && !downloadDialog.isClosed()) {
                                                downloadDialog.setProgress(100);
                                            }

                                            if (downloadRetried) {
                                                downloadRetried = false;
                                                SafeToast.showErrorAndReport(StickerPackDetailsActivity.this, new Exception("Success after retry, other cdn " + DeviceInfo.describe(StickerPackDetailsActivity.this) + " previous error " + previousErrorCode));
                                            }

                                            unzipPackageAsync();
                                        } else if (status == DownloadManager.STATUS_FAILED) {
                                            Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  download failed");

                                            // Clearing the saved reference makes the next onResume
                                            // see no download in progress.
                                            downloadFailed = true;

                                            downloading = false;
                                            clearDownloadReference();

                                            int errorNum = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                                            String errorMessage = DownloadStatusHelper.getReasonText(c);

                                            String reportMessage = "Download failure";

                                            // Out of storage is reported to the user as a message
                                            // instead of retrying.
                                            if (errorNum == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                                                Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  insufficient space");

                                                dismissDownloadDialog();

                                                showMessage(getString(AdStrings.notEnoughSpace) + "\n\n" + getString(AdStrings.freeUpSpaceHint));
                                                reportMessage = "NotEnoughSpace";
                                            } else if (errorNum == DownloadManager.ERROR_UNKNOWN || errorNum == DownloadManager.ERROR_HTTP_DATA_ERROR || errorNum == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                                                Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  unknown | http | 504");

                                                if (!downloadRetried) {
                                                    Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  retry");
                                                    downloadRetried = true;

                                                    previousErrorCode = errorNum;

                                                    downloadFailed = false;

                                                    // startDownload() sets the flag itself once the new download is enqueued
                                                    downloading = false;

                                                    dismissDownloadDialog();
                                                    startDownload();
                                                } else {
                                                    Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  do not retry");
                                                }
                                            } else {
                                                SafeToast.safeToastText(StickerPackDetailsActivity.this, "Failed to download the package (Error: " + errorMessage + " - code " + errorNum + ")" + "\nPlease try to download it again later.", "DownloadablePackageActivity.downloadReceiver2-" + errorNum);
                                            }

                                            // Because the retry branch has already set
                                            // downloadRetried, the first retryable failure is also
                                            // tagged, for example "Download failure(2):
                                            // <message>/504/<id>-<device>".
                                            if (downloadRetried) {
                                                reportMessage += "(2)";
                                            }

                                            reportMessage += ": " + errorMessage + "/" + errorNum + "/" + packDefinition.id + "-" + DeviceInfo.describe(StickerPackDetailsActivity.this);

                                            SafeToast.showErrorAndReport(context, new Exception(reportMessage));
                                        }
                                    }
                                } catch (Exception e) {
                                    SafeToast.safeToastText(StickerPackDetailsActivity.this, "Failed to get download status.\nTry to download the package again later.", "DownloadablePackageActivity.downloadReceiver3");
                                } finally {
                                    if (c != null) {
                                        c.close();
                                    }
                                }

                                // Runs for every broadcast matching downloadId, whatever the
                                // status.
                                refreshViews();
                            }
                        }
                    };

    private void onAddClick(View view) {
        handleAddClick();
    }

    /**
     * Asks before deleting a downloaded pack and adds an extra note when the pack is installed in
     * the messaging app. Confirming deletes the files, requests a native ad for users with ads,
     * clears downloadFailed and refreshes.
     */
    private void showRemovePackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(AdStrings.deletePackConfirm);
        if (packDefinition.isInstalledInWhatsApp()) {
            message += "\n\n" + getString(AdStrings.deletePackWhatsAppNote);
        }

        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deletePackFiles(StickerPackDetailsActivity.this, packDefinition);

                if (!isAdFree()) {
                    AdsManager.requestNativeAd(StickerPackDetailsActivity.this);
                }

                downloadFailed = false;

                refreshViews();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Removes the saved download id so isDownloadInProgress reads -1 afterward.
     */
    private void clearDownloadReference() {
                prefs.remove("pack_download_" + packDefinition.id);
            }

    private void dismissDownloadDialog() {
                // Skips dismissing when the dialog is already closed or the activity is finishing
                // or destroyed.
                if (downloadDialog != null && !downloadDialog.isClosed() && !isFinishing() && !isDestroyed()) {
                    downloadDialog.dismiss();
                }
            }

    /**
     * Returns the DownloadManager id, or -1 when the pack has no base folder or creating the
     * request or enqueuing throws. The archive goes to the app's external Downloads folder at the
     * pack's relative path, and the progress dialog opens right after enqueuing.
     */
    private long enqueueDownload(Uri downloadUri) {
        long reference = -1;
        DownloadManager manager = getDownloadManager();
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(getString(AdStrings.downloadNotificationTitle)).setDescription(getPackTitle()).setAllowedOverRoaming(true).setVisibleInDownloadsUi(false).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        String destDir = packDefinition.getPackageBaseFolder(this);
        if (destDir != null) {
            try {
                new File(destDir).mkdirs();
                request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, packDefinition.getPackageArchiveRelativeFilePath(this));

                reference = manager.enqueue(request);
                startDownloadDialog(reference, manager);
            } catch (Exception e) {
                SafeToast.safeToastText(this, "Failed to set download folder: " + e.getLocalizedMessage() + "\nTry to download it again.", "DownloadablePackageActivity.downloadPackage");
            }
        }
        return reference;
    }

    /**
     * From API 24 (N) a content URI is built with the FileProvider authority "<package
     * name>.fileprovider", which must match a provider declared in the manifest; older versions
     * use a plain file URI.
     */
    public static Uri getFileUri(Context cxt, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(cxt, cxt.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    /**
     * Lazily fetches the system service once and reuses it.
     */
    private DownloadManager getDownloadManager() {
                if (downloadManager == null) {
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                }
        return downloadManager;
            }

    private boolean isAnimatedPack() {
        if (stickerPack != null) {
            return stickerPack.animatedStickerPack;
        } else if (packDefinition != null) {
            return packDefinition.isFullAnimated;
        } else {
            return false;
        }
    }

    /**
     * Installed downloadable packs count the first list from getPicsNames; uninstalled ones count
     * their sample URLs, for example 3 samples show "3".
     */
    private int getStickerCount() {

        if (stickerPack != null) {
            return stickerPack.getStickers().size();
        } else if (packDefinition != null) {
            if (packDefinition.isInstalled()) {
                return packDefinition.getPicsNames().get(0).size();
            } else {
                return packDefinition.samplesURLs.size();
            }
        } else {
            return 0;
        }
    }

    private String getPackId() {
        if (stickerPack != null) {
            return stickerPack.identifier;
        } else if (packDefinition != null) {
            return packDefinition.id;
        }
        // Empty string when neither pack source is set.
        return "";
    }

    private String getPackTitle() {
        if (stickerPack != null) {
            return stickerPack.getName(LocaleUtils.getLanguageCode());
        } else if (packDefinition != null) {
            return packDefinition.getTranslatedTitle(LocaleUtils.getLanguageCode());
        } else {
            return "";
        }
    }

    /**
     * Only users with ads have an ad container to hide; showAdContainer mirrors this.
     */
    private void hideAdContainer() {
        if (!isAdFree()) {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    private boolean hasCustomStickers() {
        if (stickerPack != null) {
            return stickerPack.hasCusto;
        } else if (packDefinition != null) {
            return packDefinition.hasCusto();
        }

        return false;
    }

    /**
     * Request code 200 identifies this chooser's result; when no activity can handle it, a toast
     * is shown instead.
     */
    private void launchShareChooser(String stickerPackId, String stickerPackTitle, boolean isAnimatedPack) {
        Intent send = createEnableStickerPackIntent(stickerPackId, stickerPackTitle, isAnimatedPack);
        try {
            startActivityForResult(Intent.createChooser(send, getString(AdStrings.addPackChooserTitle)), 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, AdStrings.addPackFailed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows exactly one of the loading and loaded views.
     */
    private void setLoadingVisible(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadedView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * While a download runs, a tap only reopens the progress dialog, and does nothing during
     * unzip. Otherwise an interstitial is shown first when one is ready and none was shown before
     * this screen; its callback marks the pack as added whatever the success flag, then continues
     * the add flow.
     */
    protected void handleAddClick() {
        if (downloading) {
            if (unzipping) {
                // Wait. Ignore click
            } else {
                startDownloadDialog(downloadId, getDownloadManager());
            }
        } else {
            if (!interstitialDisplayed2 && interstitialAd.isAdReady()) {
                interstitialAd.show(this, "PACKAGE_ADD_" + getPackId(), new AdRequestCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        packAddedToWhatsApp = true;
                        checkWhatsAppAndAdd();
                    }
                });
            } else {
                checkWhatsAppAndAdd();
            }
        }
    }

    private void checkWhatsAppAndAdd() {
        // Animated packs need a recent enough WhatsApp version
        if (isAnimatedPack()) {
            String version = null;

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo("com.whatsapp", 0);
                if (pInfo != null) {
                    version = pInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (version == null) {
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo("com.whatsapp.w4b", 0);
                    if (pInfo != null) {
                        version = pInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            Logger.info("WA version = " + version);

            boolean supported = version == null || VersionUtils.isAtLeast(version, "2.21.3.19");

            if (supported) {
                addPackToWhatsApp();
            } else {
                Toast.makeText(this, AdStrings.addPackFailed, Toast.LENGTH_LONG).show();

                logActionEvent(getPackId(), getPackTitle(), "add_to_whatsapp_failed_no_app");
            }
        } else {
            addPackToWhatsApp();
        }
    }

    /**
     * Logs the attempt, stops with a toast when no sticker app is present, then either targets a
     * single app directly or lets the user choose. Any exception ends in a toast and an
     * "add_to_whatsapp_failed" event.
     */
    private void addPackToWhatsApp() {
        String stickerPackId = getPackId();
        String stickerPackTitle = getPackTitle();
        boolean animatedPack = isAnimatedPack();

        logAddToWhatsApp(stickerPackId, stickerPackTitle);

        try {
            if (!StickerAppWhitelist.hasStickerApps(this)) {
                Toast.makeText(this, AdStrings.addPackFailed, Toast.LENGTH_LONG).show();
                logActionEvent(stickerPackId, stickerPackTitle, "add_to_whatsapp_failed_no_app");
                return;
            }

            logActionEvent(stickerPackId, stickerPackTitle, "add_to_whatsapp");

            // A single target app gets the pack directly, otherwise the user picks one
            String targetApp = StickerAppWhitelist.findUniqueNonWhitelistedPackage(this, stickerPackId);
            if (targetApp != null) {
                launchEnableIntent(stickerPackId, stickerPackTitle, animatedPack, targetApp);
            } else {
                launchShareChooser(stickerPackId, stickerPackTitle, animatedPack);
            }
        } catch (Exception e) {
            Log.e("AddStickerPackActivity", "error adding sticker pack to WhatsApp", e);
            Toast.makeText(this, AdStrings.addPackFailed, Toast.LENGTH_LONG).show();
            logActionEvent(stickerPackId, stickerPackTitle, "add_to_whatsapp_failed");
        }
    }

    /**
     * Shares one image with read permission on the URI, as required for content URIs from
     * getFileUri.
     */
    private void shareStickerImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // From API 22 the chooser reports the picked target by sending the PendingIntent to
        // MyReceiver; FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            startActivity(Intent.createChooser(intent, getString(AdStrings.shareStickerChooserTitle), pendingIntent.getIntentSender()));
        } else {
            startActivity(Intent.createChooser(intent, getString(AdStrings.shareStickerChooserTitle)));
        }
    }

    /**
     * Hides the ad container while the dialog is open; closing the dialog refreshes views and
     * shows the container again.
     */
    private void startDownloadDialog(long downloadId, DownloadManager manager) {
        hideAdContainer();

        downloadDialog = new DownloadProgressDialog();
            downloadDialog.show(this, manager, downloadId, downloadRetried, new DownloadDialogListener() {
                @Override
                public void onClosed(DialogThemeType dialogThemeType, String cancelAction) {
                    logEvent("package", "download", "close_download_dialog");
                    refreshViews();
                    showAdContainer();
                }
            });
    }

    /**
     * Same guard as handleAddClick: while downloading, a tap reopens the dialog unless unzipping;
     * otherwise it logs the click and starts a download.
     */
    public void download(View v) {
        if (downloading) {
            if (unzipping) {
                // Wait. Ignore click
            } else {
                startDownloadDialog(downloadId, getDownloadManager());
            }
        } else {
            logEvent("download", "click", packDefinition.id);
            startDownload();
        }
    }

    /**
     * Returns at once if a download is already running. A failed URL lookup or enqueue leaves
     * downloadId at -1 and shows a start-failed toast.
     */
    private void startDownload() {
        if (downloading) return;

        downloadId = -1;
        try {
            // The first attempt follows the remote CDN setting and the retry uses its opposite,
            // for example CDN allowed means CDN first, then non-CDN.
            String url = packDefinition.getPackURL(downloadRetried ? !RemoteAdConfig.isCdnAllowed() : RemoteAdConfig.isCdnAllowed());
            downloadId = enqueueDownload(Uri.parse(url));
        } catch (Exception e) {
            if (!ActivityUtils.isFinishing(this)) {
                SafeToast.safeToastText(this, "Failed to get package URL.\nTry to download the package again later.", "DownloadablePackageActivity.startDownloading");
            }
        }

        if (downloadId > -1) {
            // The id is saved so isDownloadInProgress can pick the download up again after the
            // activity is recreated.
            prefs.putLong("pack_download_" + packDefinition.id, downloadId);

            downloading = true;

            refreshViews();
        } else {
            SafeToast.logBreadcrumb("Donwload error: packDownloadReference = -1");
            SafeToast.safeToastFromResource(this, AdStrings.downloadStartFailed, "DownloadablePackageActivity.startDownloading2");
        }
    }

    private void showAdContainer() {
        if (!isAdFree()) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the pack's base folder; only on success are its prefs flags cleared, the definition
     * reloaded and the sticker provider told to reset. A null folder or failed delete only shows a
     * failure toast.
     */
    protected void deletePackFiles(Context context, final DownloadablePackageDefinition packageDefinition) {
        String folder = packageDefinition.getPackageBaseFolder(this);

        if (folder != null && AssetBitmaps.deleteFolder(new File(folder))) {
            PackageFlagCleaner.clearPackageFlags(prefs, packageDefinition, true);

            loadPackage(packageDefinition);

            Toast.makeText(context, AdStrings.packDeleted, Toast.LENGTH_SHORT).show();

            notifyStickerProviderReset();
        } else {
            Toast.makeText(context, AdStrings.packDeleteFailed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unzips the downloaded archive on a new thread, then switches to the UI thread to reset
     * download state and redraw.
     */
    private void unzipPackageAsync() {
        Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " - unzipPackageAsync");
        new Thread(new Runnable() {
            public void run() {
                Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  unzipping package start");
                // Set first so refreshViews and click handlers treat the pack as busy until the
                // finally block clears it.
                unzipping = true;

                // Unzip
                String filepath = packDefinition.getPackageArchiveFilePath(StickerPackDetailsActivity.this);
                String targetFolder = packDefinition.getPackageBaseFolder(StickerPackDetailsActivity.this);
                File file = new File(filepath);
                try {
                    ZipHelper.unzip(file, new File(targetFolder));

                    // After a successful unzip the definition is reloaded, its update flag
                    // cleared, the pack marked fresh in prefs and the sticker provider reset.
                    loadPackage(packDefinition);

                    packDefinition.hasNewVersion = false;

                    prefs.putBoolean("fresh_package_" + packDefinition.id, true);

                    notifyStickerProviderReset();
                } catch (IOException e) {
                    SafeToast.safeToastText(StickerPackDetailsActivity.this, "Failed to uncompress the package.\nTry to download it again.", "DownloadablePackageActivity.downloadReceiver");
                } finally {
                    // The archive is deleted whether or not unzipping succeeded.
                    file.delete();
                    unzipping = false;
                }
                Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  unzipping package end");

                Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  refreshing UI");
                // View and adapter changes must run on the UI thread, so the state reset and
                // refresh are posted there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        downloadFailed = true;

                        downloading = false;
                        clearDownloadReference();

                        refreshViews();
                        // The adapter reloads so the newly unzipped stickers appear.
                        adapter.notifyDataSetChanged();
                        Logger.debug("AddStickerPackActivity", Thread.currentThread().getName() + " -  UI refresh done");
                    }
                });
            }
        }).start();
    }

    /**
     * Recomputes all download and add-related visibility from the shared flags. Any exception,
     * such as a null view when onCreate finished early without binding views, is swallowed.
     */
    @SuppressLint("SetTextI18n")
    private void refreshViews() {
                try {
                    // The inline progress shows only while downloading with no open dialog, or
                    // while unzipping; the progress text is hidden during unzip.
                    boolean showProgressUI = downloading && (downloadDialog == null || downloadDialog.isClosed() || unzipping);

                    progressBar.setVisibility(showProgressUI ? View.VISIBLE : View.GONE);
                    progressText.setVisibility(showProgressUI && !unzipping ? View.VISIBLE : View.GONE);

                    addButton.setVisibility(View.GONE);

                    // Action row appears for bundled packs and installed downloadable packs; the
                    // add button container or the added icon is shown depending on
                    // installedInWhatsApp.
                    boolean showActionContainer = (stickerPack != null) || (packDefinition != null && (packDefinition.isInstalled()));

                    if (showActionContainer) {
                        actionContainer.setVisibility(View.VISIBLE);

                        if (Boolean.TRUE.equals(installedInWhatsApp)) {
                            addButtonContainer.setVisibility(View.GONE);
                            iconImage.setVisibility(View.VISIBLE);
                        } else {
                            addButtonContainer.setVisibility(View.VISIBLE);
                            iconImage.setVisibility(View.GONE);
                        }
                    } else {
                        if (packDefinition != null) {
                            actionContainer.setVisibility(View.GONE);
                            addButtonContainer.setVisibility(View.GONE);
                            iconImage.setVisibility(View.GONE);
                        }
                    }

                    if (packDefinition != null) {
                        // Not downloading: the button shows when an update exists or the pack is
                        // not installed, labelled with the file size in parentheses. Downloading:
                        // it always shows, labelled update or download followed by "...".
                        addButton.setVisibility(!downloading && (packDefinition.hasNewVersion || !packDefinition.isInstalled()) ? View.VISIBLE : View.GONE);
                        if (downloading) {
                            addButton.setVisibility(View.VISIBLE);
                            addButton.setText((packDefinition.hasNewVersion ? getString(AdStrings.update) : getString(AdStrings.download)) + "...");
                        } else {
                            addButton.setText(getString(packDefinition.hasNewVersion ? AdStrings.update : AdStrings.download) + " (" + packDefinition.fileSize + ")");
                        }
                    }

                    // Re-runs onCreateOptionsMenu so the delete item follows the new downloading
                    // and installed state.
                    invalidateOptionsMenu();

                } catch (Exception e) {
                }
            }

    /**
     * Stores the whitelist result and redraws; called from both check tasks and onPackageUpdated.
     */
    private void setInstalledInWhatsAppState(Boolean installedInWhatsApp) {
        this.installedInWhatsApp = installedInWhatsApp;

        refreshViews();
    }

    @Override
    public Screen getScreenType() {
        return Screen.PACKAGE_PAGE;
    }

    /**
     * Mirrors a definition update into this screen's installed state.
     */
    @Override
    public void onPackageUpdated(DownloadablePackageDefinition definition) {
        setInstalledInWhatsAppState(definition.isInstalledInWhatsApp());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.stickerPackDetails);

        // Counter read by showShowcaseIfNeeded to decide when the pack has been opened often
        // enough.
        prefs.putInt("open_pack_count", prefs.getInt("open_pack_count", 0) + 1);

        boolean showUp = getIntent().getBooleanExtra("show_up_button", false);
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        String packId = getIntent().getStringExtra("downloadable_sticker_pack_id");

        if (packId != null) {
            packDefinition = findPackage(packId);

            if (packDefinition != null) {
                // Marks the pack as seen both in prefs and on the shared definition object.
                prefs.putBoolean("notnew_package_" + packDefinition.id, true);
                packDefinition.isNew = false;
            }

            if (packDefinition != null && !packDefinition.isInstalled()) {
                if (!isAdFree()) {
                    AdsManager.requestNativeAd(this);
                }
            }
        }

        // Closes the screen only when there is neither a bundled pack with stickers nor a
        // definition; a definition alone is enough to continue.
        if ((stickerPack == null || stickerPack.getStickers() == null || stickerPack.getStickers().isEmpty()) && packDefinition == null) {
            // if the sticker pack is not valid, close this activity and don't try to show it

            finish();
        } else {
            interstitialDisplayed2 = getIntent().getBooleanExtra("interstitial_displayed", false);

            TextView header = findViewById(ViewIds.packName);
            TextView size = findViewById(ViewIds.stickerCount);
            // Concatenation with an empty string turns the count into text.
            size.setText("" + getStickerCount());

            actionContainer = findViewById(ViewIds.actionContainer);
            addButtonContainer = findViewById(ViewIds.addButtonContainer);
            loadingView = findViewById(ViewIds.loadingView);
            loadedView = findViewById(ViewIds.loadedView);

            iconImage = findViewById(ViewIds.addedIcon);
            addButton = findViewById(ViewIds.downloadButton);

            // Loading the GIF in the icon
            GlideHelper
                    .withContext(this)
                    .asGif()
                    .load(Placeholders.addedAnimation)
                    .placeholder(Placeholders.iconPlaceholder)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The added animation plays once instead of looping.
                            resource.setLoopCount(1);
                            return false;
                        }
                    }).into(iconImage);

            // Starts with one column; layoutListener sets the real count on the first layout.
            gridLayoutManager = new GridLayoutManager(this, 1);
            stickersRecyclerView = findViewById(ViewIds.stickerList);
            stickersRecyclerView.setLayoutManager(gridLayoutManager);
            stickersRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            stickersRecyclerView.addOnScrollListener(scrollListener);

            emptyView = findViewById(ViewIds.emptyView);

            scrollToTopView = findViewById(ViewIds.scrollToTop);
            scrollToTopView.setOnClickListener(v -> stickersRecyclerView.scrollToPosition(0));

            progressBar = findViewById(ViewIds.downloadProgress);
            progressBar.setVisibility(View.INVISIBLE);

            progressText = findViewById(ViewIds.downloadProgressText);
            progressText.setVisibility(View.INVISIBLE);

            if (adapter == null) {
                adapter = new StickerPackPicsAdapter(this, getLayoutInflater(),
                        Placeholders.stickerPlaceholder,
                        getResources().getDimensionPixelSize(Dimens.stickerPreviewSize),
                        getResources().getDimensionPixelSize(Dimens.stickerPreviewPadding),
                        stickerPack, packDefinition, uriClickListener, stickerClickListener);
                stickersRecyclerView.setAdapter(adapter);
            }

            header.setText(getPackTitle());

            ImageView iconImageView = findViewById(ViewIds.trayImage);

            // Bundled packs use their tray image URI. Downloadable packs prefer a local icon file,
            // then a resource id greater than 0, then the non-animated icon URL for the current
            // CDN setting.
            if (stickerPack != null) {
                iconImageView.setImageURI(UriHelper.buildUri(stickerPack.identifier, stickerPack.trayImageFile));
            } else if (packDefinition != null) {
                Object icon = packDefinition.samplesURLs.get(0);

                RequestOptions options = new RequestOptions().placeholder(Placeholders.iconPlaceholder);

                int iconRes = 0;

                if (packDefinition.getIconFilePath() != null) {
                    icon = packDefinition.getIconFilePath();
                } else if (packDefinition.getIconRes() > 0) {
                    iconRes = packDefinition.getIconRes();
                } else {
                    icon = packDefinition.getIconURLNotAnimated(RemoteAdConfig.isCdnAllowed());
                }

                Glide
                        .with(iconImageView)
                        .load(iconRes > 0 ? Integer.valueOf(iconRes) : icon)
                        .apply(options)
                        .into(iconImageView);
            }

            addButtonContainer.setOnClickListener(view -> onAddClick(view));

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
                getSupportActionBar().setTitle(showUp ? AdStrings.packDetailsTitleWithUp : AdStrings.packDetailsTitle);
            }

            adContainer = findViewById(ViewIds.adContainer);
            bannerAdController = new BannerAdController2(this);
            bannerAdController.loadBanner(this, adContainer, true);

            // The callbacks only toggle views: onStart shows the loaded view, while onDiscarded
            // and onFinished switch to the loading view.
            interstitialAd.reloadIfEligible(this, new AdLoadCallback() {
                @Override
                public void onDiscarded() {
                    setLoadingVisible(true);
                }

                @Override
                public void onFinished() {
                    setLoadingVisible(true);
                }

                @Override
                public void onStart() {
                    setLoadingVisible(false);
                }
            });

            showShowcaseIfNeeded();

            Logger.debug("TAG_ACTIVITY", getClass().getSimpleName() + " onCreate end");
        }
    }

    /**
     * True when the bundled pack is whitelisted or the definition reports itself installed in the
     * messaging app.
     */
    public boolean isAddedToWhatsApp() {
                if (stickerPack != null && stickerPack.isWhitelisted()) {
                    return true;
                }

                if (packDefinition != null && packDefinition.isInstalledInWhatsApp()) {
                    return true;
                }

                return false;
            }

    /**
     * Runs only when showcases are enabled and the pack is bundled, or downloadable and not fully
     * animated. It needs more than 3 app opens or more than 2 pack opens, and the saved flag keeps
     * it to a single run.
     */
    private void showShowcaseIfNeeded() {
        // Show the sharing showcase if needed

        if (!SmileyApplication.showcaseDisabled) {
            if (stickerPack == null) {
                if (packDefinition == null || packDefinition.isFullAnimated) {
                    return;
                }
            }

            boolean openedEnough = AppOpenPrefs.getInstance().getAppOpenCount(this) > 3 || prefs.getInt("open_pack_count", 0) > 2;

            if (openedEnough && !prefs.getBoolean("share_sticker_showcase_shown", false)) {
                Drawable icon = AppCompatResources.getDrawable(this, Placeholders.showcaseIcon);

                f.a.a.f_2 tv = new f.a.a.f_2(this);
                tv.z("NEW");
                tv.c(getString(AdStrings.shareShowcaseText));
                if (icon != null) {
                    tv.w(icon);
                }
                tv.y(emptyView);
                tv.x();

                prefs.putBoolean("share_sticker_showcase_shown", true);
            }
        }
    }

    /**
     * The delete item is visible only for an installed downloadable pack with no download running.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuIds.stickerPackDetails, menu);

            deleteMenuItem = menu.findItem(ViewIds.actionDelete);
            deleteMenuItem.setVisible(packDefinition != null && packDefinition.isInstalled() && !downloading);

            return super.onCreateOptionsMenu(menu);
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.actionDelete) {
            showRemovePackDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends a query to the "reset" path of this app's sticker provider authority as a signal; the
     * query arguments are all null.
     */
    private void notifyStickerProviderReset() {
        getContentResolver().query(
                new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(getString(R.string.content_provider_authority)).appendPath("reset").build(),
                null, null, null, null);
    }

    /**
     * Also reloads downloadId from prefs, so the receiver can match the broadcast after the
     * activity was recreated. True only when the saved download reports IN_PROGRESS.
     */
    private boolean isDownloadInProgress() {
        if (packDefinition == null) return false;

        downloadId = prefs.getLong("pack_download_" + packDefinition.id, -1);

        boolean isInProgress = false;
        if (downloadId > -1) {
            DownloadStatusHelper.Status status = DownloadStatusHelper.getStatus(this.getApplicationContext(), prefs, "pack_download_" + packDefinition.id);
            if (status == DownloadStatusHelper.Status.IN_PROGRESS) {
                isInProgress = true;
            }
        }

        return isInProgress;
    }

    /**
     * Changing the span re-lays out the grid and the adapter rebinds all items; an unchanged count
     * does nothing, which matters because the layout listener fires often.
     */
    private void updateSpanCount(int newSpanCount) {
        if (spanCount != newSpanCount) {
            gridLayoutManager.setSpanCount(newSpanCount);
            spanCount = newSpanCount;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK, carrying whether the add flow ran after an interstitial.
        Intent intent = new Intent();
        intent.putExtra("pack_added_to_wa_and_inter_shown", packAddedToWhatsApp);
        setResult(Activity.RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadCompleteReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("TAG_ACTIVITY", getClass().getSimpleName() + " onDestroy() start");

        if (interstitialAd != null) {
            interstitialAd.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (stickerPack != null) {
            installedCheckTask = new StickerPackInstalledTask(this);
            installedCheckTask.execute(stickerPack);
        }

        if (packDefinition != null) {
            whatsAppCheckTask = new PackInstalledCheckTask(this, packDefinition);
            whatsAppCheckTask.execute(packDefinition.id);
        }

        if (bannerAdController != null) {
            bannerAdController.requestBannerAd(this, adContainer, false, null);
        }

        // A download that finished or failed while the activity was stopped reads as not in
        // progress here.
        downloading = isDownloadInProgress();

        refreshViews();
    }

    /**
     * Cancelling stops either task from updating this screen after it leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (installedCheckTask != null && !installedCheckTask.isCancelled()) {
            installedCheckTask.cancel(true);
        }

        if (whatsAppCheckTask != null && !whatsAppCheckTask.isCancelled()) {
            whatsAppCheckTask.cancel(true);
        }
    }

    /**
     * Checks in the background whether every sticker app has whitelisted the bundled pack. The
     * weak reference lets the activity be collected while the task runs, and a collected activity
     * yields false and no UI update.
     */
    static class StickerPackInstalledTask extends AsyncTask<StickerPack, Void, Boolean> {

        private final WeakReference<StickerPackDetailsActivity> activityRef;

        StickerPackInstalledTask(StickerPackDetailsActivity stickerPackDetailsActivity) {
            activityRef = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... params) {
            StickerPack pack = params[0];
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            return StickerAppWhitelist.isWhitelistedByAllStickerApps(activity, pack.identifier);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                activity.setInstalledInWhatsAppState(result);
            }
        }
    }

    /**
     * Same check as StickerPackInstalledTask for a downloadable pack id, and additionally stores
     * the result on the definition before updating the screen.
     */
    static class PackInstalledCheckTask extends AsyncTask<String, Void, Boolean> {

        private final WeakReference<StickerPackDetailsActivity> activityRef;
        private final DownloadablePackageDefinition definition;

        PackInstalledCheckTask(StickerPackDetailsActivity stickerPackDetailsActivity, DownloadablePackageDefinition def) {
            activityRef = new WeakReference<>(stickerPackDetailsActivity);
            definition = def;
        }

        @Override
        protected final Boolean doInBackground(String... params) {
            String packId = params[0];
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }

            return StickerAppWhitelist.isWhitelistedByAllStickerApps(activity, packId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null && definition != null) {
                definition.setInstalledInWhatsApp(result);
                activity.setInstalledInWhatsAppState(result);
            }
        }
    }
}
