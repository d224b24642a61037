/*
 * Drives the action bar of a detail screen: back, favourite, like, share and a bottom bar, all
 * found by id in the given activity's layout. setEntity stores the item and binds click listeners
 * to the icons visible at that moment. A favourite or like click disables its icon and reads the
 * logged-in user id from preferences. If the id is there, it sends a request whose callback checks
 * the reply, updates icon, tag and count, and notifies the listener. Otherwise it opens the login
 * screen and remembers the action so handleLoginResult can repeat it. Each icon's Boolean tag
 * holds the current state and decides whether a click adds or cancels.
 */
package com.zalnelix.phone.android.pubblico.business;

import com.zalnelix.phone.android.pubblico.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.AnimationPool.AnimationType;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.jalbenia.android.frame.http.AjaxCallBack;
import android.widget.Toast;
import com.zalnelix.phone.android.user.activity.UserLogin;

import java.text.DecimalFormat;

public class DetailAction {
    
    /**
     * Its tag is Boolean.TRUE while the item is kept; CollectClickListener reads that tag to pick
     * cancelCollect or collectItem.
     */
    ImageView collectIcon;
    private ImageView shareIcon;
    private ImageView backIcon;
    ImageView likeIcon;
    
    TextView collectCount;
    TextView likeCount;
    
    /**
     * Starts as an empty entity so counts and URLs work before setEntity; setEntity keeps the
     * current one when given null.
     */
    private DetailActionlEntity entity = new DetailActionlEntity();
    
    /**已收藏listener*/
    CollectStateListener collectListener;
    /**已点赞listener*/
    DiseaseDetailClickListener likeListener;
    
    /**
     * Set when a favourite or like click needs login first; handleLoginResult switches on it to
     * send that request after login.
     */
    private ActionType pendingAction;
    Activity activity;
    /**
     * Filled by checkLogin from preferences and read by the request URLs, so it holds the current
     * id only after checkLogin has returned true.
     */
    private String userId;
    
    /**分享参数*/
    ShareTextContent openEntityA = null;
    /**分享参数*/
    ShareImageContent openEntityB = null;
    /**分享参数*/
    ShareCardMessage openEntityC = null;
    
    public DetailAction(Activity _activity) {
        activity = _activity;
        // Views are looked up once here, so the activity's layout must already be set; an id
        // missing from it leaves that field null. AnimationPool is also initialised here because
        // the count animations take their animation from it later.
        initViews();
    }
    
    /**
     * 初始化UI
     */
    private void initViews() {
        // 初始化控件
        backIcon = (ImageView) activity.findViewById(R.id.back);          //返回
        collectIcon = (ImageView) activity.findViewById(R.id.collect_img);//收藏
        likeIcon = (ImageView) activity.findViewById(R.id.like_img);      //点赞
        collectCount = (TextView) activity.findViewById(R.id.collect_count);   //收藏计数
        likeCount = (TextView) activity.findViewById(R.id.like_count);      //点赞计数
        
        //动画
        AnimationPool.init(activity.getApplicationContext());
    }
    
    public void setEntity(DetailActionlEntity entity) {
        if(entity != null) {
            this.entity = entity;
        }
        // Runs even when the argument is null, so listeners and counts are rebound with the entity
        // already held.
        refreshViews();
    }
    
