/*
 * Handles a tap on a post's heart area: it shows a loading dialog, builds a signed collect URL
 * from the stored user id, the feed id and a status value, and sends a GET request. The
 * DigResultCallback it passes keeps this listener, so the response can reach the adapter's
 * context, the row holder, the position and the post.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.view.View;

import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;

class PostLikeClickListener implements View.OnClickListener {
    /**
     * Package-private so DigResultCallback can read them when the response arrives.
     */
    final CommunityListFilterAdapter adapter;
    final CommunityListEntity.Post post;
    final CommunityListFilterAdapter.ViewHolder holder;
    final int position;

    PostLikeClickListener(CommunityListFilterAdapter adapter, CommunityListEntity.Post post, CommunityListFilterAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String isDigg = "";
        // The status sent is chosen from the post's current isDigg value. A value other than "0"
        // or "1" keeps the initial one.
        if (post.getIsDigg().equals("0")) {
            isDigg = "";
        } else if (post.getIsDigg().equals("1")) {
            isDigg = "";
        }
        String uid = PrefsUtils.getString2("pref_user_userid");
        ProgressDialogUtils.showLoading(adapter.context);
        String url = ApiUrls.buildSignedUrl(ApiUrls.collectFeedUrl, uid, post.getFeedId(), isDigg);
        // The same status string goes to DigResultCallback, which uses it to pick the icon and
        // event state.
        HttpClient2.get2(url, new DigResultCallback(this,isDigg));
    }
}
