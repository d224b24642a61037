package com.zalnelix.phone.android.yaodian.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Helpers of the message part's tests: a signed-in user, an empty IM store, list rows, dialogs. */
public abstract class MessageTestBase extends AppTestBase {

    /** The IM client keeps its conversations in memory for the whole run: each test starts with none. */
    @Before
    public void emptyIm() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seed user in as the app does: its id, IM id and name in the preferences. */
    protected void signIn(String uuid, String imId) {
        JsonObject user = server.data().getAsJsonArray("users").get(uuid.equals("1001") ? 0 : 1).getAsJsonObject();
        PrefsUtils.putString2("pref_user_userid", uuid);
        PrefsUtils.putString2("pref_user_rong_userid", imId);
        PrefsUtils.putString2("pref_user_real_name", user.get("realname").getAsString());
        PrefsUtils.putString2("pref_user_phone", user.get("cellphone").getAsString());
    }

    /** Opens the screen that the activity started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The rows of a list that holds its data (header rows aside), 0 until the adapter is set. */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a data row of a list (position counted without the header rows). */
    protected static void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the confirming button of the dialog shown last. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
