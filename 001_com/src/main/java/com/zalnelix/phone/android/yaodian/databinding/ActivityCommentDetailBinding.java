/*
 * Declares the view fields and bindable variables of the comment-detail screen, plus the entry
 * points that inflate or bind its layout. The setters are abstract;
 * ActivityCommentDetailBindingImpl implements them by marking a dirty bit per variable and
 * scheduling a rebind, while the getters here only return the last value stored. Each inflate
 * overload ends in inflateInternal with R.layout.activity_comment_detail, and each bind overload
 * ends in the base bind with the same layout id, so all of them yield a binding for that one
 * layout.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.databinding.IncludeToolbarBinding;
import com.app.base.view.nine.NineGridView;
import com.drake.brv.PageRefreshLayout;
import com.drake.statelayout.StateLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.CommentDetailActivity;
import com.zalnelix.phone.android.yaodian.bean.CommentDetailBean;

public abstract class ActivityCommentDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentRv;

  @NonNull
  public final TextView commentShareTv;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RoundedImageView headIv;

  @NonNull
  public final NineGridView ngv;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final PageRefreshLayout prl;

  @NonNull
  public final StateLayout state;

  @NonNull
  public final TextView timeTv;

  /**
   * This is the binding of the included toolbar layout rather than a plain view; the
   * implementation forwards invalidation, the lifecycle owner and each binding pass to it.
   */
  @NonNull
  public final IncludeToolbarBinding topBar;

  @NonNull
  public final View vline;

  /**
   * Nullable Boolean; the implementation unboxes null as false before using it for visibility.
   */
  @Bindable
  protected Boolean mHaveComment;

  @Bindable
  protected CommentDetailBean.Info mData;

  /**
   * Handler whose comment and share methods run when one text view in the layout or commentShareTv
   * is clicked.
   */
  @Bindable
  protected CommentDetailActivity.ProxyClick mClick;

  /**
   * Stores the views in the order the implementation passes them from its mapped array;
   * _localFieldCount tells the base class how many observable fields it tracks.
   */
  protected ActivityCommentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentRv, TextView commentShareTv, TextView commentTv, TextView contentTv,
      RoundedImageView headIv, NineGridView ngv, TextView nickNameTv, NestedScrollView nsv,
      PageRefreshLayout prl, StateLayout state, TextView timeTv, IncludeToolbarBinding topBar,
      View vline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentRv = commentRv;
    this.commentShareTv = commentShareTv;
    this.commentTv = commentTv;
    this.contentTv = contentTv;
    this.headIv = headIv;
    this.ngv = ngv;
    this.nickNameTv = nickNameTv;
    this.nsv = nsv;
    this.prl = prl;
    this.state = state;
    this.timeTv = timeTv;
    this.topBar = topBar;
    this.vline = vline;
  }

  public abstract void setHaveComment(@Nullable Boolean HaveComment);

  @Nullable
  public Boolean getHaveComment() {
    return mHaveComment;
  }

  /**
   * Setting data marks it dirty so the next pass refreshes the six text and image views from it;
   * null leaves them all with null values.
   */
  public abstract void setData(@Nullable CommentDetailBean.Info Data);

  @Nullable
  public CommentDetailBean.Info getData() {
    return mData;
  }

  public abstract void setClick(@Nullable CommentDetailActivity.ProxyClick Click);

  @Nullable
  public CommentDetailActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: true adds the inflated view to root, while false only
    // uses root for layout params.
    return ViewDataBinding.<ActivityCommentDetailBinding>inflateInternal(inflater, R.layout.activity_comment_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentDetailBinding>inflateInternal(inflater, R.layout.activity_comment_detail, null, false, component);
  }

  public static ActivityCommentDetailBinding bind(@NonNull View view) {
    // The view must be the root of a layout inflated from activity_comment_detail.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCommentDetailBinding)bind(component, view, R.layout.activity_comment_detail);
  }
}
