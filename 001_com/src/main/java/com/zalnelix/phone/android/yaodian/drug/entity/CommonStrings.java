/*
 * Two fixed JSON texts, each with a top-level "data" array, which screens parse into their list
 * types instead of fetching the lists.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * The filter lists the older nearby-hospital page ships with, as JSON: provinces with their
 * cities (ProvinceAndCityEntityList, cities under "type2") and departments with the departments
 * under them (DepartmentEntityList; a second department's id is its office id).
 */
public class CommonStrings {

	/**
	 * Each province carries an id, a full name, a short name and its cities under "type2". In this
	 * data every city id starts with its province's id, as 3301 under 33, and the two
	 * municipalities have one city each.
	 */
	public static final String provinceAndCity = "{\"data\":["
			+ "{\"id\":\"31\",\"name\":\"上海市\",\"province\":\"上海\",\"type2\":[{\"id\":\"3101\",\"name\":\"上海\"}]},"
			+ "{\"id\":\"11\",\"name\":\"北京市\",\"province\":\"北京\",\"type2\":[{\"id\":\"1101\",\"name\":\"北京\"}]},"
			+ "{\"id\":\"33\",\"name\":\"浙江省\",\"province\":\"浙江\",\"type2\":["
			+ "{\"id\":\"3301\",\"name\":\"杭州\"},{\"id\":\"3302\",\"name\":\"宁波\"},{\"id\":\"3303\",\"name\":\"温州\"}]},"
			+ "{\"id\":\"32\",\"name\":\"江苏省\",\"province\":\"江苏\",\"type2\":["
			+ "{\"id\":\"3201\",\"name\":\"南京\"},{\"id\":\"3205\",\"name\":\"苏州\"}]}"
			+ "]}";

	public static final String departmentEntity = "{\"data\":["
			+ "{\"id\":\"1\",\"name\":\"内科\",\"secondDepartment\":["
			+ "{\"id\":\"11\",\"name\":\"呼吸内科\"},{\"id\":\"12\",\"name\":\"消化内科\"}]},"
			+ "{\"id\":\"2\",\"name\":\"外科\",\"secondDepartment\":["
			+ "{\"id\":\"21\",\"name\":\"骨科\"}]}"
			+ "]}";
}
