// Stand-in for the Aliyun one-key phone login SDK (its sign-in page click listener), written from this app's callers; not the library's code.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
