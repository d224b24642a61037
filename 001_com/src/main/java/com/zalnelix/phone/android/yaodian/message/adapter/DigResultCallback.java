/*
 * Handles the HTTP result of the like request sent by PostLikeClickListener. When
 * JsonResponseParser reports success, it sets the row's heart icon from diggStatus and posts two
 * EventBus events, one with the row position and one with the feed id, each carrying the new
 * state. The loading dialog that PostLikeClickListener opened is dismissed on success, on a failed
 * response and on error.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.PostFrementRefreshDigEvent;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.entity.PostFrementRefreshEvent;

import de.greenrobot.event.EventBus;

class DigResultCallback extends HttpCallback {

    final PostLikeClickListener listener;
    final String diggStatus;


    DigResultCallback(PostLikeClickListener listener, String diggStatus) {
        this.listener = listener;
        this.diggStatus = diggStatus;
    }

    @Override
    public void onSuccess(String response) {
        boolean isSuccess = JsonResponseParser.isSuccess(response);
        if (isSuccess) {
            // "1" means liked: red heart and state 1 in both events. Any other value means
            // unliked: gray heart and state 0.
            if (diggStatus.equals("1")) {
                ToastUtils.show("");
                listener.holder.heartImage.setImageDrawable(listener.adapter.context.getResources().getDrawable(R.drawable.icon_wecircle_heart_red));
                EventBus.getDefault().post(new PostFrementRefreshEvent(listener.position, 1));
                EventBus.getDefault().post(new PostFrementRefreshDigEvent(listener.post.getFeedId(), "1"));
            } else {
                ToastUtils.show("取消收藏成功");
                listener.holder.heartImage.setImageDrawable(listener.adapter.context.getResources().getDrawable(R.drawable.icon_wecircle_heart_gray));
                EventBus.getDefault().post(new PostFrementRefreshEvent(listener.position, 0));
                EventBus.getDefault().post(new PostFrementRefreshDigEvent(listener.post.getFeedId(), "0"));
            }

        }
        // Runs whether or not the response reports success, so the dialog closes either way.
        ProgressDialogUtils.dismissLoading();
    }

    @Override
    public void onError(Exception e) {
        // On a network error the heart icon and events are left unchanged.
        ToastUtils.show("");
        ProgressDialogUtils.dismissLoading();
    }
}
