/*
 * Holds one drug record as string fields that all start as "", plus a raw list named factoryinfo
 * that starts as null, so getters never yield null unless a constructor or setter stores it. Two
 * constructors fill different subsets of fields, and every field not passed keeps its default.
 * jsonToEntity builds a separate instance from a JSONObject but reads only ten keys, so every
 * other field of a parsed record stays "" and factoryinfo stays null. The class is Serializable,
 * so whatever it holds must stay serializable too.
 */
package com.zalnelix.phone.android.yaodian.entity;

import com.zalnelix.phone.android.pubblico.common.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MedicalEntity extends BaseEntity implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible edits to the class;
	 * changing it makes earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1051553996378974277L;
	/**
	 * Every string field defaults to "" so a caller can compare or display it without a null
	 * check; only a constructor or setter given null can break that.
	 */
	private String id = "";
	private String name = "";
	private String merchname = "";
	private String englishname = "";
	private String type1 = "";
	private String type2 = "";
	private String type3 = "";
	private String usagetype1 = "";
	private String usagetype2 = "";
	private String subform = "";
	private String elements = "";
	private String usage = "";
	private String usagedesc = "";
	private String description = "";
	private String price = "";
	private String pricelimit = "";

	/**
	 * type, title and content are set by the five-argument constructor and by jsonToEntity;
	 * usagetype_1 is a separate field from usagetype1 and is filled only by jsonToEntity or its
	 * setter.
	 */
	private String type = "";
	private String title = "";
	private String content = "";
	private String usagetype_1 = "";

	/**
	 * 批准文号
	 */
	private String pizhun = "";
	/**
	 * 通用名
	 */
	private String tongyongming = "";
	/**
	 * 不良反应
	 */
	private String buliang = "";
	/**
	 * 性状
	 */
	private String form = "";
	/**
	 * 是否为非处方药
	 */
	private String otc = "";
	/**
	 * 贮藏
	 */
	private String zhucang = "";
	/**
	 * 相互作用
	 */
	private String xianghuzuoyong = "";
	/**
	 * 禁忌
	 */
	private String jinji = "";
	/**
	 * 注意
	 */
	private String zhuyi = "";
	/**
	 * 规格
	 */
	private String guige = "";
	/**
	 * 点评评分
	 */
	private String dianping = "";
	/**
	 * 图片名字
	 */
	private String picname = "";
	/**
	 * 药物类别
	 */
	private String yaoli = "";
	/**
	 * 是否为医保品种
	 */
	private String yibao = "";
	/**
	 * 价格
	 */
	private String jiage = "";

	/**
	 * 药品id
	 */
	private String ypid = "";
	/**
	 * Raw list, unlike the string fields, defaults to null; only the seventeen-argument
	 * constructor or setFactoryinfo fill it, and jsonToEntity never does, so callers must check
	 * for null.
	 */
	private ArrayList factoryinfo = null;

	/**
	 * Leaves every string "" and factoryinfo null; jsonToEntity relies on it to start from those
	 * defaults.
	 */
	public MedicalEntity() {
	}

	/**
	 * Mind the order: type comes before type1, and content comes before title; swapping arguments
	 * at a call site compiles silently and stores the values in the wrong fields.
	 */
	public MedicalEntity(String id, String type, String type1, String content,
			String title) {
		this.id = id;
		this.type = type;
		this.type1 = type1;
		this.content = content;
		this.title = title;
	}
	/**
	 * Fills the detail fields only; type, title, content, usagetype_1, ypid, jiage and the other
	 * single-word fields stay "". The list reference is stored as given, so later changes to it by
	 * the caller show through this object.
	 */
	public MedicalEntity(String id, String name, String merchname,
			String englishname, String price, String pricelimit, String type1,
			String type2, String type3, String usagetype1, String usagetype2,
			String subform, String elements, String usage, String usagedesc,
			String description, ArrayList factoryinfo) {
		this.id = id;
		this.name = name;
		this.merchname = merchname;
		this.englishname = englishname;
		this.price = price;
		this.pricelimit = pricelimit;
		this.type1 = type1;
		this.type2 = type2;
		this.type3 = type3;
		this.usagetype1 = usagetype1;
		this.usagetype2 = usagetype2;
		this.subform = subform;
		this.elements = elements;
		this.usage = usage;
		this.usagedesc = usagedesc;
		this.description = description;
		this.factoryinfo = factoryinfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMerchname() {
		return merchname;
	}

	public void setMerchname(String merchname) {
		this.merchname = merchname;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getType3() {
		return type3;
	}

	public void setType3(String type3) {
		this.type3 = type3;
	}

	public String getUsagetype1() {
		return usagetype1;
	}

	public void setUsagetype1(String usagetype1) {
		this.usagetype1 = usagetype1;
	}

	public String getUsagetype2() {
		return usagetype2;
	}

	public void setUsagetype2(String usagetype2) {
		this.usagetype2 = usagetype2;
	}

	public String getSubform() {
		return subform;
	}

	public void setSubform(String subform) {
		this.subform = subform;
	}

	public String getElements() {
		return elements;
	}

	public void setElements(String elements) {
		this.elements = elements;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public String getUsagedesc() {
		return usagedesc;
	}

	public void setUsagedesc(String usagedesc) {
		this.usagedesc = usagedesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPricelimit() {
		return pricelimit;
	}

	public void setPricelimit(String pricelimit) {
		this.pricelimit = pricelimit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsagetype_1() {
		return usagetype_1;
	}

	public void setUsagetype_1(String usagetype_1) {
		this.usagetype_1 = usagetype_1;
	}

	public String getPizhun() {
		return pizhun;
	}

	public void setPizhun(String pizhun) {
		this.pizhun = pizhun;
	}

	public String getTongyongming() {
		return tongyongming;
	}

	public void setTongyongming(String tongyongming) {
		this.tongyongming = tongyongming;
	}

	public String getBuliang() {
		return buliang;
	}

	public void setBuliang(String buliang) {
		this.buliang = buliang;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getOtc() {
		return otc;
	}

	public void setOtc(String otc) {
		this.otc = otc;
	}

	public String getZhucang() {
		return zhucang;
	}

	public void setZhucang(String zhucang) {
		this.zhucang = zhucang;
	}

	public String getXianghuzuoyong() {
		return xianghuzuoyong;
	}

	public void setXianghuzuoyong(String xianghuzuoyong) {
		this.xianghuzuoyong = xianghuzuoyong;
	}

	public String getJinji() {
		return jinji;
	}

	public void setJinji(String jinji) {
		this.jinji = jinji;
	}

	public String getZhuyi() {
		return zhuyi;
	}

	public void setZhuyi(String zhuyi) {
		this.zhuyi = zhuyi;
	}

	public String getGuige() {
		return guige;
	}

	public void setGuige(String guige) {
		this.guige = guige;
	}

	public String getDianping() {
		return dianping;
	}

	public void setDianping(String dianping) {
		this.dianping = dianping;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public String getYaoli() {
		return yaoli;
	}

	public void setYaoli(String yaoli) {
		this.yaoli = yaoli;
	}

	public String getYibao() {
		return yibao;
	}

	public void setYibao(String yibao) {
		this.yibao = yibao;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public String getYpid() {
		return ypid;
	}

	public void setYpid(String ypid) {
		this.ypid = ypid;
	}

	/**
	 * Returns the stored list itself, so changes made through the result alter this entity; it can
	 * be null.
	 */
	public ArrayList getFactoryinfo() {
		return factoryinfo;
	}

	public void setFactoryinfo(ArrayList factoryinfo) {
		this.factoryinfo = factoryinfo;
	}

	/**
	 * Ignores the receiver's own fields and returns a new MedicalEntity, typed as BaseEntity so
	 * callers cast it back. optString with a "" fallback turns any absent key into "", and a
	 * non-string value into its string form; for example {"id":12} gives id "12".
	 */
	@Override
	public BaseEntity jsonToEntity(JSONObject json) {
		MedicalEntity mMedical = new MedicalEntity();
		mMedical.id = json.optString("id", "");
		mMedical.title = json.optString("title", "");
		// Key names are mixed: id, title, type, type1 and content are read under their own names,
		// while name, ypid, usagetype_1, usage and jiage come from keys prefixed "m_". For example
		// {"m_name":"A"} fills name, but {"name":"A"} leaves it "".
		mMedical.name = json.optString("m_name", "");
		mMedical.type = json.optString("type", "");

		mMedical.type1 = json.optString("type1", "");
		mMedical.content = json.optString("content", "");
		mMedical.ypid = json.optString("m_ypid", "");
		mMedical.usagetype_1 = json.optString("m_usagetype_1", "");
		mMedical.usage = json.optString("m_usage", "");
		mMedical.jiage = json.optString("m_jiage", "");
		// Fields not read above, such as price, merchname or description, remain "" on the result.
		return mMedical;
	}

}
