/*
 * Runs one chat screen in which the signed-in employee talks with the peer named by the "cid"
 * extra, and drives that consultation's state on the server. Outgoing text, picture, drug-list and
 * typed messages are built as SMessage objects and sent as the text body of an Easemob message.
 * Each is also saved through MessageManager and appended to the messages list that
 * ChatMessageAdapter draws; a row is found again later by its datetime, which every send and
 * resend callback carries as its key. Incoming Easemob events are stored, but only those of the
 * open chat join the list, while the others raise a counter. HTTP calls for the session,
 * consultation detail, dispatch and end keep a per-chat SharedPreferences file whose flags decide
 * whether the end button is enabled. onCreate must set up the preferences and views before
 * loadMessages builds the adapter, and the event listener is registered in onResume and removed in
 * onStop.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.MotionEvent;
import com.easemob.EMCallBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMNotifierEvent.Event;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.message.adapter.ChatMessageAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.IDrugList;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.entity.SMessage;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileUploader;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements EMEventListener so that onEvent receives new-message, delivery and read events, but
 * only between the registration in onResume and the unregistration in onStop.
 */
public class ChatActivityEmployee extends BaseActivity implements EMEventListener
{
	
    /**
     * Set to this in onCreate, before anything reads it; used for the network checks, dialogs, the
     * loading indicator and preference lookups of other chats.
     */
    Context         context;
    /**
     * The peer's id, taken from the "cid" extra. It is the recipient of every outgoing message,
     * the key for MessageManager queries, and also the name of this chat's SharedPreferences file.
     */
    String          chatId;
    ImageView       imageButton;
    private View            recordView;
    View            panelView;
    EditText          inputEditText; // 输入文字
    View            quickReplyButton;
    private TextView        endConsultButton;
    View            sendDrugView;
    private View            sendPicView;
    PullToRefreshListView  pullRefreshList;
    /**
     * Created with the field initialisers, so it is ready before initViews attaches it; it writes
     * the draft on every edit.
     */
    private TextWatcher     inputWatcher = new DraftTextWatcher(this);
    
    /**
     * The single list shared with ChatMessageAdapter, which is built in loadMessages. It holds
     * stored messages plus local tip rows of types 1102, 1104, 1105 and 1107. After any change the
     * adapter has to be told through notifyDataSetChanged.
     */
    List<IMessage>          messages = new ArrayList<IMessage>();
    
    ChatMessageAdapter    messageAdapter;
    /**
     * Counts messages added during this visit (sent, received live or pending on resume), not the
     * loaded history. addPromptIfNeeded compares it with exactly 10 or 20, so a tip is added only
     * once, as the count reaches the threshold.
     */
    private int             messageCount = 0;
    
    /**
     * Counts messages stored for other chats, and from the fixed sender, while this screen is
     * open; RefreshUiRunnable shows it. It is set to zero only in onCreate.
     */
    int               newMessageCount;
    private String          chatName;
    private TextView        tipView;
    private View            moreView;
    private View            evaluateView;
    private View            businessView;

    /**
     * Raised each time a tip row is inserted into messages.
     */
    int               promptCount = 0;
    
    /**
     * Kept so that onDestroy can cancel a consultation-detail request that is still running.
     */
    private HttpHandler queryHandler;
    /**
     * Kept so that onDestroy can cancel the session request started in onCreate.
     */
    private HttpHandler consultHandler;
    /**
     * The per-chat preferences file, opened in onCreate under the chatId name. It holds
     * "pref_close_query_state" ("open"/"close") for the end button and "pref_dispatch_end"
     * ("true"/"false") for queryDispatch.
     */
    private SharedPreferences prefs = null;
	/**
	 * Editor of prefs; setEndButtonEnabled and the dispatch and end callbacks write through it
	 * with commit.
	 */
	SharedPreferences.Editor  prefsEditor = null;
    TextView titleView;
    /**
     * Built with the field initialisers; the pick or capture result comes back through
     * onActivityResult, which hands it to handleResult.
     */
    private com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker pickerHelper = new com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker(this);
    /**
     * Filled by SessionCallback; until that response arrives it is null, and shareEmployeeCard
     * does nothing.
     */
    StoreEmployeeList   employeeInfo;
    /**
     * Read from the session response; "1" makes the message tip come at 20 messages, any other
     * value (null included, before the response) at 10.
     */
    String consultFlag;
    /** The avatar url. */
    String avatarUrl; 
    
    /**
     * 发送图片信息.
     * 
     * @param imageFile
     */
    private void sendImageMessage(File imageFile)
	{
    	LogUtils.w("发送图片");
		// Checked first, so nothing is saved or shown when offline; the user only sees the toast.
		if (!NetworkUtils.isNetworkAvailable(context))
		{
			ToastUtils.show("网络状态不佳") ;
			return;
		}
		SMessage sMessage = new SMessage();
		sMessage.setFrom(userId);
		sMessage.setTo(chatId);
		// Type 2 is the picture type here: resendMessage routes it to resendImageMessage, and
		// received type 1 and 2 reopen the end button.
		sMessage.setType(2);
		sMessage.setName(PrefsUtils.getString2("pref_user_username"));
		sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
		if(StringUtils.isNotEmpty(avatarUrl))
		{
		    sMessage.setAvatar(avatarUrl);
		}
		else
		{
		    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		}
		sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
		// Until the upload finishes, the message text is the local file path; resendImageMessage
		// later tells an uploaded picture from a local one by the "http" prefix.
		sMessage.setMessage(imageFile.getAbsolutePath());//显示本地路径
		// sendTime is the row's key. It becomes the stored datetime and goes to
		// ImageUploadCallback, which finds the row by it. For example, a row saved at 5000 is
		// updated later by updateMessageStatus(..., 5000).
		Long sendTime = System.currentTimeMillis();
		// The row is shown at once, before any upload or Easemob message exists; no Easemob
		// message is created here.
		messages.add(MessageManager.getInstance().saveSentMessage(sMessage, sendTime));
		messageCount++;
		addPromptIfNeeded() ;
		messageAdapter.notifyDataSetChanged();
		// Runs asynchronously. On success ImageUploadCallback sends the remote address as a new
		// Easemob message; on failure it marks the row with state 2.
		FileUploader.upload(imageFile, FileUploader.UPLOAD_URL, new ImageUploadCallback(this, sendTime));
	}
    
    /**
     * On confirmation BlacklistConfirmListener calls the server with both ids and closes this
     * screen only if the response reports success.
     */
    private void showBlacklistDialog(final String userId, final String chatId)
    {
        ConfirmDialog dlg = new ConfirmDialog(context);
        dlg.setMessageText((CharSequence) "拉黑对方后，你将不再收到对方的消息，是否确认？");
        dlg.setConfirmListener(new BlacklistConfirmListener(this, userId, chatId));
        dlg.show();
    }
    
    /**
     * Starts the consultation on the server for the given ids and status. It is skipped while this
     * chat's "pref_dispatch_end" is "false"; a missing key counts as "true".
     */
    private void queryDispatch(String handle, String status, String cid)
    {
    	// DispatchCallback writes "false" after a successful begin and UrlCallback writes "true"
    	// after a successful end, so between those two no further begin request goes out.
    	if(prefs.getString("pref_dispatch_end", "true").equals("true"))
    	{
    		String url = ApiUrls.buildSignedUrl(ApiUrls.CONSULT_BEGIN, handle, status, cid);
            LogUtils.w("url==" + "begin" + "=" + url) ;

            sendRequest(url,new DispatchCallback(this));
    	}
    }
    
