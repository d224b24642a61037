/*
 * Carries the header data of one prescription order: identifiers, status, contact details, the
 * prescription image reference, option flags, prices with their display texts, and times. Every
 * field is a String with a plain getter and setter. Nothing here is parsed, validated or derived,
 * so prices, quantities, flags and times reach callers exactly as stored, and any of them may be
 * null. toString prints all 36 fields in declaration order.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

public class MedOrderInfo {
    /**
     * Three separate identifiers sit side by side, and nothing here links one to another, so each
     * caller must pick the one it needs.
     */
    private String orderId;             // id

    private String orderSn;             // 订单编号
    private String outSn;               // 外部订单编号
    /**
     * orderStatus holds the raw status and statusText holds its display wording. They are stored
     * independently, so they can disagree if only one is set.
     */
    private String orderStatus;         // 订单状态
    private String addTime;             // 下单时间
    private String storePhone;          // 门店电话
    private String presImage;           // 处方图
    /**
     * These flags, like isQuote below, are strings, so a check must compare against the exact
     * value the data uses. A null flag matches no value.
     */
    private String isDecoction;         // 是否代煎
    private String isPregnant;          // 是否孕妇用药
    private String remarks;             // 订单备注
    private String trueName;            // 姓名
    private String mobPhone;            // 电话
    private String address;             // 地址
    /**
     * All amounts are strings, so adding goodsPrice "12.50" to deliverPrice "8.00" needs parsing
     * first. orderPrice is stored on its own and is not computed from the parts.
     */
    private String goodsPrice;          // 草药价格
    private String decoctPrice;         // 代煎费
    private String totalNum;            // 总数量
    private String deliverPrice;        // 配送费用
    private String orderPrice;          // 总价
    private String deliverName;         // 配送方式
    private String expSn;               // 快递单号
    private String reason;              // 原因
    /**
     * The text fields from here to payText hold display wording that sits beside the numeric
     * fields, such as decoctText beside decoctPrice. They are not computed from those numbers.
     */
    private String statusText;          // 订单状态提示文本
    private String serviceText;         // 服务提示文本
    private String isQuote;             // 是否已报价
    private String goodsText;           // 中草药说明文本
    private String decoctText;          // 代煎费说明文本
    private String totalNumText;        // 数量说明文本
    private String totalGoodsText;      // 草药总价说明文本
    private String deliverText;         // 快递说明文本
    private String totalDecoctText;     // 代煎总价说明文本
    private String payText;             // 合计说明文本
    private String totalGoodsPrice;     // 草药合计价格
    private String totalDecoctPrice;    // 代煎合计价格
    /**
     * Times are strings with no format fixed here. Any countdown built from serverTime and
     * countdownTime must parse both in the same unit.
     */
    private String orderTime;           // 下单时间
    private String serverTime;          // 当前服务器时间
    private String countdownTime;       // 订单支付倒计时

    /**
     * The getters return the stored reference unchanged and are listed alphabetically rather than
     * in field order.
     */
    public String getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public String getDecoctPrice() {
        return decoctPrice;
    }

    public String getDecoctText() {
        return decoctText;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public String getDeliverPrice() {
        return deliverPrice;
    }

    public String getDeliverText() {
        return deliverText;
    }

    /**
     * expSn is null until a value is set, so check for null before showing it.
     */
    public String getExpSn() {
        return expSn;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsText() {
        return goodsText;
    }

    public String getIsDecoction() {
        return isDecoction;
    }

    public String getIsPregnant() {
        return isPregnant;
    }

    public String getIsQuote() {
        return isQuote;
    }

    public String getMobPhone() {
        return mobPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOutSn() {
        return outSn;
    }

    public String getPayText() {
        return payText;
    }

    /**
     * presImage is only a string; this class neither loads nor checks the image it names.
     */
    public String getPresImage() {
        return presImage;
    }

    public String getReason() {
        return reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getServiceText() {
        return serviceText;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getTotalDecoctPrice() {
        return totalDecoctPrice;
    }

    public String getTotalDecoctText() {
        return totalDecoctText;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public String getTotalGoodsText() {
        return totalGoodsText;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalNumText() {
        return totalNumText;
    }

    public String getTrueName() {
        return trueName;
    }

    /**
     * The setters store the argument as given, with no trimming or validation, so passing null
     * clears the field.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountdownTime(String countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setDecoctPrice(String decoctPrice) {
        this.decoctPrice = decoctPrice;
    }

    public void setDecoctText(String decoctText) {
        this.decoctText = decoctText;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public void setDeliverPrice(String deliverPrice) {
        this.deliverPrice = deliverPrice;
    }

    public void setDeliverText(String deliverText) {
        this.deliverText = deliverText;
    }

    public void setExpSn(String expSn) {
        this.expSn = expSn;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsText(String goodsText) {
        this.goodsText = goodsText;
    }

    /**
     * Any string is accepted here, including values the rest of the data never uses for these
     * flags.
     */
    public void setIsDecoction(String isDecoction) {
        this.isDecoction = isDecoction;
    }

    public void setIsPregnant(String isPregnant) {
        this.isPregnant = isPregnant;
    }

    public void setIsQuote(String isQuote) {
        this.isQuote = isQuote;
    }

    public void setMobPhone(String mobPhone) {
        this.mobPhone = mobPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Setting orderPrice does not change goodsPrice, decoctPrice or deliverPrice, and setting
     * those does not change orderPrice, so keep them consistent when editing one.
     */
    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOutSn(String outSn) {
        this.outSn = outSn;
    }

    public void setPayText(String payText) {
        this.payText = payText;
    }

    public void setPresImage(String presImage) {
        this.presImage = presImage;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * serverTime and countdownTime are set separately. If a countdown is derived from both, update
     * them together.
     */
    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public void setTotalDecoctPrice(String totalDecoctPrice) {
        this.totalDecoctPrice = totalDecoctPrice;
    }

    public void setTotalDecoctText(String totalDecoctText) {
        this.totalDecoctText = totalDecoctText;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public void setTotalGoodsText(String totalGoodsText) {
        this.totalGoodsText = totalGoodsText;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalNumText(String totalNumText) {
        this.totalNumText = totalNumText;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * String concatenation turns a null field into null inside quotes, for example expSn='null'.
     * The output also includes trueName, mobPhone and address alongside the order fields.
     */
    @Override
    public String toString() {
        return "MedOrderInfo{" + "orderId='" + orderId + '\''
               + ", orderSn='" + orderSn + '\'' + ", outSn='" + outSn
               + '\'' + ", orderStatus='" + orderStatus + '\'' + ", addTime='" + addTime
               + '\'' + ", storePhone='" + storePhone + '\'' + ", presImage='"
               + presImage + '\'' + ", isDecoction='" + isDecoction + '\'' + ", isPregnant='"
               + isPregnant + '\'' + ", remarks='" + remarks + '\'' + ", trueName='"
               + trueName + '\'' + ", mobPhone='" + mobPhone + '\'' + ", address='"
               + address + '\'' + ", goodsPrice='" + goodsPrice + '\'' + ", decoctPrice='"
               + decoctPrice + '\'' + ", totalNum='" + totalNum + '\'' + ", deliverPrice='"
               + deliverPrice + '\'' + ", orderPrice='" + orderPrice + '\'' + ", deliverName='"
               + deliverName + '\'' + ", expSn='" + expSn + '\'' + ", reason='"
               + reason + '\'' + ", statusText='" + statusText + '\'' + ", serviceText='"
               + serviceText + '\'' + ", isQuote='" + isQuote + '\'' + ", goodsText='"
               + goodsText + '\'' + ", decoctText='" + decoctText + '\'' + ", totalNumText='"
               + totalNumText + '\'' + ", totalGoodsText='" + totalGoodsText
               + '\'' + ", deliverText='" + deliverText + '\'' + ", totalDecoctText='"
               + totalDecoctText + '\'' + ", payText='" + payText + '\'' + ", totalGoodsPrice='"
               + totalGoodsPrice + '\'' + ", totalDecoctPrice='" + totalDecoctPrice
               + '\'' + ", orderTime='" + orderTime + '\'' + ", serverTime='" + serverTime
               + '\'' + ", countdownTime='" + countdownTime + '\'' + '}';
    }
}
