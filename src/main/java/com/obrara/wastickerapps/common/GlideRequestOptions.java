/*
 * Glide request options whose fluent methods return GlideRequestOptions rather than the base type,
 * so chained calls keep the subclass. Each override calls super and casts the result, which holds
 * because super returns this object or a copy of it. GlideRequestManager.setRequestOptions wraps
 * other options in this type, so a manager's stored options are always of this class.
 */
package com.obrara.wastickerapps.common;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Final, so every object built through these methods is exactly this class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        // Lets Glide reuse bitmaps from a pool for animated results, which saves allocations.
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // Replaces the earlier bitmap transformations, so it also undoes a prior centerCrop or
        // fitCenter.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isMemoryCacheable) {
        return (GlideRequestOptions) super.skipMemoryCache(isMemoryCacheable);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> baseRequestOptions) {
        // Options set in the argument overwrite matching ones here, and the rest are kept.
        return (GlideRequestOptions) super.apply(baseRequestOptions);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Once locked, a change then goes to a copy instead of throwing, and that copy is what the
        // method returns.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // Independent copy; changing it does not affect this object, and its runtime class stays
        // the same.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses whether source data, decoded results, both or neither go to disk.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions lock() {
        // Returns this directly; after locking, changes throw unless autoClone was called.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        // Width and height are target sizes in pixels for decoding.
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        // The placeholder is shown while the request is still loading.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // The type parameter Y ties the value to the option, so a value of the wrong type fails to
        // compile.
        return (GlideRequestOptions) super.set(option, value);
    }
}