    /**
     * 发送文字信息.
     */
    private void sendTextMessage(String message, boolean isFocus)
    {
    	// An empty text sends nothing. InputKeyListener trims before calling, so text made only of
    	// spaces also sends nothing.
    	if (!"".equals(message))
		{
			if (!NetworkUtils.isNetworkAvailable(context))
			{
				ToastUtils.show("网络状态不佳") ;
				return;
			}
			 // The local Easemob conversation for the peer; the new message is added to it before
			 // sending, so it is part of the conversation whatever the send result.
			 EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
	        // 创建一条文本消息
	        EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
	        txMessage.setChatType(ChatType.Chat);

			SMessage sMessage = new SMessage();
			sMessage.setFrom(userId);
			sMessage.setTo(chatId);
			sMessage.setType(1);
			sMessage.setName(PrefsUtils.getString2("pref_user_username"));
			sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
			if(StringUtils.isNotEmpty(avatarUrl))
			{
			    sMessage.setAvatar(avatarUrl);
			}
			else
			{
			    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
			}
			sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
			sMessage.setMessage(message);
			
	        // The body text is sMessage.toString(); on the receiving side onEvent parses bodies
	        // back into SMessage with Gson.
	        TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
	        // 设置消息body
	        txMessage.addBody(txtBody);
	        
	        // Sets the peer as the recipient of the Easemob message.
	        txMessage.setReceipt(chatId);
	        
	        conversation.addMessage(txMessage);

			// The row's datetime is txMessage.getMsgTime(), the same value TextSendCallback passes
			// as its time, so the callback finds this row.
			messages.add(MessageManager.getInstance().saveSentMessage(sMessage, txMessage.getMsgTime()));
			// Asynchronous; TextSendCallback later writes state 1 on success or 2 on error into
			// the store and the row.
			EMChatManager.getInstance().sendMessage(txMessage, new TextSendCallback(this, txMessage));
			messageCount++;
			addPromptIfNeeded();
			messageAdapter.notifyDataSetChanged();
			// Scrolls the list to its end so the new row is visible.
			pullRefreshList.getRefreshableView().setSelection(messages.size());
		}
    }

    /**
     * Besides enabling and recolouring the end button, persists the choice in this chat's
     * preferences so loadMessages can restore it on the next visit.
     */
    private void setEndButtonEnabled(boolean enable)
    {
        if (enable)
        {
            endConsultButton.setTextColor(getResources().getColor(2131427404));
            endConsultButton.setEnabled(true);
            // commit writes synchronously, so the saved state is in place before the method
            // returns.
            prefsEditor.putString("pref_close_query_state", "open");
            prefsEditor.commit();
        }
        else
        {
            endConsultButton.setTextColor(getResources().getColor(2131427387));
            endConsultButton.setEnabled(false);
            prefsEditor.putString("pref_close_query_state", "close");
            prefsEditor.commit();
        }
    }
   
