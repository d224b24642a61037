/*
 * Renders goods recommendation cards in the chat list and routes taps. A tap on the card opens the
 * drug detail screen. A tap on the forward label builds a DrugDetailInfo from the message and
 * hands it to the registered OnTransmitListener. The constructor is private, so only the shared
 * getInstance instance exists, and the listener set on it applies to every card. newView caches
 * child views in a holder stored as the row tag; bindView fills them and rewires the forward
 * click.
 */
package com.zalnelix.phone.android.yaodian.chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatGoodsMessage;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = LKChatGoodsMessage.class)
public class LKChatGoodsMessageProvider extends IContainerItemProvider.MessageProvider<LKChatGoodsMessage> {

    class GoodsViewHolder {
        LinearLayout drugInfoLayout;
        ImageView drugImage;
        TextView storeNameText;
        TextView drugNameText;
        TextView priceText;
        TextView manufacturerText;
        TextView retransmissionText;
        View commentItem;
        RatingBar ratingBar;
        TextView rankText;
        TextView contentText;
        TextView detailText;
    }

    @Override
    public void bindView(View v, int position, LKChatGoodsMessage content, UIMessage data) {
        final GoodsViewHolder holder = (GoodsViewHolder) v.getTag();
        // The forward label is hidden on sent cards. On received cards it is hidden only when
        // forwardStatus is exactly "1"; any other value, including null, shows it. Every branch
        // sets visibility because rows are recycled.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.drugInfoLayout.setBackgroundResource(R.drawable.chat_to_bg_normal_comment);
            holder.retransmissionText.setVisibility(View.GONE);
        } else {
            holder.drugInfoLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            if ("1".equals(content.getForwardStatus())) {
                holder.retransmissionText.setVisibility(View.GONE);
            } else {
                holder.retransmissionText.setVisibility(View.VISIBLE);
            }
        }
        LogUtils.e("uuid=" + content.getUuid());
        holder.storeNameText.setText(content.getStoreName());
        holder.drugNameText.setText(content.getContent());
        // The price is shown as given, with a prefix: "12.50" becomes "¥ 12.50", and no number
        // formatting is applied.
        holder.priceText.setText("¥ " + content.getPrice());
        holder.manufacturerText.setText(content.getGoodsCompany());
        ImageLoader2.loadWithPlaceholder(holder.drugImage, content.getGoodsUrl(), R.drawable.icon_default);
        // A new click listener replaces the old one on every bind, so a recycled label always
        // forwards the message it currently shows.
        holder.retransmissionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not bind time, so one set after binding
                // still works. With no listener set, the click does nothing, not even the
                // analytics event.
                if (listener != null) {
                    MobclickAgent.onEvent(v.getContext(), "clickConsulttransmitbuttom");
                    DrugDetailInfo info = new DrugDetailInfo();
                    info.drugId = content.getGoodsId();
                    info.drugName = content.getContent();
                    info.drugImage = content.getGoodsUrl();
                    info.storeId = content.getStoreId();
                    info.storeName = content.getStoreName();
                    info.price = content.getPrice();
                    info.manufacturer = content.getGoodsCompany();
                    // Every forwarded copy gets showRetransmission "1", whatever the source card's
                    // forwardStatus was.
                    info.showRetransmission = "1";
                    listener.onTransmit(info);
                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(LKChatGoodsMessage data) {
        return new SpannableString("这是一条自定义消息LKDrugInfoMessage");
    }

    @Override
    public void onItemClick(View view, int position, LKChatGoodsMessage content, UIMessage data) {
        MobclickAgent.onEvent(view.getContext(), "clickConsultmedicalrecommend");
        Intent intent = new Intent(view.getContext(), DrugDetailActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing DrugDetailActivity in the task is
        // brought forward and receives these extras, and activities above it are removed, instead
        // of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", content.getGoodsId());
        intent.putExtra("storeId", content.getStoreId());
        intent.putExtra("uuid", content.getUuid());
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, LKChatGoodsMessage content, UIMessage data) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_im_drug_info, null);
        GoodsViewHolder holder = new GoodsViewHolder();
        holder.commentItem = view.findViewById(R.id.comment_item);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.chat_comment_star);
        holder.rankText = (TextView) view.findViewById(R.id.chat_comment_rank);
        holder.contentText = (TextView) view.findViewById(R.id.chat_comment_content);
        holder.detailText = (TextView) view.findViewById(R.id.text_comment_detail);
        holder.drugInfoLayout = (LinearLayout) view.findViewById(R.id.ll_drug_info);
        holder.storeNameText = (TextView) view.findViewById(R.id.tv_store_name);
        holder.drugNameText = (TextView) view.findViewById(R.id.tv_drug_name);
        holder.priceText = (TextView) view.findViewById(R.id.tv_price);
        holder.manufacturerText = (TextView) view.findViewById(R.id.tv_manufacturer);
        holder.retransmissionText = (TextView) view.findViewById(R.id.tv_retransmission);
        holder.drugImage = (ImageView) view.findViewById(R.id.iv_drug);
        view.setTag(holder);
        return view;
    }

    /**
     * One field shared by every card because the provider is a single instance; it can be set
     * through setListener or directly.
     */
    public OnTransmitListener listener;

    public void setListener(OnTransmitListener listener) {
        this.listener = listener;
    }

    public interface OnTransmitListener {
        void onTransmit(DrugDetailInfo drugDetailInfo);
    }

    /**
     * Private, so getInstance is the only source of a provider, which is what lets one listener
     * serve all cards.
     */
    private LKChatGoodsMessageProvider() {

    }

    /**
     * Created eagerly when the class is initialized.
     */
    private static LKChatGoodsMessageProvider instance = new LKChatGoodsMessageProvider();

    public static LKChatGoodsMessageProvider getInstance() {
        return instance;
    }
}
