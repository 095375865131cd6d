/*
 * Shows one list that mixes two kinds of row in a single List of Object: the StickerPacks parsed
 * from the bundled contents.json, followed by the DownloadablePackageDefinitions of the package
 * dictionary. loadRows rebuilds the list on every onResume, and the adapter picks how to draw each
 * row from its runtime type. A tap, or a package id carried on the launch intent, leads to
 * openStickerPackDetails or openPackDetails. The activity is registered on the default EventBus
 * only between onStart and onStop, so billing events posted while it is stopped do not reach it.
 */
package com.obrara.wastickerapps.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.ads.BannerAdController2;
import com.obrara.wastickerapps.common.ads2.Screen;
import com.obrara.wastickerapps.common.events.PurchaseCancelledEvent;
import com.obrara.wastickerapps.common.events.PurchaseErrorEvent;
import com.obrara.wastickerapps.common.events.SkuDetailsEvent;
import com.obrara.wastickerapps.common.events.UpdateFullVersionEvent;
import com.obrara.wastickerapps.common.model.BillingProducts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.core.util.Logger;

/**
 * The main screen: the packs bundled in contents.json, then the displayed downloadable packs of
 * the package dictionary. A tap opens the pack's screen.
 */
public class StickerPackListActivity extends StickerPackBaseActivity {

    /** One row: a bundled pack or a downloadable definition. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * An inner, non-static class, so it reads rows straight from this activity.
     */
    private PackListAdapter adapter;
    /**
     * Null until the first SkuDetailsEvent arrives.
     */
    private BillingProducts billingProducts;

    @Override
    public Screen getScreenType() {
        return Screen.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);

        RecyclerView packList = findViewById(R.id.pack_list);
        packList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PackListAdapter();
        packList.setAdapter(adapter);

