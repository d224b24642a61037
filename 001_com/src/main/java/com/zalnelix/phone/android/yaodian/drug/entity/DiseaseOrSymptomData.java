/*
 * Gathers everything a disease or symptom page can show: the main disease or symptom record,
 * related drugs, articles, assays, question groups, doctors, stores, employees, tools, hospitals,
 * videos, news, experiences and pictures. Each field is independent and may be null when a
 * response leaves it out.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;

import java.util.List;

public class DiseaseOrSymptomData {
	//展示疾病的具体信息
	public DeseaseInfo deseaseInfo;
	//展示疾病的相关药品
	public List<com.zalnelix.phone.android.yaodian.store.entity.DrugList> drugList;
	//展示疾病的相关提要
	public List<ArticleList> articleList;
	//推荐的文章
	public List<RecommendArticleList> recommendArticleList;
	//对应的检验
	public List<Assay> assayList;
	//对应的检验
	public List<Assay> newAssayList;
	//相关疾病问答
	public List<CommonQuestionType> questionList;
	//对应的疾病相关专家
	public List<VisitDoctor> visitDoctorList; 
	//附近药店
	public List<NearStoreList> drugStoreList;
	//推荐问诊的专员
	public List<StoreEmployeeList> storeEmployeeList;
	//相关的工具
	public List<RelationToolList> relationToolList;
	//具体的名医
	public HospitalDoctorList hospitalDoctorList;
	
	//完整的症状信息
	public  SymptomInfo symptomInfo;
	//触发的搜索跳转
	public  RelationAdInfo relationAdInfo;
	//相关搜索词
	public List<RelatedSearchWord> searchWordList;
	//推荐的医院
	public List<Hospital>  hospitalList;
	//推荐视频列表。
	public List<DiseaseVideo> videoList;
	//相关疾病的相关资讯
	public List<NewsList> newsList;

	//推荐健康小组
	public  List<Experience> experienceList;
	//相关疾病相关图片
	public  List<DiseaseImage> picList;
	
}
