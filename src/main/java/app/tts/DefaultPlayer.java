package app.tts;

import android.content.Context;

public class DefaultPlayer extends BasePlayer{
    public TtsPlayer player;

    public DefaultPlayer(Context context) {
        super(context);
    }
}
