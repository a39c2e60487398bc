/*
 * Checks the signed-in, VIP and balance helpers of NetworkUtils against stored strings. A uid
 * marks the user as signed in, and a cached user_rich JSON supplies VIP validity, VIP type and the
 * remaining seconds.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in state rests on the uid and the cached user_rich the server last sent. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newDeviceIsSignedOutWithoutVipOrBalance() {
        // A fresh Robolectric application has no stored uid or user_rich, so each check reports
        // its signed-out default.
        assertFalse(NetworkUtils.isLoggedIn(context));
        assertFalse(NetworkUtils.isVip(context));
        assertFalse(NetworkUtils.isLifetimeVip(context));
        assertEquals(0, NetworkUtils.getBalance(context));
    }

    @Test
    public void vipKindAndBalanceComeFromTheCachedUserRich() {
        NetworkUtils.putString(context, "uid", "10086");
        // isvalidvip "1" with viptype "2" counts as VIP but not lifetime, and jb 3600 comes back
        // as 3600 remaining seconds.
        NetworkUtils.putString(context, "user_rich", "{\"isvalidvip\":\"1\",\"viptype\":\"2\",\"jb\":3600}");
        assertTrue(NetworkUtils.isLoggedIn(context));
        assertTrue(NetworkUtils.isVip(context));
        assertFalse(NetworkUtils.isLifetimeVip(context));
        assertEquals(3600, NetworkUtils.getRemainingSeconds(context));

        // viptype "4" together with a valid VIP is the lifetime case.
        NetworkUtils.putString(context, "user_rich", "{\"isvalidvip\":\"1\",\"viptype\":\"4\",\"jb\":0}");
        assertTrue(NetworkUtils.isLifetimeVip(context));

        // With isvalidvip "0", neither check passes, even for viptype "4".
        NetworkUtils.putString(context, "user_rich", "{\"isvalidvip\":\"0\",\"viptype\":\"4\",\"jb\":0}");
        assertFalse(NetworkUtils.isVip(context));
        assertFalse(NetworkUtils.isLifetimeVip(context));

        // Removing the stored user data returns both checks to false.
        NetworkUtils.clearUserData(context);
        assertFalse(NetworkUtils.isLoggedIn(context));
        assertFalse(NetworkUtils.isVip(context));
    }
}
