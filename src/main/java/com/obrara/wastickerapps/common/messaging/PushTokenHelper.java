/*
 * Diagnostic helpers around Firebase and Google Play identifiers. fetchPushToken starts three
 * independent lookups. The FCM registration token is logged and toasted, and the Analytics
 * app-instance ID is logged. The advertising ID is fetched on a short-lived background thread. No
 * result is returned or stored.
 */
package com.obrara.wastickerapps.common.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import lib.core.util.Logger;

public class PushTokenHelper {

    public static void init(Context context) {
    }

    public static void subscribeToTopic(Context context, String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void fetchPushToken(Context context) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Logger.debug(null, "Firebase token", "Error unable to get Firebase token: " + task.getException());
                        Toast.makeText(context, "Error: token not retrieved", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    // Log and toast
                    Logger.debug(null, "Firebase token", token);
                    Toast.makeText(context, "Token retrieved", Toast.LENGTH_LONG).show();
                });


        FirebaseAnalytics.getInstance(context).getAppInstanceId()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String id = task.getResult();
                        Logger.info("Firebase AppInstanceId", id);
                    } else {
                        Logger.debug(null, "Firebase AppInstanceId", "Error");
                    }
                });

        // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a
        // dedicated HandlerThread's looper.
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start();
        Handler mHandler = new Handler(handlerThread.getLooper());
        Runnable getAdvId = new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info idInfo = null;
                String advertId = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the first lookup threw, idInfo is still null and getId throws; this catch
                // prints that case instead of logging an ID.
                try {
                    advertId = idInfo.getId();
                    Logger.info("ADS - advertId", advertId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.post(getAdvId);
        // quitSafely lets the already-posted runnable finish before the looper stops, so the
        // thread ends after one lookup.
        handlerThread.quitSafely();
    }
}
