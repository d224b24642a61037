/*
 * Maps a row of the iorder table through xUtils annotations, one column per order attribute, with
 * Gson @Expose on every data field so the same object can be read from JSON and written to the
 * local database. Each order links to an owning IMessage through the foreignIdOrder column; that
 * link has no @Expose, so a Gson set to honor only exposed fields neither reads nor writes it. All
 * fifteen order attributes are Strings, price, time and status included, and each accessor reads
 * or stores its field directly with no conversion or checks.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "iorder")
public class IOrder extends IBaseEntity {

    /**
     * The foreign annotation names column foreignIdOrder in this table and the id field on the
     * IMessage side, so each row joins to its message by that id.
     */
    @Foreign(column = "foreignIdOrder", foreign = "id")
    private IMessage message;
    @Expose
    @Column(column = "orderclosereason")
    private String orderclosereason;
    @Expose
    @Column(column = "ordercheckdetail")
    private String ordercheckdetail;
    @Expose
    @Column(column = "ordersubsidy")
    private String ordersubsidy;
    @Expose
    @Column(column = "orderemployee")
    private String orderemployee;
    @Expose
    @Column(column = "ordertext")
    private String ordertext;
    @Expose
    @Column(column = "orderreceiverphone")
    private String orderreceiverphone;
    @Expose
    @Column(column = "orderpaytype")
    private String orderpaytype;
    @Expose
    @Column(column = "ordersn")
    private String ordersn;
    @Expose
    @Column(column = "orderid")
    private String orderid;
    @Expose
    @Column(column = "orderreceivername")
    private String orderreceivername;
    /**
     * totalprice is text, so sums or comparisons need parsing first; a null or non-numeric value
     * would fail at that point, not when stored.
     */
    @Expose
    @Column(column = "totalprice")
    private String totalprice;
    /**
     * ordertime stays a String in whatever format the source supplies; sorting it as text only
     * matches time order if that format is fixed-width.
     */
    @Expose
    @Column(column = "ordertime")
    private String ordertime;
    @Expose
    @Column(column = "orderstore")
    private String orderstore;
    @Expose
    @Column(column = "ordertitle")
    private String ordertitle;
    /**
     * orderstatus is a String, so status checks compare text values; no set of allowed values is
     * enforced here.
     */
    @Expose
    @Column(column = "orderstatus")
    private String orderstatus;

    public IMessage getMessage() {
        return message;
    }

    public void setMessage(IMessage message) {
        this.message = message;
    }

    public String getOrderclosereason() {
        return orderclosereason;
    }

    public void setOrderclosereason(String orderclosereason) {
        this.orderclosereason = orderclosereason;
    }

    public String getOrdercheckdetail() {
        return ordercheckdetail;
    }

    public void setOrdercheckdetail(String ordercheckdetail) {
        this.ordercheckdetail = ordercheckdetail;
    }

    public String getOrdersubsidy() {
        return ordersubsidy;
    }

    public void setOrdersubsidy(String ordersubsidy) {
        this.ordersubsidy = ordersubsidy;
    }

    public String getOrderemployee() {
        return orderemployee;
    }

    public void setOrderemployee(String orderemployee) {
        this.orderemployee = orderemployee;
    }

    public String getOrdertext() {
        return ordertext;
    }

    public void setOrdertext(String ordertext) {
        this.ordertext = ordertext;
    }

    public String getOrderreceiverphone() {
        return orderreceiverphone;
    }

    public void setOrderreceiverphone(String orderreceiverphone) {
        this.orderreceiverphone = orderreceiverphone;
    }

    public String getOrderpaytype() {
        return orderpaytype;
    }

    public void setOrderpaytype(String orderpaytype) {
        this.orderpaytype = orderpaytype;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderreceivername() {
        return orderreceivername;
    }

    public void setOrderreceivername(String orderreceivername) {
        this.orderreceivername = orderreceivername;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getOrderstore() {
        return orderstore;
    }

    public void setOrderstore(String orderstore) {
        this.orderstore = orderstore;
    }

    public String getOrdertitle() {
        return ordertitle;
    }

    public void setOrdertitle(String ordertitle) {
        this.ordertitle = ordertitle;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
}
