package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewRlTopTip;

  private View viewLlHideTopTip;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
    target.tvMessageUnread = Utils.findRequiredViewAsType(source, R.id.tv_message_unread, "field 'tvMessageUnread'", TextView.class);
    target.tvAllRead = Utils.findRequiredViewAsType(source, R.id.tv_all_read, "field 'tvAllRead'", TextView.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", PullToRefreshListView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_top_tip, "field 'rlTopTip' and method 'OnClick'");
    target.rlTopTip = Utils.castView(view, R.id.rl_top_tip, "field 'rlTopTip'", RelativeLayout.class);
    viewRlTopTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlMessageUnread = Utils.findRequiredViewAsType(source, R.id.rl_message_unread, "field 'rlMessageUnread'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hide_top_tip, "method 'OnClick'");
    viewLlHideTopTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTip = null;
    target.tvMessageUnread = null;
    target.tvAllRead = null;
    target.lvMessage = null;
    target.llTop = null;
    target.rlTopTip = null;
    target.rlMessageUnread = null;

    viewRlTopTip.setOnClickListener(null);
    viewRlTopTip = null;
    viewLlHideTopTip.setOnClickListener(null);
    viewLlHideTopTip = null;
  }
}
