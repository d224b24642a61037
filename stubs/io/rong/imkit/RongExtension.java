// Stand-in for Rong IM kit: the conversation input bar: the registered modules' plugins, a text field and a
// send button.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<IPluginModule> plugins = new ArrayList<IPluginModule>();
    private final EditText input;

    public RongExtension(final Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(fragment.getActivity());
        this.conversationType = conversationType;
        this.targetId = targetId;
        Context context = fragment.getActivity();
        setOrientation(VERTICAL);
        LinearLayout pluginBar = new LinearLayout(context);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(conversationType));
        }
        // This stub shows every plugin in a row at once, while Rong IM's input bar keeps its
        // plugins in a panel opened from a plus button.
        for (final IPluginModule plugin : plugins) {
            TextView button = new TextView(context);
            button.setText(plugin.obtainTitle(context));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            pluginBar.addView(button);
        }
        LinearLayout inputBar = new LinearLayout(context);
        input = new EditText(context);
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    input.setText("");
                    RongIM.getInstance().sendMessage(RongExtension.this.conversationType, RongExtension.this.targetId,
                            TextMessage.obtain(text), null, null, null);
                }
            }
        });
        inputBar.addView(send);
        addView(inputBar);
        addView(pluginBar);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The conversation the bar sends to, when the fragment's uri is set after its view was made. */
    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /** The plugins shown, in the order of their modules. */
    public List<IPluginModule> getPlugins() {
        return plugins;
    }

    /** The text typed and not sent. */
    public EditText getInput() {
        return input;
    }
}
