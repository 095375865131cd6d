package com.obrara.wastickerapps.common.listeners;

import com.obrara.wastickerapps.common.stats.DialogThemeType;

/**
 * Told when the download progress dialog closes.
 */
public interface DownloadDialogListener {

    /**
     * @param dialogThemeType what the dialog showed beside the progress
     * @param cancelAction    how it closed: "close" when the user closed it, "completed" when the
     *                        download ended
     */
    void onClosed(DialogThemeType dialogThemeType, String cancelAction);
}
