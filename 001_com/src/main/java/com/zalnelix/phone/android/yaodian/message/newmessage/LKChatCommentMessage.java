/*
 * Carries a three-string chat message (content, rank, star) through two serialization paths: UTF-8
 * JSON bytes for sending, and a Parcel for passing between Android components. A sender builds an
 * instance with obtain or the setters, and encode turns it into JSON; the byte[] constructor
 * parses that JSON back on the receiving side. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, because a Parcel stores values by position, not by name.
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

@MessageTag(flag = 3, value = "LKChatCommentMessage")
public class LKChatCommentMessage extends MessageContent {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; each one is built by the Parcel
     * constructor, which reads back what writeToParcel wrote.
     */
    public static final Parcelable.Creator<LKChatCommentMessage> CREATOR = new Parcelable.Creator<LKChatCommentMessage>() {
        public LKChatCommentMessage createFromParcel(Parcel source) {
            return new LKChatCommentMessage(source);
        }

        public LKChatCommentMessage[] newArray(int size) {
            return new LKChatCommentMessage[size];
        }
    };
    private String content;
    private String rank;
    private String star;

    public LKChatCommentMessage() {
    }

    /**
     * Each key is read only if present, so a missing key leaves its field null; for example
     * {"content":"ok","star":"5"} gives content "ok", rank null and star "5". A JSONException can
     * only come from parsing the whole string, so malformed input is logged and leaves all three
     * fields null instead of throwing.
     */
    public LKChatCommentMessage(byte[] data) {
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

            if (jsonObj.has("rank")) {
                this.rank = jsonObj.optString("rank");
            }

            if (jsonObj.has("star")) {
                this.star = jsonObj.optString("star");
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
    }

    /**
     * Reads content, rank, then star, the exact order writeToParcel writes them; reordering either
     * side would shift values into the wrong fields.
     */
    public LKChatCommentMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.rank = ParcelUtils.readFromParcel(in);
        this.star = ParcelUtils.readFromParcel(in);
    }

    /**
     * <p>创建一个新的LKChatCommentMessage对象。</p>
     *
     * @return 实例化后的对象
     */
    public static LKChatCommentMessage obtain(String content, String rank, String star) {
        LKChatCommentMessage model = new LKChatCommentMessage();
        model.content = content;
        model.rank = rank;
        model.star = star;
        return model;
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so null fields are left out
     * of the JSON and come back as null through the byte[] constructor.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("content", this.content);

            jsonObj.put("rank", this.rank);

            jsonObj.put("star", this.star);


        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
        try {
            String jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // the System should alway support "UTF-8", never happen
            e.printStackTrace();
            // null is returned only when the platform cannot encode UTF-8.
            return null;
        }
    }

    public String getContent() {
        return content;
    }

    public String getRank() {
        return rank;
    }

    public String getStar() {
        return star;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the Parcel layout; a new field must be added at the same position here
     * and in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);

        ParcelUtils.writeToParcel(dest, rank);

        ParcelUtils.writeToParcel(dest, star);

    }
}
