/*
 * Builds the plugin panel with just the image and blacklist plugins, the same for every
 * conversation type. One instance of each plugin is kept and returned in a new list on each call.
 */
package com.zalnelix.phone.android.yaodian.chat.extension;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SimpleExtensionModule extends DefaultExtensionModule {
    private ImagePlugin imagePlugin = new ImagePlugin();
    private BlackNamePlugin blackNamePlugin = new BlackNamePlugin();

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(imagePlugin);
        pluginModules.add(blackNamePlugin);
        return pluginModules;
    }
}
