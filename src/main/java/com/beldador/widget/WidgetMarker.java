/*
 * Declares an empty interface with no methods to implement.
 */
package com.beldador.widget;

public interface WidgetMarker{
}
