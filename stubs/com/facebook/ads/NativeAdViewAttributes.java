// Stand-in for Meta Audience Network's NativeAdViewAttributes: colours of a rendered native banner.
package com.facebook.ads;

import android.content.Context;

public class NativeAdViewAttributes {

    int backgroundColor;
    int buttonColor;
    int buttonBorderColor;
    int buttonTextColor;

    public NativeAdViewAttributes(Context context) {
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    /**
     * This stub's render draws no button border with it.
     */
    public NativeAdViewAttributes setButtonBorderColor(int color) {
        buttonBorderColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }
}
