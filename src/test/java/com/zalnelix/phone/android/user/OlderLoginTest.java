/*
 * Signs in through the older login screen, which is reached by tapping the user centre's logout
 * row, and checks the outcome both on the phone and on screen. The shared helper starts the user
 * centre and follows the intent it fires into a real UserLogin. A correct password must finish the
 * login, store the server's user id under pref_user_login_userid and, after the centre resumes,
 * show the phone number there. A wrong password must leave the screen open, show a toast and store
 * no id.
 */
package com.zalnelix.phone.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnelix.phone.android.user.activity.UserCenter;
import com.zalnelix.phone.android.user.activity.UserLogin;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older login, opened from the older user centre, against the server's users (13800000001 / 123456). */
public class OlderLoginTest extends AppTestBase {

    /**
     * Works only while no one is signed in: the row then starts UserLogin, and the assertion fails
     * if it starts anything else. The login is built from that very intent, so it gets whatever
     * extras the centre put on it.
     */
    private UserLogin openLoginFromUserCenter(ActivityController<UserCenter> center) {
        center.get().findViewById(R.id.logoutLayout).performClick();
        Intent next = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserLogin.class, next).setup().get();
    }

    @Test
    public void theRightPasswordSignsInAndTheUserCentreShowsTheName() {
        ActivityController<UserCenter> center = Robolectric.buildActivity(UserCenter.class).setup();
        UserLogin login = openLoginFromUserCenter(center);
        ((EditText) login.findViewById(R.id.user_phone_input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_password_input)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // The login reply comes back on another thread, so this waits for the screen to finish on
        // its own rather than asserting at once.
        waitUntil(login::isFinishing);
        assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(login).getString("pref_user_login_userid", ""));
        // Pausing and resuming the centre makes it read the stored login again; without this the
        // name view would still hold the signed-out text.
        center.pause().resume();
        assertEquals("13800000001", ((TextView) center.get().findViewById(R.id.loginUsernameText)).getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        UserLogin login = openLoginFromUserCenter(Robolectric.buildActivity(UserCenter.class).setup());
        ((EditText) login.findViewById(R.id.user_phone_input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_password_input)).setText("654321");
        login.findViewById(R.id.login_button).performClick();
        // The refusal shows up only as a toast. The test waits for one to appear before reading
        // its text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // An empty default means no id was ever written, so the refused login left nothing behind.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getString("pref_user_login_userid", "").isEmpty());
    }
}
