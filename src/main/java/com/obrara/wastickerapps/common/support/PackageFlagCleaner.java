/*
 * Removes every preference key tied to one package, including version alert keys for indexes 0 to
 * 999.
 */
package com.obrara.wastickerapps.common.support;

import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;

import lib.core.util.PreferencesHelper;

public class PackageFlagCleaner {

    /**
     * Version keys append the index straight after the id, so id 7 with index 12 gives
     * new_package_version_alert_done_712.
     */
    public static void clearPackageFlags(PreferencesHelper preferencesHelper, DownloadablePackageDefinition pack, boolean deletePackFolder) {
        preferencesHelper.remove("notnew_package_" + pack.id);
        preferencesHelper.remove("new_package_alert_done_" + pack.id);
        preferencesHelper.remove("fresh_package_" + pack.id);
        preferencesHelper.remove("pack_download_" + pack.id);

        // Clears the per-version alert flags of the package
        for (int i = 0; i < 1000; i++)
            preferencesHelper.remove("new_package_version_alert_done_" + pack.id + i);
    }
}
