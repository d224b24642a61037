package com.zalnelix.phone.android.yaodian.me;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** The me part's tests: the me tab, the screens that it and the other screens open, the server's data. */
public abstract class MeTestBase extends AppTestBase {

    /** The logged-in user (as the login leaves it). */
    protected void logIn(String uuid) {
        PrefsUtils.putString2("pref_user_userid", uuid);
    }

    /** The main screen of the last meTab(), to leave it and come back to it. */
    protected org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    /** The main screen on its me tab. */
    protected MainActivity meTab() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_mine).performClick();
        return main;
    }

    /** Runs the one-tap check (the phone-state permission granted), which hands over to the app's login screen. */
    protected void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The screen of this type that the activity started (the others it started are passed over), built from its intent. */
    protected <T extends Activity> T opened(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The intent by which the activity started a screen of this type. */
    protected Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A tap on the entry of a grid or list with this text (once the list shows it). */
    protected void tapItem(AdapterView<?> list, String text) {
        waitUntil(() -> entry(list, text) >= 0);
        int i = entry(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private static int entry(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the view or one of its children shows the text. */
    protected static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The newest dialog on screen that holds the view (a loading dialog may come after it), or null. */
    protected static android.app.Dialog dialogWith(int viewId) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected JsonObject user(String uuid) {
        return AppServer.find(server.data().getAsJsonArray("users"), "uuid", uuid);
    }

    /** Takes a photo with the camera that the photo picker's dialog opens (its first entry) and hands it to the screen. */
    protected static void takePhoto(Activity screen) throws java.io.IOException {
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The picker's photos are kept in the app's temp folder, under the name that the address ends in.
        java.io.File shot = new java.io.File(com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils.getTempCacheDir(), output.getLastPathSegment());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The verification code that the server printed for the phone, once the screen has its reply (and counts down). */
    protected String smsCode(String phone) {
        waitUntil(() -> AppServer.find(server.data().getAsJsonArray("smsCodes"), "cellphone", phone) != null);
        waitForReplies();
        return AppServer.find(server.data().getAsJsonArray("smsCodes"), "cellphone", phone).get("code").getAsString();
    }
}
