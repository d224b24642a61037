/*
 * Shows posts from a circle feed as list rows: author avatar and name, a relative post time,
 * topic, title, intro, up to four image thumbnails, and view, like and comment counts. getView
 * inflates a row once and caches its views in a ViewHolder stored as the view tag. On every call
 * it then rebinds the text, image visibility and click handlers for the post at that position.
 * Tapping a thumbnail opens an image viewer on the post's full image list at that thumbnail's
 * index, and tapping the detail area opens the post. A separate listener, set through
 * setCommunityListLister, receives the "more" clicks forwarded by doMoreBtn.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleHomePageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list itself. The
     * caller's later edits therefore show once the adapter is refreshed.
     */
    private List<CircleMainEntity> postList = new ArrayList<CircleMainEntity>();
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setCommunityListLister is called.
     */
    private CommunityListListener communityListLister;

    public CircleHomePageAdapter(Context context, List<CircleMainEntity> postlist) {
        layoutInflater = LayoutInflater.from(context);
        this.postList = postlist;
        this.context = context;
    }

    /**
     * Passes the three values straight to the listener, so the listener must be set first or the
     * call fails with a NullPointerException.
     */
    public void doMoreBtn(String tag_id, String tag_name,
                          String intro) {
        communityListLister.onMoreBtnClick(tag_id, tag_name, intro);
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The post is fetched before the recycle check because both the binding and the click
        // handlers below use it. Being final lets the anonymous listeners capture it.
        final CircleMainEntity circleMainEntity = postList.get(position);
        if (convertView == null) {

            // New rows are inflated with a null parent, so layout parameters on the row's XML root
            // are not applied against the list.
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(
                    R.layout.homepage_circle_item, null);
            holder.lookDetailView = convertView.findViewById(R.id.view_for_look_detail);
            holder.avatarImage = (CircleImageView) convertView
                    .findViewById(R.id.circle_post_list_avatar);
            holder.userNameText = (TextView) convertView
                    .findViewById(R.id.circle_post_user_name);
            holder.postTimeText = (TextView) convertView
                    .findViewById(R.id.post_time_text);
            holder.tagNameText = (TextView) convertView
                    .findViewById(R.id.circle_post_tag_name);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.circle_post_content);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.circle_post_title);

            holder.imageContainer = convertView
                    .findViewById(R.id.post_image_container);

            holder.fourImageContainer = convertView
                    .findViewById(R.id.post_four_image_container);

            holder.firstImage = (ImageView) convertView
                    .findViewById(R.id.circle_post_image_first);

            holder.secondImage = (ImageView) convertView
                    .findViewById(R.id.circle_post_image_second);

            holder.thirdImage = (ImageView) convertView
                    .findViewById(R.id.circle_post_image_third);

            holder.fourthImage = (ImageView) convertView
                    .findViewById(R.id.circle_post_image_four);

            holder.imageNumText = (TextView) convertView
                    .findViewById(R.id.circle_post_image_num);


            holder.lookNumLine = convertView.findViewById(R.id.post_look_num_line);
            holder.lookNumText = (TextView) convertView
                    .findViewById(R.id.post_look_num_text);


            holder.goodLine = convertView.findViewById(R.id.post_good_line);
            holder.goodImage = (ImageView) convertView
                    .findViewById(R.id.post_good_image);
            holder.goodText = (TextView) convertView
                    .findViewById(R.id.post_good_text);

            holder.commentLine = convertView.findViewById(R.id.post_comment_line);
            holder.commentText = (TextView) convertView
                    .findViewById(R.id.post_comment_text);

            // Storing the holder as the tag lets a recycled row skip all the findViewById calls
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //头像
        ImageLoaderUtil.displayImageWithIds(context,
                holder.avatarImage, circleMainEntity.getAvatar(),
                R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);

        holder.userNameText.setText(circleMainEntity.getUsername());
        // The feed time is passed to formatAgo as a string, and the text it returns is shown as
        // the post time.
        holder.postTimeText.setText(DateUtils2.formatAgo(String.valueOf(circleMainEntity
                .getFeedTime())));
        holder.tagNameText.setText(circleMainEntity.getTopicTitle());
        holder.titleText.setText(circleMainEntity.getFeedTitle());
        holder.contentText.setText(circleMainEntity.getIntro());

        // The branches test from most images to fewest, so only the first match runs. For example,
        // with 3 images the test 3 > 3 fails and the second branch runs: it loads three thumbnails
        // and hides the four-image container. Each branch sets the visibility of the thumbnails it
        // handles, so a recycled row does not keep extra pictures from a post with more images.
        if (circleMainEntity.getImageList().size() > 3) {

            ImageLoaderUtil.displayImageNoScale(context, (View) holder.firstImage,
                    circleMainEntity.getImageList().get(0).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.secondImage,
                    circleMainEntity.getImageList().get(1).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.thirdImage,
                    circleMainEntity.getImageList().get(2).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.fourthImage,
                    circleMainEntity.getImageList().get(3).getUrl());
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);

            // The fourth thumbnail sits in its own container, so showing that container is what
            // brings the fourth image into view. The fourth ImageView's own visibility is not set
            // here.
            holder.fourImageContainer.setVisibility(View.VISIBLE);

        } else if (circleMainEntity.getImageList().size() > 2) {

            ImageLoaderUtil.displayImageNoScale(context, (View) holder.firstImage,
                    circleMainEntity.getImageList().get(0).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.secondImage,
                    circleMainEntity.getImageList().get(1).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.thirdImage,
                    circleMainEntity.getImageList().get(2).getUrl());

            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);

            holder.fourImageContainer.setVisibility(View.GONE);

        } else if (circleMainEntity.getImageList().size() > 1) {

            ImageLoaderUtil.displayImageNoScale(context, (View) holder.firstImage,
                    circleMainEntity.getImageList().get(0).getUrl());
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.secondImage,
                    circleMainEntity.getImageList().get(1).getUrl());

            holder.imageContainer.setVisibility(View.VISIBLE);

            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.GONE);
            holder.fourImageContainer.setVisibility(View.GONE);
        } else if (circleMainEntity.getImageList().size() > 0) {

            ImageLoaderUtil.displayImageNoScale(context, (View) holder.firstImage,
                    circleMainEntity.getImageList().get(0).getUrl());
            holder.imageContainer.setVisibility(View.VISIBLE);

            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.GONE);
            holder.thirdImage.setVisibility(View.GONE);
            holder.fourImageContainer.setVisibility(View.GONE);
        } else {
            // With no images only the outer container is hidden. The thumbnails inside keep their
            // old visibility, but nothing inside a gone parent is drawn.
            holder.imageContainer.setVisibility(View.GONE);
        }

        // The total is labelled only when there are four or more images. For example, 6 images
        // show four thumbnails and the label "共6张".
        if (circleMainEntity.getImageList().size() > 3) {

            holder.imageNumText.setVisibility(View.VISIBLE);
            holder.imageNumText.setText("共" + circleMainEntity.getImageList().size() + "张");
        } else {
            holder.imageNumText.setVisibility(View.GONE);

        }


        // Each thumbnail handler rebuilds the URL list from the post at click time and passes its
        // own fixed index, 0 to 3. The viewer opens on the tapped picture and can page through
        // every image of the post, including any beyond the fourth.
        holder.firstImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<String> imgUrl = new ArrayList<String>();
                for (CircleMainEntity.ImagePath imagePath : circleMainEntity.getImageList()) {
                    imgUrl.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context, 0, imgUrl, "wei");
            }
        });

        holder.secondImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<String> imgUrl = new ArrayList<String>();
                for (CircleMainEntity.ImagePath imagePath : circleMainEntity.getImageList()) {
                    imgUrl.add(imagePath.getUrl());
                }

                ActivityLauncher.showImagesFrom(context, 1, imgUrl, "wei");
            }
        });
        holder.thirdImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<String> imgUrl = new ArrayList<String>();
                for (CircleMainEntity.ImagePath imagePath : circleMainEntity.getImageList()) {
                    imgUrl.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context, 2, imgUrl, "wei");
            }
        });
        holder.fourthImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<String> imgUrl = new ArrayList<String>();
                for (CircleMainEntity.ImagePath imagePath : circleMainEntity.getImageList()) {
                    imgUrl.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context, 3, imgUrl, "wei");
            }
        });

        // Opens the post detail with the post's id, author name, author uid and title.
        holder.lookDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActivityLauncher.openPostDetail(context,
                        circleMainEntity.getFeedId(),
                        circleMainEntity.getUsername(),
                        circleMainEntity.getUid(),
                        circleMainEntity.getFeedTitle());
            }
        });


        holder.lookNumText.setText(circleMainEntity.getScanNum());
        holder.goodText.setText(circleMainEntity.getDiggNum());
        holder.commentText.setText(circleMainEntity.getCommentNum());
        // Only the exact string "0" shows the not-liked icon, and any other value, including null,
        // shows the liked icon. One of the two drawables is always set, so a recycled row never
        // keeps the previous post's like state.
        if ("0".equals(circleMainEntity.getIsDigg())) {
            holder.goodImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.circle_cancel_good));
        } else {
            holder.goodImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.circle_good));
        }
        return convertView;
    }

    /**
     * Holds the views of one row, looked up once at inflation and reused through the row's tag.
     */
    class ViewHolder {

        View lookDetailView;
        CircleImageView avatarImage;
        TextView userNameText;
        TextView postTimeText;
        TextView tagNameText;
        TextView titleText;
        TextView contentText;
        View imageContainer;
        View fourImageContainer;

        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        ImageView fourthImage;
        TextView imageNumText;

        View lookNumLine;
        TextView lookNumText;
        View goodLine;
        ImageView goodImage;
        TextView goodText;
        View commentLine;
        TextView commentText;

    }

    /**
     * Sets the receiver for doMoreBtn. A later call replaces the earlier listener.
     */
    public void setCommunityListLister(
            CommunityListListener communityListLister) {

        this.communityListLister = communityListLister;
    }

    /**
     * Converts scaled pixels to pixels using the display's font scale, adding 0.5 before the int
     * cast to round to the nearest pixel. For example, 15sp at a scale of 1.5 gives 22.5 + 0.5 =
     * 23.0, so 23px.
     */
    public int sp2px(float spValue) {

        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Callback for a tag's "more" button; it receives the tag id, tag name and intro passed to
     * doMoreBtn.
     */
    public static interface CommunityListListener {
        void onMoreBtnClick(final String tag_id, final String tag_name,
                            final String intro);

    }

}
