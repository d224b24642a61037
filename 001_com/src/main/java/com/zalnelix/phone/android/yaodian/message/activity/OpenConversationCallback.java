/*
 * Handles the server's blacklist check response before a chat opens. Code "0" opens one of three
 * chat screens chosen by the type code from the tapped list. Code "2" replaces the activity's
 * shared confirm dialog with an unblock prompt whose confirm button runs UnblockClickListener.
 * Code "3" only shows a toast, and any other code does nothing beyond dismissing the loading
 * dialog. The fields are package-private so UnblockClickListener can replay the same open request.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Intent;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import io.rong.imkit.RongIM;

class OpenConversationCallback extends HttpCallback {
    final MyConversationListActivity activity;

    final String type;
    final String targetId;
    final String title;
    final String avatarUrl;

    OpenConversationCallback(MyConversationListActivity activity, String type, String cUid, String title, String avatarUrl) {
        this.activity = activity;
        this.type = type;
        this.targetId = cUid;
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(String json) {
        // Dismissing first means the loading dialog started by openConversation closes on every
        // success path, including codes with no case.
        ProgressDialogUtils.dismissLoading();
        switch (JsonResponseParser.getCode(json)) {
            case "0":
                // Each branch starts its screen only while the IM kit instance exists; otherwise a
                // success response opens nothing.
                if (type.equals("1")) {
                    if (RongIM.getInstance() != null) {
                        Intent intent = new Intent(activity.context, ConversationCommonActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    }
                } else if (type.equals("2")) {
                    if (RongIM.getInstance() != null) {
                        Intent intent = new Intent(activity.context, ConversationEmployeeActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("title", title);
                        intent.putExtra("avatarUrl", avatarUrl);
                        activity.startActivity(intent);
                    }
                } else if (type.equals("3")) {
                    if (RongIM.getInstance() != null) {
                        // Before the peer chat opens, the signed-in user's own id, name and avatar
                        // are cached in MessageDb so the activity's getUserInfo can supply them
                        // inside that chat.
                        RYIUser entityUser = new RYIUser();
                        entityUser.setUuid(PrefsUtils.getString2("pref_user_rong_userid"));
                        entityUser.setName(PrefsUtils.getString2("pref_user_real_name"));
                        entityUser.setAvatarPath(PrefsUtils.getString2("pref_user_avatar_url"));
                        MessageDb.getInstance().saveRongUser(entityUser);

                        Intent intent = new Intent(activity.context, ConversationPeerActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    }
                }
                break;
            case "2":
                // A new dialog replaces the activity field instead of reusing the delete dialog,
                // so the delete prompt's message and listener stay untouched; long-press handlers
                // later use this replacement.
                activity.confirmDialog = new ConfirmDialog(activity.context);
                activity.confirmDialog.setMessage("该用户已被您拉黑,是否去解除黑名单?");
                activity.confirmDialog.setCancelText("");
                activity.confirmDialog.setConfirmText("");
                activity.confirmDialog.setConfirmListener(new UnblockClickListener(this));
                activity.confirmDialog.show();
                break;
            case "3":
                ToastUtils.show("您已被对方拉黑,暂时无法咨询");
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        ProgressDialogUtils.dismissLoading();
        ToastUtils.showRes(R.string.network_error);
    }
}
