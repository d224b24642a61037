/*
 * Sends a like-toggle request for one post when its heart area is clicked. It keeps the adapter,
 * post, row holder and position so that FavoriteCallback can update that row once the reply
 * arrives.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.view.View;

import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

class FavoriteClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Package-visible so FavoriteCallback can reach the adapter's context, the row's heart icon
     * and the position.
     */
    final CommunityListAdapter adapter;
    final com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity.Post post;
    final CommunityListAdapter.PostViewHolder holder;
    final int position;

    FavoriteClickListener(CommunityListAdapter CommunityListAdapter, CommunityListEntity.Post post1, CommunityListAdapter.PostViewHolder postviewholder, int i)
    {
        adapter = CommunityListAdapter;
        post = post1;
        holder = postviewholder;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // The resulting state string goes both into the signed URL and to the callback, where it
        // selects the icon and the event value.
        String s = "";
        if (!post.getIsDigg().equals("0") && post.getIsDigg().equals("1"))
        {
            s = "";
        }
        // The current user's id is read from preferences under the key pref_user_userid.
        String s1 = PrefsUtils.getString2("pref_user_userid");
        // The dialog is shown before the request so that FavoriteCallback can dismiss it on
        // success or on error.
        ProgressDialogUtils.showLoading(adapter.context);
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.collectFeedUrl, s1, post.getFeedId(), s), new FavoriteCallback(this, s));
    }
}
