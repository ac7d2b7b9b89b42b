/*
 * Keeps a scroll position and an offset as public fields, which callers read and write directly.
 */
package com.beldador.data.bean;

/**
 * Scroll state of one horizontal list.
 */
public class ScrollEntity {
    public int scrollPosition;
    public int scrollOffset;
}
