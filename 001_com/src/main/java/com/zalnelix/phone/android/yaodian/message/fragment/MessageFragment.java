/*
 * Shows the current user's chat conversations, each merged with its saved draft and last message,
 * and switches to an empty layout with a shortcut button when there are none. refresh rebuilds the
 * list from MessageManager on every onResume and after a deletion. A long press asks for
 * confirmation, then deletes the conversation, reloads the list and clears the SharedPreferences
 * file named after the conversation id.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.SalseClerkFansActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.ChatListAdapter;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.message.entity.IDraft;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {

    private View rootView;
    private PullToRefreshListView listView;
    private ChatListAdapter adapter;
    private Context context;
    private List<IUser> users = new ArrayList<IUser>();
    // 没有会话时默认界面的三个按钮控件定义
    private Button employeeButton = null;
    private Button fansButton = null;
    private LinearLayout emptyLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context is captured here and later used by the adapter and the click handlers, so
        // from view creation on it holds the hosting activity.
        rootView = inflater.inflate(R.layout.pubblico_frament_message, null);
        context = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ToastUtils.init(getActivity());
        setTitleText("消息");
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        employeeButton = (Button) rootView.findViewById(R.id.message_question_employee_btn);
        fansButton = (Button) rootView.findViewById(R.id.message_look_fans_btn);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.message_line_layout);
        // Pull-to-refresh is turned off; the list is rebuilt only through refresh.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 跳转到所有的专业药剂师
        employeeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent employeeIntent = null;
                employeeIntent = new Intent(context, MoreEmployeeListActivity.class);
                // The employee list is opened with an empty title extra.
                employeeIntent.putExtra("title", "");
                context.startActivity(employeeIntent);
            }
        });
        // 跳转到粉丝
        fansButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent fansIntent = null;
                fansIntent = new Intent(context, SalseClerkFansActivity.class);
                context.startActivity(fansIntent);
            }
        });
        adapter = new ChatListAdapter(context, users);
        listView.setAdapter(adapter);
        // Long clicks are handled on the inner ListView, so the positions passed to
        // onItemLongClick count the header row.
        listView.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.w("messageFragment==========onResume");
        // Reloading on every resume picks up conversations and drafts that changed while another
        // screen was in front.
        this.refresh();
    }

    public void refresh() {
        hideLoading();

        // A null result leaves the previous rows in place, and the visibility switch below still
        // runs on that old content.
        List<IUser> currentUsers = MessageManager.getInstance().getConversationUsers(userId);
        if (currentUsers != null) {
            // Rows are replaced inside the same list instance the adapter holds, so
            // notifyDataSetChanged is enough to redraw them.
            users.clear();
            users.addAll(currentUsers);
            List<IDraft> draftList = MessageManager.getInstance().getDrafts(userId);
            MessageManager.getInstance().fillUserList(users, userId);
            // 合并两者

            for (IUser daraftUser : users) {
                for (IDraft draft : draftList) {
                    if (daraftUser.getCid().equals(draft.getCid())) {
                        daraftUser.setDraft(draft);
                    }
                }
                daraftUser.setLastmessage(MessageManager.getInstance().getLastMessage(daraftUser.getCid(), daraftUser.getUid()));
            }
        }
        // Failures while redrawing are logged and swallowed so that the empty-state switch below
        // still runs.
        try {
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();

        } catch (Exception e) {
            LogUtils.w("=========刷新消息嗒嗒嗒" + e.toString());
            e.printStackTrace();
        }
        // When logged in with no conversations, a pref_usertype other than "2" shows the fans
        // button and "2" shows the employee button. When logged out with no conversations, the
        // employee button is shown. A non-empty list hides the empty layout.
        if (isLoggedIn()) {
            if (users.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if (!PrefsUtils.getString2("pref_usertype").equals("2")) {
                    fansButton.setVisibility(View.VISIBLE);
                    employeeButton.setVisibility(View.GONE);
                } else {
                    employeeButton.setVisibility(View.VISIBLE);
                    fansButton.setVisibility(View.GONE);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (users.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                employeeButton.setVisibility(View.VISIBLE);
                fansButton.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, final long id) {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.pubblico_common_longclick_dialog);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.w("list===position=：" + position + "==id=:" + id);
                // position - 1 skips the list header row; for example, the first conversation
                // arrives as position 1 and maps to users index 0.
                IUser removeUser = users.get(position - 1);
                String uid = removeUser.getUid();
                String cid = removeUser.getCid();
                MessageManager.getInstance().deleteConversation(cid, uid);
                // removeUser was taken before refresh replaces the list contents, so its cid still
                // names the right preferences file.
                refresh();
                SharedPreferences sp = context.getSharedPreferences(removeUser.getCid(), Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor  = sp.edit();
                // clear and then commit empty the preferences file named after the conversation id
                // synchronously.
                editor.clear();
                editor.commit();
                dialog.dismiss();
            }
        });
        dialog.setContentText("删除");
        dialog.show();
        // Returning true consumes the long press, so no normal item click follows.
        return true;
    }
}
