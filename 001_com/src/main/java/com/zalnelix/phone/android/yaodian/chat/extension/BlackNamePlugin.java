/*
 * A chat panel plugin that takes its icon and label from app resources. When tapped, it posts a
 * data-less BlackNameEvent on the default EventBus for whichever subscriber handles it, then
 * records a click analytics event.
 */
package com.zalnelix.phone.android.yaodian.chat.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.BlackNameEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class BlackNamePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ic_black_name_normal);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.black_name);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        EventBus.getDefault().post(new BlackNameEvent());
        // The hosting activity is the analytics context; getActivity() returns null if the
        // fragment is detached.
        MobclickAgent.onEvent(currentFragment.getActivity(), "clickChatDragBlackBtn");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
