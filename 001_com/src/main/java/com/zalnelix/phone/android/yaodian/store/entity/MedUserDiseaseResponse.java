/*
 * Wraps a list of DiseaseEntity items under diseaseList, which is null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseEntity;

import java.util.List;

public class MedUserDiseaseResponse {
    public List<DiseaseEntity> diseaseList;
}
