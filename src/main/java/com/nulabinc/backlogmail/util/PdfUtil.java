/*
 * Recognises PDF file names by their lowercased extension and maps them to the PDF MIME type.
 */
package com.nulabinc.backlogmail.util;

public class PdfUtil {

    public static final String[] PDF_EXT_LIST = {"pdf"};

    public static final boolean isPdfFileName(String fileName) {
        String ext = PathUtil.getExtension(fileName);
        for (String pdfExt : PDF_EXT_LIST) {
            // Calling equals on the constant means a null extension, from a null name or a name
            // with no dot, is simply not a match; "X.PDF" matches because the extension is
            // lowercased.
            if (pdfExt.equals(ext))
                return true;
        }
        return false;
    }

    public static final String getContentType(String fileName) {
        if (isPdfFileName(fileName))
            return "application/pdf";
        // Non-PDF names give an empty string rather than null.
        return "";
    }

    private PdfUtil() {
        /* do nothing */
    }

}
