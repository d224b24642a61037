/*
 * Shows a user's collected stores and lets each row toggle its favourite state on the server.
 * getView fills a row from a StoreCollection and attaches a FavClickListener bound to that item
 * and its collect button. A click opens a ConfirmDialog whose text depends on the item's isFav.
 * Confirming calls cancleFav, which requests either the favour URL or the cancel URL, both built
 * with uid. On a success response it swaps the button icon and flips isFav. isFav therefore
 * decides both the dialog text and the URL, and it changes only after the server reports success.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreCollection;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.List;

public class StoreCollectionAdapter extends BaseAdapter {

    Context context;
    private List<StoreCollection> storeList;
    /**
     * User id put into every favourite URL. It is set once by the constructor.
     */
    private String uid;

    public StoreCollectionAdapter(Context context, List<StoreCollection> list, String uid) {
        this.context = context;
        this.storeList = list;
        this.uid = uid;
    }

    @Override
    public int getCount() {
        return storeList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StoreCollectionViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_collection_store, null);
            holder = new StoreCollectionViewHolder();
            holder.picIv = (ImageView) convertView.findViewById(R.id.me_collection_store_pic);
            holder.nameTv = (TextView) convertView.findViewById(R.id.me_collection_store_name);
            holder.contentTv = (TextView) convertView.findViewById(R.id.me_collection_store_content);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.rankTv = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.ratingView = (ScoreView) convertView.findViewById(R.id.me_collection_store_comment_star);
            holder.mainIv = (ImageView) convertView.findViewById(R.id.me_collection_store_mian);
            holder.activityTv = (TextView) convertView.findViewById(R.id.me_collection_store_activity);
            holder.dividerView = convertView.findViewById(R.id.me_collection_store_divider_view);
            holder.collectButton = (ImageView) convertView.findViewById(R.id.me_collection_store_col_button);
            convertView.setTag(holder);
        } else {
            holder = (StoreCollectionViewHolder) convertView.getTag();
        }
        // Rows are filled only when the list has items.
        if (storeList != null && storeList.size() > 0) {
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.picIv, storeList.get(position).img);
            holder.nameTv.setText(storeList.get(position).storeName);
            holder.contentTv.setText(storeList.get(position).info);
            holder.statusTv.setText(storeList.get(position).peratingStatus);
            holder.rankTv.setText(storeList.get(position).rank);
            // Each store needs at least one entry in ydActivityList, since the first activity
            // supplies the icon and the name shown.
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.mainIv, storeList.get(position).ydActivityList.get(0).icon);
            holder.activityTv.setText(storeList.get(position).ydActivityList.get(0).activityName);
            // A new listener is attached on every bind, replacing the one from the row's previous
            // item, so a click acts on the item currently shown.
            final ImageView imageView = holder.collectButton;
            final StoreCollection collection = storeList.get(position);
            holder.collectButton.setOnClickListener(new FavClickListener(collection, imageView));
            // The rank is halved for the star view, e.g. "8" becomes 4.0 stars. When isValidString
            // rejects it, the stars fall back to 3.0.
            if (StringUtils.isValidString(storeList.get(position).rank, true)) {
                float rank = Float.parseFloat(storeList.get(position).rank);
                holder.ratingView.setRank(rank / 2.0f);
            } else {
                holder.ratingView.setRank(3.0f);
            }
        }

        // The divider is hidden only under the last row. It is set on every bind because a
        // recycled row may have been the last one before.
        if (position == storeList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Captures one item and its button at bind time, so the confirm dialog and the later network
     * callback act on that pair.
     */
    private class FavClickListener implements View.OnClickListener {

        private final StoreCollection collection;
        private final ImageView button;

        public FavClickListener(StoreCollection collection, ImageView button) {
            this.collection = collection;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setOnConfirmListener(new FavConfirmListener());
            if (collection.isFav) {
                dialog.setMessage((CharSequence) "是否取消收藏？");
            } else {
                dialog.setMessage((CharSequence) "是否收藏？");
            }
            dialog.show();
        }

        private class FavConfirmListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the favourite request, then closes the dialog.
                cancleFav(collection, button);
                dialog.dismiss();
            }
        }

    }

    /**
     * Picks the endpoint from the current isFav: a favourited store gets the cancel URL, otherwise
     * the favour URL. Both are built by buildSignedUrl from uid, the store id and the type
     * "store".
     */
    final void cancleFav(final StoreCollection store, final ImageView button) {
        String url = null;
        if (store.isFav) {
            url = ApiUrls.buildSignedUrl(ApiUrls.cancelFavorUrl, uid, store.storeId, "store");
        } else {
            url = ApiUrls.buildSignedUrl(ApiUrls.favorUrl, uid, store.storeId, "store");
        }
        // The loading dialog is dismissed in both callbacks, so each request ends with it closed.
        ProgressDialogUtils.showLoading(context);
        LogUtils.w("收藏url=======" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    // isFav still holds its value from before the request, so this branch matches
                    // the URL that was sent. Flipping it afterwards makes the next click ask for
                    // the opposite action.
                    if (store.isFav) {
                        ToastUtils.show("取消收藏成功");
                        button.setImageResource(R.drawable.icon_unfav);
                        store.setFav(false);
                    } else {
                        ToastUtils.show("收藏成功");
                        button.setImageResource(R.drawable.icon_fav);
                        store.setFav(true);
                    }
                } else {
                    // A response that JsonResponseParser reports as unsuccessful leaves the icon
                    // and isFav unchanged.
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Holds the row views looked up once at inflation, so recycled rows skip findViewById.
     */
    class StoreCollectionViewHolder {
        ImageView picIv;
        TextView nameTv;
        TextView contentTv;
        TextView statusTv;
        TextView rankTv;
        ScoreView ratingView;
        ImageView mainIv;
        TextView activityTv;
        View dividerView;
        ImageView collectButton;
    }

}
