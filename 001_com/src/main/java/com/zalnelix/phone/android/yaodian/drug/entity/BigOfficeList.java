/*
 * Holds two separate sets of office data: bigOfficeName, bigOfficeId and smallOfficeList, and
 * bigOffice with officeList.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BigOfficeList  {

	public String bigOfficeName;
	public String bigOfficeId;
	public List<OfficeList> smallOfficeList ;


	
	public String bigOffice;
	public List<OfficeList> officeList;// 科室列表

	public BigOfficeList(){
		
	};
	/**
	 * Fills only bigOffice and officeList, so the other three fields stay null.
	 */
	public BigOfficeList(String bigOffice, List<OfficeList> officeList) {
		super();
		this.bigOffice = bigOffice;
		this.officeList = officeList;
	}

}
