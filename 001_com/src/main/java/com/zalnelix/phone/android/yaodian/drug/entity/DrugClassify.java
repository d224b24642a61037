/*
 * Holds a list of top-level classes, each with a picture and child classes. Both nested types are
 * static, so they can be created without a DrugClassify.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DrugClassify {

	public static class Classify {
		public String classId;
		public String className;
		public String picPath;
		/**
		 * A primitive flag that defaults to false and is not tied to any other field.
		 */
		public boolean isSelect;
		public List<ChildClass> childClass;
	}

	public static class ChildClass {
		public String classId;
		public String className;
		public String picPath;
	}

	public List<Classify> classList;

}
