/*
 * Carries a notification with text content, an agree string and an int type, using the same
 * JSON-and-Parcel scheme as the other message classes. obtain or the setters fill it, encode
 * writes UTF-8 JSON and the byte[] constructor reads it back. The Parcel constructor and
 * writeToParcel share the order content, agree, type. Because type is a primitive, it has its own
 * read and write calls on both paths and can never be null.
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

@MessageTag(flag = 3, value = "LKSystemNotificationMessage")
public class LKSystemNotificationMessage extends MessageContent {

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<LKSystemNotificationMessage> CREATOR = new Parcelable.Creator<LKSystemNotificationMessage>() {
        public LKSystemNotificationMessage createFromParcel(Parcel source) {
            return new LKSystemNotificationMessage(source);
        }

        public LKSystemNotificationMessage[] newArray(int size) {
            return new LKSystemNotificationMessage[size];
        }
    };
    private String content;
    private String agree;
    /**
     * Defaults to 0 when the JSON has no "type" key or the object comes from the no-arg
     * constructor, so a received 0 cannot be told apart from a missing value.
     */
    private int type;

    public LKSystemNotificationMessage() {
    }

    /**
     * String fields stay null when their key is absent. Malformed JSON is logged and leaves
     * content and agree null and type 0.
     */
    public LKSystemNotificationMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // dont handle it, should not happen
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }

            if (jsonObj.has("agree")) {
                this.agree = jsonObj.optString("agree");
            }
            if (jsonObj.has("type")) {
                // Android's optInt converts numeric strings, so {"type":"2"} gives 2; a value it
                // cannot convert gives 0.
                this.type = jsonObj.optInt("type");
            }


        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
    }

    /**
     * Reads the fields by position: two strings and then an int, matching what writeToParcel
     * writes.
     */
    public LKSystemNotificationMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.agree = ParcelUtils.readFromParcel(in);
        this.type = ParcelUtils.readIntFromParcel(in);

    }

    /**
     * <p>创建一个新的LKSystemNotificationMessage对象。</p>
     *
     * @return 实例化后的对象
     */
    public static LKSystemNotificationMessage obtain(String content, String agree, int type) {
        // type has no null state, so every instance from obtain encodes a "type" key.
        LKSystemNotificationMessage model = new LKSystemNotificationMessage();
        model.content = content;
        model.agree = agree;
        model.type = type;
        return model;
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("content", this.content);

            jsonObj.put("agree", this.agree);

            // Unlike the string fields, this key is always written because an int is never null.
            jsonObj.put("type", this.type);


        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
        try {
            String jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // the System should alway support "UTF-8", never happen
            e.printStackTrace();
            // null is returned only when UTF-8 encoding is unavailable.
            return null;
        }
    }

    public String getAgree() {
        return agree;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);

        ParcelUtils.writeToParcel(dest, agree);

        // type is passed as an Integer and read back as the third value by readIntFromParcel in
        // the Parcel constructor.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.type));
    }
}
