/*
 * A chat panel plugin that opens the goods search screen. It passes the patient name and avatar it
 * was built with as intent extras under the keys "patientName" and "patientAvatar". Its icon and
 * title come from resources, and a tap logs an analytics event before starting the screen.
 */
package com.zalnelix.phone.android.yaodian.chat.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchGoodsActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class RecommendationPlugin implements IPluginModule {

    private String patientName;
    private String patientAvatar;

    public RecommendationPlugin(String patientName, String patientAvatar) {
        this.patientName = patientName;
        this.patientAvatar = patientAvatar;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ic_recommendations);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.recommendations);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The hosting activity serves as the context for both the analytics call and the launch; a
        // detached fragment yields null here.
        Context context = currentFragment.getActivity();
        MobclickAgent.onEvent(context, "clickConsultrecommendbuttom");
        Intent intent = new Intent(context, SearchGoodsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("patientName", patientName);
        intent.putExtra("patientAvatar", patientAvatar);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
