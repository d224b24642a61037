/*
 * Holds one associated word, which has no default and so starts null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class AssociateWordList
{
   /**
    * 药品名
    */
   public String assocWord;
}
