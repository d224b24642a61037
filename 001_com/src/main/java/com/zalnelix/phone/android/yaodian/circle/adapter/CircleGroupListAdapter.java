/*
 * Backs a list of circle groups, producing either a one-pixel divider row or a full group card for
 * each entity, chosen by the entity's view type string. getView inflates through createViewByType
 * and caches the card's child views in a GroupViewHolder stored as the row tag. It rebinds text,
 * images and click listeners on every call, recycled rows included. The join/quit control first
 * checks that a user id is stored in preferences and starts the login flow if there is none;
 * otherwise it posts an EventBus event instead of calling the server itself, and the mode string
 * given to the constructor decides which event is posted. Tapping the rest of the card opens
 * CircleDetailActivity for the group.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.activity.CircleDetailActivity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleGroupEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.RefreshCircleEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.RefreshMyGroups;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆圈列表适配器
 *
 */
public class CircleGroupListAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType. They must stay between 0 and getViewTypeCount() -
     * 1 so ListView recycling hands back a convert view of the right kind.
     */
    public static final int CIRCLE_TYPE_ONE_PIX = 0;
    public static final int CIRCLE_TYPE_NORMAL = 1;

    /**
     * Mode string read by the join/quit click handler: "1" posts RefreshMyGroups, and any other
     * value posts RefreshCircleEvent. The two-argument constructor leaves it at "0".
     */
    private String type = "0";

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The constructors replace this initial list with the caller's list by reference, without
     * copying it, so later changes by the caller appear after notifyDataSetChanged. A null list
     * makes getCount throw, because size() is called on it.
     */
    private List<CircleGroupEntity> circleGroupEntityList = new ArrayList<>();


    public CircleGroupListAdapter(Context context, List<CircleGroupEntity> circleGroupEntities) {
        this.context = context;
        this.circleGroupEntityList = circleGroupEntities;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * 标记获取分类信息是点击 “我加入的圈子” 过来的
     */
    public CircleGroupListAdapter(Context context, List<CircleGroupEntity> circleGroupEntities, String type) {
        // Passing "1" switches the join/quit button to posting the group id in RefreshMyGroups
        // instead of a join or leave event.
        this.context = context;
        this.type = type;
        this.circleGroupEntityList = circleGroupEntities;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return circleGroupEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return circleGroupEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as IGNORE_ITEM_VIEW_TYPE, so an entity whose view type is neither "0" nor "1" is
        // reported as a row the list does not recycle.
        int cardType = IGNORE_ITEM_VIEW_TYPE;
        String type = circleGroupEntityList.get(position).getViewType();
        // A switch on a String throws NullPointerException if the entity's view type is null.
        switch (type) {
            case "0":     // 一像素分割线
                cardType = CIRCLE_TYPE_ONE_PIX;
                break;
            case "1":
                cardType = CIRCLE_TYPE_NORMAL;
                break;
            default:
                break;
        }

        return cardType;
    }

    @Override
    public int getViewTypeCount() {
        // Counts only the divider and card types; rows reported with the ignore type are not
        // counted.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        View view;
        // Read before the branch so that both the inflate path and the recycle path bind the same
        // entity.
        final CircleGroupEntity entity = circleGroupEntityList.get(position);

        if (null == convertView) {
            viewHolder = new GroupViewHolder();

            // The layout comes from the entity itself. Only type "1" cards have their children
            // looked up, so divider rows and unknown types keep a holder whose fields are all
            // null, and the binding below touches the holder only for type "1".
            view = createViewByType(entity);
            if (getItemViewType(position) == CIRCLE_TYPE_NORMAL) {
                viewHolder.avatarImage = (CircleImageView) view.findViewById(R.id.group_list_img_avatar);
                viewHolder.joinOrQuitImage = (ImageView) view.findViewById(R.id.img_group_list_join_or_quit);
                viewHolder.nameText = (TextView) view.findViewById(R.id.group_list_name);
                viewHolder.contentText = (TextView) view.findViewById(R.id.group_list_content);
                viewHolder.memberNumText = (TextView) view.findViewById(R.id.group_list__member_num);
                viewHolder.postNumText = (TextView) view.findViewById(R.id.group_list_post_num);
                viewHolder.joinOrQuitText = (TextView) view.findViewById(R.id.tv_group_list_join_or_quit);
                viewHolder.joinOrQuitView = view.findViewById(R.id.group_list_join_or_quit_view);
                viewHolder.itemView = view.findViewById(R.id.cgl_item);
            }

            if (null == view) {
                return new View(context);
            }

            view.setTag(viewHolder);
        } else {
            // ListView only hands back a convert view of the same view type, so a card row gets
            // back a holder whose fields were filled when it was inflated.
            viewHolder = (GroupViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only type "1" rows are bound; divider rows carry no data.
        switch (entity.getViewType()) {
            case "1": {
                //获取圈子图片
                ImageLoaderUtil.displayImageWithFallback(context, viewHolder.avatarImage, entity.getImage());
                viewHolder.nameText.setText(entity.getTitle());
                viewHolder.contentText.setText(entity.getIntro());
                viewHolder.memberNumText.setText(entity.getUserNum() + "");
                viewHolder.postNumText.setText(entity.getFeedNum() + "");

                // An isFocus of "0" selects the join icon, and any other value, null included,
                // selects the quit icon. The click handler below makes the same split.
                if ("0".equals(entity.getIsFocus())) {
                    viewHolder.joinOrQuitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_join));
                    viewHolder.joinOrQuitText.setText("");
                    viewHolder.joinOrQuitText.setTextColor(Color.parseColor(""));
                } else {
                    viewHolder.joinOrQuitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quit));
                    viewHolder.joinOrQuitText.setText("");
                    viewHolder.joinOrQuitText.setTextColor(Color.parseColor(""));
                }

                // The listener is replaced on each bind so a recycled row never acts on the entity
                // it showed before.
                viewHolder.joinOrQuitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No stored user id means no logged-in user. The login flow starts with
                        // this adapter's context, which must be an Activity for the cast to
                        // succeed, and the tap ends there. Both login callbacks are empty, so the
                        // user must tap again after logging in.
                        if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {
                            LoginMgr.getInstance().initAuth((Activity) context,new LoginMgr.LoginListener() {
                                @Override
                                public void onLoginSuccess() {

                                }

                                @Override
                                public void onLoginCancel() {

                                }
                            });
                            return;
                        }

                        // In mode "1" the adapter does not choose between joining and leaving; it
                        // only posts the group id.
                        if(type.equals("1")){  //我的关注
                            EventBus.getDefault().post(new RefreshMyGroups(entity.getGroupId()));
                        }else{
                            // The first RefreshCircleEvent argument reflects the current state:
                            // "0" when isFocus is "0", otherwise "1". The entity and icon are not
                            // changed here; they change only when the list is rebound with new
                            // data.
                            if ("0".equals(entity.getIsFocus())) {
                                //加入
                                EventBus.getDefault().post(new RefreshCircleEvent("0", entity.getGroupId()));
                            } else {
                                //退出
                                EventBus.getDefault().post(new RefreshCircleEvent("1", entity.getGroupId()));
                            }
                        }



                    }
                });

                // Opens the detail screen, passing the title and group id as the "circleName" and
                // "groupId" extras.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CircleDetailActivity.class);
                        intent.putExtra("circleName", entity.getTitle());
                        intent.putExtra("groupId", entity.getGroupId());
                        context.startActivity(intent);
                    }
                });
            }
            break;
            default:
                break;

        }


        return view;
    }

    /**
     * Inflates with a null parent, so no parent's layout params apply to the row root. Any view
     * type other than "0", including unknown ones, gets the card layout.
     */
    private View createViewByType(CircleGroupEntity circleGroupEntity) {
        View view = null;

        switch (circleGroupEntity.getViewType()) {
            case "1":   //正常类型
                view = layoutInflater.inflate(R.layout.circle_group_list_layout, null);
                break;
            case "0":  //一像素分割线
                view = layoutInflater.inflate(R.layout.index_1px, null);
                break;
            default:
                view = layoutInflater.inflate(R.layout.circle_group_list_layout, null);
                break;
        }

        return view;
    }

    /**
     * Set as the row view's tag when the row is inflated and read back from convertView, which
     * spares findViewById on rebinds. It is filled only for type "1" cards.
     */
    public class GroupViewHolder {
        private CircleImageView avatarImage;
        private ImageView joinOrQuitImage;
        private TextView nameText;
        private TextView contentText;
        private TextView memberNumText;
        private TextView postNumText;
        private TextView joinOrQuitText;
        private View joinOrQuitView;
        private View itemView;
    }
}
