package com.zalnelix.phone.android.yaodian.bean;

/**
 * Same fields as OrderGoodsBean without if_package; fills the items of completed and unfinished
 * orders.
 */
public class OrderItemBean {
    public String rec_id; /*订单商品表id*/
    public String order_id; /*订单id*/

    public String goods_id;
    public String goods_name;
    public String goods_price; /*商品价格*/
    public String goods_num; /*商品数量*/
    public String goods_image; /*商品图片*/
    public String goods_returnnum; /*商品退单数量 return_item*/
    public String spec_info; /*商品规格描述*/

    public String evaluation_state; /*商品评价状态：0未评价,1已评价*/
    public String spec_id; /*规格 id*/
    public String evaluation; /* 评价状态： 0未评价,1已评价,2已过期未评价*/
    public String comment; /*商品评论*/
    public String evaluation_remark;
}
