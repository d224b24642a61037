/*
 * Handles the server reply to a like-toggle request started by FavoriteClickListener. On a success
 * code it swaps the row's heart icon and posts a PostFrementRefreshEvent with the row position. In
 * every outcome it closes the loading dialog opened before the request.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.store.entity.PostFrementRefreshEvent;

import de.greenrobot.event.EventBus;

class FavoriteCallback extends HttpCallback
{
    final FavoriteClickListener clickListener;
    /**
     * The state value sent with the request; "1" selects the red-heart path and any other value
     * the gray one.
     */
    final String diggState;

    FavoriteCallback(FavoriteClickListener httpCall, String s)
    {
        clickListener = httpCall;
        diggState = s;
    }

    @Override
    public void onSuccess(String s)
    {
        // Code "0" is success and code "6" reports the post as deleted; any other code changes
        // nothing except closing the dialog.
        if (JsonResponseParser.getCode(s).equals("0"))
        {
            if (diggState.equals("1"))
            {
                ToastUtils.show("");
                clickListener.holder.heartImageView.setImageDrawable(clickListener.adapter.context.getResources().getDrawable(R.drawable.icon_wecircle_heart_red));
                // The event carries the row position with 1 for liked; the other branch sends 0
                // for unliked.
                EventBus.getDefault().post(new PostFrementRefreshEvent(clickListener.position, 1));
            } else
            {
                ToastUtils.show("取消收藏成功");
                clickListener.holder.heartImageView.setImageDrawable(clickListener.adapter.context.getResources().getDrawable(R.drawable.icon_wecircle_heart_gray));
                EventBus.getDefault().post(new PostFrementRefreshEvent(clickListener.position, 0));
            }
        } else
        if (JsonResponseParser.getCode(s).equals("6"))
        {
            ToastUtils.show("该帖子已被删除");
        }
        ProgressDialogUtils.dismissLoading();

    }

    @Override
    public void onError(Exception exception)
    {
        // A failed request leaves the icon as it was and only closes the dialog.
        ToastUtils.show("");
        ProgressDialogUtils.dismissLoading();
    }
}
