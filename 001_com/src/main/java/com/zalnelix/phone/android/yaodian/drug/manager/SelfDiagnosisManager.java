/*
 * Keeps the symptoms picked in the current self-diagnosis in one process-wide instance. Pages add
 * and remove symptoms, which are grouped into one BodyPartsList per part name in the order the
 * parts were first used. The selection is read back as a list, as an id string or as a text
 * summary. Since the instance lives as long as the process, a new session starts empty only after
 * clear.
 */
package com.zalnelix.phone.android.yaodian.drug.manager;

import android.util.SparseBooleanArray;

import com.zalnelix.phone.android.yaodian.drug.entity.BodyPartsList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自诊：本次选中的症状（按部位分组），在选症状、修改症状和查看结果的页面之间共用
 */
public class SelfDiagnosisManager {

    private static SelfDiagnosisManager instance;

    /**
     * 选症状页面各部位列表的勾选状态（部位序号 → 症状序号是否选中）
     */
    public HashMap<Integer, SparseBooleanArray> checkedStates;

    private List<BodyPartsList> bodyParts = new ArrayList<>();

    public static synchronized SelfDiagnosisManager getInstance() {
        if (instance == null) {
            instance = new SelfDiagnosisManager();
        }
        return instance;
    }

    public void addSymptom(String partName, SymptomInfo symptom) {
        // Finds the part with this name, where null matches null. A new part is appended only when
        // none exists, so each name appears once.
        BodyPartsList part = null;
        for (BodyPartsList p : bodyParts) {
            if (p.partName == null ? partName == null : p.partName.equals(partName)) {
                part = p;
            }
        }
        if (part == null) {
            part = new BodyPartsList();
            part.setPartName(partName);
            part.symptomList = new ArrayList<>();
            bodyParts.add(part);
        }
        // Adding the same symptom twice keeps two entries, and removeSymptom later drops both of
        // them.
        part.symptomList.add(symptom);
    }

    /**
     * 取消一个症状；部位下没有症状时部位也去掉
     */
    public void removeSymptom(SymptomInfo symptom) {
        Iterator<BodyPartsList> it = bodyParts.iterator();
        while (it.hasNext()) {
            BodyPartsList part = it.next();
            Iterator<SymptomInfo> s = part.symptomList.iterator();
            while (s.hasNext()) {
                SymptomInfo info = s.next();
                // A symptom matches by identity or by an equal non-null id, so a fresh object with
                // the same id removes the stored one. Entries whose id is null are removed only by
                // identity.
                if (info == symptom || (info.symptomId != null && info.symptomId.equals(symptom.symptomId))) {
                    s.remove();
                }
            }
            // Dropping parts that have become empty keeps isEmpty true exactly when no symptom is
            // left.
            if (part.symptomList.isEmpty()) {
                it.remove();
            }
        }
    }

    public List<BodyPartsList> getBodyParts() {
        return bodyParts;
    }

    /**
     * 选中症状的id，以逗号分隔
     */
    public String getSymptomIds() {
        // Example: head holding ids 3 and 5 and chest holding 8 give "3,5,8"; with no symptoms the
        // result is an empty string.
        StringBuilder ids = new StringBuilder();
        for (BodyPartsList part : bodyParts) {
            for (SymptomInfo info : part.symptomList) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(info.symptomId);
            }
        }
        return ids.toString();
    }

    public boolean isEmpty() {
        return bodyParts.isEmpty();
    }

    public void clear() {
        bodyParts.clear();
        // checkedStates becomes null, so pages that read it after clear must create it again.
        checkedStates = null;
    }

    @Override
    public String toString() {
        // Example: a part "head" with cough and fever gives "head:cough fever ;".
        StringBuilder sb = new StringBuilder();
        for (BodyPartsList part : bodyParts) {
            sb.append(part.partName).append(":");
            for (SymptomInfo info : part.symptomList) {
                sb.append(info.symptomName).append(" ");
            }
            sb.append(";");
        }
        return sb.toString();
    }
}
