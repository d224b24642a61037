/*
 * Backs the list of circle posts, each row showing author, time, circle tag, an optional title,
 * intro text, up to four thumbnails and view, like and comment counts. getView inflates one layout
 * and caches its children in a PostViewHolder kept as the row tag. On each call it rebinds every
 * field and click listener, so recycled rows never keep an earlier post's handlers. Image taps
 * open the image viewer at that index with all of the post's URLs. The tag opens
 * CircleDetailActivity, and the detail area or the comment line opens the post detail. The like
 * control is delegated to DiggClickListener, which reads this adapter's context and postList
 * directly and updates the row through its holder.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.activity.CircleDetailActivity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆圈帖子
 *
 */
public class CircleMainListAdapter extends BaseAdapter {


    /**
     * Package-visible, together with postList, so DiggClickListener and DiggResultCallback can
     * reach the context and the entities.
     */
    Context context;
    /**
     * Holds the constructor's list by reference. DiggResultCallback writes the new like state into
     * the entity at the tapped position, so the caller's list sees that change.
     */
    List<CircleMainEntity> postList = new ArrayList<CircleMainEntity>();
    /**
     * Set through setCommunityListLister. doMoreBtn calls it without a null check, so it must be
     * set before doMoreBtn runs.
     */
    private CommunityListListener communityListLister;
    private LayoutInflater layoutInflater;
    /**
     * When true, the extra top margin view is shown above the first row only.
     */
    private boolean isShowTop = false;

    public interface CommunityListListener {
        public void onMoreAction(String eventType, String forwordUid, String forwordUsername);
    }

    /**
     * Forwards the three arguments unchanged to the registered listener.
     */
    public void doMoreBtn(String eventType, String forwordUid, String forwordUsername) {
        communityListLister.onMoreAction(eventType, forwordUid, forwordUsername);
    }

    public CircleMainListAdapter(Context context, List<CircleMainEntity> postList) {
        layoutInflater = LayoutInflater.from(context);
        this.postList = postList;
        this.context = context;
    }

