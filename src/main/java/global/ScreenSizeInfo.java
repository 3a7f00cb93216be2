/*
 * Holds screen height and width in static fields for global access.
 */
package global;

public class ScreenSizeInfo {
    public static int mScreenHeight = 0;
    public static int mScreenWidth = 0;

    public static int getmScreenHeight() {
        return mScreenHeight;
    }

    public static void setScreenHeight(int mScreenHeight) {
        ScreenSizeInfo.mScreenHeight = mScreenHeight;
    }

    public static int getMscreenWidth() {
        return mScreenWidth;
    }

    public static void setScreenWidth(int mScreenWidth) {
        // A non-positive width falls back to 720; height has no such fallback.
        if (mScreenWidth <= 0){
            mScreenWidth = 720;
        }
        ScreenSizeInfo.mScreenWidth = mScreenWidth;
    }
}
