/*
 * Handles a tap on a post's like control. With no stored user id, it starts the login flow and
 * stops. Otherwise it shows the loading dialog, builds a signed like URL from the user id, the
 * author's uid, the feed id and a record type, and sends it with HttpClient2.get2. The response
 * goes to DiggResultCallback, which receives this listener to reach the adapter, position and
 * holder captured at construction.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

class DiggClickListener implements View.OnClickListener {
    final  CircleMainListAdapter adapter;
    final  CircleMainEntity entity;
    final  int position;
    final CircleMainListAdapter.PostViewHolder viewHolder;
     DiggClickListener(CircleMainListAdapter adapter, CircleMainEntity entity, int position, CircleMainListAdapter.PostViewHolder viewHolder) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {
            LoginMgr.getInstance().initAuth((Activity)adapter. context,new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {

                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }
        String recordType = "";

        // A null isDigg throws here, because equals is called on it. A value other than "0" or "1"
        // leaves recordType at its initial value.
        if (entity.getIsDigg().equals("0")) {    //是没有点赞
            recordType = "";
        } else if (entity.getIsDigg().equals("1")) {//1是点赞
            recordType = "";
        }
        String userid = PrefsUtils.getString2("pref_user_userid");
        // Shown before the request; DiggResultCallback dismisses it on both success and error.
        LoadingDialog.showLoading(adapter.context);

        String url = ApiUrls.buildSignedUrl(ApiUrls.diggFeedUrl, userid, entity.getUid(), entity.getFeedId(), recordType);
        LogUtils.e("url==" + url);

        HttpClient2.get2(url, new DiggResultCallback(this,recordType));
    }
}
