// Stand-in for AppLovin MAX's MaxAd: a loaded ad a listener hears about.
package com.applovin.mediation;

public interface MaxAd {
}
