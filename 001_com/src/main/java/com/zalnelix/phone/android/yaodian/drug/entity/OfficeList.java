/*
 * Holds an office name and id plus a sub-office id and name. The two-argument constructor sets
 * only office and officeId and leaves the sub-office fields null.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: OfficeList.java<br>
 */
public class OfficeList {

	public String	office;				// 科室
	public String	officeId;			// 科室ID
	public String	smallOfficeId;
	public String	smallOfficeName;

    public OfficeList(String office, String officeId) {
        super();
        this.office = office;
        this.officeId = officeId;
    }


    public void setOffice(String office) {
        this.office = office;
    }


    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public OfficeList() {
        super();
    }
}
