/*
 * Binds the views of the user info screen to fields of a UserInfoPerfectActivity and later
 * releases them. The constructor looks up each view by id inside the given root view and writes it
 * into the matching field of the target activity. unbind reverses this by nulling every field the
 * constructor set. The two must be used in that order, once each: the instance keeps the target
 * only between binding and unbinding, and a second unbind call fails.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class UserInfoPerfectActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set by the constructor and cleared by unbind,
     * which uses null here to detect a repeated call.
     */
    private UserInfoPerfectActivity target;

    /**
     * Must run on the main thread after the layout holding these ids has been inflated into
     * source. Butter Knife's findRequiredViewAsType throws if an id is missing or the view is not
     * of the given class, and it uses the quoted field name in that error message.
     */
    @UiThread
    public UserInfoPerfectActivity_ViewBinding(UserInfoPerfectActivity target, View source) {
        this.target = target;

        target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
        target.rlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
        target.rlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
        target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
        target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
        target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
        target.llJobInfo = Utils.findRequiredViewAsType(source, R.id.ll_job_info, "field 'llJobInfo'", LinearLayout.class);
        target.rlStore = Utils.findRequiredViewAsType(source, R.id.rl_store, "field 'rlStore'", RelativeLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.rlLevel = Utils.findRequiredViewAsType(source, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
        target.llCertification = Utils.findRequiredViewAsType(source, R.id.ll_certification, "field 'llCertification'", LinearLayout.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        // The nickname row's text view is stored in the field named tvName.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvName'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        // The two divider lines are bound as plain View objects, so no class check or cast is
        // applied to them.
        target.lineThin = Utils.findRequiredView(source, R.id.layout_avatar_line_thin, "field 'lineThin'");
        target.lineThick = Utils.findRequiredView(source, R.id.layout_avatar_line_thick, "field 'lineThick'");
        target.tvCertType = Utils.findRequiredViewAsType(source, R.id.tv_cert_type, "field 'tvCertType'", TextView.class);
        target.imgCert = Utils.findRequiredViewAsType(source, R.id.img_certification, "field 'imgCert'", ImageView.class);
    }

    /**
     * Subclasses that override this must call super so that these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserInfoPerfectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so a second call throws
        // IllegalStateException instead of clearing again.
        this.target = null;

        // Nulling each field lets the activity stop holding its views once the bindings are
        // released.
        target.rlAvatar = null;
        target.rlNickname = null;
        target.rlGender = null;
        target.rlPhone = null;
        target.rlBirthday = null;
        target.rlLocation = null;
        target.llJobInfo = null;
        target.rlStore = null;
        target.rlTitle = null;
        target.rlLevel = null;
        target.llCertification = null;
        target.imgAvatar = null;
        target.tvName = null;
        target.tvGender = null;
        target.tvPhone = null;
        target.tvBirthday = null;
        target.tvLocation = null;
        target.tvStore = null;
        target.tvTitle = null;
        target.tvLevel = null;
        target.lineThin = null;
        target.lineThick = null;
        target.tvCertType = null;
        target.imgCert = null;
    }
}
