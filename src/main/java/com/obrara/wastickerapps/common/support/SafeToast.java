/*
 * Shows long toasts only for a usable activity or context, and routes failures into error logging
 * and crash reporting instead of throwing. The activity entry points check for null and terminated
 * activities, then pass to showToast, which tags the crash report with the caller's info key
 * before displaying. The reporting helpers swallow their own exceptions so a failing logger cannot
 * break the caller.
 */
package com.obrara.wastickerapps.common.support;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obrara.wastickerapps.common.crash.CrashHelper;

import lib.core.util.AdActivityChecker;
import lib.core.util.Logger;

public class SafeToast {

    public static void logBreadcrumb(String message) {
        try {
            Logger.info("CrashlyticsUtil", message);
            CrashHelper.log(message);
        } catch (Exception e) {
        }
    }

    /**
     * Callers on the null-activity paths pass a null context here.
     */
    public static void showErrorAndReport(Context context, Exception e) {
        try {
            Logger.reportError(context, e.getMessage());
            CrashHelper.recordException(e);
        } catch (Exception e2) {
        }
    }

    public static void setCustomKey(String key, String value) {
        try {
            CrashHelper.setCustomKey(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * The string resource is resolved only after both checks, so a null or terminated activity is
     * never asked for it.
     */
    public static void safeToastFromResource(Activity activity, int stringResId, String info) {
        if (activity == null)
            showErrorAndReport(activity, new Exception("Null activity in safeToast for key " + info));
        else if (AdActivityChecker.isTerminated(activity))
            showErrorAndReport(activity, new Exception("Terminated activity in safeToast for key " + info));
        else
            safeToastText(activity, activity.getString(stringResId), info);
    }

    public static void safeToastText(Activity activity, String text, String info) {
        if (activity == null)
            showErrorAndReport(activity, new Exception("Null activity in safeToast for key " + info));
        else if (AdActivityChecker.isTerminated(activity))
            showErrorAndReport(activity, new Exception("Terminated activity in safeToast for key " + info));
        else
            showToast(activity, text, info);
    }

    public static void showToast(Context context, String text, String info) {
        if (context == null) {
            showErrorAndReport(context, new Exception("Null context in safeToast for key " + info));
            return;
        }

        try {
            // Tagging first means a crash while showing is reported with the key that triggered
            // it.
            setCustomKey("toast", info);
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            showErrorAndReport(context, e);
        }
    }
}
