// Stand-in for the Xiaomi game center SDK (MiCommplatform), written from this app's callers; not the library's code.
// No Xiaomi account service is rebuilt: nobody is ever signed in.
package com.xiaomi.gamecenter.sdk;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** The signed-in Xiaomi account; always null, no account is signed in. */
    public Object getLoginInfo() {
        return null;
    }
}
