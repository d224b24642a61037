/*
 * Models a class tree in which each node has an id, a name and a childClass list of nodes of the
 * same type, so it can nest to any depth.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class AutoClass
{
   
   /**
    * 分类id
    */
   public String classId;
   
   /**
    * 分类名
    */
   public String className;
   
   /**
    * 分类中的项列表
    */
   public List<AutoClass> childClass;
}
