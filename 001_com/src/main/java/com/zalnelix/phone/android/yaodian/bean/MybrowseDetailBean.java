package com.zalnelix.phone.android.yaodian.bean;

/**
 * One browse record; module and module_id together identify the viewed item.
 */
public class MybrowseDetailBean {
   public String id; /*浏览id*/
   public String type; /*为医院或医生时，为各自类型*/
   public String days;
   public String times;
   public String uid;/*会员或游客*/
   public String content; /*文章、分类等内容*/
   public String module; /*药品 或 医院、医生，资讯*/
   public String module_id;/*module中的内容id*/
   public String store_id;
}
