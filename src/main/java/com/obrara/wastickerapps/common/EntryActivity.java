package com.obrara.wastickerapps.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.ump.UserMessagingPlatform;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.obrara.wastickerapps.common.ads2.Screen;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;
import com.obrara.wastickerapps.common.consent.ConsentAnswer;
import com.obrara.wastickerapps.common.consent.ConsentCallback;
import com.obrara.wastickerapps.common.consent.ConsentManager;
import com.obrara.wastickerapps.common.events.MessageEvent;
import com.obrara.wastickerapps.common.prefs.AppOpenPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.core.util.Logger;

/**
 * The launcher: counts the launch, asks for consent where GDPR may apply, starts remote config
 * and the ads, then opens the pack list.
 */
public class EntryActivity extends BaseActivity {

    /** Set once the list is opened, so that it is opened only once. */
    private boolean started;

    @Override
    public Screen getScreenType() {
        return Screen.SPLASH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        AppOpenPrefs.getInstance().countLaunch(this);
        prefs.putInt("opening_count_a", prefs.getInt("opening_count_a", 0) + 1);

        RemoteAdConfig.initRemoteConfig(this);

        // Until the consent SDK has stored whether GDPR applies, it is asked.
        boolean isGdpr = ConsentManager.getGdprStatus(this) != ConsentManager.ConsentStatus.NO;
        ConsentManager.requestConsent(this, isGdpr, new ConsentCallback() {
            @Override
            public void onResult(ConsentAnswer answer) {
                Logger.info("TAG_CONSENT", "Consent answer: " + answer);
                AdsManager.gdprConsent = answer;
                SmileyApplication.consentInformation = UserMessagingPlatform.getConsentInformation(EntryActivity.this);
                start();
            }

            @Override
            public void onError(String errorDescription) {
                Logger.info("TAG_CONSENT", "Consent not asked: " + errorDescription);
                start();
            }
        });
    }

    /** Consent was gathered earlier in this process: go on with the answer given then. */
    @Override
    public void onConsentInformationReady() {
        super.onConsentInformationReady();
        start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
    }

    /** Sets up the ads with the consent known now, then opens the pack list. */
    private void start() {
        if (started || isUnavailable()) {
            return;
        }
        started = true;

        AdsManager.applyGdprConsent(this);
        AdsManager.setupMonetization(this, RemoteAdConfig.isTrafficAllowed(), false);
        AdsManager.initAppOpenAds(this, getApp());

        // The pack a notification names goes on to the list, which opens it.
        startActivity(new Intent(this, StickerPackListActivity.class).putExtra("packageId", getIntent().getStringExtra("packageId")));
        finish();
    }
}
