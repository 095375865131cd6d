package com.obrara.wastickerapps.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import lib.core.util.Logger;

/**
 * Told by the share chooser which app the user picked to share a sticker with.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        Logger.info("MyReceiver", "Sticker shared with " + (chosen != null ? chosen.getPackageName() : "unknown"));
    }
}
