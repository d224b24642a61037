/*
 * Shows the user's in-site messages. Each page comes from a station_msg_list request keyed by the
 * saved login user id and the count of messages already held, and is appended to the shared
 * messages list behind a MailMessageAdapter. onCreate finds the views, then builds the adapter,
 * which in turn fetches the first page; the adapter's load-more callback fetches each later page.
 * Tapping a message marks it read, then either opens the screen for its audit type with the
 * message passed along, or shows its title and text in a dialog.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.adapter.MailMessageAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MailNotification extends BaseActivity {
    MailMessageAdapter adapter;
    ViewGroup container;
    LinearLayout emptyLayout;
    Activity activity7;
    ArrayList messages = new ArrayList();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_mail);
        initLogTag();
    }

    private void initLogTag() {
        findViews();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the screen comes back into view, so read marks made before opening
        // an audit screen show.
        if(this.adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        activity7 = this;
        adapter = new MailListAdapter(
            this,
            false,
            this,
            messages,
            R.layout.yd_mail_item,
            listView
        );

        adapter.setItemListener(new MailItemClickListener(MailNotification.this));
        adapter.init();
        listView.setAdapter(adapter);
        // The first fetch runs after the adapter is set, because its callback notifies that
        // adapter.
        fetchMessages();
    }

    private void findViews() {
        setTitle2("站内信");
        initBackButton();

        emptyLayout = (LinearLayout) findViewById(R.id.common_emptydata);
        
        container = (ViewGroup) findViewById(R.id.common_datalist);
        View settingButton = findViewById(R.id.common_setup);
        // The setup button is hidden only when the layout has one.
        if(settingButton != null)
        settingButton.setVisibility(View.GONE);
        // Likewise, the refresh icon is set only when the layout has that view.
        ImageView refreshButton = (ImageView)findViewById(R.id.common_refresh);
        if(refreshButton != null)
        refreshButton.setImageResource(R.drawable.icon_refresh);

        listView = (ListView)findViewById(R.id.yd_MailList);
    }

    final void fetchMessages() {
    	// The request carries the saved login user id, empty when none is stored, and the count of
    	// messages already held as its start; with 20 messages shown, the next page starts at 20.
    	String url = MessageFormat.format("http://service.example/yaodian.php?mod=station_msg_list&uid={0}&start={1}", 
    		PrefUtils.getString(
	    		this,
	    		"pref_user_login_userid",
	    		""),
	    	String.valueOf(messages.size()));
        sendRequest(url, new MailLoadCallback(this));
    }

    void updateMessageField(String field, String value, int position) {
        // position must be a valid index. The row is taken out and put back at the same index, so
        // the list order is kept, with "key" removed and the field set.
        HashMap record = (HashMap)messages.get(position);

        messages.remove(position);
        record.remove("key");
        record.put(field, value);
        messages.add(position, record);
    }

    String formatTime(String time) {
        // Turns Unix seconds into hour:minute in the device's time zone; appending "000" turns
        // seconds into milliseconds, so "5" becomes 5000. Null gives an empty string, and text
        // that is not a number comes back unchanged. Minutes are not zero-padded, so 9 hours and 5
        // minutes prints "9:5".
        String timeString = "";
        if(time == null) {
            timeString = "";
        } else {
            Calendar calendar = Calendar.getInstance();
            long timeStamp = 0;
            try {
                timeStamp = Long.parseLong(time + "000");
            } catch(NumberFormatException e) {
                return time;
            }
            calendar.setTime(new Date(timeStamp));
            timeString = calendar.get(Calendar.HOUR_OF_DAY) + ":"
                        + calendar.get(Calendar.MINUTE);
        }

        return timeString;
    }

    /** The screens of the audit results, by the message's type. */
    static Class<?> auditScreen(String type) {
        // A null or unknown type gives null, which leads onItemClick to the dialog instead of a
        // screen.
        if (type == null) {
            return null;
        }
        switch (type) {
        case "user_add_yaodian_audit_success":
            return UserAddYaodianAuditSuccess.class;
        case "user_add_yaodian_audit_fail":
            return UserAddYaodianAuditFail.class;
        case "user_renling_yaodian_audit_success":
            return UserRenlingYaodianAuditSuccess.class;
        case "user_renling_yaodian_audit_fail":
            return UserRenlingYaodianAuditFail.class;
        case "dianyuan_add_yaodian_audit_success":
            return DianYuanAddYaodianAuditSuccess.class;
        case "dianyuan_add_yaodian_audit_fail":
            return DianYuanAddYaodianAuditFail.class;
        case "correct_audit_success":
            return CorrectAuditSuccess.class;
        case "correct_audit_fail":
            return CorrectAuditFail.class;
        default:
            return null;
        }
    }

    static class MailListAdapter extends MailMessageAdapter {
        MailListAdapter(Activity activity, boolean paged, Context context, java.util.List items, int layout, ListView listView) {
            super(activity, paged, context, items, layout, listView);
        }
    }

    /** A message is read: its audit result opens (or its text is shown); the end of the list asks for more. */
    static class MailItemClickListener implements BaseListAdapter.Listener {
        private final MailNotification activity;

        MailItemClickListener(MailNotification activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.fetchMessages();
        }

        @Override
        public void onItemClick(int position, Object item) {
            HashMap message = (HashMap) item;
            // The row is marked read and redrawn before anything opens, so the list already shows
            // it as read on return.
            activity.updateMessageField("is_read", "1", position);
            activity.adapter.notifyDataSetChanged();
            Class<?> screen = auditScreen((String) message.get("msg_type"));
            if (screen != null) {
                Intent intent = new Intent(activity, screen);
                // The whole message map goes to the audit screen as the "data" extra.
                intent.putExtra("data", message);
                activity.startActivity(intent);
            } else {
                new AlertDialog.Builder(activity).setTitle((String) message.get("msg_title"))
                        .setMessage((String) message.get("msg_content")).setPositiveButton("确定", null).show();
            }
        }
    }

    /** A page of messages (mod=station_msg_list). */
    static class MailLoadCallback extends AjaxCallBack<String> {
        private final MailNotification activity;

        MailLoadCallback(MailNotification activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            // A reply without a list counts as an empty page, which tells the adapter that no more
            // rows came.
            ArrayList page = JsonUtil.getDataList(reply, "list");
            if (page == null) {
                page = new ArrayList();
            }
            for (Object row : page) {
                HashMap message = (HashMap) row;
                message.put("time_text", activity.formatTime((String) message.get("add_time")));
                activity.messages.add(message);
            }
            activity.adapter.notifyDataSetChanged();
            // The adapter is told whether this page brought any rows.
            activity.adapter.onLoadComplete(!page.isEmpty());
            // The empty view shows only when no message at all has been loaded.
            activity.emptyLayout.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // On failure the list is left as it was, and the adapter is told that the load has
            // ended.
            activity.adapter.onLoadComplete();
            Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
