/* Stand-in for the unserved library com.github.barteksc.pdfviewer: only the members this app calls. */
package com.github.barteksc.pdfviewer.listener;

/**
 * Told when a document cannot be loaded.
 */
public interface OnErrorListener {

    void onError(Throwable t);
}
