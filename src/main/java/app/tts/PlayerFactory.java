/*
 * Hands out a player for each appId. obtain reuses an entry from the static players map when one
 * exists, otherwise creates a DefaultPlayer, and in both cases assigns the given request to it.
 */
package app.tts;

import android.content.Context;
import android.text.TextUtils;

import app.model.EngineParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器
 */
public class PlayerFactory {

    public static Map<String, BasePlayer> players = new HashMap<>();

    public static BasePlayer obtain(Context context, EngineParams request) {
        // A null or empty appId returns null instead of a player.
        if(TextUtils.isEmpty(request.appId)){
            return null;
        }
        BasePlayer player = players.get(request.appId);
        if(player == null){
            player = new DefaultPlayer(context);
        }
        player.request = request;
        return player;
    }
}
