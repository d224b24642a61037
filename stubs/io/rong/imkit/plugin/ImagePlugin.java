// Stand-in for Rong IM kit: the input bar's image plugin: picks an image on the device and sends it as an
// ImageMessage to the conversation.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {

    private static final int REQUEST_IMAGE = 0x1301;

    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xff3a8ee6);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        // The system content picker stands in for the kit's own picture selector screen. Only one
        // image is taken and sent, where the kit allows several.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        currentFragment.startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && extension != null) {
            RongIM.getInstance().sendMessage(extension.getConversationType(), extension.getTargetId(),
                    ImageMessage.obtain(data.getData()), null, null, null);
        }
    }
}
