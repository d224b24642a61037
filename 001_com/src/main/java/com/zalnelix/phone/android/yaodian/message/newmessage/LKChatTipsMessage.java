/*
 * Carries one string, content, as an io.rong MessageContent. encode writes it as a UTF-8 JSON
 * object under the key content, and the byte[] constructor reads it back. The Parcel constructor
 * and writeToParcel copy the same single field when the message passes between components.
 */
package com.zalnelix.phone.android.yaodian.message.newmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.util.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tip line inserted at the top of a chat (its content only). It is sent as UTF-8 JSON and passed
 * between components as a Parcel, like the other LK messages.
 */
@MessageTag(flag = 1, value = "LKChatTipsMessage")
public class LKChatTipsMessage extends MessageContent {

    /**
     * Required by Parcelable. It rebuilds a message through the Parcel constructor.
     */
    public static final Parcelable.Creator<LKChatTipsMessage> CREATOR = new Parcelable.Creator<LKChatTipsMessage>() {
        public LKChatTipsMessage createFromParcel(Parcel source) {
            return new LKChatTipsMessage(source);
        }

        public LKChatTipsMessage[] newArray(int size) {
            return new LKChatTipsMessage[size];
        }
    };
    private String content;

    public LKChatTipsMessage() {
    }

    /**
     * A missing key leaves content null. Bad JSON is logged and yields an empty message instead of
     * an exception.
     */
    public LKChatTipsMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
    }

    public LKChatTipsMessage(Parcel in) {
        // Reads exactly the one field that writeToParcel writes. Adding a field means changing
        // both methods in the same order.
        this.content = ParcelUtils.readFromParcel(in);
    }

    public static LKChatTipsMessage obtain(String content) {
        LKChatTipsMessage model = new LKChatTipsMessage();
        model.content = content;
        return model;
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", this.content);
            // org.json's put drops the key when content is null, so decoding gives null back.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.e("JSONException==" + e.getMessage());
            // On failure the caller gets null instead of bytes.
            return null;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }
}
