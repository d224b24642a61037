/*
 * Supplies a chat input extension whose plugin panel offers only the image picker, whatever
 * conversation type it is asked about.
 */
package com.zalnelix.phone.android.yaodian.chat.extension;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class BasicExtensionModule extends DefaultExtensionModule {
    /**
     * Created once per module, so every call to getPluginModules puts this same plugin instance
     * into a fresh list.
     */
    private ImagePlugin imagePlugin = new ImagePlugin();

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(imagePlugin);
        return pluginModules;
    }
}