    /**
     * Shows the loading indicator; ConsultDetailCallback dismisses it on both success and failure.
     */
    private void loadConsultState(String userId, String chatId)
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.CONSULT_DETAIL, userId, chatId);
        LoadingDialog.showLoading(context);
        LogUtils.w("url:" + url);
        // The handler is kept in queryHandler so that onDestroy can cancel it.
        queryHandler = sendRequest(url, new ConsultDetailCallback(this));
    }
    
    private void sendDrugListMessage(List<DrugList> sevalDrug)
    {
        // A null or empty list sends nothing, without a toast.
        if (sevalDrug == null || sevalDrug.size() == 0)
        {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtils.show("网络状态不佳") ;
            return;
        }
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
        // 创建一条文本消息
        EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
        txMessage.setChatType(ChatType.Chat);
        SMessage sMessage = new SMessage();
        sMessage.setFrom(userId);
        sMessage.setTo(chatId);
        // Type 14 is the drug-list type; resendMessage routes it to resendDrugMessage.
        sMessage.setType(14);
        sMessage.setName(PrefsUtils.getString2("pref_user_username"));
        sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
        if(StringUtils.isNotEmpty(avatarUrl))
        {
            sMessage.setAvatar(avatarUrl);
        }
        else
        {
            sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        }
        sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
        // The list is stored in the message itself; the cast requires the caller's list to be an
        // ArrayList.
        sMessage.setDrugList((ArrayList<DrugList>) sevalDrug);
        TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
        // 设置消息body
        txMessage.addBody(txtBody);
        
        txMessage.setReceipt(chatId);
        
        conversation.addMessage(txMessage);
        // Keyed by txMessage.getMsgTime(), the same time DrugSendCallback uses.
        messages.add(MessageManager.getInstance().saveSentMessage(sMessage, txMessage.getMsgTime()));
        
        EMChatManager.getInstance().sendMessage(txMessage, new DrugSendCallback(this, txMessage));
        messageCount++;
        addPromptIfNeeded();
        messageAdapter.notifyDataSetChanged();
        pullRefreshList.getRefreshableView().setSelection(messages.size());
    }

    /**
     * Resends a failed text row without adding a new row: the old row keeps its datetime, takes
     * the new Easemob message id and is updated by ResendTextCallback.
     */
    private void resendTextMessage(IMessage rebackMessage)
    {
        LogUtils.w("reSendTextMessage=========");
        // The old row's datetime, parsed to a long, is the key used for every update below.
        Long sendTime = Long.parseLong(rebackMessage.getDatetime());
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
        // 创建一条文本消息
        EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
        txMessage.setChatType(ChatType.Chat);
        SMessage sMessage = new SMessage();
        sMessage.setFrom(userId);
        sMessage.setTo(chatId);
        sMessage.setType(1);
        sMessage.setName(PrefsUtils.getString2("pref_user_username"));
        sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
        if(StringUtils.isNotEmpty(avatarUrl))
        {
            sMessage.setAvatar(avatarUrl);
        }
        else
        {
            sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        }
        sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
        // Only the text is copied from the old row; sender data is read again, so a changed name
        // or avatar goes out with the resend.
        sMessage.setMessage(rebackMessage.getMessage());
        TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
        LogUtils.w("chatCommon" + sMessage) ;
        // 设置消息body
        txMessage.addBody(txtBody);
        
        txMessage.setReceipt(chatId);
        
        conversation.addMessage(txMessage);

        // Writes the new message id and state 2 (the value SentCallback writes on error) before
        // sending; the callback then overwrites it with 1 or 2.
        MessageManager.getInstance().updateSendStatus(txMessage.getMsgId(), sendTime, 2);
        // newMessageId is null, so the row keeps its datetime and ResendTextCallback, built with
        // the same sendTime, still finds it.
        updateMessageStatus(messages, txMessage.getMsgId(), 2, null, sendTime);
        messageAdapter.notifyDataSetChanged();
        EMChatManager.getInstance().sendMessage(txMessage, new ResendTextCallback(this, txMessage, sendTime));
        messageAdapter.notifyDataSetChanged();
    }
    
    /*
     * 校验超过2小时的消息
     */
    private void checkTimeoutTip()
    {
        // Adds a tip when the last stored message was sent to this user, is not of type 15, 16 or
        // 17, and is older than two hours (7,200,000 ms). For example, an incoming message
        // 7,200,001 ms old gets the tip; one 7,199,999 ms old does not.
        IMessage emessage = MessageManager.getInstance().getLastMessage(chatId, userId);
        if(emessage != null && emessage.getTo().equals(userId)  && emessage.getType()!=15
        		&& emessage.getType() !=16
        				&& emessage.getType() !=17
        						&& System.currentTimeMillis() - Long.parseLong(emessage.getDatetime()) > 2*3600*1000)
		{
			IMessage tipMessage = new IMessage();
			// Tip row of type 1104; like other tip rows it has no datetime, so updateMessageStatus
			// skips it.
			tipMessage.setType(1104);
			promptCount++;
			messages.add(tipMessage);
			messageAdapter.notifyDataSetChanged();
			// The store is told that the tip was shown for this pair of ids.
			MessageManager.getInstance().markTimeoutTip(userId, chatId);
        }
    }

    /**
     * Resends by type: 1 text, 2 picture, 14 drug list, 7, 8 and 9 typed messages; any other type
     * is ignored. When offline, nothing is done beyond the toast.
     */
    public void resendMessage(IMessage message)
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtils.show("网络状态不佳") ;
            return;
        }
        switch (message.getType())
        {
            case 1:
                resendTextMessage(message);
                break;
            
            case 2:
                resendImageMessage(message);
                break;
            
            case 14:
                resendDrugMessage(message);
                break;
                case 7:
                case 8:
                case 9:
                	resendOtherMessage(message);
                	break;
        }
    }
    
    /**
     * 重发图片消息
     * 
     * @param rebackMessage
     */
	private void resendImageMessage(IMessage rebackMessage)
	{
		LogUtils.w("reSendTextMessage=========");
		// sendTime finds the old row; currentTime becomes the row's new datetime, so all later
		// updates for this resend are keyed by currentTime.
		Long sendTime = Long.parseLong(rebackMessage.getDatetime());
		Long currentTime = System.currentTimeMillis();
		// A message that starts with "http" was already uploaded, so only the Easemob message is
		// sent again; otherwise the text is a local path and the file is uploaded again.
		if(rebackMessage.getMessage().startsWith("http"))
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
	        // 创建一条文本消息
	        EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
	        txMessage.setChatType(ChatType.Chat);

			SMessage sMessage = new SMessage();
			sMessage.setFrom(userId);
			sMessage.setTo(chatId);
			sMessage.setType(2);
			sMessage.setName(PrefsUtils.getString2("pref_user_username"));
			sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
			if(StringUtils.isNotEmpty(avatarUrl))
			{
			    sMessage.setAvatar(avatarUrl);
			}
			else
			{
			    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
			}
			sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
			sMessage.setMessage(rebackMessage.getMessage());
	        TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
	        LogUtils.w("chatCommon" + sMessage);
	        // 设置消息body
	        txMessage.addBody(txtBody);
	        
	        txMessage.setReceipt(chatId);
	        conversation.addMessage(txMessage);
	        // Moves the stored row from sendTime to currentTime with state 2; the message id stays
	        // as it was, because null is passed.
	        MessageManager.getInstance().updateResendStatus(null, currentTime, sendTime, 2);
			// The list row is moved to currentTime as well, matching the key ResendTextUrlCallback
			// uses. For example, a row at 5000 resent at 9000 is updated at 9000 afterwards.
			updateMessageStatus(messages, null, 2, currentTime + "", sendTime);
			EMChatManager.getInstance().sendMessage(txMessage, new ResendTextUrlCallback(this, txMessage, currentTime, sendTime));
		}
		else
		{
			File file = new File(rebackMessage.getMessage());
			// If the local file no longer exists, nothing changes and the row keeps its earlier
			// state.
			if(file.exists())
			{
				SMessage sMessage = new SMessage();
				sMessage.setFrom(userId);
				sMessage.setTo(chatId);
				sMessage.setType(2);
				sMessage.setName(PrefsUtils.getString2("pref_user_username"));
				sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
				if(StringUtils.isNotEmpty(avatarUrl))
				{
				    sMessage.setAvatar(avatarUrl);
				}
				else
				{
				    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
				}
				sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
				sMessage.setMessage(file.getAbsolutePath());//显示本地路径
				// Both the store and the row move to currentTime before the upload starts, because
				// ResendImageCallback is keyed by currentTime.
				MessageManager.getInstance().updateResendStatus(null, currentTime, sendTime, 2);
				updateMessageStatus(messages, null, 2, currentTime + "", sendTime);
				FileUploader.upload(file, FileUploader.UPLOAD_URL, new ResendImageCallback(this, currentTime));
			}
		}
	}
	
    /**
     * 重发系统消息.
     * 
     * @param rebackMessage
     */
	public void resendOtherMessage(IMessage rebackMessage)
	{
		LogUtils.w("reSendQiuMessage=========");
		Long sendTime = Long.parseLong(rebackMessage.getDatetime());
		EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
	    // 创建一条文本消息
	    EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
	    txMessage.setChatType(ChatType.Chat);
	
		SMessage sMessage = new SMessage();
		sMessage.setFrom(userId);
		sMessage.setTo(chatId);
		sMessage.setType(rebackMessage.getType()) ;
		sMessage.setName(PrefsUtils.getString2("pref_user_username"));
		sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
		if(StringUtils.isNotEmpty(avatarUrl))
		{
		    sMessage.setAvatar(avatarUrl);
		}
		else
		{
		    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		}
		sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
		
	    TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
	    // 设置消息body
	    txMessage.addBody(txtBody);
	    
	    txMessage.setReceipt(chatId);
	    
	    conversation.addMessage(txMessage);
	    // The stored row moves from sendTime to the new message's time with state 2.
	    MessageManager.getInstance().updateResendStatus(null, txMessage.getMsgTime(), sendTime, 2);
	    // An empty msgid leaves the row's id unchanged, because updateMessageStatus applies only
	    // non-empty ids; the new datetime is the time ResendOtherCallback is keyed by.
	    updateMessageStatus(messages, "", 2, txMessage.getMsgTime() + "", sendTime);
	    messageAdapter.notifyDataSetChanged();
	    EMChatManager.getInstance().sendMessage(txMessage, new ResendOtherCallback(this, txMessage));
	    messageCount++;
	    addPromptIfNeeded();
	    messageAdapter.notifyDataSetChanged();
	    pullRefreshList.getRefreshableView().setSelection(messages.size());
	}

    /**
     * Updates every row whose datetime equals peerId, so duplicates of one time are all updated.
     * The id and datetime are replaced only when the passed values are non-null and non-empty,
     * while the state is always written. Rows with a null datetime, such as tips, are passed over.
     */
    public void updateMessageStatus(List<IMessage> iMessages, String msgid, int issuccess, String newMessageId, Long peerId)
    {
        if (iMessages != null)
        {
            for (int i = 0; i < iMessages.size(); i++)
            {
                // peerId is unboxed for this comparison, so it is compared by value.
                if(iMessages.get(i).getDatetime() != null && Long.parseLong(iMessages.get(i).getDatetime()) == peerId)
                {
                    IMessage updataMessage = iMessages.get(i);
                    if (msgid != null && !"".equals(msgid))
                    {
                        updataMessage.setMsgid(msgid);
                    }
                    updataMessage.setIssuccess(issuccess);
                    if (newMessageId != null && !"".equals(newMessageId))
                    {
                        updataMessage.setDatetime(newMessageId);
                    }
                    messages.set(i, updataMessage);
                }
                
            }
        }
    }
    
	/**
	 * Sends a message that carries only a type and, in imId, the given text; the click listeners
	 * send type 8 and type 9 with the chat id. It makes no network check before sending.
	 */
	public void sendTypedMessage(int type, String cText)
	{
		EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
        // 创建一条文本消息
        EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
        txMessage.setChatType(ChatType.Chat);

		SMessage sMessage = new SMessage();
		sMessage.setFrom(userId);
		sMessage.setTo(chatId);
		sMessage.setType(type);
		// cText is stored as imId, not as message text.
		sMessage.setImId(cText) ;
		sMessage.setName(PrefsUtils.getString2("pref_user_username"));
		sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
		if(StringUtils.isNotEmpty(avatarUrl))
		{
		    sMessage.setAvatar(avatarUrl);
		}
		else
		{
		    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		}
		sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
        TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
        // 设置消息body
        txMessage.addBody(txtBody);
        
        txMessage.setReceipt(chatId);
        
        conversation.addMessage(txMessage);

		// Keyed by the message time that SystemMessageCallback also uses.
		messages.add(MessageManager.getInstance().saveSentMessage(sMessage, txMessage.getMsgTime()));
		EMChatManager.getInstance().sendMessage(txMessage, new SystemMessageCallback(this, txMessage));
		messageCount++;
		addPromptIfNeeded();
		messageAdapter.notifyDataSetChanged();
		pullRefreshList.getRefreshableView().setSelection(messages.size());
    }
   
    /**
     * Fills employeeInfo, consultFlag and avatarUrl through SessionCallback. Until the response
     * arrives, the senders fall back to the stored avatar and tips use the 10-message threshold.
     */
    public void requestConsult(String cId)
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.CONSULT_SESSION, userId, cId);
        LogUtils.e("=========" + url);
        // Kept in consultHandler so that onDestroy can cancel it.
        consultHandler = sendRequest(url, new SessionCallback(this));
    }

    /**
     * Copies each stored drug entry field by field into the DrugList form used for sending and for
     * the drug-list screens. A null input gives an empty list, never null.
     */
    public List<DrugList> convertDrugList(List<IDrugList> drugLists)
    {
        List<DrugList> drugRemindLists = new ArrayList<DrugList>();
        if (drugLists != null)
        {
            for (IDrugList iDrugList : drugLists)
            {
                DrugList drugList = new DrugList();
                drugList.setDrugNum(iDrugList.getDrugnumber());
                drugList.setDrugId(iDrugList.getDrugid());
                drugList.setNumberType(iDrugList.getNumberType());
                drugList.setDrugPrice(iDrugList.getDrugprice());
                drugList.setDrugPic(iDrugList.getDrugpic());
                drugList.setPack(iDrugList.getPack());
                drugList.setXiyao(iDrugList.getXiyao());
                drugList.setYibao(iDrugList.getYibao());
                drugList.setOTC(iDrugList.getOtc());
                drugList.setDrugName(iDrugList.getDrugname());
                drugRemindLists.add(drugList);
            }
        }
        return drugRemindLists;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1214 is used by the drug chooser and by both drug-list screens, so an OK
		// result from any of them with a "choosedDrug" extra is sent as a new drug-list message.
		if (requestCode == 1214 && resultCode == RESULT_OK)
		{
			if (intent.getSerializableExtra("choosedDrug") != null)
			{
				List<DrugList> sevalDrug = (List<DrugList>) intent.getSerializableExtra("choosedDrug");
				sendDrugListMessage(sevalDrug);
			}
		}
		// Every result, 1214 included, also goes to the picker helper; a picked file reaches
		// sendImageMessage through ActivityResultCallback.
		pickerHelper.handleResult(requestCode, resultCode, intent, new ActivityResultCallback(this));
	}

	/**
	 * Called from onResume. It appends messages the store still holds as unread for this chat,
	 * counts each one toward the tips, and then marks them read so a later call does not add them
	 * again.
	 */
	private void loadPendingMessages()
	{
		List<IMessage> olderMessages = MessageManager.getInstance().getUnreadMessages(chatId, userId);
		if (olderMessages != null && olderMessages.size() > 0)
		{
			for (IMessage iMessage : olderMessages)
			{
				messages.add(iMessage);
				messageCount++;
				addPromptIfNeeded();
			}
			// Checks that the adapter exists before notifying it.
			if (messageAdapter != null)
			{
				messageAdapter.notifyDataSetChanged();
				pullRefreshList.getRefreshableView().setSelection(messages.size());
			}
			MessageManager.getInstance().markAsRead(chatId, userId);
		}
	}
	
	/**
	 * Adds at most one tip per threshold, because the count is compared for equality. With
	 * consultFlag "1" the tip of type 1102 follows the 20th message; otherwise the tip of type
	 * 1105 follows the 10th. For example, with a null flag the tenth send adds a 1105 row right
	 * after that message.
	 */
	private void addPromptIfNeeded()
	{
		if (messageCount == 20 && "1".equals(consultFlag))
		{
			IMessage tipMessage = new IMessage();
			tipMessage.setType(1102);
			promptCount++;
			messages.add(tipMessage);
		}
		if (messageCount == 10 && !"1".equals(consultFlag))
		{
			IMessage tipMessage = new IMessage();
			tipMessage.setType(1105);
			promptCount++;
			messages.add(tipMessage);
		}
	}
   
    /**
     * Opens the drug list of a message. Own messages go to one screen and the peer's to another;
     * both use request code 1214, so a list chosen there comes back through onActivityResult and
     * is sent.
     */
    public void openDrugList(IMessage message)
    {
        List<DrugList> myDrugList = convertDrugList(message.getDrugList());
        LogUtils.w("用药单1==========" + message.getDrugList());
        LogUtils.w("用药单2==========" + myDrugList);
        // convertDrugList never returns null, so only the size decides; an empty list opens
        // nothing.
        if (myDrugList != null && myDrugList.size() > 0)
        {
            LogUtils.w("用药单2==========" + myDrugList.get(0));
            if (isSelfMessage(message))
            {
                Intent intent = new Intent(context, EmployeeSeeSelfDrugListActivity.class);
                intent.putExtra("drugList", (Serializable) myDrugList);
                startActivityForResult(intent, 1214);
            }
            else
            {
                Intent intent = new Intent(context, EmployeeSeeCommonDrugListActivity.class);
                intent.putExtra("drugList", (Serializable) myDrugList);
                startActivityForResult(intent, 1214);
            }
            
        }
    }
    
    /**
     * 显示照片选择器
     */
    public void showPhotoPicker()
    {
        pickerHelper.pickPhoto();
    }
    
    /**
     * 消息是否是自己发送.
     * 
     * @param iMessage
     * @return
     */
    public boolean isSelfMessage(IMessage iMessage)
    {
        // Compares the stored user id with the sender; a message whose sender differs, or is null,
        // counts as not own.
        return PrefsUtils.getString2("pref_user_userid").equals(iMessage.getFrom());
    }

    /**
     * 分享药师名片.
     */
    public void shareEmployeeCard()
    {
        // Does nothing until SessionCallback has set employeeInfo.
        if (employeeInfo != null)
        {
            ShareManager dialog = new ShareManager(context, this);
            // The description is the formatted service count in brackets followed by the
            // signature.
            String shareText = "【已服务:" + FormatUtils.formatCount(employeeInfo.serviceNum) + "人】"
                       + employeeInfo.signature;
            dialog.setShareDescription(shareText);
            dialog.setShareTitle(employeeInfo.userName);
            dialog.setImageUrl(employeeInfo.avatar); 
            String shareUrl = ApiUrls.buildSignedUrl(ApiUrls.EMPLOYEE_CARD, employeeInfo.uid);
            dialog.setShareUrl(shareUrl);
            dialog.showShareDialog(7);
        }
    }
	
	/**
	 * The order matters: preferences and views come first, because loadMessages uses
	 * pullRefreshList and prefsEditor, and checkTimeoutTip needs the adapter that loadMessages
	 * creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903208);
		context = this;
		newMessageCount = 0;
		Intent intent = getIntent();
		chatId = intent.getStringExtra("cid");
        chatName = intent.getStringExtra("cName");
		showTitle(chatName);
		// One preferences file per chat, named by the chat id, so end-button and dispatch state
		// are kept apart for each peer.
		prefs = getSharedPreferences(chatId, Context.MODE_PRIVATE);
	    prefsEditor = prefs.edit();
		initViews();
		
		loadMessages();// 加载消息

        requestConsult(chatId);
        
		// Everything loaded for this chat is marked read once it is on screen.
		MessageManager.getInstance().markAsRead(chatId, userId);
        checkTimeoutTip();
	}
	
	private void loadMessages()
	{
		// Makes sure the earliest stored message is a type-1107 row; when none exists, one is
		// inserted before loading.
		IMessage timeMessage = MessageManager.getInstance().getEarliestMessage(chatId, userId);
		if(timeMessage == null || timeMessage.getType() != 1107) {
			IMessage timeIMessage = new IMessage();
			timeIMessage.setType(1107);
			timeIMessage.setUid(userId);
			timeIMessage.setCid(chatId);
			timeIMessage.setFrom(chatId);
			timeIMessage.setTo(userId);
			//如果存在上次聊天信息，放在它之前10s
			timeIMessage.setDatetime(String.valueOf(timeMessage != null ? (Long.parseLong(timeMessage.getDatetime()) - 10000) : System.currentTimeMillis()));
			MessageManager.getInstance().insertMessage(timeIMessage);
		}
		// Loads stored messages from offset 0 into the shared list.
		MessageManager.getInstance().loadMessages(0, chatId,  userId, messages);
		// If the last message is an unread text or picture, the end button depends on the first
		// stored type-9 message; otherwise the state saved in this chat's preferences is restored.
		if(messages.get(messages.size() - 1).getIsread() == 0 &&
				(messages.get(messages.size() - 1).getType() == 1 || messages.get(messages.size() - 1).getType() == 2)) {
			List<IMessage> pushMessages = MessageManager.getInstance().queryMessages(chatId, userId) ;
			String datetime = "" ;
			for(IMessage imessage :pushMessages) {
				if(imessage.getType() == 9) {
					datetime = imessage.getDatetime() ;
					break ;
				}
			}
			if(StringUtils.isNotEmpty(datetime)) {
				long receiveDate = Long.parseLong(datetime);
				// Minutes since that type-9 message. For example, 660,000 ms gives 11, which is
				// more than 10 and enables the button; 300,000 ms gives 5 and disables it.
				double ts = ((double) System.currentTimeMillis() - (double) receiveDate) / 1000 / 60;
				if (ts > 10) {
					setEndButtonEnabled(true) ;
				}else {
					setEndButtonEnabled(false) ;
				}
			}else{
				// With no type-9 message stored, the button is enabled.
				setEndButtonEnabled(true) ;
			}
		}else{
			// With no saved state the default is "close", so the button starts disabled.
			String closeBtnFlag = prefs.getString("pref_close_query_state", "close");
            if (closeBtnFlag.equals("open"))
            {
                setEndButtonEnabled(true);
            }
            else
            {
                setEndButtonEnabled(false);
            }
		}
		
		LogUtils.w("IMessageData 聊天记录："+ messages.size()) ;
		IUser chatUser = MessageManager.getInstance().getChatUser(userId, chatId);
		IUser myInfo = new IUser();
		myInfo.setUsername(PrefsUtils.getString2("pref_user_username"));
		LogUtils.w("myUserName======" + PrefsUtils.getString2("pref_user_username"));
		myInfo.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		myInfo.setUid(PrefsUtils.getString2("pref_user_userid"));
		myInfo.setUsertype(PrefsUtils.getString2("pref_usertype"));
		myInfo.setPhone(PrefsUtils.getString2("pref_user_phone"));
		
		// The adapter receives the same list object, plus the peer's stored profile and a profile
		// built from the signed-in user's preferences.
		messageAdapter = new ChatMessageAdapter(context, messages, chatUser, myInfo);
		pullRefreshList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		pullRefreshList.getRefreshableView().setSelection(messages.size());
		// Pull-to-load is enabled only once 25 or more rows are loaded; below that the list cannot
		// be pulled.
		if(messages.size() >= 25) {
			pullRefreshList.setMode(Mode.PULL_FROM_START);
		} else {
			pullRefreshList.setMode(Mode.DISABLED);
		}
		
		pullRefreshList.setOnRefreshListener(new RefreshListener(this)) ;
	}
	
	/**
	 * Resends a failed drug-list row without adding a new one; the drug list is rebuilt from the
	 * old row's stored entries through convertDrugList.
	 */
	private void resendDrugMessage(IMessage rebackMessage)
	{
		LogUtils.w("reSendTextMessage=========");
		Long sendTime = Long.parseLong(rebackMessage.getDatetime());
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
        // 创建一条文本消息
        EMMessage txMessage = EMMessage.createSendMessage(Type.TXT);
        txMessage.setChatType(ChatType.Chat);

		SMessage sMessage = new SMessage();
		sMessage.setFrom(userId);
		sMessage.setTo(chatId);
		sMessage.setType(14);
		sMessage.setName(PrefsUtils.getString2("pref_user_username"));
		sMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
		if(StringUtils.isNotEmpty(avatarUrl))
		{
		    sMessage.setAvatar(avatarUrl);
		}
		else
		{
		    sMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		}
		sMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
		sMessage.setDrugList((ArrayList<DrugList>) convertDrugList(rebackMessage.getDrugList()));
        TextMessageBody txtBody = new TextMessageBody(sMessage.toString());
        LogUtils.w("chatCommon" + sMessage);
        // 设置消息body
        txMessage.addBody(txtBody);
        
        txMessage.setReceipt(chatId);
        conversation.addMessage(txMessage);

        // The row keeps its datetime and takes the new message id with state 2; ResendDrugCallback
        // is keyed by the same sendTime and writes the final state.
        MessageManager.getInstance().updateSendStatus(txMessage.getMsgId(), sendTime, 2);
		updateMessageStatus(messages, txMessage.getMsgId(), 2, null, sendTime);
		messageAdapter.notifyDataSetChanged();
    	EMChatManager.getInstance().sendMessage(txMessage, new ResendDrugCallback(this, txMessage, sendTime));
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Ends the consultation on the server with the given reason; UrlCallback then disables the end
	 * button and lets queryDispatch run again.
	 */
	private void sendEndMessage(String reason)
	{
		String url = ApiUrls.buildSignedUrl(ApiUrls.CONSULT_END, userId, chatId, reason);
		// Reads the last row, so the list must not be empty here.
		LogUtils.w("url==" + "end" + "=" + url+ "=message="+ messages.get(messages.size()-1).getMessage()) ;
		requestUrl(url);
	}
	
	/**
	 * The response goes to UrlCallback; the handler is not kept, so this request is not cancelled
	 * in onDestroy.
	 */
	public void requestUrl(String url)
	{
		sendRequest(url, new UrlCallback(this));
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A chat left with no rows, or with only the type-1107 row that loadMessages inserts, is
		// deleted from the store, so opening a chat without exchanging anything leaves no
		// conversation behind.
		if (messages != null && messages.size() == 0)
		{
			MessageManager.getInstance().deleteConversation(chatId, getUserId2());
		}
		if(messages != null && messages.size() == 1 && messages.get(0).getType() == 1107)
		{
			MessageManager.getInstance().deleteConversation(chatId, getUserId2());
		}
		// Cancels the pending session and consultation-detail requests so their callbacks do not
		// run after the screen is gone.
		if (queryHandler != null)
		{
			queryHandler.cancel();
		}
        if(consultHandler != null)
        {
            consultHandler.cancel();
        }
	}
	
	/**
	 * Handles Easemob events. Changes to the list and views are posted with runOnUiThread; the
	 * store is written directly in this method.
	 */
	@Override
	public void onEvent(EMNotifierEvent event)
	{
		EMMessage emMessage = (EMMessage) event.getData();
        // Runs for every event kind before the switch, except for the fixed system sender. Each
        // body is read as a TextMessageBody and recorded.
        if (!"1026756".equals(emMessage.getFrom()))
        {
        TextMessageBody body = (TextMessageBody) emMessage.getBody();
        String resultTxt = body.getMessage();
        Gson gson = new Gson();
        SMessage imessage = gson.fromJson(resultTxt, SMessage.class);
        RongMessageManager.getInstance().sendMessageDetail(emMessage.getFrom(), userId, userId, resultTxt, "1", ((EMMessage) event.getData()).getMsgId());
        }
		
		// EventReadAck is registered in onResume but falls to the default branch, so it changes
		// nothing.
		switch (event.getEvent())
		{
		case EventNewMessage: //收到一条新的消息
			EMMessage message = (EMMessage) event.getData();
			if (message.getChatType() == ChatType.Chat)
			{
				// Text and picture messages from the fixed sender are stored as unread under a
				// fixed display name and counted, but are not added to this screen's list.
				if(message.getFrom().equals("1026756"))
				{
					if (message.getType() == Type.TXT)
				    {
	                    TextMessageBody txtBody23 = (TextMessageBody) message.getBody();
	                    SMessage smessage = new SMessage();
	                    smessage.setTo(PrefsUtils.getString2("pref_user_userid"));
	                    smessage.setFrom("1026756");
	                    smessage.setName("掌药小秘书");
	                    smessage.setMessage(txtBody23.getMessage()) ;
	                    smessage.setType(1);
	                    MessageManager.getInstance().saveReceivedMessage(smessage, message.getMsgId(), 0, message.getMsgTime(), message.getFrom(), "") ;
	                    newMessageCount++;
				    }	
					if (message.getType() == Type.IMAGE)
				    {
	                    ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
	                    SMessage smessage = new SMessage();
	                    smessage.setTo(PrefsUtils.getString2("pref_user_userid"));
	                    smessage.setFrom("1026756");
	                    smessage.setName("掌药小秘书");
	                    // For a picture, the remote address of the image body becomes the message
	                    // text.
	                    smessage.setMessage(imgBody.getRemoteUrl());
	                    smessage.setType(2);
	                    MessageManager.getInstance().saveReceivedMessage(smessage, message.getMsgId(), 0, message.getMsgTime(), message.getFrom(), "") ;
	                    newMessageCount++;
				    }
				}
				else
				{
					// Any other sender's body is parsed as SMessage JSON, and the sender is taken
					// from Easemob rather than from the body.
					TextMessageBody body1 = (TextMessageBody) message.getBody();
					Gson gson1 = new Gson();
					SMessage imessage1 = gson1.fromJson(body1.getMessage(), SMessage.class);
					imessage1.setFrom(message.getFrom());
					// A message from the open chat is stored as read (1) and shown here.
					if (imessage1.getFrom().equals(getChatId()))
					{
						final IMessage receivedRow = MessageManager.getInstance().saveReceivedMessage(imessage1, message.getMsgId(), 1, message.getMsgTime(), message.getFrom(), body1.getMessage());
						// The row is added in one posted runnable and the adapter is notified in
						// the next; runnables posted to the UI thread run in order, so the
						// notification sees the new row.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								messages.add(receivedRow);
								messageCount++;
								addPromptIfNeeded();
							}
						});
						runOnUiThread(new ReceiveMessageRunnable(this, imessage1, message));
					}
					else
					{
						// A text or picture from another chat writes "open" into that chat's own
						// preferences file, so its end button is enabled when that chat's screen
						// loads.
						if (imessage1.getType() == 1 || imessage1.getType() == 2)
						{
							SharedPreferences chatPrefs = context.getSharedPreferences(imessage1.getFrom(), Context.MODE_PRIVATE);
			                final SharedPreferences.Editor editTer = chatPrefs.edit();
			                editTer.putString("pref_close_query_state", "open");
			                editTer.commit();
						}
						// Messages of other chats are stored as unread (0) and only counted here.
						MessageManager.getInstance().saveReceivedMessage(imessage1, message.getMsgId(), 0, message.getMsgTime(), message.getFrom(), body1.getMessage());
						newMessageCount++;
					}
				}
				
			}
			// The counter is never reset in this method, so the tip keeps showing the total
			// received since onCreate.
			if (newMessageCount > 0)
			{
                this.runOnUiThread(new RefreshUiRunnable(this));
			}
			break;
		case EventDeliveryAck://收到一条消息送达回执
			EMMessage deliveryMessage = (EMMessage) event.getData();
			if (deliveryMessage.getChatType() == ChatType.Chat)
			{
				// A delivery receipt from the peer marks that message as delivered (state 1) in
				// the store; the row on screen is not updated here.
				if (deliveryMessage.getFrom().equals(getChatId()))
				{
					MessageManager.getInstance().updateSendStatus(deliveryMessage.getMsgId(), deliveryMessage.getMsgTime(), 1);
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the extra panel is open, any key press, back included, only closes the panel and
		// is consumed.
		if (panelView.getVisibility() == View.VISIBLE)
		{
			panelView.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initViews() {
        
        // Finds the views and attaches the listeners; it must run before loadMessages, which uses
        // pullRefreshList.
        showBackButton();
        
		imageButton = (ImageView) findViewById(R.id.btn_set_mode_other);
		// The view found here serves as the end-consultation button; its enabled state comes from
		// setEndButtonEnabled.
		endConsultButton = (TextView) findViewById(R.id.btn_send);
		quickReplyButton = findViewById(R.id.btn_more);
        quickReplyButton.setOnClickListener(new QuickReplyClickListener(this));
		panelView = findViewById(R.id.more);
		inputEditText = (EditText) findViewById(R.id.et_sendmessage);
		inputEditText.setOnTouchListener(new InputTouchListener(this));
		inputEditText.setOnKeyListener(new InputKeyListener(this));
		// The watcher is attached before the draft is loaded, so setting the draft text triggers
		// one saveDraft with that same text.
		inputEditText.addTextChangedListener(inputWatcher);
		
		LogUtils.w("草稿。。。。" + chatId + "||" + userId +
		MessageManager.getInstance().getDraft(chatId, userId));
		inputEditText.setText(MessageManager.getInstance().getDraft(chatId, userId));// 读取草稿
		
		imageButton.setOnClickListener(new ImageClickListener(this));
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.img_question_list);
		tipView = (TextView) findViewById(R.id.tv_tip);
		new Handler();
		moreView = findViewById(R.id.btn_picture_2);
		moreView.setOnClickListener(new MoreClickListener(this));
		endConsultButton.setText("结束咨询");
		endConsultButton.setOnClickListener(new EndConsultClickListener(this));
		sendDrugView = findViewById(R.id.btn_sendPicture);
		sendDrugView.setOnClickListener(new SendDrugClickListener(this));
		sendPicView = findViewById(R.id.btn_takePicture);
		sendPicView.setOnClickListener(new SendPicClickListener(this));
		recordView = findViewById(R.id.btn_picture);
		recordView.setOnClickListener(new RecordClickListener(this));
		businessView = findViewById(R.id.btn_pwd);
		// The business-card button is shown only when "pref_isBusiness" is "1"; a missing value
		// counts as "0".
		String isBus = PrefsUtils.getStringWithDefault("pref_isBusiness", "0");
		if(isBus.equals("1"))
		{
			businessView.setVisibility(View.VISIBLE);
		}
		else
		{
			businessView.setVisibility(View.GONE);
		}
		businessView.setOnClickListener(new BusinessClickListener(this));
		evaluateView = findViewById(R.id.btn_picture_1);
		evaluateView.setOnClickListener(new ServiceClickListener(this));
        
        titleView = (TextView) findViewById(R.id.top_title_text);
	}
	
	protected void hideKeyboard()
	{
		// Hides the soft keyboard from this window only when the input method manager reports
		// itself active.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager.isActive())
		{
			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
    
    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtils.w("onPause===================") ;
        // Saves the current text as the draft again, in addition to the saves made by
        // DraftTextWatcher on each edit.
        MessageManager.getInstance().saveDraft(chatId, userId, inputEditText.getText().toString());
        AnalyticsTracker.pauseTracking(context);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityStack.getInstance().pushActivity(this);
        // Listens for new messages, delivery receipts and read receipts while the screen is
        // visible; onStop removes the listener.
        EMChatManager.getInstance().registerEventListener(this, new Event[] {
            Event.EventNewMessage, Event.EventDeliveryAck, Event.EventReadAck });
		// Messages stored while this screen was not listening are picked up here.
		loadPendingMessages();
        inputEditText.clearFocus();
        AnalyticsTracker.resumeTracking(context);
    }
    
    @Override
    protected void onStop()
    {
        // From here on, Easemob events for this chat are no longer handled by this screen, so
        // later messages wait in the store for loadPendingMessages.
        EMChatManager.getInstance().unregisterEventListener(this);
        ActivityStack.getInstance().removeActivity(this);
        MessageManager.getInstance().markAsRead(chatId, userId);
        MessageManager.getInstance().markAsRead(chatId, userId);
        
        super.onStop();
    }

	public String getChatId()
	{
		return chatId;
	}

    // The listeners and callbacks of this screen --------------------------------------------------

    /** The Easemob answer to a message kept at a time: the kept message and its row take the state. */
    static class SentCallback implements EMCallBack {
        /**
         * The screen whose row and adapter are updated when the send result arrives.
         */
        final ChatActivityEmployee activity;
        final EMMessage message;
        /**
         * The datetime key of the row to update; it is not always the message's own time (see
         * ImageUploadCallback).
         */
        final long time;

        SentCallback(ChatActivityEmployee activity, EMMessage message, long time) {
            this.activity = activity;
            this.message = message;
            this.time = time;
        }

        @Override
        public void onSuccess() {
            done(1);
        }

        @Override
        public void onError(int code, String error) {
            done(2);
        }

        /**
         * Runs on the UI thread. It writes the state (1 on success, 2 on error) and the Easemob
         * message id to the store and to every row keyed by time, then redraws. For example, a row
         * at 5000 whose send succeeds ends with state 1 and the new id.
         */
        private void done(final int state) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageManager.getInstance().updateSendStatus(message.getMsgId(), time, state);
                    activity.updateMessageStatus(activity.messages, message.getMsgId(), state, null, time);
                    activity.messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    static class TextSendCallback extends SentCallback {
        /**
         * Keyed by the message's own time, the datetime sendTextMessage saved for the row.
         */
        TextSendCallback(ChatActivityEmployee activity, EMMessage message) {
            super(activity, message, message.getMsgTime());
        }
    }

    static class DrugSendCallback extends SentCallback {
        /**
         * Keyed by the message's own time, the datetime sendDrugListMessage saved for the row.
         */
        DrugSendCallback(ChatActivityEmployee activity, EMMessage message) {
            super(activity, message, message.getMsgTime());
        }
    }

    static class SystemMessageCallback extends SentCallback {
        /**
         * Keyed by the message's own time, the datetime sendTypedMessage saved for the row.
         */
        SystemMessageCallback(ChatActivityEmployee activity, EMMessage message) {
            super(activity, message, message.getMsgTime());
        }
    }

    static class ResendOtherCallback extends SentCallback {
        /**
         * Keyed by the new message's time, to which resendOtherMessage moved the row.
         */
        ResendOtherCallback(ChatActivityEmployee activity, EMMessage message) {
            super(activity, message, message.getMsgTime());
        }
    }

    static class ResendTextCallback extends SentCallback {
        /**
         * Keyed by the old row's time, which resendTextMessage leaves unchanged.
         */
        ResendTextCallback(ChatActivityEmployee activity, EMMessage message, long time) {
            super(activity, message, time);
        }
    }

    static class ResendDrugCallback extends SentCallback {
        /**
         * Keyed by the old row's time, which resendDrugMessage leaves unchanged.
         */
        ResendDrugCallback(ChatActivityEmployee activity, EMMessage message, long time) {
            super(activity, message, time);
        }
    }

    static class ResendTextUrlCallback extends SentCallback {
        /**
         * Keyed by the resend time, because resendImageMessage moved the row's datetime to it;
         * firstTime is not stored.
         */
        ResendTextUrlCallback(ChatActivityEmployee activity, EMMessage message, long resendTime, long firstTime) {
            super(activity, message, resendTime);
        }
    }

    /** A picture kept at a time went up to the image host: its address goes out in a message. */
    static class ImageUploadCallback extends HttpCallback {
        final ChatActivityEmployee activity;
        /**
         * The key of the picture row that this upload belongs to.
         */
        final long time;

        ImageUploadCallback(ChatActivityEmployee activity, long time) {
            this.activity = activity;
            this.time = time;
        }

        @Override
        public void onSuccess(String response) {
            // A response that does not report success, or parses to null, is handled as an upload
            // error.
            BusinessPic pic = JsonResponseParser.isSuccess(response) ? JsonResponseParser.parse(response, BusinessPic.class) : null;
            if (pic == null) {
                onError(null);
                return;
            }
            SMessage picture = new SMessage();
            picture.setFrom(activity.userId);
            picture.setTo(activity.chatId);
            picture.setType(2);
            picture.setName(PrefsUtils.getString2("pref_user_username"));
            picture.setUserType(PrefsUtils.getString2("pref_usertype"));
            picture.setAvatar(StringUtils.isNotEmpty(activity.avatarUrl) ? activity.avatarUrl : PrefsUtils.getString2("pref_user_avatar_url"));
            picture.setPhone(PrefsUtils.getString2("pref_user_phone"));
            // The message carries the uploaded image's address instead of the local path.
            picture.setMessage(pic.imgUrl);
            EMMessage message = EMMessage.createSendMessage(Type.TXT);
            message.setChatType(ChatType.Chat);
            message.addBody(new TextMessageBody(picture.toString()));
            message.setReceipt(activity.chatId);
            EMChatManager.getInstance().getConversation(activity.chatId).addMessage(message);
            // This message's own time differs from the row's, so the row's time is passed
            // explicitly as the callback key.
            EMChatManager.getInstance().sendMessage(message, new SentCallback(activity, message, time));
        }

        @Override
        public void onError(Exception e) {
            // Marks the row failed (state 2) without changing its id, so resendMessage can later
            // retry it.
            MessageManager.getInstance().updateSendStatus(null, time, 2);
            activity.updateMessageStatus(activity.messages, null, 2, null, time);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    static class ResendImageCallback extends ImageUploadCallback {
        ResendImageCallback(ChatActivityEmployee activity, long time) {
            super(activity, time);
        }
    }

    /** The pharmacist's own card, and whether he consults (1) or serves a store. */
    static class SessionCallback extends RequestCallBack<String> {
        final ChatActivityEmployee activity;

        SessionCallback(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            // On success, stores the card, the consult flag and the avatar from the "data" object.
            // A failure leaves all three as they were.
            if (JsonResponseParser.isSuccess(response.result)) {
                JsonObject data = JsonParser.parseString(response.result).getAsJsonObject().getAsJsonObject("data");
                activity.employeeInfo = new Gson().fromJson(data.get("employeeInfo"), StoreEmployeeList.class);
                // consultFlag stays null when the response has no such key, which gives the
                // 10-message tip threshold.
                activity.consultFlag = data.has("consultFlag") ? data.get("consultFlag").getAsString() : null;
                activity.avatarUrl = activity.employeeInfo.avatar;
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }

    /** The state of the consultation: a running one can be ended, a new one is dispatched. */
    static class ConsultDetailCallback extends RequestCallBack<String> {
        final ChatActivityEmployee activity;

        ConsultDetailCallback(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            // The loading indicator from loadConsultState is dismissed before any check, so it
            // closes even when the response reports failure.
            LoadingDialog.dismissLoading();
            if (!JsonResponseParser.isSuccess(response.result)) {
                return;
            }
            String status = JsonParser.parseString(response.result).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("consult").get("status").getAsString();
            // Status "1" enables the end button; any other status disables it. For example, status
            // "0" disables it and then asks for a dispatch with status "1".
            activity.setEndButtonEnabled("1".equals(status));
            if ("0".equals(status)) {
                activity.queryDispatch(activity.userId, "1", activity.chatId);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LoadingDialog.dismissLoading();
        }
    }

    /** The dispatch is taken: it is not asked for again. */
    static class DispatchCallback extends RequestCallBack<String> {
        final ChatActivityEmployee activity;

        DispatchCallback(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            if (JsonResponseParser.isSuccess(response.result)) {
                // Blocks further dispatch requests until UrlCallback resets the flag, and enables
                // ending.
                activity.prefsEditor.putString("pref_dispatch_end", "false");
                activity.prefsEditor.commit();
                activity.setEndButtonEnabled(true);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }

    /** The consultation ended on the server. */
    static class UrlCallback extends RequestCallBack<String> {
        final ChatActivityEmployee activity;

        UrlCallback(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            if (JsonResponseParser.isSuccess(response.result)) {
                // Disables the button and sets "pref_dispatch_end" back to "true", so the next
                // consultation-detail check with status "0" may dispatch again.
                activity.setEndButtonEnabled(false);
                activity.prefsEditor.putString("pref_dispatch_end", "true");
                activity.prefsEditor.commit();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }

    /** A picture taken or chosen is sent. */
    static class ActivityResultCallback implements PhotoPicker.PhotoPickCallback {
        final ChatActivityEmployee activity;

        ActivityResultCallback(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onPhotoPicked(File file) {
            // The picked or captured file goes out through the normal picture path, as a new row.
            activity.sendImageMessage(file);
        }
    }

    /** The user blocked by the pharmacist: the server keeps it and the chat closes. */
    static class BlacklistConfirmListener implements DialogInterface.OnClickListener {
        final ChatActivityEmployee activity;
        final String userId;
        final String chatId;

        BlacklistConfirmListener(ChatActivityEmployee activity, String userId, String chatId) {
            this.activity = activity;
            this.userId = userId;
            this.chatId = chatId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog closes before the request, whatever its outcome.
            dialog.dismiss();
            HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.setBlackUrl, userId, chatId), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isSuccess(response)) {
                        // Only a successful response closes the screen; an error or failed
                        // response leaves it open with no message.
                        activity.finish();
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /** A message of the open chat arrived: shown, and the consultation can be ended again. */
    static class ReceiveMessageRunnable implements Runnable {
        final ChatActivityEmployee activity;
        /**
         * The parsed message; the Easemob message passed to the constructor is not kept.
         */
        final SMessage received;

        ReceiveMessageRunnable(ChatActivityEmployee activity, SMessage received, EMMessage message) {
            this.activity = activity;
            this.received = received;
        }

        @Override
        public void run() {
            // Runs after the runnable that added the row, so the list and scroll position include
            // it.
            activity.messageAdapter.notifyDataSetChanged();
            activity.pullRefreshList.getRefreshableView().setSelection(activity.messages.size());
            // An incoming text or picture enables the end button and saves "open" for this chat.
            if (received.getType() == 1 || received.getType() == 2) {
                activity.setEndButtonEnabled(true);
            }
        }
    }

    /** Tells how many messages of other chats arrived. */
    static class RefreshUiRunnable implements Runnable {
        final ChatActivityEmployee activity;

        RefreshUiRunnable(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // For example, three messages from other chats show "(3)".
            activity.tipView.setText("(" + activity.newMessageCount + ")");
            activity.tipView.setVisibility(View.VISIBLE);
        }
    }

    /** Older messages above the first shown. */
    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final ChatActivityEmployee activity;

        RefreshListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The current size, tip rows included, is the offset for the next stored page.
            int before = activity.messages.size();
            MessageManager.getInstance().loadMessages(before, activity.chatId, activity.userId, activity.messages);
            activity.messageAdapter.notifyDataSetChanged();
            // Selects the index equal to the number of rows added; for example, growing from 25 to
            // 50 rows selects index 25.
            activity.pullRefreshList.getRefreshableView().setSelection(activity.messages.size() - before);
            activity.pullRefreshList.onRefreshComplete();
        }
    }

    /** The typed text is kept as the chat's draft. */
    static class DraftTextWatcher implements TextWatcher {
        final ChatActivityEmployee activity;

        DraftTextWatcher(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit is saved at once, so the draft survives even if onPause is not reached.
            MessageManager.getInstance().saveDraft(activity.chatId, activity.userId, s.toString());
        }
    }

    /** Touching the text field closes the extra panel. */
    static class InputTouchListener implements View.OnTouchListener {
        final ChatActivityEmployee activity;

        InputTouchListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.panelView.setVisibility(View.GONE);
            // Returns false so the touch still reaches the text field for focus and cursor
            // handling.
            return false;
        }
    }

    /** The enter key sends the text. */
    static class InputKeyListener implements View.OnKeyListener {
        final ChatActivityEmployee activity;

        InputKeyListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the press of the enter key acts; other keys, and the release of enter, are left
            // to the field.
            if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            activity.sendTextMessage(activity.inputEditText.getText().toString().trim(), true);
            // The text is cleared only when online, matching sendTextMessage, which returns early
            // when offline, so the text stays for another try.
            if (NetworkUtils.isNetworkAvailable(activity.context))
                activity.inputEditText.setText("");
            return true;
        }
    }

    /** Opens or closes the panel of the extra actions. */
    static class QuickReplyClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        QuickReplyClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideKeyboard();
            // Hides the keyboard first, then toggles the panel between visible and gone.
            activity.panelView.setVisibility(activity.panelView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** A photo to send. */
    static class ImageClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        ImageClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The picker's result comes back through onActivityResult and is sent as a picture.
            activity.showPhotoPicker();
        }
    }

    /**
     * Behaves exactly like ImageClickListener; it is attached to a second view.
     */
    static class SendPicClickListener extends ImageClickListener {
        SendPicClickListener(ChatActivityEmployee activity) {
            super(activity);
        }
    }

    /** Shares the pharmacist's card. */
    static class MoreClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        MoreClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.shareEmployeeCard();
        }
    }

    /** Drugs of the store chosen for the user; they come back to onActivityResult (1214). */
    static class SendDrugClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        SendDrugClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The chooser's result comes back under request code 1214 and is sent as a drug-list
            // message.
            activity.startActivityForResult(new Intent(activity, ChooseDrugActivity.class), 1214);
        }
    }

    /** Asks the server how the consultation stands. */
    static class RecordClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        RecordClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Asks the server for the consultation state; the answer may enable or disable the end
            // button and may start a dispatch.
            activity.loadConsultState(activity.userId, activity.chatId);
        }
    }

    /** Sends the store's business card (a message of type 8). */
    static class BusinessClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        BusinessClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The chat id is passed as the imId text of the type-8 message.
            activity.sendTypedMessage(8, activity.chatId);
        }
    }

    /** Asks the user to rate the service (a message of type 9). */
    static class ServiceClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        ServiceClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The chat id is passed as the imId text of the type-9 message; loadMessages uses the
            // time of the first stored type-9 message for its ten-minute check.
            activity.sendTypedMessage(9, activity.chatId);
        }
    }

    /** Ends the consultation after a confirmation. */
    static class EndConsultClickListener implements View.OnClickListener {
        final ChatActivityEmployee activity;

        EndConsultClickListener(ChatActivityEmployee activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Nothing is sent unless the dialog is confirmed.
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessageText("是否结束本次咨询？");
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog.dismiss();
                    // The reason is always empty from this button.
                    activity.sendEndMessage("");
                }
            });
            dialog.show();
        }
    }
}
