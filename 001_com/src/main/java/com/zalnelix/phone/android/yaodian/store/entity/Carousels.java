/*
 * Holds one carousel slide's image, promotion id and link, each defaulting to an empty string.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class Carousels
{
   public String img="";
   public String promotionId="";
   public String url="";
}
