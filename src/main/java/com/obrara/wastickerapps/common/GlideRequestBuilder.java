/*
 * Glide request builder whose fluent methods return GlideRequestBuilder instead of the base
 * RequestBuilder, so options stay chainable in the narrower type. Each override calls the same
 * method on super and casts what it returns. The cast holds because super returns this builder or
 * a copy of it, and a copy keeps the runtime class. Instances come from GlideRequestManager.as,
 * which is what makes the casts in GlideRequestManager hold as well.
 */
package com.obrara.wastickerapps.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package can create builders, such as
     * GlideRequestManager.as.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Adds a listener next to any already set, whereas listener() below replaces them.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options; values set in options win where
        // both set the same thing.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Returns a separate builder that can be changed without affecting this one; the copy has
        // the same runtime class, so the cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // Replaces any listeners set before, including ones added through addListener.
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        // Chosen at compile time when the argument's static type is Uri.
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    public GlideRequestBuilder<TranscodeType> loadFromResourceId(Integer resourceId) {
        // Passes an Integer, so the call binds to the base builder's Integer overload and not to
        // load(Object).
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // General overload used for any model whose static type matches none of the narrower load
        // methods.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        // Returns this directly, because lock marks the options of this builder itself. Glide
        // rejects later changes to locked options unless autoClone is set.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * This is a named wrapper around super.placeholder, not an override, so callers must use this name.
     */
    public GlideRequestBuilder<TranscodeType> placeholderResource(int placeholderResourceId) {
        // Gives the same result as placeholder(int) below; both pass the resource id to the same
        // base method.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(placeholderResourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Sets a fixed target size in pixels, used instead of the size of the view the image is
        // loaded into.
        return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        // Priority only orders this request among others still waiting to load.
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // The option's type parameter ties value to option, so a value of the wrong type is
        // rejected at compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1 and throws outside that range; 0.5 with a 200x200
        // target loads at 100x100.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Replaces the bitmap transformations set so far, for example one set by centerCrop.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isMemoryCacheable) {
        // The argument goes straight to Glide, where true makes this request bypass the memory
        // cache.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(isMemoryCacheable);
    }

}
