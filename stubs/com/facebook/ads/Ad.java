// Stand-in for Meta Audience Network's Ad: any ad object a listener hears about.
package com.facebook.ads;

public interface Ad {
}
