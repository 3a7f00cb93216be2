/*
 * Shows messages through one Toast kept in a static field, so a new message replaces the shown
 * text rather than queueing another toast.
 */
package global;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局保留唯一的Toast项.
 */

public class GlobalToast {

    /**
     * Built on the first call with that call's context; later calls only change its text and
     * duration.
     */
    private static Toast mToast;

    public static void showToast(Context context, String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setDuration(duration);
            mToast.setText(text);
        }
        mToast.show();
    }

    public static void showToast(Context context, String text, int duration, int mDelay) {
        try {
            // Blocks the calling thread for mDelay milliseconds; an interruption prints its trace
            // and the toast still shows.
            Thread.sleep(mDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setDuration(duration);
            mToast.setText(text);
        }
        mToast.show();
    }
}