    public CircleMainListAdapter(Context context, List<CircleMainEntity> postList, boolean isShowTop) {
        layoutInflater = LayoutInflater.from(context);
        this.postList = postList;
        this.context = context;
        this.isShowTop = isShowTop;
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

    /**
     * The fields are package-visible so DiggResultCallback can change the like icon and count of
     * the row it was created for.
     */
    class PostViewHolder {
        View lookDetailView;     //查看详情
        CircleImageView avatarView;
        TextView userNameText;
        TextView tagNameText;
        TextView timeText;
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
        TextView goodNumText;
        View commentLine;
        TextView commentText;
        View firstLine;
    }

    /**
     * Converts sp to pixels using the display's scaledDensity and rounds half up. For example,
     * 14sp at scale 3.0 gives 14 * 3.0 + 0.5 = 42.5, which the cast turns into 42.
     */
    public int sp2px(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PostViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new PostViewHolder();

            // Inflated without a parent, so no parent's layout params apply to the row root; all
            // rows share this one layout.
            view = layoutInflater.inflate(R.layout.list_circle_main_post_layout, null);
            viewHolder.lookDetailView = view.findViewById(R.id.view_for_look_detail);
            viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.circle_post_list_avatar);
            viewHolder.userNameText = (TextView) view.findViewById(R.id.circle_post_user_name);
            viewHolder.timeText = (TextView) view.findViewById(R.id.post_time_text);
            viewHolder.tagNameText = (TextView) view.findViewById(R.id.circle_post_tag_name);
            viewHolder.contentText = (TextView) view.findViewById(R.id.circle_post_content);
            viewHolder.titleText = (TextView) view.findViewById(R.id.circle_post_title);
            viewHolder.imageContainer = view.findViewById(R.id.post_image_container);
            viewHolder.fourImageContainer = view.findViewById(R.id.post_four_image_container);
            viewHolder.firstImage = (ImageView) view.findViewById(R.id.circle_post_image_first);
            viewHolder.secondImage = (ImageView) view.findViewById(R.id.circle_post_image_second);
            viewHolder.thirdImage = (ImageView) view.findViewById(R.id.circle_post_image_third);
            viewHolder.fourthImage = (ImageView) view.findViewById(R.id.circle_post_image_four);
            viewHolder.imageNumText = (TextView) view.findViewById(R.id.circle_post_image_num);
            viewHolder.lookNumLine = view.findViewById(R.id.post_look_num_line);
            viewHolder.lookNumText = (TextView) view.findViewById(R.id.post_look_num_text);
            viewHolder.goodLine = view.findViewById(R.id.post_good_line);
            viewHolder.goodImage = (ImageView) view.findViewById(R.id.post_good_image);
            viewHolder.goodNumText = (TextView) view.findViewById(R.id.post_good_text);
            viewHolder.commentLine = view.findViewById(R.id.post_comment_line);
            viewHolder.commentText = (TextView) view.findViewById(R.id.post_comment_text);
            viewHolder.firstLine = view.findViewById(R.id.circle_main_page_first_line);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PostViewHolder) convertView.getTag();
        }

        // Position 0 hides firstLine and every other row shows it. Both branches are needed
        // because the view may come from a row with the other setting.
        if (position == 0) {
            viewHolder.firstLine.setVisibility(View.GONE);
        } else {
            viewHolder.firstLine.setVisibility(View.VISIBLE);
        }

        final CircleMainEntity entity = postList.get(position);

        ImageLoaderUtil.displayImageWithIds(context,viewHolder.avatarView,entity.getAvatar(),R.drawable.icon_userphoto_loading,R.drawable.icon_userphoto_loading);

        // Looked up on every bind instead of cached in the holder. It is shown only when isShowTop
        // is set and the row is at position 0, and it is hidden otherwise so recycled rows reset.
        View layoutTopMargin = view.findViewById(R.id.layout_top_margin);
        if (isShowTop && position == 0) {
            layoutTopMargin.setVisibility(View.VISIBLE);
        } else {
            layoutTopMargin.setVisibility(View.GONE);
        }

        viewHolder.userNameText.setText(entity.getUsername());
        viewHolder.timeText.setText(DateUtils2.formatDateTime(entity.getFeedTime()));
        viewHolder.tagNameText.setText(entity.getTopicTitle());

        // The title view is hidden when the feed title is empty, and set and shown again
        // otherwise, because a recycled row may have hidden it.
        if (StringUtils.isNotEmpty(entity.getFeedTitle())) {
            viewHolder.titleText.setText(entity.getFeedTitle());
            viewHolder.titleText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setVisibility(View.GONE);
        }
        viewHolder.contentText.setText(entity.getIntro());

        // Chooses the thumbnail layout by image count: four or more fill every slot and show
        // fourImageContainer, three fill three slots, two fill two, one fills one, and zero hides
        // the whole container. Only the first four images get thumbnails. getImageList() must not
        // be null.
        if (entity.getImageList().size() > 3) {
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.firstImage,entity.getImageList().get(0).getUrl());
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.secondImage,entity.getImageList().get(1).getUrl());
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.thirdImage,entity.getImageList().get(2).getUrl());
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.fourthImage,entity.getImageList().get(3).getUrl());
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.firstImage.setVisibility(View.VISIBLE);
            viewHolder.secondImage.setVisibility(View.VISIBLE);
            viewHolder.thirdImage.setVisibility(View.VISIBLE);
            viewHolder.fourImageContainer.setVisibility(View.VISIBLE);
        } else if (entity.getImageList().size() > 2) {
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.firstImage,entity.getImageList().get(0).getUrl());
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.secondImage,entity.getImageList().get(1).getUrl());
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.thirdImage,entity.getImageList().get(2).getUrl());
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.firstImage.setVisibility(View.VISIBLE);
            viewHolder.secondImage.setVisibility(View.VISIBLE);
            viewHolder.thirdImage.setVisibility(View.VISIBLE);
            viewHolder.fourImageContainer.setVisibility(View.GONE);
        } else if (entity.getImageList().size() > 1) {

            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.firstImage,entity.getImageList().get(0).getUrl());
            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.secondImage,entity.getImageList().get(1).getUrl());
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.firstImage.setVisibility(View.VISIBLE);
            viewHolder.secondImage.setVisibility(View.VISIBLE);
            viewHolder.thirdImage.setVisibility(View.GONE);
            viewHolder.fourImageContainer.setVisibility(View.GONE);
        } else if (entity.getImageList().size() > 0) {

            ImageLoaderUtil.displayImageWithFallback(context,viewHolder.firstImage,entity.getImageList().get(0).getUrl());
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.firstImage.setVisibility(View.VISIBLE);
            viewHolder.secondImage.setVisibility(View.GONE);
            viewHolder.thirdImage.setVisibility(View.GONE);
            viewHolder.fourImageContainer.setVisibility(View.GONE);
        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
        }

        // With more than three images the total count is shown on top of the four thumbnails; for
        // example, a post with 7 images shows 7. With three or fewer, the count is hidden.
        if (entity.getImageList().size() > 3) {
            viewHolder.imageNumText.setVisibility(View.VISIBLE);
            viewHolder.imageNumText.setText("" + entity.getImageList().size() + "");
        } else {
            viewHolder.imageNumText.setVisibility(View.GONE);
        }
        // Each thumbnail listener rebuilds the full URL list when tapped and opens the viewer at
        // its own slot index, 0 to 3. A tap on the fourth slot of a 7-image post therefore opens
        // the viewer on the fourth of all seven images.
        viewHolder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                for (CircleMainEntity.ImagePath imagePath : entity.getImageList()) {
                    list.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context, 0, list, "");
            }
        });
        viewHolder.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                for (CircleMainEntity.ImagePath imagePath : entity.getImageList()) {
                    list.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context,1, list, "");
            }
        });
        viewHolder.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                for (CircleMainEntity.ImagePath imagePath : entity.getImageList()) {
                    list.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context,2, list, "");
            }
        });
        viewHolder.fourthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                for (CircleMainEntity.ImagePath imagePath : entity.getImageList()) {
                    list.add(imagePath.getUrl());
                }
                ActivityLauncher.showImagesFrom(context,3, list, "");
            }
        });

        // The tag opens the circle, using the post's topic title and topic id as the same
        // "circleName" and "groupId" extras that CircleGroupListAdapter sends.
        viewHolder.tagNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("circleName", entity.getTopicTitle());
                intent.putExtra("groupId", entity.getTopicId());
                context.startActivity(intent);
            }
        });

        // The detail area and the comment line both open the same post detail, with the feed id,
        // author name, uid and feed title.
        viewHolder.lookDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openPostDetail(context, entity.getFeedId(), entity.getUsername(), entity.getUid(), entity.getFeedTitle());
            }
        });
        viewHolder.commentLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openPostDetail(context, entity.getFeedId(), entity.getUsername(), entity.getUid(), entity.getFeedTitle());

            }
        });
        viewHolder.lookNumText.setText(entity.getScanNum());
        // DiggResultCallback later reads this text back and parses it as an int, so the like count
        // must be shown as plain digits or left empty.
        viewHolder.goodNumText.setText(entity.getDiggNum());
        viewHolder.commentText.setText(entity.getCommentNum());
        // An isDigg of "0" shows the not-liked icon, and any other value shows the liked one;
        // DiggClickListener branches on the same field.
        if ("0".equals(entity.getIsDigg())) {
            viewHolder.goodImage.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_cancel_good));
        } else {
            viewHolder.goodImage.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_good));
        }

        // A new listener is created per bind, capturing this row's entity, position and holder so
        // the server response can update both the entity in postList and the visible row.
        viewHolder.goodLine.setOnClickListener(new DiggClickListener(this,entity,position,viewHolder));

        return view;
    }


    /**
     * Stores the listener that doMoreBtn forwards to.
     */
    public void setCommunityListLister(CommunityListListener communityListLister) {
        this.communityListLister = communityListLister;
    }
}