        // Both fields are inherited. They are assigned here because onResume and the full-version
        // handler use them, and onCreate always runs before those.
        adContainer = findViewById(ViewIds.adContainer);
        bannerAdController = new BannerAdController2(this);
        bannerAdController.loadBanner(this, adContainer, true);
    }

    /**
     * Back from a pack's screen the rows show each pack's current state and the shared banner is
     * taken back. A pack named by a notification is opened once, as a tap on its row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt before the pushed id is handled, so the contents.json packs are already
        // in rows when openPushedPack searches them.
        loadRows();
        bannerAdController.requestBannerAd(this, adContainer, false, null);
        String pushedPackageId = getIntent().getStringExtra("packageId");
        if (pushedPackageId != null) {
            // The extra is removed before the pack opens, so the next onResume, for example on
            // coming back from that pack's screen, does not open it again.
            getIntent().removeExtra("packageId");
            openPushedPack(pushedPackageId);
        }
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

    private void loadRows() {
        // Cleared first; otherwise every resume would append a second copy of all rows.
        rows.clear();
        try (InputStream contents = getAssets().open("contents.json")) {
            rows.addAll(StickerPackParser.parseStickerPacks(this, contents));
        } catch (IOException | IllegalStateException e) {
            Logger.e(this, "contents.json could not be read", e, true);
        }
        // The definitions are cleared, then re-added one by one alongside their rows, so the two
        // stay paired each time rows is rebuilt.
        clearDefinitions();
        for (DownloadablePackageDefinition definition : getPackageDictionary(true, true).packages.values()) {
            addDefinition(definition);
            rows.add(definition);
        }
        // A whole-list refresh, since every row may have been replaced.
        adapter.notifyDataSetChanged();
    }

    private void onRowClick(Object row) {
        // rows holds only these two types, so anything that is not a StickerPack is cast to a
        // definition.
        if (row instanceof StickerPack) {
            openStickerPackDetails((StickerPack) row, false);
        } else {
            openPackDetails((DownloadablePackageDefinition) row, false);
        }
    }

    /** A definition of the package dictionary, else a contents.json pack; another id opens nothing. */
    private void openPushedPack(String id) {
        // The dictionary is searched first, so an id that is both a definition and a contents.json
        // pack opens only the definition.
        DownloadablePackageDefinition definition = findPackage(id);
        if (definition != null) {
            openPackDetails(definition, false);
            return;
        }
        for (Object row : rows) {
            // identifier is the receiver of equals, so a bundled pack with a null identifier would
            // throw here.
            if (row instanceof StickerPack && ((StickerPack) row).identifier.equals(id)) {
                openStickerPackDetails((StickerPack) row, false);
            }
        }
    }

    @Override
    public void onPackageUpdated(DownloadablePackageDefinition definition) {
        // indexOf matches with equals; a definition that is not in rows gives -1, and nothing is
        // redrawn.
        int position = rows.indexOf(definition);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdateFullVersionEvent(UpdateFullVersionEvent event) {
        // With the full version the banner's place is given back.
        bannerAdController.updateBannerVisibility(adContainer);
        if (event.fullVersion) {
            Toast.makeText(this, R.string.full_version_thanks, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSkuDetailsEvent(SkuDetailsEvent event) {
        billingProducts = event.products;
        // event.products must not be null; only the product keys are logged.
        Logger.info("TAG_BILLING", "Products on sale: " + billingProducts.getProducts().keySet());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePurchaseCancelledEvent(PurchaseCancelledEvent event) {
        Toast.makeText(this, R.string.purchase_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePurchaseErrorEvent(PurchaseErrorEvent event) {
        // The error message fills the placeholder of the purchase_error string.
        Toast.makeText(this, getString(R.string.purchase_error, event.message), Toast.LENGTH_LONG).show();
    }

    private Bitmap loadTrayIcon(StickerPack pack) {
        // The tray path is the identifier folder plus the file name. Example: identifier "cats"
        // with trayImageFile "tray.png" opens "cats/tray.png".
        try (InputStream in = getAssets().open(pack.identifier + "/" + pack.trayImageFile)) {
            // decodeStream returns null for data it cannot decode, which, like an IOException,
            // makes the row fall back to the placeholder icon.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private class PackListAdapter extends RecyclerView.Adapter<PackViewHolder> {

        @NonNull
        @Override
        public PackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PackViewHolder holder, int position) {
            Object row = rows.get(position);
            // Read again on each bind, so a language change shows once rows are bound again.
            String language = LocaleUtils.getLanguage();
            if (row instanceof StickerPack) {
                StickerPack pack = (StickerPack) row;
                holder.name.setText(pack.getName(language));
                // A pack whose stickers were never set shows a count of 0 instead of throwing.
                int count = pack.getStickers() != null ? pack.getStickers().size() : 0;
                // count chooses the plural form and is also passed as a format argument after the
                // publisher. Example: count 1 selects the "one" form in English.
                holder.info.setText(getResources().getQuantityString(R.plurals.pack_list_sticker_count, count, pack.publisher, count));
                Bitmap tray = loadTrayIcon(pack);
                if (tray != null) {
                    holder.icon.setImageBitmap(tray);
                } else {
                    holder.icon.setImageResource(Placeholders.iconPlaceholder);
                }
            } else {
                DownloadablePackageDefinition definition = (DownloadablePackageDefinition) row;
                holder.name.setText(definition.getTranslatedTitle(language));
                if (definition.isInstalled()) {
                    holder.info.setText(R.string.pack_list_downloaded);
                    // decodeFile returns null when the icon file is missing or unreadable, which
                    // leaves the ImageView empty rather than showing the placeholder.
                    holder.icon.setImageBitmap(BitmapFactory.decodeFile(definition.getIconFilePath()));
                } else {
                    String size = getString(R.string.pack_list_to_download, definition.fileSize);
                    // For a new pack, the size text is wrapped inside the pack_list_new string;
                    // otherwise the size text is shown alone.
                    holder.info.setText(definition.isNew ? getString(R.string.pack_list_new, size) : size);
                    holder.icon.setImageResource(Placeholders.iconPlaceholder);
                }
            }
            // Set on every bind because holders are recycled; the lambda captures this position's
            // row, not the row the holder showed before.
            holder.itemView.setOnClickListener(v -> onRowClick(row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /**
     * Looks up the three views once per inflated item, so binding does no further findViewById
     * calls.
     */
    static class PackViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;

        PackViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.trayImage);
            name = itemView.findViewById(R.id.packName);
            info = itemView.findViewById(R.id.pack_list_item_info);
        }
    }
}
