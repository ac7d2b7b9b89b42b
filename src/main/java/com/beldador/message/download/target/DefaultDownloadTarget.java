/*
 * Empty implementation of the empty DownloadTarget interface.
 */
package com.beldador.message.download.target;

public class DefaultDownloadTarget implements DownloadTarget {

}
