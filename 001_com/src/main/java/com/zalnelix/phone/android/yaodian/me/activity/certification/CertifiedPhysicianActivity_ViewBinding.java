/*
 * Connects CertifiedPhysicianActivity's annotated fields and submit handler to the views of a
 * given layout, and later disconnects them. The constructor looks up each required view by id and
 * casts it, failing with the quoted field or method name if one is absent. It routes debounced
 * clicks on bt_submit to target.onSubmitClick. unbind nulls every field and removes the click
 * listener, and it works only once; a second call throws.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;

public class CertifiedPhysicianActivity_ViewBinding implements Unbinder {
    private CertifiedPhysicianActivity target;

    /**
     * The submit view is kept so that unbind can remove the listener it installed.
     */
    private View submitView;

    @UiThread
    public CertifiedPhysicianActivity_ViewBinding(final CertifiedPhysicianActivity target, View source) {
        this.target = target;

        View view;
        target.mInstitutionTv = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'mInstitutionTv'", TextView.class);
        target.mExperienceTv = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'mExperienceTv'", TextView.class);
        target.mSkillTv = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'mSkillTv'", TextView.class);
        target.mCertificateIv = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'mCertificateIv'", ImageView.class);
        target.mCertifiedSv = Utils.findRequiredViewAsType(source, R.id.sv_certified, "field 'mCertifiedSv'", PullToRefreshScrollView.class);
        target.mCertifiedRl = Utils.findRequiredViewAsType(source, R.id.rl_certified, "field 'mCertifiedRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onSubmitClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CertifiedPhysicianActivity target = this.target;
        // Because target is nulled right after this check, any repeated unbind fails here instead
        // of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInstitutionTv = null;
        target.mExperienceTv = null;
        target.mSkillTv = null;
        target.mCertificateIv = null;
        target.mCertifiedSv = null;
        target.mCertifiedRl = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
