/*
 * Text holder for a use rule, a use period and three explanation strings.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ExplainInfo {
    public String useRule;
    public String usePeriod;
    public String explain1;
    public String explain2;
    public String explain3;
}
