package com.velvotia.serveturelibrary.util;

/**
 * Date patterns shared by the screens.
 */
public class DateUtil {

    /** A short date, e.g. 03/07/25. */
    public static String getTinyDatePattern() {
        return "MM/dd/yy";
    }
}
