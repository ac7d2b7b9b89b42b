// Stand-in for Google flexbox-layout on android.support (not served by Maven Central): the wrap modes the app sets.
package com.google.android.flexbox;

public interface FlexWrap {

    /** All items stay on one line. */
    int NOWRAP = 0;

    /** Items flow onto a new line when the current one is full. */
    int WRAP = 1;
}
