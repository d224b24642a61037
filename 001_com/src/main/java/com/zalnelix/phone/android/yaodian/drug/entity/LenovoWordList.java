/*
 * Holds one suggested word with a group code and a history value. The word is stored twice, in
 * assoc_word and assocWord.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: LenovoWordList.java<br>
 */
public class LenovoWordList {

    // 返回名称
    public void setAssoc_word(String assoc_word) {
        this.assoc_word = assoc_word;
        // Keeps assocWord equal to assoc_word, as the three-argument constructor also does; direct
        // writes to either field do not.
        this.assocWord = assoc_word;
    }


    public void setGroup_s(String group_s) {
        this.group_s = group_s;
    }


    public void setHistory(String history) {
        this.history = history;
    }


    public String assoc_word;
    public String assocWord;


    /**
     * 返回组别（1:药品 2:专辑 3:问诊 4:医院 5:科室 6:症状 7:疾病
     * 
     */
    public String group_s;

    public String history;


    public LenovoWordList() {

    }


    public LenovoWordList(String assoc_word, String group_s, String history) {
        super();
        this.assoc_word = assoc_word;
        this.assocWord = assoc_word;
        this.group_s = group_s;
        this.history = history;
    }

}
