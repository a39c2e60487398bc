/*
 * Concrete BasePlayer that adds a TtsPlayer field, which its constructor leaves null.
 */
package app.tts;

import android.content.Context;

public class DefaultPlayer extends BasePlayer{
    public TtsPlayer ttsPlayer;

    public DefaultPlayer(Context context) {
        super(context);
    }
}
