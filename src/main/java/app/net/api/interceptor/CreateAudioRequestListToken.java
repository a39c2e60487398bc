/*
 * Captures the full generic type ArrayList<CreateAudioRequest> so Gson can rebuild a typed list
 * from JSON.
 */
package app.net.api.interceptor;

import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;

import java.util.ArrayList;

public class CreateAudioRequestListToken extends TypeToken<ArrayList<CreateAudioRequest>> {
    public CreateAudioRequestListToken(RequestSignInterceptor requestSignInterceptor) {

    }
}
