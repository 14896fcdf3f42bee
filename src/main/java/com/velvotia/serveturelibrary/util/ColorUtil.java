package com.velvotia.serveturelibrary.util;

/**
 * The app's brand colours, set once at start-up by the Application.
 */
public class ColorUtil {

    private static int primaryColor;
    private static int unselectedColor;

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static int getUnselectedColor() {
        return unselectedColor;
    }

    public static void setUnselectedColor(int color) {
        unselectedColor = color;
    }
}
