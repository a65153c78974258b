/*
 * Classifies attachment file names by delegating to ImageUtil, PdfUtil and PathUtil.
 * getContentType asks for an image type first, then a PDF type, and otherwise returns the empty
 * string.
 */
package com.nulabinc.backlogmail.util;

public final class AttachmentUtil {
    /**
     * @return 画像ファイルの場合true
     */
    public static boolean isImage(String fileName) {
        return ImageUtil.isImageFileName(fileName);
    }

    /**
     * @return 添付のMIMEタイプ
     */
    public static String getContentType(String fileName) {
        if (isImage(fileName)) {
            return ImageUtil.getContentType(fileName);

        } else if (isPdf(fileName)) {
            return PdfUtil.getContentType(fileName);
        }
        return "";
    }

    public static String getExtension(String fileName) {
        return PathUtil.getExtension(fileName);
    }

    public static boolean isPdf(String fileName) {
        return PdfUtil.isPdfFileName(fileName);
    }
}
