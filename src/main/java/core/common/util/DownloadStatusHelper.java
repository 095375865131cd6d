package core.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import lib.core.util.PreferencesHelper;

/**
 * Answers where a download started earlier stands, from the DownloadManager id stored in the
 * preferences.
 */
public class DownloadStatusHelper {

    public enum Status {
        /** No id stored, or DownloadManager no longer knows it. */
        NONE,
        IN_PROGRESS,
        SUCCESSFUL,
        FAILED
    }

    /**
     * Pending, running and paused downloads are all in progress.
     */
    public static Status getStatus(Context context, PreferencesHelper preferences, String key) {
        long id = preferences.getLong(key, -1);
        if (id == -1)
            return Status.NONE;

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor == null || !cursor.moveToFirst())
                return Status.NONE;

            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PAUSED:
                    return Status.IN_PROGRESS;
                case DownloadManager.STATUS_SUCCESSFUL:
                    return Status.SUCCESSFUL;
                default:
                    return Status.FAILED;
            }
        }
    }

    /**
     * The name of the failure reason in the cursor's current row, e.g. "ERROR_INSUFFICIENT_SPACE";
     * an HTTP status code is given as "HTTP <code>".
     */
    public static String getReasonText(Cursor cursor) {
        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        switch (reason) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "ERROR_CANNOT_RESUME";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "ERROR_DEVICE_NOT_FOUND";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "ERROR_FILE_ALREADY_EXISTS";
            case DownloadManager.ERROR_FILE_ERROR:
                return "ERROR_FILE_ERROR";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "ERROR_HTTP_DATA_ERROR";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "ERROR_INSUFFICIENT_SPACE";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "ERROR_TOO_MANY_REDIRECTS";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "ERROR_UNHANDLED_HTTP_CODE";
            case DownloadManager.ERROR_UNKNOWN:
                return "ERROR_UNKNOWN";
            default:
                return "HTTP " + reason;
        }
    }
}
