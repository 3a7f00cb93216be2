package voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * 语音播报: speaks text aloud through Android's TextToSpeech. One instance for the app.
 */
public class BDVoiceSynthetise {
    private static BDVoiceSynthetise mInstance;

    private TextToSpeech mTextToSpeech;
    // Text asked for before the engine was ready; spoken once it is.
    private String mPendingText;

    private BDVoiceSynthetise(Context context) {
        // Application context, so the engine outlives the Activity that first asked for it.
        mTextToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && mPendingText != null) {
                    mTextToSpeech.speak(mPendingText, TextToSpeech.QUEUE_FLUSH, null, null);
                    mPendingText = null;
                }
            }
        });
    }

    public static synchronized BDVoiceSynthetise getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BDVoiceSynthetise(context);
        }
        return mInstance;
    }

    public void speak(String text) {
        // speak fails while the engine is still starting; only the latest such text is kept, and
        // QUEUE_FLUSH cuts off what is playing.
        if (mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null) != TextToSpeech.SUCCESS) {
            mPendingText = text;
        }
    }
}
