/*
 * Decides from a file name's extension whether it is a gif, png, jpg or jpeg image and maps those
 * extensions to Content-Type values.
 */
package com.nulabinc.backlogmail.util;

/**
 * 画像に関するユーティリティクラス。
 */
public class ImageUtil {

    public static final String[] IMAGE_EXT_LIST = { "gif", "png", "jpg", "jpeg" };

    /**
     * 画像ファイルの名前か否かを判定する。
     * 
     * @param fileName ファイル名
     * @return true 画像ファイルの名前
     */
    public static final boolean isImageFileName(String fileName) {
        String ext = PathUtil.getExtension(fileName);
        for (int i = 0; i < IMAGE_EXT_LIST.length; i++) {
            String imageExt = IMAGE_EXT_LIST[i];
            // The extension is compared with equals, so it must match a listed entry exactly; a
            // null extension matches none and gives false.
            if (imageExt.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 画像ファイルからContent-Typeを取得をする。
     * 
     * @param fileName ファイル名
     * @return Content-Type文字列
     */
    public static final String getContentType(String fileName) {
        String ext = PathUtil.getExtension(fileName);
        if (ext == null) {
            return "";
        }
        // jpg and jpeg share one type; a null or unlisted extension gives "".
        if (ext.equals("jpeg") || ext.equals("jpg")) {
            return "image/jpeg";
        } else if (ext.equals("gif")) {
            return "image/gif";
        } else if (ext.equals("png")) {
            return "image/png";
        } else {
            return "";
        }
    }

    /**
     * Only static members, so instances are not created.
     */
    private ImageUtil() {
    }

}
