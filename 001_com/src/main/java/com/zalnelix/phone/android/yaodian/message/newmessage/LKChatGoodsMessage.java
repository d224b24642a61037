/*
 * Carries a product card in chat: product id, name, image URL, store id and name, price, maker, a
 * forward flag, a service price and a uuid, all held as strings. obtain copies these values from a
 * DrugDetailInfo, encode turns them into UTF-8 JSON for sending, and the byte[] constructor parses
 * that JSON back on receipt. writeToParcel and the Parcel constructor move the same ten fields
 * between Android components and must keep a single shared order. Fields left null are dropped
 * from the JSON and read back as null.
 */
package com.zalnelix.phone.android.yaodian.message.newmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "LKChatGoodsMessage")
public class LKChatGoodsMessage extends MessageContent {

    /**
     * Rebuilds instances from a Parcel by way of the Parcel constructor, which must mirror
     * writeToParcel.
     */
    public static final Parcelable.Creator<LKChatGoodsMessage> CREATOR = new Parcelable.Creator<LKChatGoodsMessage>() {
        public LKChatGoodsMessage createFromParcel(Parcel source) {
            return new LKChatGoodsMessage(source);
        }

        public LKChatGoodsMessage[] newArray(int size) {
            return new LKChatGoodsMessage[size];
        }
    };
    private String goodsId;
    /**
     * Holds the product name, filled from DrugDetailInfo.drugName by obtain, not free message
     * text.
     */
    private String content;
    /**
     * Filled from DrugDetailInfo.drugImage by obtain.
     */
    private String goodsUrl;
    private String storeId;
    private String storeName;
    private String price;
    /**
     * Filled from DrugDetailInfo.manufacturer by obtain.
     */
    private String goodsCompany;
    /**
     * Filled from DrugDetailInfo.showRetransmission by obtain and kept as a string; nothing here
     * parses it.
     */
    private String forwardStatus;
    private String servicePrice;
    private String uuid;

    public LKChatGoodsMessage() {
    }

    /**
     * Each key is copied only if present, so a missing key leaves its field null. Key order in the
     * JSON does not matter, which is why reading storeName before storeId here is harmless even
     * though encode writes storeId first. Only the JSONObject constructor can throw, so malformed
     * input is logged and leaves all ten fields null.
     */
    public LKChatGoodsMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // dont handle it, should not happen
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("goodsId")) {
                this.goodsId = jsonObj.optString("goodsId");
            }

            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
            if (jsonObj.has("goodsUrl")) {
                this.goodsUrl = jsonObj.optString("goodsUrl");
            }
            if (jsonObj.has("storeName")) {
                this.storeName = jsonObj.optString("storeName");
            }
            if (jsonObj.has("storeId")) {
                this.storeId = jsonObj.optString("storeId");
            }
            if (jsonObj.has("price")) {
                this.price = jsonObj.optString("price");
            }
            if (jsonObj.has("goodsCompany")) {
                this.goodsCompany = jsonObj.optString("goodsCompany");
            }
            if (jsonObj.has("forwardStatus")) {
                this.forwardStatus = jsonObj.optString("forwardStatus");
            }
            if (jsonObj.has("servicePrice")) {
                this.servicePrice = jsonObj.optString("servicePrice");
            }
            if (jsonObj.has("uuid")) {
                this.uuid = jsonObj.optString("uuid");
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException==" + e.getMessage());
        }
    }

    /**
     * Ten reads in the exact order writeToParcel writes; a mismatch would shift every later value,
     * for example putting price into storeName.
     */
    public LKChatGoodsMessage(Parcel in) {
        this.goodsId = ParcelUtils.readFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
        this.goodsUrl = ParcelUtils.readFromParcel(in);
        this.storeId = ParcelUtils.readFromParcel(in);
        this.storeName = ParcelUtils.readFromParcel(in);
        this.price = ParcelUtils.readFromParcel(in);
        this.goodsCompany = ParcelUtils.readFromParcel(in);
        this.forwardStatus = ParcelUtils.readFromParcel(in);
        this.servicePrice = ParcelUtils.readFromParcel(in);
        this.uuid = ParcelUtils.readFromParcel(in);
    }

    /**
     * <p>创建一个新的LKChatGoodsMessage对象。</p>
     *
     * @return 实例化后的对象
     */
    public static LKChatGoodsMessage obtain(DrugDetailInfo drugDetailInfo) {
        // drugDetailInfo must be non-null, since each of its fields is read directly; the values
        // are stored as given, with no checks.
        LKChatGoodsMessage model = new LKChatGoodsMessage();
        model.goodsId = drugDetailInfo.drugId;
        model.content = drugDetailInfo.drugName;
        model.goodsUrl = drugDetailInfo.drugImage;
        model.storeId = drugDetailInfo.storeId;
        model.storeName = drugDetailInfo.storeName;
        model.price = drugDetailInfo.price;
        model.goodsCompany = drugDetailInfo.manufacturer;
        model.forwardStatus = drugDetailInfo.showRetransmission;
        model.servicePrice = drugDetailInfo.servicePrice;
        model.uuid = drugDetailInfo.uuid;
        return model;
    }

    /**
     * A null field makes put drop its key, so a card built from a DrugDetailInfo with no
     * servicePrice is sent without that key and decodes with servicePrice null. The ten keys here
     * must match those checked in the byte[] constructor.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("goodsId", this.goodsId);

            jsonObj.put("content", this.content);

            jsonObj.put("goodsUrl", this.goodsUrl);

            jsonObj.put("storeId", this.storeId);

            jsonObj.put("storeName", this.storeName);

            jsonObj.put("price", this.price);

            jsonObj.put("goodsCompany", this.goodsCompany);

            jsonObj.put("forwardStatus", this.forwardStatus);

            jsonObj.put("servicePrice", this.servicePrice);

            jsonObj.put("uuid", this.uuid);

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

    public String getContent() {
        return content;
    }

    public String getForwardStatus() {
        return forwardStatus;
    }

    public String getGoodsCompany() {
        return goodsCompany;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForwardStatus(String forwardStatus) {
        this.forwardStatus = forwardStatus;
    }

    public void setGoodsCompany(String goodsCompany) {
        this.goodsCompany = goodsCompany;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Defines the Parcel layout, from goodsId first to uuid last, which the Parcel constructor
     * reads in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, goodsId);

        ParcelUtils.writeToParcel(dest, content);

        ParcelUtils.writeToParcel(dest, goodsUrl);

        ParcelUtils.writeToParcel(dest, storeId);

        ParcelUtils.writeToParcel(dest, storeName);

        ParcelUtils.writeToParcel(dest, price);

        ParcelUtils.writeToParcel(dest, goodsCompany);

        ParcelUtils.writeToParcel(dest, forwardStatus);

        ParcelUtils.writeToParcel(dest, servicePrice);

        ParcelUtils.writeToParcel(dest, uuid);
    }
}
