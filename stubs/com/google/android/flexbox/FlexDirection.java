// Stand-in for Google flexbox-layout on android.support (not served by Maven Central): the main-axis direction values the app sets.
package com.google.android.flexbox;

public interface FlexDirection {

    /** Main axis horizontal, items start at the left. */
    int ROW = 0;
}
