// Stand-in for Google flexbox-layout on android.support (not served by Maven Central): the cross-axis alignment the app sets.
package com.google.android.flexbox;

public interface AlignItems {

    /** Items are stretched to the height of their line. */
    int STRETCH = 4;
}
