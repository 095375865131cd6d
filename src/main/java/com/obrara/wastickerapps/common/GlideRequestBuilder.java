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

/**
 * Mirrors RequestBuilder with every override narrowed to GlideRequestBuilder, so chains started
 * from GlideRequestManager keep this type. The casts hold only when super returns a
 * GlideRequestBuilder, as it does for this instance or a copy of it.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only classes in this package, such as GlideRequestManager, can create
     * builders.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.f(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> w0(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.w0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> x0(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.x0(uri);
    }

    /**
     * This is a named wrapper, not an override. It calls RequestBuilder's Integer load directly
     * and casts the result like the overrides do.
     */
    public GlideRequestBuilder<TranscodeType> loadFromResourceId(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> z0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A0(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(model);
    }

    /**
     * Returns this instead of casting super's result, so the caller keeps the same builder
     * instance.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> N() {
        super.N();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    /**
     * This is a named wrapper around super.T, not an override, so callers must use this name.
     */
    public GlideRequestBuilder<TranscodeType> placeholderResource(int placeholderResourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.T(placeholderResourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.U(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.V(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a0(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(boolean useAnimationPool) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(useAnimationPool);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(boolean isMemoryCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(isMemoryCacheable);
    }

}
