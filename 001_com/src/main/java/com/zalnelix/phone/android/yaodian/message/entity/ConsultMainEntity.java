/*
 * Groups four lists: VList and VListNew of VEntity, and chemistCategoryList and
 * dietitianCategoryList of CategoryEntity. Each getter and setter reads or stores the list
 * reference directly, so a caller changing a returned list changes the list held here.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

public class ConsultMainEntity {
	/** 列表数据 */
	private List<VEntity> VList;
	private List<VEntity> VListNew;

	private List<CategoryEntity> chemistCategoryList;
	private List<CategoryEntity> dietitianCategoryList;


	public List<CategoryEntity> getChemistCategoryList() {
		return chemistCategoryList;
	}

	public List<CategoryEntity> getDietitianCategoryList() {
		return dietitianCategoryList;
	}

	public List<VEntity> getVList() {
		return VList;
	}

	public List<VEntity> getVListNew() {
		return VListNew;
	}

	public void setChemistCategoryList(List<CategoryEntity> chemistCategoryList) {
		this.chemistCategoryList = chemistCategoryList;
	}

	public void setDietitianCategoryList(List<CategoryEntity> dietitianCategoryList) {
		this.dietitianCategoryList = dietitianCategoryList;
	}

	/**
	 * VList and VListNew are assigned without this. because the parameter names differ in case
	 * (vList, vListNew), so the capitalized fields are not shadowed.
	 */
	public void setVList(List<VEntity> vList) {
		VList = vList;
	}

	public void setVListNew(List<VEntity> vListNew) {
		VListNew = vListNew;
	}
}
