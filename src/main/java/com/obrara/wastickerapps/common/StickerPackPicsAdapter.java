/*
 * RecyclerView adapter that shows a grid of sticker images, taken from a StickerPack when one is
 * given and otherwise from a downloadable definition. An installed definition shows the local
 * paths of its first family; an uninstalled one shows its sample URLs. countItems and
 * onBindViewHolder choose the same list, so positions line up. Taps on pack images go to the Uri
 * listener, and taps on installed definition images go to the path listener; other taps show a
 * toast. maxCount is fixed at zero, so getItemCount returns the full count.
 */
package com.obrara.wastickerapps.common;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.obrara.smileyapplibrary.model.DownloadablePackageDefinition;
import com.obrara.wastickerapps.common.custotemplates.CustoTransformation;
import com.obrara.wastickerapps.common.custotemplates.EventStickerTemplates;

import java.util.Date;

public class StickerPackPicsAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    public interface OnUriClickListener {
        void onUriClick(Uri uri, int position);
    }

    public interface OnPathClickListener {
        void onPathClick(String path, int position);
    }

    private final Context context;
    private final int placeholderRes;
    private final int imageSize;
    private final int padding;
    private final int maxCount;
    private final LayoutInflater inflater;
    private final OnUriClickListener uriClickListener;
    private final OnPathClickListener pathClickListener;
    private final StickerPack stickerPack;
    private final DownloadablePackageDefinition definition;

    /**
     * With both stickerPack and definition null, the count is zero and nothing is bound.
     */
    StickerPackPicsAdapter(Context context, LayoutInflater inflater,
                                  int placeholderRes, int imageSize,
                                  int padding, StickerPack stickerPack,
                                  DownloadablePackageDefinition definition,
                                  OnUriClickListener uriClickListener,
                                  OnPathClickListener pathClickListener) {
        this.context = context;
        this.imageSize = imageSize;
        this.padding = padding;
        this.maxCount = 0;
        this.inflater = inflater;
        this.placeholderRes = placeholderRes;
        this.stickerPack = stickerPack;
        this.definition = definition;
        this.uriClickListener = uriClickListener;
        this.pathClickListener = pathClickListener;
    }

    /**
     * An installed definition counts only its first family (index 0), matching the paths used when
     * binding.
     */
    private int countItems() {
        if (stickerPack != null) {
            return stickerPack.getStickers().size();
        } else if (definition != null) {
            return definition.isInstalled() ? definition.getPicsNames().get(0).size() : definition.samplesURLs.size();
        } else {
            return 0;
        }
    }

    /**
     * Does nothing when no Uri listener was given.
     */
    private void dispatchUriClick(Uri uri, int position, View view) {
        if (uriClickListener != null) {
            uriClickListener.onUriClick(uri, position);
        }
    }

    /**
     * Installed definitions pass the path at this position in the first family; uninstalled ones
     * show a toast instead.
     */
    private void dispatchPathClick(int position, View view) {
        if (definition.isInstalled()) {
            if (pathClickListener != null) {
                pathClickListener.onPathClick(definition.getPicsPaths().get(0).get(position), position);
            }
        } else {
            if (! definition.isInstalled()) {
                Toast.makeText(context, R.string.want_create_use, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Holders are recycled, so the placeholder is set first to hide the previous image until
        // the new one loads.
        holder.imageView.setImageResource(placeholderRes);

        // Load either sticker pack or downloadable package image
        if (stickerPack != null) {
            final Uri uri = UriHelper.buildUri(stickerPack.identifier, stickerPack.getStickers().get(position).imageFileName);

            // For the event template pack, a new Date signature gives each bind a fresh cache key,
            // so Glide reloads the image instead of reusing a cached copy.
            if (EventStickerTemplates.assetPackageDir.equals(stickerPack.identifier)) {
                GlideHelper.withContext(context).load(uri).signature(new ObjectKey(new Date()))
                        .placeholder(Placeholders.stickerPlaceholder).into(holder.imageView);
            } else {
                GlideHelper.withContext(context).load(uri)
                        .placeholder(Placeholders.stickerPlaceholder).into(holder.imageView);
            }

            // The lambda captures the position from this bind.
            holder.imageView.setOnClickListener(view -> dispatchUriClick(uri, position, view));
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(Placeholders.stickerPlaceholder);

            // Custo definitions load the same source but pass it through CustoTransformation,
            // using the sample position that getCustoSamplePosition maps from this position.
            if (definition.hasCusto()) {
                GlideHelper.withContext(context).load(definition.isInstalled() ? definition.getPicsPaths().get(0).get(position) : definition.samplesURLs.get(position)).transform(new CustoTransformation(context, definition, definition.getCustoSamplePosition(position))).apply(options).into(holder.imageView);
            } else {
                GlideHelper.withContext(context).load(definition.isInstalled() ? definition.getPicsPaths().get(0).get(position) : definition.samplesURLs.get(position)).apply(options).into(holder.imageView);
            }

            holder.imageView.setOnClickListener(view -> dispatchPathClick(position, view));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View imageLayout = inflater.inflate(LayoutIds.stickerImageItem, parent, false);
        ImageViewHolder holder = new ImageViewHolder(imageLayout);

        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // Every cell is a square of imageSize with equal padding on all sides.
        layoutParams.width = layoutParams.height = imageSize;
        holder.imageView.setLayoutParams(layoutParams);
        holder.imageView.setPadding(padding, padding, padding, padding);

        return holder;
    }

    @Override
    public int getItemCount() {
        int count = countItems();
        if (maxCount > 0) {
            return Math.min(count, maxCount);
        } else {
            return count;
        }
    }
}
