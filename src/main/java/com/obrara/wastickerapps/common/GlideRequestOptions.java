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
 * Every override only calls super and narrows the return type, so chained calls stay typed as
 * GlideRequestOptions. Each cast succeeds only when super returns a GlideRequestOptions, such as
 * this instance or a clone of it.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideRequestOptions b0(Key signature) {
        return (GlideRequestOptions) super.b0(signature);
    }

    @Override
    public GlideRequestOptions c0(float sizeMultiplier) {
        return (GlideRequestOptions) super.c0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions d0(boolean useAnimationPool) {
        return (GlideRequestOptions) super.d0(useAnimationPool);
    }

    @Override
    public GlideRequestOptions e0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.e0(transformation);
    }

    @Override
    public GlideRequestOptions i0(boolean isMemoryCacheable) {
        return (GlideRequestOptions) super.i0(isMemoryCacheable);
    }

    @Override
    public GlideRequestOptions a(BaseRequestOptions<?> baseRequestOptions) {
        return (GlideRequestOptions) super.a(baseRequestOptions);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions f(Class<?> resourceClass) {
        return (GlideRequestOptions) super.f(resourceClass);
    }

    @Override
    public GlideRequestOptions h(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }

    @Override
    public GlideRequestOptions i(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.i(downsampleStrategy);
    }

    /**
     * Returns this instead of casting super's result, so the caller always gets this same
     * instance.
     */
    @Override
    public GlideRequestOptions N() {
        super.N();
        return this;
    }

    @Override
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    public GlideRequestOptions U(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.U(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions V(int resourceId) {
        return (GlideRequestOptions) super.V(resourceId);
    }

    @Override
    public GlideRequestOptions W(Priority priority) {
        return (GlideRequestOptions) super.W(priority);
    }

    @Override
    public <Y> GlideRequestOptions a0(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.a0(option, value);
    }
}
