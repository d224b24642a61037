/*
 * Wraps the list of ReportSubject entries under complainSubject; it is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ReportSubjectData {

    public List<ReportSubject> complainSubject;

}
