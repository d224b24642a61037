/*
 * Connects ComplainActivity's four annotated fields to views under the given root. The constructor
 * looks each one up by id and casts it, and unbind clears them again.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class ComplainActivity_ViewBinding implements Unbinder {
    private ComplainActivity target;
    @UiThread
    public ComplainActivity_ViewBinding(ComplainActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has the wrong type.
        target.mWordCountTv = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mWordCountTv'", TextView.class);
        target.mComplainReasonEt = Utils.findRequiredViewAsType(source, R.id.et_complain_reason, "field 'mComplainReasonEt'", EditText.class);
        target.mSubmitBt = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mSubmitBt'", Button.class);
        target.mUploadImageGv = Utils.findRequiredViewAsType(source, R.id.gv_upload_image, "field 'mUploadImageGv'", GridViewForScrollView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        ComplainActivity target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mWordCountTv = null;
        target.mComplainReasonEt = null;
        target.mSubmitBt = null;
        target.mUploadImageGv = null;
    }
}
