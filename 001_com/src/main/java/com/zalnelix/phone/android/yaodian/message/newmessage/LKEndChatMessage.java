/*
 * Carries a message with two id strings, darenUid and customerUid, and has no other content.
 * obtain builds it, encode sends it as UTF-8 JSON, and the byte[] constructor rebuilds it on
 * receipt. The Parcel constructor and writeToParcel move it between Android components in the
 * fixed order darenUid, then customerUid. Its tag uses flag 0, while the other message classes
 * alongside it use 3.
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

@MessageTag(flag = 0, value = "LKEndChatMessage")
public class LKEndChatMessage extends MessageContent {

    /**
     * Android calls this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LKEndChatMessage> CREATOR = new Parcelable.Creator<LKEndChatMessage>() {
        public LKEndChatMessage createFromParcel(Parcel source) {
            return new LKEndChatMessage(source);
        }

        public LKEndChatMessage[] newArray(int size) {
            return new LKEndChatMessage[size];
        }
    };
    private String darenUid;
    private String customerUid;

    public LKEndChatMessage() {
    }

    /**
     * A missing key leaves its id null, so {"customerUid":"7"} yields darenUid null. Only the
     * JSONObject constructor can throw, so malformed bytes are logged and both ids stay null.
     */
    public LKEndChatMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // dont handle it, should not happen
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("darenUid")) {
                this.darenUid = jsonObj.optString("darenUid");
            }

            if (jsonObj.has("customerUid")) {
                this.customerUid = jsonObj.optString("customerUid");
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
    }

    /**
     * Reads darenUid first and customerUid second, matching writeToParcel; swapping them would
     * exchange the two ids.
     */
    public LKEndChatMessage(Parcel in) {
        this.darenUid = ParcelUtils.readFromParcel(in);
        this.customerUid = ParcelUtils.readFromParcel(in);
    }

    /**
     * <p>创建一个新的LKEndChatMessage对象。</p>
     *
     * @return 实例化后的对象
     */
    public static LKEndChatMessage obtain(String darenUid, String customerUid) {
        // Stores both arguments as given; a null id is allowed and is left out of the JSON by
        // encode.
        LKEndChatMessage model = new LKEndChatMessage();
        model.darenUid = darenUid;
        model.customerUid = customerUid;
        return model;
    }

    /**
     * Writes both ids under the same keys the byte[] constructor checks; a null id is dropped from
     * the output by put.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("darenUid", this.darenUid);

            jsonObj.put("customerUid", this.customerUid);


        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
        try {
            String jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // the System should alway support "UTF-8", never happen
            e.printStackTrace();
            return null;
        }
    }

    public String getCustomerUid() {
        return customerUid;
    }

    public String getDarenUid() {
        return darenUid;
    }

    public void setCustomerUid(String customerUid) {
        this.customerUid = customerUid;
    }

    public void setDarenUid(String darenUid) {
        this.darenUid = darenUid;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay darenUid, then customerUid, to match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, darenUid);

        ParcelUtils.writeToParcel(dest, customerUid);
    }
}
