/*
 * Shared helpers for the message tests. Before each test the IM client is logged out and emptied
 * of its conversations. signIn writes a seed user into the preferences the app reads. find and
 * collectTexts walk view trees to reach inputs, buttons and the chat list's TextMessage contents,
 * and send uses them to type and send a message. The rest read rows and dialogs: follow builds the
 * screen an activity started last, and confirm taps the positive button of the newest
 * ConfirmDialog.
 */
package com.zalnelix.phone.android.yaodian.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** Helpers of the message part's tests: a signed-in user, an empty IM store, list rows, dialogs. */
public abstract class MessageTestBase extends AppTestBase {

    /**
     * The IM client keeps its conversations and its connected user in memory for the whole run: each
     * test starts with none (a login in an earlier test leaves that user connected).
     */
    @Before
    public void emptyIm() {
        // Logging out first drops the user connected by an earlier test, before the stored
        // conversations are cleared.
        RongIMClient.getInstance().logout();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    // Each conversation's unread status is cleared and then the conversation is
                    // removed.
                    RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                }
            }

            // Errors are ignored, in which case conversations may be left over.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Idling the main looper runs anything the client posted there, so the clean-up finishes
        // before the test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seed user in as the app does: its id, IM id and name in the preferences. */
    protected void signIn(String uuid, String imId) {
        JsonObject user = null;
        // Keeps the last user whose uuid matches. With no match, user stays null and the realname
        // read below throws a NullPointerException.
        for (com.google.gson.JsonElement u : server.data().getAsJsonArray("users")) {
            user = uuid.equals(u.getAsJsonObject().get("uuid").getAsString()) ? u.getAsJsonObject() : user;
        }
        PrefsUtils.putString2("pref_user_userid", uuid);
        PrefsUtils.putString2("pref_user_rong_userid", imId);
        PrefsUtils.putString2("pref_user_real_name", user.get("realname").getAsString());
        PrefsUtils.putString2("pref_user_phone", user.get("cellPhone").getAsString());
    }

    /** The first view under root of the type (and, when text is given, with that text), or null. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View root, Class<V> type, String text) {
        // When text is given, the view is cast to TextView, so type must then be a TextView
        // subclass.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (V) root;
        }
        // Searches depth-first in child order and returns the first match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the chat messages that the conversation screen lists. */
    protected static List<String> textsShown(Activity chat) {
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(chat.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Stops at each ListView that has an adapter without descending into it. Only Message
        // items whose content is a TextMessage are collected, in adapter order.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Message && ((Message) adapter.getItem(i)).getContent() instanceof TextMessage) {
                    texts.add(((TextMessage) ((Message) adapter.getItem(i)).getContent()).getContent());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Writes and sends a chat message through the conversation's input bar. */
    protected static void send(Activity chat, String text) {
        View root = chat.getWindow().getDecorView();
        // Uses the first EditText in the window and the first Button whose text is "发送".
        find(root, EditText.class, null).setText(text);
        find(root, Button.class, "发送").performClick();
    }

    /** The newest message of the IM conversation with the target. */
    protected static MessageContent newestIn(String targetId) {
        // Asks for at most one private-conversation message and returns null when there is none.
        List<Message> latest = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 1);
        return latest.isEmpty() ? null : latest.get(0).getContent();
    }

    /** A list of the server's data (made empty on first use). */
    protected JsonArray list(String name) {
        // The new array is stored in the data, so later calls return the same array.
        if (!server.data().has(name)) {
            server.data().add(name, new JsonArray());
        }
        return server.data().getAsJsonArray(name);
    }

    /** Opens the screen that the activity started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next started activity from the shadow and throws an AssertionError naming the
        // intent when it is missing or for another class.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The rows of a list that holds its data (header rows aside), 0 until the adapter is set. */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Returns 0 without an adapter. With one header row and an adapter of 4, it gives 4 - 1 -
        // 0 = 3.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a data row of a list (position counted without the header rows). */
    protected static void tapRow(ListView list, int row) {
        // With one header row, row 0 maps to position 1, which is also passed as the id.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        Dialog dialog = latestConfirmDialog();
        // Returns an empty string when no ConfirmDialog has been shown.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView(), R.id.txt_message);
    }

    private static Dialog latestConfirmDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the end, so the newest ConfirmDialog wins over older ones and over other
        // dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof ConfirmDialog) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Taps the confirming button of the dialog shown last. */
    protected void confirm() {
        // Throws a NullPointerException if no ConfirmDialog was shown, and then idles the main
        // looper so the click's effects run.
        latestConfirmDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
