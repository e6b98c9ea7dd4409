/* Stand-in for the unserved library com.github.barteksc.pdfviewer: only the members this app calls, written on android.graphics.pdf.PdfRenderer. */
package com.github.barteksc.pdfviewer.util;

/**
 * Settings shared by every PDFView in the process.
 */
public final class Constants {

    private Constants() {
    }

    public static final class Pinch {

        /** Largest zoom a pinch can reach, as a multiple of the fit-to-width size. */
        public static float MAXIMUM_ZOOM = 10;

        private Pinch() {
        }
    }
}
