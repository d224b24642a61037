// Stand-in for Rong IM kit (ConversationFragment): the conversation of rong://PACKAGE/conversation/TYPE?targetId=ID:
// the stored messages, oldest first, each shown by the provider registered for its content (a text or image
// by default), clicks going to the conversation behaviour listener first; below them the input bar
// (RongExtension), whose unsent text is kept as the conversation's draft.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends UriFragment {

    private final List<Message> messages = new ArrayList<Message>();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private BaseAdapter adapter;
    private RongExtension extension;

    /** A fragment declared in a layout gets its URI after its view is made: the conversation follows it. */
    @Override
    public void setUri(Uri uri) {
        super.setUri(uri);
        readUri(uri);
        if (extension != null) {
            extension.setConversation(conversationType, targetId);
        }
        if (adapter != null) {
            refresh();
        }
    }

    private void readUri(Uri uri) {
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(uri.getLastPathSegment())) {
                    conversationType = type;
                }
            }
            targetId = uri.getQueryParameter("targetId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment declared in a layout reads its conversation from the screen's data until one is set.
        readUri(getUri() != null ? getUri() : getActivity().getIntent().getData());
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageClick(getActivity(), view, message)) {
                    IContainerItemProvider.MessageProvider<MessageContent> provider = provider(message);
                    if (provider != null) {
                        provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
                    }
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener == null || !listener.onMessageLongClick(getActivity(), view, message)) {
                    IContainerItemProvider.MessageProvider<MessageContent> provider = provider(message);
                    if (provider != null) {
                        provider.onItemLongClick(view, position, message.getContent(), new UIMessage(message));
                    }
                }
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, conversationType, targetId);
        String draft = RongIMClient.getInstance().getTextMessageDraft(conversationType, targetId);
        if (draft != null) {
            extension.getInput().setText(draft);
        }
        root.addView(extension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeChangeListener(refresher);
        if (extension != null) {
            String text = extension.getInput().getText().toString();
            RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, text.isEmpty() ? null : text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            for (IPluginModule plugin : extension.getPlugins()) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** The fragment keeps no back state of its own, so the activity handles the key. */
    public boolean onBackPressed() {
        return false;
    }

    private void refresh() {
        if (adapter == null || targetId == null) {
            return;
        }
        messages.clear();
        // This stub loads every stored message at once, while Rong IM's conversation fragment
        // loads the latest ones in pages and pulls in older ones as the list is scrolled.
        messages.addAll(RongIMClient.getInstance().getLatestMessages(conversationType, targetId, Integer.MAX_VALUE));
        Collections.reverse(messages);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private static IContainerItemProvider.MessageProvider<MessageContent> provider(Message message) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) RongIM.getMessageTemplate(
                message.getContent().getClass());
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Message message = messages.get(position);
            MessageContent content = message.getContent();
            IContainerItemProvider.MessageProvider<MessageContent> provider = provider(message);
            View item;
            int gravity = message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
            if (provider != null) {
                item = provider.newView(context, parent);
                provider.bindView(item, position, content, new UIMessage(message));
                ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
                if (tag != null && tag.centerInHorizontal()) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                }
            } else if (content instanceof ImageMessage) {
                ImageView image = new ImageView(context);
                image.setImageURI(((ImageMessage) content).getLocalUri());
                item = image;
            } else {
                TextView text = new TextView(context);
                text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
                item = text;
            }
            FrameLayout row = new FrameLayout(context);
            row.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
            return row;
        }
    }
}
