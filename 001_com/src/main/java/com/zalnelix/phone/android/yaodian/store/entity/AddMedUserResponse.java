/*
 * Wraps a single MedUser in the medicationList field, which is read and replaced only through its
 * getter and setter.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class AddMedUserResponse
{
   private MedUser medicationList;
   
   public MedUser getMedicationList()
   {
      return medicationList;
   }
   
   public void setMedicationList(MedUser medicationList)
   {
      this.medicationList = medicationList;
   }
   
}
