/*
 * Interface with no methods, implemented by DefaultDownloadTarget.
 */
package com.beldador.message.download.target;

public interface DownloadTarget {

}
