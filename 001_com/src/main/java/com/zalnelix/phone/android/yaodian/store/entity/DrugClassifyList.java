/*
 * Describes one drug category with its name, picture, link and second-level list. The strings
 * default to empty, and twoClassify starts as an empty list so it is never null on a new instance.
 * isSelected starts false and changes through setSelected.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.ArrayList;
import java.util.List;

public class DrugClassifyList
{
   /**
    * 分类ID
    */
   public String classifyId = "";
   
   /**
    * 分类名
    */
   public String classifyName = "";
   
   /**
    * 二级分类列表
    */
   public List<TwoClassify> twoClassify = new ArrayList<TwoClassify>();
   
   /**
    * 分类图片
    */
   public String classifyPic = "";
   
   public boolean isSelected = false;
   
   /**
    * 分类链接
    */
   public String classifyUrl = "";
   
   public void setSelected(boolean isSelected)
   {
      this.isSelected = isSelected;
   }
}
