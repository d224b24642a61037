/*
 * Opens a consultation chat with a peer only after the server reports that neither side has
 * blocked the other. startConsult caches the peer's profile, refuses to let users consult
 * themselves, and then asks the server for a status code in checkChatStatus. Code "0" opens one of
 * two conversation screens, chosen by the prefix of the current user's chat id. Code "2" offers to
 * unblock the peer, and code "3" shows a notice. A successful unblock in removeFromBlacklist runs
 * the status check again, so the chat then opens without a second tap.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationCommonActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationPeerActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import io.rong.imkit.RongIM;

/**
 * 进入聊天窗口之前先检查黑名单状态
 */
public class ConsultChatLauncher {
    /**
     * Used to show the loading and confirm dialogs and to start the conversation activities.
     */
    private Context context;
    private String peerId;
    private String title;
    private String avatarPath;
    /**
     * Null when built with the four-argument constructor; only the common conversation screen
     * receives it.
     */
    private DrugDetailInfo drugDetailInfo;
    /**
     * Read once at construction, so a later change to the stored user id does not reach this
     * instance.
     */
    private String currentUserId;

    public ConsultChatLauncher(Context context, String peerId, String title, String avatarPath) {
        this.context = context;
        this.peerId = peerId;
        this.title = title;
        this.avatarPath = avatarPath;
        this.drugDetailInfo = null;
        currentUserId = PrefsUtils.getString2("pref_user_userid");
    }

    public ConsultChatLauncher(Context context, String peerId, String title, String avatarPath, DrugDetailInfo detailInfo) {
        this.context = context;
        this.peerId = peerId;
        this.title = title;
        this.avatarPath = avatarPath;
        this.drugDetailInfo = detailInfo;
        currentUserId = PrefsUtils.getString2("pref_user_userid");
    }

    /**
     * The peer profile is saved before the self-check, so it is cached even when the consultation
     * is refused.
     */
    public void startConsult() {
        RYIUser user = new RYIUser();
        // The same "c_" + peerId form is used below as the conversation targetId.
        user.setUuid("c_"+peerId);
        user.setName(title);
        user.setAvatarPath(avatarPath);
        MessageDb.getInstance().saveRongUser(user);
        // Compares the raw peerId, without the "c_" prefix, against the stored user id.
        if (peerId.equals(currentUserId)){
            MessageToast.show("您无法咨询自己呦");
        } else {
            checkChatStatus(peerId);
        }
    }

    /*查询会话状态*/
    private void checkChatStatus(String targetId) {
        // The URL is signed with the current user first and the target second; removeFromBlacklist
        // uses the same order.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkBlackDarenUrl, currentUserId, targetId);
        LogUtils.e("==url==" + url);
        // Both callback branches dismiss this loading dialog.
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                String s = JsonResponseParser.getCode(response);
                // Codes other than "0", "2" and "3" fall through with no feedback.
                switch (s) {
                    case "0":
                        // 普通可以打开融云
                        if (RongIM.getInstance() != null) {
                            LogUtils.e("userid=" + PrefsUtils.getString2("pref_user_rong_userid"));
                            // 融云账号以a_开头时打开通用会话页
                            if (PrefsUtils.getString2("pref_user_rong_userid").startsWith("a_")) {
                                // Tips are inserted into the "c_" conversation before its screen
                                // is started.
                                RongMessageManager.insertTopTips("c_"+peerId);
                                Intent intent = new Intent(context, ConversationCommonActivity.class);
                                // CLEAR_TOP reuses an existing common conversation screen in the
                                // task and drops any activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("uuid", peerId);
                                intent.putExtra("targetId", "c_"+peerId);
                                intent.putExtra("title", title);
                                intent.putExtra("categoryId", "");
                                if (drugDetailInfo != null)
                                    intent.putExtra("DrugDetailInfo", drugDetailInfo);
                                context.startActivity(intent);
                            } else {
                                // This branch caches the current user's own profile under their
                                // chat id, not the peer's.
                                RYIUser user = new RYIUser();
                                user.setUuid(PrefsUtils.getString2("pref_user_rong_userid"));
                                user.setName(PrefsUtils.getString2("pref_user_real_name"));
                                user.setAvatarPath(PrefsUtils.getString2("pref_user_avatar_url"));
                                MessageDb.getInstance().saveRongUser(user);
                                Intent intent = new Intent(context, ConversationPeerActivity.class);
                                // Only targetId and title are passed here; the uuid, categoryId
                                // and drug detail extras are left out.
                                intent.putExtra("targetId", "c_"+peerId);
                                intent.putExtra("title", title);
                                context.startActivity(intent);
                            }
                        }

                        break;
                    case "2":
                        //该用户已将对方拉入黑名单
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setMessage(("该用户已被您拉黑,是否解除黑名单?"));
                        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                dialog.dismiss();
                                removeFromBlacklist(peerId);
                            }
                        });
                        dialog.show();

                        break;
                    case "3":
                        //该用户在对方黑名单中
                        MessageToast.show("您已被对方拉黑，暂时无法聊天");
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
                MessageToast.showRes(R.string.network_error);
                error.printStackTrace();
            }

        });
    }

    /*取消黑名单*/
    private void removeFromBlacklist(String targetId) {

        // No loading dialog is shown for this request, unlike checkChatStatus.
        String url = ApiUrls.buildSignedUrl(ApiUrls.cancelBlackDarenUrl, currentUserId, targetId);
        LogUtils.e("==url==" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {

                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        MessageToast.show("取消成功");
                        // Runs the status check again, which shows the loading dialog and opens
                        // the chat if the server now returns "0".
                        checkChatStatus(peerId);
                        break;
                    case "1":
                        MessageToast.show("参数错误");
                        break;
                    case "6":
                        MessageToast.show("数据出错，请重试");
                        break;
                }

            }

            @Override
            public void onError(Exception error) {
                // On a network failure the user stays on the current screen, and the peer stays
                // blocked.
                error.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });

    }
}
