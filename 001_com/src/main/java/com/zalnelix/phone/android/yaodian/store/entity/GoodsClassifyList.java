/*
 * Serializable top-level category whose id and name default to empty text; its OneClassifyList
 * list starts as null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: GoodsClassifyList
 * @Description: 首页-药品分类
 */
public class GoodsClassifyList implements Serializable{

    public String oneGcId ="";
    public String oneClassifyName ="";
    public List<OneClassifyList> oneClassifyList;
}
