package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.obrara.wastickerapps.common.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, found by Glide under this name. It makes Glide build every request
 * manager as a GlideRequestManager, which GlideHelper's casts rely on.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
