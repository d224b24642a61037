/*
 * Declares the typed binding for activity_code_login. It exposes the login form's views and one
 * click variable typed as LoginPop.ProxyClick. The views are phone and code edit fields, a
 * get-code label, a login button, close and agreement icons and a user-agreement label. The
 * concrete subclass implements setClick and does the wiring, while this class only holds view
 * references assigned once in the constructor. Static inflate and bind overloads end in
 * ViewDataBinding with this layout's resource id, and use DataBindingUtil's default component when
 * none is given.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pop.LoginPop;
import com.noober.background.view.BLTextView;

public abstract class ActivityCodeLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView agreementIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView getCodeTv;

  /**
   * Typed as the background library's BLTextView, unlike the other labels, which are plain
   * TextViews.
   */
  @NonNull
  public final BLTextView loginTv;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * The handler type comes from LoginPop, so whoever binds this layout must supply a
   * LoginPop.ProxyClick.
   */
  @Bindable
  protected LoginPop.ProxyClick mClick;

  protected ActivityCodeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView agreementIv, ImageView closeIv, EditText codeEt, TextView getCodeTv,
      BLTextView loginTv, EditText phoneEt, TextView tvUserAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementIv = agreementIv;
    this.closeIv = closeIv;
    this.codeEt = codeEt;
    this.getCodeTv = getCodeTv;
    this.loginTv = loginTv;
    this.phoneEt = phoneEt;
    this.tvUserAgreement = tvUserAgreement;
  }

  /**
   * The subclass stores the handler and schedules a rebind; null is accepted.
   */
  public abstract void setClick(@Nullable LoginPop.ProxyClick Click);

  @Nullable
  public LoginPop.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters, and the caller adds the
    // root itself.
    return ViewDataBinding.<ActivityCodeLoginBinding>inflateInternal(inflater, R.layout.activity_code_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<ActivityCodeLoginBinding>inflateInternal(inflater, R.layout.activity_code_login, null, false, component);
  }

  public static ActivityCodeLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCodeLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_code_login, because the
    // inherited bind resolves the binding by that id.
    return (ActivityCodeLoginBinding)bind(component, view, R.layout.activity_code_login);
  }
}
