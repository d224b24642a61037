/*
 * Binds a list of community posts to ListView rows, reusing each row's views through a ViewHolder
 * stored as the row's tag. getView fills the avatar, name, time, tag, content (with an inline
 * badge for recommended or essence posts), like and comment counts, up to three thumbnails and an
 * image-count badge. It also attaches fresh click handlers on every bind: the tag posts an
 * EventBus refresh event, the thumbnails open an image viewer, and the detail and comment areas
 * open PostDetailActivity. The more button forwards to the MoreClickListener, the share icon opens
 * a share dialog, and the heart area hands off to PostLikeClickListener, whose DigResultCallback
 * later updates this row's heart icon. setCommunityListLister must be called before any
 * more-button tap, because doMoreBtn calls the listener without a null check.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.PostDetailActivity;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.PostListRefreshEvent;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommunityListFilterAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * the caller makes to that list are what getCount and getView read. A null list makes getCount
     * throw.
     */
    private List<CommunityListEntity.Post> postList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setCommunityListLister is called.
     */
    private MoreClickListener communityListLister;
    /**
     * Package-private so PostLikeClickListener and DigResultCallback in this package can use it to
     * show the loading dialog and load heart drawables.
     */
    Context context;

    public CommunityListFilterAdapter(Context context, List<CommunityListEntity.Post> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.postList = list;
        this.context = context;
    }
    /**
     * Called from the more-button handler with the bound post's uid, feed id and content. Throws
     * NullPointerException if no MoreClickListener has been set.
     */
    public void doMoreBtn(String uid, String feedId, String content){
        communityListLister.onMoreClick(uid,feedId,content);
    }
    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }
    /**
     * Package-private because PostLikeClickListener keeps the holder and DigResultCallback changes
     * its heartImage once the like request returns.
     */
    class ViewHolder {
        CircleImageView avatar;
        TextView userName;
        TextView time;
        TextView tagName;
        TextView content;
        TextView heartText;
        TextView msgText;
        TextView imageNum;
        ImageView imageFirst;
        ImageView imageSecond;
        ImageView imageThird;
        ImageView heartImage;
        ImageView shareImage;
        View moreImage;
        View heartLine;
        View msgLine;
        View imageContainer;
        View thirdImageContainer;
        View viewForLookDetail;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // it.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        //convertView为null的时候初始化convertView。
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.list_community_layout, null);
            holder.avatar = (CircleImageView) view.findViewById(R.id.post_list_avatar);
            holder.userName = (TextView) view.findViewById(R.id.post_user_name);
            holder.time = (TextView) view.findViewById(R.id.post_time);
            holder.tagName = (TextView) view.findViewById(R.id.post_tag_name);
            holder.content = (TextView) view.findViewById(R.id.post_content);
            holder.heartText = (TextView) view.findViewById(R.id.post_heart_text);
            holder.msgText = (TextView) view.findViewById(R.id.post_msg_text);
            holder.imageNum = (TextView) view.findViewById(R.id.post_image_num);
            holder.imageFirst = (ImageView) view.findViewById(R.id.post_image_first);
            holder.imageSecond = (ImageView) view.findViewById(R.id.post_image_second);
            holder.imageThird = (ImageView) view.findViewById(R.id.post_image_third);
            holder.heartImage = (ImageView) view.findViewById(R.id.post_heart_image);
            holder.shareImage = (ImageView) view.findViewById(R.id.post_share_image);
            holder.moreImage = view.findViewById(R.id.post_more_image);
            holder.heartLine = view.findViewById(R.id.post_heart_line);
            holder.msgLine = view.findViewById(R.id.post_msg_line);
            holder.imageContainer = view.findViewById(R.id.post_image_container);
            holder.thirdImageContainer = view.findViewById(R.id.post_third_image_container);
            holder.viewForLookDetail = view.findViewById(R.id.view_for_look_detail);
            //给converView设置tag。然后重用convertView
            view.setTag(holder);
        } else {
            // A recycled row brings back the holder created for it earlier, so no findViewById
            // lookups repeat. Every field below is rewritten for the new post.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Final so the anonymous listeners below capture this post. Since every bind replaces all
        // of the row's listeners, taps on a recycled row act on the post now shown.
        final CommunityListEntity.Post post = postList.get(position);

        ImageLoaderUtil.displayImageWithIds(context, holder.avatar, post.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        holder.userName.setText(post.getNickname());
        holder.time.setText(post.getTime());
        holder.tagName.setText(post.getTagName());
        holder.tagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a PostListRefreshEvent carrying -2 and this post's tag id to subscribers
                // on the default bus. The adapter itself does not refresh anything here.
                EventBus.getDefault().post(new PostListRefreshEvent(-2,post.getTagId()));
            }
        });
        // Empty content hides the text view. getContent must not return null, or equals throws.
        if (post.getContent().equals("")) {
            holder.content.setVisibility(View.GONE);
        } else {
            // The recommend check comes first, so a post flagged both recommended and essence
            // shows only the recommend icon.
            if (post.getIsRecommend().equals("1")) {
                String name = post.getContent();
                Drawable drawable= context.getResources().getDrawable(R.drawable.icon_wecircle_up);
                // ImageSpan draws the drawable at its bounds, so without setBounds the icon would
                // have zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                SpannableString spannableString = new SpannableString("" + name);
                // Characters 0 to 3 of the text are drawn as the icon instead of as letters. For
                // content "abcdef", "abc" is covered by the icon and "def" shows as text. setSpan
                // throws IndexOutOfBoundsException if the content is shorter than 3 characters.
                spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),0,3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            } else if (post.getIsEssence().equals("1")) {
                String name = post.getContent();
                Drawable drawable= context.getResources().getDrawable(R.drawable.icon_wecircle_perfect);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                SpannableString spannableString = new SpannableString("" + name);
                spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),0,3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            } else {
                String name = post.getContent();
                holder.content.setText(name);
            }
            holder.content.setVisibility(View.VISIBLE);
        }


        holder.heartText.setText(post.getDiggCount());
        holder.msgText.setText(post.getCommentNum());
        // Only "0" gives the gray heart; any other value, including "1", gives the red one.
        if (post.getIsDigg().equals("0")) {
            holder.heartImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wecircle_heart_gray));
        } else {
            holder.heartImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wecircle_heart_red));
        }
        // The number of URLs decides how many of the three slots are shown. Five URLs load the
        // first three and hide the rest, two URLs hide the third container, and none hides the
        // whole image area. Each branch resets visibility because the row may be recycled from a
        // post with a different count.
        if (post.getUrlList().size() > 2) {

            ImageLoaderUtil.displayImageNoScale(context, holder.imageFirst, post.getUrlList().get(0).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, holder.imageSecond, post.getUrlList().get(1).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, holder.imageThird, post.getUrlList().get(2).getUrl());
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageFirst.setVisibility(View.VISIBLE);
            holder.imageSecond.setVisibility(View.VISIBLE);
            holder.thirdImageContainer.setVisibility(View.VISIBLE);
        } else if (post.getUrlList().size() > 1) {

            ImageLoaderUtil.displayImageNoScale(context, holder.imageFirst, post.getUrlList().get(0).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, holder.imageSecond, post.getUrlList().get(1).getUrl());
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageFirst.setVisibility(View.VISIBLE);
            holder.imageSecond.setVisibility(View.VISIBLE);
            holder.thirdImageContainer.setVisibility(View.GONE);
        } else if (post.getUrlList().size() > 0) {

            ImageLoaderUtil.displayImageNoScale(context, holder.imageFirst, post.getUrlList().get(0).getUrl());
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageFirst.setVisibility(View.VISIBLE);
            holder.imageSecond.setVisibility(View.GONE);
            holder.thirdImageContainer.setVisibility(View.GONE);

        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }
        // The badge appears only above three images and shows the total, not the hidden remainder.
        // For five URLs it reads "5".
        if (post.getUrlList().size() > 3) {
            holder.imageNum.setVisibility(View.VISIBLE  );
            holder.imageNum.setText(post.getUrlList().size() + "");
        } else {
            holder.imageNum.setVisibility(View.GONE);
        }
        // Each thumbnail passes the post's full URL list to the viewer, with its own start index:
        // 0, 1 or 2.
        holder.imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                for (CommunityListEntity.Post.Url url : post.getUrlList()) {
                    urls.add(url.getUrl());
                }
                ActivityLauncher.showImages(context, 0, urls);
            }
        });
        holder.imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                for (CommunityListEntity.Post.Url url : post.getUrlList()) {
                    urls.add(url.getUrl());
                }
                ActivityLauncher.showImages(context, 1, urls);
            }
        });
        holder.imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                for (CommunityListEntity.Post.Url url : post.getUrlList()) {
                    urls.add(url.getUrl());
                }
                ActivityLauncher.showImages(context, 2, urls);
            }
        });

        // This area and the comment line both open the detail screen for this feed id; they differ
        // only in the boolean "from" extra, false here and true for the comment line.
        holder.viewForLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("feedId", post.getFeedId());
                intent.putExtra("from",false);
                context.startActivity(intent);
            }
        });
        holder.msgLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("feedId", post.getFeedId());
                intent.putExtra("from",true);
                context.startActivity(intent);
            }
        });
        holder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doMoreBtn(post.getUid(), post.getFeedId(), post.getContent());
            }
        });
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ShareManager is built on each tap. Concatenating with "" turns a null
                // content into the text "null" instead of passing null on.
                final ShareManager shareManager = new ShareManager(context);
                shareManager.setShareTitle("健康小屋-微社区精彩帖子");
                shareManager.setShareDescription("" + post.getContent());
                // The share link is a signed URL built from the post's uid and feed id.
                shareManager.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.shareCommunityPageUrl, post.getUid(), post.getFeedId()));
                shareManager.setImageUrl("http://static.example/ad/image/LOGO.png");
                shareManager.showShareDialog(0);

            }
        });
        // Likes are handled by PostLikeClickListener, which keeps this adapter, post, holder and
        // position for the asynchronous callback.
        holder.heartLine.setOnClickListener(new PostLikeClickListener(this, post, holder, position));
        return view;
    }
    /**
     * Must be called before any more-button tap, since doMoreBtn dereferences the listener.
     */
    public void setCommunityListLister(MoreClickListener listener){
        this.communityListLister = listener;
    }
    /**
     * Receives the uid, feed id and content of the post whose more button was tapped.
     */
    public interface MoreClickListener{
        public void onMoreClick(String uid, String feedId, String content);
    }

}
