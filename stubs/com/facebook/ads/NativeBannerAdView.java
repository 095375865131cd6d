// Stand-in for Meta Audience Network's NativeBannerAdView: renders a loaded native banner as a plain
// view of the type's height with the ad's texts and call to action.
package com.facebook.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100(100);

        private final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static LinearLayout render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(attributes.backgroundColor);
        view.setMinimumHeight(Math.round(type.height * context.getResources().getDisplayMetrics().density));
        TextView title = new TextView(context);
        title.setText(ad.getAdvertiserName());
        view.addView(title);
        Button action = new Button(context);
        action.setText(ad.getAdCallToAction());
        action.setBackgroundColor(attributes.buttonColor);
        action.setTextColor(attributes.buttonTextColor);
        view.addView(action);
        ad.registerView(view);
        return view;
    }
}
