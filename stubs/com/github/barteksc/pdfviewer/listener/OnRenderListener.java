/* Stand-in for the unserved library com.github.barteksc.pdfviewer: only the members this app calls, written on android.graphics.pdf.PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

/**
 * Told once, after a loaded document has been drawn for the first time.
 */
public interface OnRenderListener {

    /**
     * @param nbPages    number of pages in the document
     * @param pageWidth  width of the first page as shown, in pixels
     * @param pageHeight height of the first page as shown, in pixels
     */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
