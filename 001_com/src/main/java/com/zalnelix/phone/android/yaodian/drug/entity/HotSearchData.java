/*
 * Holds hot-word lists. The three lists at the end start empty rather than null, while wordList
 * stays null until assigned.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * file name: HotSearchData.java<br>
 */
public class HotSearchData {

    /* drug\V 区分药/医 */
    public List<HotWord> wordList;// 自定义热词列表
    public List<HotWord> drugWordList = new ArrayList<>();
    public List<HotWord> VWordList = new ArrayList<>();
    public List<HotWord> allWordList = new ArrayList<>();

}
