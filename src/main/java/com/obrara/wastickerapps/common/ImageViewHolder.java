/*
 * Row holder for a RecyclerView that finds the row's ImageView once, by ViewIds.image, when it is
 * created, so the adapter need not search for it on each bind.
 */
package com.obrara.wastickerapps.common;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    ImageViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout has no view with this id, and the field then
        // stays null.
        imageView = itemView.findViewById(ViewIds.image);
    }
}
