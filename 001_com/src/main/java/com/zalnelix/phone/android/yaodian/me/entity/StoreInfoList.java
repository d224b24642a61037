package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class StoreInfoList implements Serializable {
    public String storeId;
    public String storeName;
    public String handleStatus;// 审核状态 (-1为作废数据，只删除状态使用) 1审核通过/入驻 2入驻审核中 3审核不通过
    public String keyType; // 1：药店 2：代表处 3：营养保健 4：名医
    public String storeType; // 渠道类型 1-邦买药 2-本地药店
    public String storePic;  // 药店展示厅图片
    /**
     * Compare with "1", since "0" is also a non-empty value.
     */
    public String isDocking; // 是否开通服务:已有开启意向  0：无开启意向 1；已有开启意向
    public String fansNum;

}
