/*
 * Connects IntegralSignInActivity to its layout: the constructor looks up each annotated view in
 * the source view, stores nine of them in the activity's fields and routes clicks from ten views
 * to the activity's OnClick through debouncing listeners. Each clickable view is also kept in a
 * private field so unbind can detach its listener later. unbind may run once; it clears the
 * activity's view fields and the listeners, and a second call throws.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;

public class IntegralSignInActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private IntegralSignInActivity target;

  /**
   * Click-wired views are held only so unbind can remove their listeners; four of them are also
   * activity fields, the other six are not.
   */
  private View viewSignIn;

  private View viewPerfectInfo;

  private View viewShowNote;

  private View viewCashTask;

  private View viewApplyCertify;

  private View viewIntegralPlay;

  private View viewBack;

  private View viewTitleRight;

  private View viewCheckReward;

  private View viewMyIntegral;

  @UiThread
  public IntegralSignInActivity_ViewBinding(final IntegralSignInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from the layout or the view has the wrong
    // type; the quoted text names the field or method in that error.
    target.tvIntegralNumber = Utils.findRequiredViewAsType(source, R.id.tv_integral_number, "field 'tvIntegralNumber'", TextView.class);
    target.tvCumulativeDays = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_days, "field 'tvCumulativeDays'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'OnClick'");
    // castView checks the view already found against TextView, so one lookup serves both the field
    // and the click listener.
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    viewSignIn = view;
    // The debouncing listener filters out rapid repeated clicks before calling doClick, so a
    // double tap does not reach OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivContentArrow = Utils.findRequiredViewAsType(source, R.id.iv_content_arrow, "field 'ivContentArrow'", ImageView.class);
    target.lvIntegralDay = Utils.findRequiredViewAsType(source, R.id.lv_integral_day, "field 'lvIntegralDay'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.ll_perfect_info, "field 'layoutPerfectInfo' and method 'OnClick'");
    target.layoutPerfectInfo = view;
    viewPerfectInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show_note, "field 'layoutShowTicket' and method 'OnClick'");
    target.layoutShowTicket = view;
    viewShowNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cash_task, "field 'layoutCashTask' and method 'OnClick'");
    target.layoutCashTask = view;
    viewCashTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // From here on the views get no activity field; only their listener is installed and the view
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'OnClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral_play, "method 'OnClick'");
    viewIntegralPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apply_certify, "method 'OnClick'");
    viewApplyCertify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_reward, "method 'OnClick'");
    viewCheckReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_integral, "method 'OnClick'");
    viewMyIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Releases the activity's view fields and every click listener installed by the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    IntegralSignInActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegralNumber = null;
    target.tvCumulativeDays = null;
    target.tvContent = null;
    target.tvSignIn = null;
    target.ivContentArrow = null;
    target.lvIntegralDay = null;
    target.layoutPerfectInfo = null;
    target.layoutShowTicket = null;
    target.layoutCashTask = null;

    // Listeners are removed through the stored views, not the activity fields, because six of the
    // clicked views have no activity field.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewPerfectInfo.setOnClickListener(null);
    viewPerfectInfo = null;
    viewShowNote.setOnClickListener(null);
    viewShowNote = null;
    viewCashTask.setOnClickListener(null);
    viewCashTask = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewIntegralPlay.setOnClickListener(null);
    viewIntegralPlay = null;
    viewApplyCertify.setOnClickListener(null);
    viewApplyCertify = null;
    viewCheckReward.setOnClickListener(null);
    viewCheckReward = null;
    viewMyIntegral.setOnClickListener(null);
    viewMyIntegral = null;
  }
}
