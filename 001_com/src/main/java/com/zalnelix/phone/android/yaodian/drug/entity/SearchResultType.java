/*
 * Holds one block of search results as many optional lists and a few string fields, each null
 * until assigned, so readers must check whichever list they use.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class SearchResultType {
    public List<DrugList> drugList;        //商品
    public List<SearchNewsList> recommendArticleList;        //资讯
    public List<VisitDoctor> visitDoctorList;        //医生
    public List<RelationToolList> relationToolList;        //自测
    public List<NearStoreList> drugStoreList;        //药房
    public List<Hospital> hospitalList;        //医院
    public List<StoreEmployeeList> storeEmployeeList;
    public String key;

    /**
     * Counts here, like drugStoreNum, hospitalNum and twoAssayNum, are strings, so callers must
     * parse them and handle null before any arithmetic.
     */
    public String drugStoreNum;        //药房数量
    public List<RelatedSearchWord> searchWordList;        //相关搜索词
    /**
     * oneAssayList, oneAssay and assayList all have type List<OneAssay> but are separate fields;
     * filling one leaves the others null.
     */
    public List<OneAssay> oneAssayList;
    public List<CommonQuestionType> questionList;        //问题列表
    public HospitalDoctorList hospitalDoctorList;        //医生所在医院分组
    public String hospitalNum;        //医院数量
    public List<DeseaseInfo> commonDeseaseList;
    public List<SymptomInfo> commonSymptomList;
    public List<DrugClass> drugClassList;        // 功效相关搜索项
    public List<Experience> experienceList;        // 用药心得
    public List<TwoDepartment> twoDepartmentList;
    public List<OneAssay> oneAssay;
    public String twoAssayNum;
    public List<DrugsCommonName> drugsCommonNameList;

    public List<OneAssay> assayList;
    public List<CommonName> commonNameList;
    public List<DiseaseVideoSource> videoList;

    /**
     * Explicit no-argument constructor that sets nothing, so every field starts null.
     */
    public SearchResultType() {
    }
}