    /**
     * 更新界面
     */
    private void refreshViews() {
        // Listeners go only to views that are visible now; an icon shown later gets its listener
        // only from another setEntity call. Each call replaces the listener set by the previous
        // one.
        if (backIcon != null && backIcon.getVisibility() == View.VISIBLE) {              //显示返回  事件
            backIcon.setOnClickListener(new BackClickListener(this));
        }
        if (collectIcon != null && collectIcon.getVisibility() == View.VISIBLE){         //点击收藏  事件
            collectIcon.setOnClickListener(new CollectClickListener(this));
        }
        // This check and the like-count one test the icon's visibility, not the count view's.
        if (collectCount != null && collectIcon.getVisibility() == View.VISIBLE){        //显示收藏数量
            showCollectCount();
        }
        if (likeIcon != null  && likeIcon.getVisibility() == View.VISIBLE){              //点赞事件
            likeIcon.setOnClickListener(new LikeClickListener(this));
        }
        if (likeCount != null && likeIcon.getVisibility() == View.VISIBLE){              //赞的数量
            showLikeCount();
        }
        
        // The visibility of ivSwitchWifi alone decides whether the whole bottom bar gets wired.
        View bottomBtn = activity.findViewById(R.id.ivSwitchWifi);
        if(bottomBtn != null && bottomBtn.getVisibility() == View.VISIBLE) {
            bindBottomButtons();
        }
    }

    
    //================== 收藏 start ==================//
    public void showCollectButton() {
        View collectLayout = activity.findViewById(R.id.colLayout);
        if(collectLayout != null) {
            collectLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Sets the initial state; a null listener keeps the one already set.
     */
    public void collect(boolean isCollected, CollectStateListener listener) {
        setCollected(isCollected);
        if(listener != null) {
            this.collectListener = listener;
        }
    }
    
    /**
     * Each call with true adds one to the entity's favourite count, and each call with false takes
     * one off, never below zero.
     */
    public void setCollected(boolean isCollected) {
        // 显示收藏按钮
        showCollectButton();
        // 更新收藏ui
        updateCollectUi(isCollected);
    }
    
    private void showCollectCount() {
        // The string form of an int is never empty, so only a zero count clears the text. Other
        // counts go through formatCount, e.g. 25000 shows as "2.5万".
        if (StringUtils.isNotEmpty("" + entity.getCollectCount(), true) && entity.getCollectCount() != 0) {
            collectCount.setText(formatCount(String.valueOf(entity.getCollectCount())));
        } else {
            collectCount.setText("");
        }
    }
    

    /**
     * Without a login the icon is re-enabled at once, since no reply callback will run. The login
     * screen opens, and pendingAction lets handleLoginResult send the request afterwards.
     */
    final void collectItem() {
        if (!checkLogin()) {
            pendingAction = ActionType.COLLECT;
            collectIcon.setEnabled(true);
            return;
        } else {
            // userId was just refreshed by checkLogin; the entity's type and data id are the other
            // two values.
            String url = UrlFormatter.format(
                    "http://phone.service.example/yaodian.php?mod=favorite&uid={0}&fav_type={1}&data_id={2}",
                    userId, entity.getType(), entity.getDataId());
            LogUtil.info(url);
            // This callback has collected fixed to true, so an accepted reply marks the item as
            // kept.
            YdApp.sendRequest(url, new DeseaseMoreRelativeDrugsTouchListener(this));
        }
    }

    final void cancelCollect() {
        if (!checkLogin()) {
            pendingAction = ActionType.CANCEL_COLLECT;
            collectIcon.setEnabled(true);
            return;
        } else {
            String url = UrlFormatter.format(
                    "http://phone.service.example/yaodian.php?mod=cancel_favorite&uid={0}&fav_type={1}&data_id={2}",
                    userId, entity.getType(), entity.getDataId());
            LogUtil.info(url);
            // This callback has collected fixed to false, so an accepted reply marks the item as
            // no longer kept.
            YdApp.sendRequest(url, new DeseaseMoreRelativeDrugsClickListener(this));
        }
    }
    
    /**
     * 收藏人数动画
     */
    protected void animateCollectCount() {
        // The animation comes from AnimationPool, and the listener set on it does nothing at any
        // stage.
        Animation anim = AnimationPool
                .getAnimation(AnimationType.VIEW_IN_ANIMATION);
        collectCount.startAnimation(anim);
        anim.setAnimationListener(new DeseaseMoreRelativeDrugsAdapter(this));
    }
    
    /**
     * Adjusts the cached count locally instead of reloading it, then sets the tag that tells the
     * next click which request to send. Example: count 0 with false stays 0 and clears the text;
     * count 9999 with true becomes 10000 and shows "1.0万".
     */
    final void updateCollectUi(boolean isCollected) {
        if (isCollected) {
            entity.setCollectCount(entity.getCollectCount() + 1);
            collectIcon.setTag(true);
            collectIcon.setImageResource(2130838540);
        } else {
            if (entity.getCollectCount() > 0) {
                entity.setCollectCount(entity.getCollectCount() - 1);
            }
            collectIcon.setTag(false);
            collectIcon.setImageResource(2130838539);
        }
        // collectCount is null when the layout has no such view; the icon, tag and count are
        // already updated by then.
        if (collectCount == null) {
            return;
        }
        if (entity.getCollectCount() > 0) {
            collectCount.setText(formatCount(String.valueOf(entity.getCollectCount())));
        } else {
            collectCount.setText("");
        }
    }

    //================== 点赞 start ==================//
    public void showLikeButton() {
        View likeLayout = activity.findViewById(R.id.likeLayout);
        if(likeLayout != null) {
            likeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same contract as collect: sets the initial like state and keeps the listener unless null.
     */
    public void like(boolean isLiked, DiseaseDetailClickListener listener) {
        setLiked(isLiked);
        if(listener != null) {
            this.likeListener = listener;
        }
    }
    
    public void setLiked(boolean isLiked) {
        // 显示点赞按钮
        showLikeButton();
        updateLikeUi(isLiked);
    }

    private void showLikeCount() {
        // Unlike showCollectCount, this also stores the raw count as the count view's tag, 0 when
        // the text is cleared.
        if (StringUtils.isNotEmpty("" + entity.getLikeCount(), true) && entity.getLikeCount() != 0) {
            likeCount.setText(formatCount(String.valueOf(entity.getLikeCount())));
            likeCount.setTag(entity.getLikeCount());
        } else {
            likeCount.setText("");
            likeCount.setTag(0);
        }
    }

    /**
     * Mirrors collectItem; an accepted reply goes to a LikeReplyCallback with liked fixed to true.
     */
    final void likeItem() {
        if (!checkLogin()) {
            pendingAction = ActionType.LIKE;
            likeIcon.setEnabled(true);
            return;
        } else {
            String url = UrlFormatter.format(
                    "http://phone.service.example/yaodian.php?mod=like&uid={0}&like_type={1}&data_id={2}",
                    userId, entity.getType(), entity.getDataId());
            LogUtil.info(url);
            YdApp.sendRequest(url, new LikeRequestCallback(this));
        }
    }

    final void cancelLike() {
        if (!checkLogin()) {
            pendingAction = ActionType.CANCEL_LIKE;
            likeIcon.setEnabled(true);
            return;
        } else {
            String url = UrlFormatter.format(
                    "http://phone.service.example/yaodian.php?mod=cancel_like&uid={0}&like_type={1}&data_id={2}",
                    userId, entity.getType(), entity.getDataId());
            LogUtil.info(url);
            // This callback has liked fixed to false, so an accepted reply takes the like back.
            YdApp.sendRequest(url, new DeseaseMoreRelativeDrugsItemClickListener(this));
        }
    }
    
    /**
     * 点赞人数动画
     */
    protected void animateLikeCount() {
        Animation anim = AnimationPool
                .getAnimation(AnimationType.VIEW_IN_ANIMATION);
        likeCount.startAnimation(anim);
        anim.setAnimationListener(new DeseaseMoreRelativeDrugsLoadTask(this));
    }

    /**
     * Same rules as updateCollectUi, applied to the like count and the like icon's tag, e.g. count
     * 1 with false becomes 0 and clears the text.
     */
    final void updateLikeUi(boolean isLiked) {
        if (isLiked) {
            entity.setLikeCount(entity.getLikeCount() + 1);
            likeIcon.setTag(true);
            likeIcon.setImageResource(2130838545);
        } else {
            if (entity.getLikeCount() > 0) {
                entity.setLikeCount(entity.getLikeCount() - 1);
            }
            likeIcon.setTag(false);
            likeIcon.setImageResource(2130838544);
        }

        if (likeCount == null) {
            return;
        }
        if (entity.getLikeCount() > 0) {
            likeCount.setText(formatCount(String.valueOf(entity.getLikeCount())));
        } else {
            likeCount.setText("");
        }

    }
    
    /**
     * 显示底部栏目
     */
    public void showBottomBar() {
        View view = activity.findViewById(R.id.lll);
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Builds every share payload from the current entity's title, summary, image and url, so
     * whatever setEntity last stored is what gets shared.
     */
    final void share() {
        ShareTextContent textMsg = new ShareTextContent(entity.getTitle(),"",
                entity.getSummary(), entity.getUrl());
        
        ShareImageContent imageMsg = new ShareImageContent(entity.getImage(), entity.getTitle(), entity.getSummary(), "",
                entity.getUrl());
        
        ShareCardMessage cardMsg = new ShareCardMessage(entity.getImage(), entity.getTitle(), entity.getSummary(), "",
                entity.getUrl());
        
        ShareMusicContent share = new ShareMusicContent(entity.getTitle(), "", entity.getUrl());
        ShareHelper.getInstance(activity).share(null, textMsg, imageMsg, cardMsg, share);
    }
    
    
    /**
     * A click calls share with the entity held at click time; the listener keeps only this action.
     */
    private void bindShareButton(Intent data,final int requestCode) {
        shareIcon = (ImageView) activity.findViewById(R.id.share);
        shareIcon.setOnClickListener(new ShareClickListener(this, requestCode, data));
    }
    
    /**
     * 设置分享参数
     */
    private void setOpenEntities(ShareTextContent openEntityA, ShareImageContent openEntityB,
            ShareCardMessage openEntityC) {
        View shareLayout = activity.findViewById(R.id.shareLayout);
        if (shareLayout != null) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        this.openEntityA = openEntityA;
        this.openEntityB = openEntityB;
        this.openEntityC = openEntityC;
    }
    
    
    /**
     * The three section buttons copy their own text into the bar's textview, ibWifi toggles the
     * wifi layout, and ivSwitchWifi hides it. The looked-up views are used directly, so the layout
     * must contain all of them whenever ivSwitchWifi is visible.
     */
    private void bindBottomButtons() {
        final RelativeLayout wifiLayout = (RelativeLayout) activity.findViewById(R.id.wifi);
        final TextView tv = (TextView) activity.findViewById(R.id.textview);

        Button attentionBtn = (Button) activity.findViewById(R.id.myAttentionBtn);
        attentionBtn.setOnClickListener(new DeseaseMoreRelativeDrugTouchListener(this, tv));
        Button baseInfoBtn = (Button) activity.findViewById(R.id.baseInfoBtn);
        baseInfoBtn.setOnClickListener(new DeseaseMoreRelativeDrugClickListener(this, tv));
        Button mainDrugBtn = (Button) activity.findViewById(R.id.mainDrugBtn);
        mainDrugBtn.setOnClickListener(new DeseaseMoreRelativeDrugAdapter(this, tv));

        ImageButton mIbWifi = (ImageButton) activity.findViewById(R.id.ibWifi);
        mIbWifi.setOnClickListener(new WifiButtonClickListener(this, wifiLayout));
        ImageView ivSwitchWifi = (ImageView) activity.findViewById(R.id.ivSwitchWifi);
        ivSwitchWifi.setOnClickListener(new DeseaseMoreRelativeDrugItemClickListener(this, wifiLayout));
    }
    
    
    //================== 登录处理 start ==================//
    
    /**
     * 登录请求码
     */
    public static final int REQUEST_LOGIN = 100;
    
    /**
     * 处理登录结果
     */
    public void handleLoginResult(int requestCode) {
        // The activity must pass the request code from its onActivityResult; only REQUEST_LOGIN
        // (100) repeats the pending request. The result code is not checked, so the repeated call
        // runs checkLogin again and reopens the login screen if still no user id is stored.
        if (requestCode == REQUEST_LOGIN) {
            switch (pendingAction) {
            case COLLECT:
                collectItem();
                break;
            case LIKE:
                likeItem();
                break;
            case CANCEL_COLLECT:
                cancelCollect();
                break;
            case CANCEL_LIKE:
                cancelLike();
                break;
            default:
                break;
            }
        }
    }
    
    private boolean checkLogin() {
        boolean result = true;
        // The stored user id, "" when absent, is the only sign of login; it is kept in userId for
        // the request URLs.
        userId = PrefUtils.getString(activity,
                "pref_user_login_userid", "");
        if (!StringUtils.isNotEmpty(userId, true)) {
            Intent intent = new Intent(activity, UserLogin.class);
            // Opened for a result with REQUEST_LOGIN so the answer comes back through the activity
            // to handleLoginResult.
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            result = false;
        }
        return result;
    }
    
    //================== 登录处理 end ==================//

    
    //================== other start ==================//
    
    /**
     * 格式化计数
     */
    private String formatCount(final String countStr) {
        // Counts of 10000 or more are shown in units of 万 with one decimal. Smaller counts, and
        // text that is not a whole number, come back unchanged. Example: "12345" gives 1.2345 and
        // shows "1.2万"; "9999" stays "9999".
        String result = countStr;
        try {
            long count = Long.parseLong(countStr);
            if(count == 0) {
                return "0";
            }
            if (count >= 10000) {
                DecimalFormat df = new DecimalFormat("#0.0");
                result = df.format(count / 10000.00) + "万";
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    //================== other end ==================//

    /** Told when the item is kept among the user's favourites or no longer. */
    public interface CollectStateListener {
        /**
         * Called after a reply passes done, with the new state.
         */
        void onCollectChanged(boolean collected);
    }

    /** Told when the user likes the item or no longer does. */
    public interface DiseaseDetailClickListener {
        void onLikeChanged(boolean liked);
    }

    /** Whether a reply of the older server says the request was done. */
    static boolean done(String reply) {
        // A reply counts as done only when it parses as a JSON object whose code reads "0";
        // optString also gives "0" for a numeric 0. Bad JSON or a missing code counts as failure.
        try {
            return "0".equals(new org.json.JSONObject(reply).optString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    static class BackClickListener implements View.OnClickListener {
        private final DetailAction action;

        BackClickListener(DetailAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            action.activity.finish();
        }
    }

    /** Keeps the item among the favourites, or forgets it when it is kept. */
    static class CollectClickListener implements View.OnClickListener {
        private final DetailAction action;

        CollectClickListener(DetailAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // The icon stays disabled until a reply arrives or checkLogin fails, so a second click
            // cannot send another request while one is pending.
            v.setEnabled(false);
            if (Boolean.TRUE.equals(v.getTag())) {
                action.cancelCollect();
            } else {
                action.collectItem();
            }
        }
    }

    /** Likes the item, or takes the like back. */
    static class LikeClickListener implements View.OnClickListener {
        private final DetailAction action;

        LikeClickListener(DetailAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            if (Boolean.TRUE.equals(v.getTag())) {
                action.cancelLike();
            } else {
                action.likeItem();
            }
        }
    }

    /** The reply of a favourite (collected) or its cancelling (not collected). */
    static class CollectReplyCallback extends AjaxCallBack<String> {
        final DetailAction action;
        private final boolean collected;

        CollectReplyCallback(DetailAction action, boolean collected) {
            this.action = action;
            this.collected = collected;
        }

        @Override
        public void onSuccess(String reply) {
            // Re-enabled first, so every reply, accepted or not, frees the icon.
            action.collectIcon.setEnabled(true);
            // On a refused reply the icon, tag and count are left as they were.
            if (!done(reply)) {
                Toast.makeText(action.activity, collected ? "收藏失败" : "取消收藏失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The state changes only after the reply passes done, so the tag follows accepted
            // requests only.
            action.updateCollectUi(collected);
            if (collected && action.collectCount != null) {
                // Only adding to favourites animates the count.
                action.animateCollectCount();
            }
            Toast.makeText(action.activity, collected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
            if (action.collectListener != null) {
                action.collectListener.onCollectChanged(collected);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // A network failure leaves the state unchanged and only shows a toast.
            action.collectIcon.setEnabled(true);
            Toast.makeText(action.activity, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by collectItem, with collected fixed to true.
     */
    static class DeseaseMoreRelativeDrugsTouchListener extends CollectReplyCallback {
        DeseaseMoreRelativeDrugsTouchListener(DetailAction action) {
            super(action, true);
        }
    }

    /**
     * Used by cancelCollect, with collected fixed to false.
     */
    static class DeseaseMoreRelativeDrugsClickListener extends CollectReplyCallback {
        DeseaseMoreRelativeDrugsClickListener(DetailAction action) {
            super(action, false);
        }
    }

    /** The reply of a like (liked) or its taking back (not liked). */
    static class LikeReplyCallback extends AjaxCallBack<String> {
        final DetailAction action;
        private final boolean liked;

        LikeReplyCallback(DetailAction action, boolean liked) {
            this.action = action;
            this.liked = liked;
        }

        @Override
        public void onSuccess(String reply) {
            // Same flow as CollectReplyCallback, except that an accepted reply shows no toast.
            action.likeIcon.setEnabled(true);
            if (!done(reply)) {
                Toast.makeText(action.activity, "操作失败", Toast.LENGTH_SHORT).show();
                return;
            }
            action.updateLikeUi(liked);
            if (liked && action.likeCount != null) {
                action.animateLikeCount();
            }
            if (action.likeListener != null) {
                action.likeListener.onLikeChanged(liked);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            action.likeIcon.setEnabled(true);
            Toast.makeText(action.activity, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by likeItem, with liked fixed to true.
     */
    static class LikeRequestCallback extends LikeReplyCallback {
        LikeRequestCallback(DetailAction action) {
            super(action, true);
        }
    }

    /**
     * Used by cancelLike, with liked fixed to false.
     */
    static class DeseaseMoreRelativeDrugsItemClickListener extends LikeReplyCallback {
        DeseaseMoreRelativeDrugsItemClickListener(DetailAction action) {
            super(action, false);
        }
    }

    /** The count's pop-in: nothing to do around it. */
    static class CountAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The action argument is not kept.
     */
    static class DeseaseMoreRelativeDrugsAdapter extends CountAnimationListener {
        DeseaseMoreRelativeDrugsAdapter(DetailAction action) {
        }
    }

    static class DeseaseMoreRelativeDrugsLoadTask extends CountAnimationListener {
        DeseaseMoreRelativeDrugsLoadTask(DetailAction action) {
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        private final DetailAction action;

        /**
         * Only the action is kept; requestCode and data are dropped.
         */
        ShareClickListener(DetailAction action, int requestCode, Intent data) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            action.share();
        }
    }

    /** A bottom button names its section in the bar's text. */
    static class SectionButtonListener implements View.OnClickListener {
        private final TextView label;

        /**
         * The action argument is not kept; only the label is.
         */
        SectionButtonListener(DetailAction action, TextView label) {
            this.label = label;
        }

        @Override
        public void onClick(View v) {
            // Copies the clicked button's own text into the label.
            if (label != null && v instanceof TextView) {
                label.setText(((TextView) v).getText());
            }
        }
    }

    static class DeseaseMoreRelativeDrugTouchListener extends SectionButtonListener {
        DeseaseMoreRelativeDrugTouchListener(DetailAction action, TextView label) {
            super(action, label);
        }
    }

    static class DeseaseMoreRelativeDrugClickListener extends SectionButtonListener {
        DeseaseMoreRelativeDrugClickListener(DetailAction action, TextView label) {
            super(action, label);
        }
    }

    static class DeseaseMoreRelativeDrugAdapter extends SectionButtonListener {
        DeseaseMoreRelativeDrugAdapter(DetailAction action, TextView label) {
            super(action, label);
        }
    }

    /** Shows or hides the bar's extra layout. */
    static class WifiButtonClickListener implements View.OnClickListener {
        private final View layout;

        WifiButtonClickListener(DetailAction action, View layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            if (layout != null) {
                // Toggles between VISIBLE and GONE, so an INVISIBLE layout becomes VISIBLE.
                layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** Hides the bar's extra layout. */
    static class DeseaseMoreRelativeDrugItemClickListener implements View.OnClickListener {
        private final View layout;

        DeseaseMoreRelativeDrugItemClickListener(DetailAction action, View layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records which click waits for login; handleLoginResult maps each value to one request
     * method.
     */
    public enum ActionType {
        COLLECT,
        CANCEL_COLLECT,
        LIKE,
        CANCEL_LIKE
    }
}
