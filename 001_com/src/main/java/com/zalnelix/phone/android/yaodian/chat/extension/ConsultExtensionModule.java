/*
 * Builds the plugin panel for consultation chats, adding the image, blacklist and recommendation
 * plugins in that order for any conversation type. The patient name and avatar given to the
 * constructor are kept by the recommendation plugin and passed on when it opens goods search.
 */
package com.zalnelix.phone.android.yaodian.chat.extension;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConsultExtensionModule extends DefaultExtensionModule {
    private ImagePlugin imagePlugin = new ImagePlugin();
    private BlackNamePlugin blackNamePlugin = new BlackNamePlugin();
    private RecommendationPlugin recommendationPlugin;

    /**
     * Only the recommendation plugin needs per-chat data, so it is the only plugin built here
     * rather than in a field initializer.
     */
    public ConsultExtensionModule(String patientName, String patientAvatar) {
        recommendationPlugin = new RecommendationPlugin(patientName, patientAvatar);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(imagePlugin);
        pluginModules.add(blackNamePlugin);
        pluginModules.add(recommendationPlugin);
        return pluginModules;
    }
}
