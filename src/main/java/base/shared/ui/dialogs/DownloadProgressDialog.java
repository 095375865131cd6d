/*
 * Shows a DownloadManager download's progress in a dialog, polling the download's row on the main
 * thread. The dialog closes when the download succeeds or fails, when the user presses Close or
 * cancels, or when dismiss is called. show stores the manager, id and listener, builds the view,
 * marks the dialog open and posts the poll runnable, which reschedules itself until closed is set.
 * close is the single exit for every path: it stops polling, dismisses the dialog and reports the
 * theme type and an action word to the listener.
 */
package base.shared.ui.dialogs;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obrara.wastickerapps.common.AdStrings;
import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.obrara.wastickerapps.common.listeners.DownloadDialogListener;
import com.obrara.wastickerapps.common.stats.DialogThemeType;

/**
 * The dialog shown while a pack downloads: the progress DownloadManager reports, polled twice a
 * second, and the native ad cached by AdsManager when there is one. It closes itself when the
 * download ends.
 */
public class DownloadProgressDialog {

    private static final long POLL_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView percentText;
    private DownloadDialogListener listener;
    private DialogThemeType themeType = DialogThemeType.PLAIN;
    /**
     * Starts true so that close before show does nothing; show clears it just before the first
     * poll.
     */
    private boolean closed = true;

    private DownloadManager manager;
    private long downloadId;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Ends the polling loop once close has run.
            if (closed)
                return;
            // The cursor is closed by try-with-resources. When no row is found the loop simply
            // polls again.
            try (Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                if (c != null && c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long soFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        setProgress(100);
                        close("completed");
                        return;
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        close("failed");
                        return;
                    } else if (total > 0) {
                        // Multiplying before dividing keeps whole percents in long arithmetic,
                        // e.g. 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                        // An unknown total (0 or less) leaves the bar unchanged.
                        setProgress((int) (soFar * 100 / total));
                    }
                }
            }
            // Reached only while the download is neither successful nor failed, or its row is
            // missing.
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /**
     * @param retried the download is the second try, from the other server: the dialog says so
     */
    public void show(BaseActivity activity, DownloadManager manager, long downloadId, boolean retried, DownloadDialogListener listener) {
        this.manager = manager;
        this.downloadId = downloadId;
        this.listener = listener;

        View content = LayoutInflater.from(activity).inflate(R.layout.download_progress_dialog, null);
        progressBar = content.findViewById(R.id.downloadDialogProgress);
        percentText = content.findViewById(R.id.downloadDialogPercent);
        content.findViewById(R.id.downloadDialogNote).setVisibility(retried ? View.VISIBLE : View.GONE);
        if (!activity.isAdFree()) {
            showNativeAd(activity, content.findViewById(R.id.downloadDialogAd));
        }

        dialog = new AlertDialog.Builder(activity)
                .setTitle(AdStrings.downloadNotificationTitle)
                .setView(content)
                .setNegativeButton(R.string.downloadDialogClose, (d, which) -> close("close"))
                .setOnCancelListener(d -> close("close"))
                .create();
        // Cleared before posting so that the first poll is not skipped.
        closed = false;
        setProgress(0);
        dialog.show();
        handler.post(poll);
    }

    /**
     * The AdMob ad first, else a loaded Facebook ad; nothing when neither is cached.
     */
    private void showNativeAd(BaseActivity activity, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (AdsManager.adMobNativeAd != null) {
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.download_admob_native_ad, container, false);
            AdsManager.bindAdMobNativeAd(adView, AdsManager.adMobNativeAd);
            container.addView(adView);
            // Recorded here and passed to the listener when the dialog closes.
            themeType = DialogThemeType.NATIVE_AD;
        } else if (AdsManager.facebookNativeAd != null && AdsManager.facebookNativeAd.isAdLoaded()) {
            NativeAdLayout adLayout = (NativeAdLayout) inflater.inflate(R.layout.download_facebook_native_ad, container, false);
            AdsManager.bindFacebookNativeAd(adLayout, AdsManager.facebookNativeAd);
            container.addView(adLayout);
            themeType = DialogThemeType.NATIVE_AD;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void dismiss() {
        close("dismiss");
    }

    /**
     * Needs the views inflated by show.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(percent + " %");
    }

    /**
     * Stops polling, closes the dialog and tells the listener, once.
     */
    private void close(String action) {
        if (closed)
            return;
        // Set first so that any later call returns at once and the listener is told only once.
        closed = true;
        handler.removeCallbacks(poll);
        // Dismisses only when the dialog is still on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The action is "completed", "failed", "close" or "dismiss".
        listener.onClosed(themeType, action);
    }
}
