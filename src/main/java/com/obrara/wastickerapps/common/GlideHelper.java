/*
 * Static shortcuts that return Glide's request manager for a context, view or fragment. Each casts
 * the result to GlideRequestManager, so they only work when Glide is set up to create that
 * subclass; otherwise the cast throws ClassCastException.
 */
package com.obrara.wastickerapps.common;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static GlideRequestManager withContext(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager withView(View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    public static GlideRequestManager withFragment(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
