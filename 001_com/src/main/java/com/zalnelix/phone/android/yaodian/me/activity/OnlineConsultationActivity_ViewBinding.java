/*
 * Links OnlineConsultationActivity's two annotated view fields to views found under a source view,
 * and clears them again in unbind.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class OnlineConsultationActivity_ViewBinding implements Unbinder {
    private OnlineConsultationActivity target;

    @UiThread
    public OnlineConsultationActivity_ViewBinding(OnlineConsultationActivity target, View source) {
        this.target = target;

        target.mConsultationTv = Utils.findRequiredViewAsType(source, R.id.tv_consultation, "field 'mConsultationTv'", TextView.class);
        target.mConsultationTb = Utils.findRequiredViewAsType(source, R.id.tb_consultation, "field 'mConsultationTb'", ToggleButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineConsultationActivity target = this.target;
        // Unbinding works only once: the first call sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConsultationTv = null;
        target.mConsultationTb = null;
    }
}
