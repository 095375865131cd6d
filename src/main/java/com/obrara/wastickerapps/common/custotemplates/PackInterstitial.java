package com.obrara.wastickerapps.common.custotemplates;

import com.obrara.wastickerapps.common.BaseActivity;
import com.obrara.wastickerapps.common.R;
import com.obrara.wastickerapps.common.ads.AdsManager;
import com.obrara.wastickerapps.common.ads.BaseInterstitialAd;
import com.obrara.wastickerapps.common.ads2.AdUnit;
import com.obrara.wastickerapps.common.config.RemoteAdConfig;

/**
 * The interstitial of a pack's screen, shown before the pack is added to WhatsApp. It is loaded
 * once enough packs were opened or enough stickers shared without an ad.
 */
public class PackInterstitial extends BaseInterstitialAd {

    @Override
    public AdUnit getAdType() {
        return AdsManager.getInterstitialAddType();
    }

    @Override
    public String getAdmobUnitId(BaseActivity activity) {
        return RemoteAdConfig.getInterstitialAddWaId(activity.getString(R.string.admob_interstitial_add_wa_id));
    }

    @Override
    public String getMaxUnitId(BaseActivity activity) {
        return activity.getString(R.string.max_interstitial_add_wa_id);
    }

    /**
     * Called when the ad opens and again when it closes: the counts towards the next ad start over.
     */
    @Override
    public void onAdDismissed(BaseActivity activity) {
        activity.prefs.putInt("open_pack_count", 0);
        activity.prefs.putInt("share_sticker_count_without_ad", 0);
    }

    /**
     * Either count is enough: the packs opened or the stickers shared since the last ad.
     */
    @Override
    public boolean shouldReload(BaseActivity activity) {
        return activity.prefs.getInt("open_pack_count", 0) >= RemoteAdConfig.getPackOpensRequiredForInterstitial()
                || activity.prefs.getInt("share_sticker_count_without_ad", 0) >= RemoteAdConfig.getShareStickerRequiredForInterstitial();
    }
}
