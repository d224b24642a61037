/*
 * Switch holder that keeps one isShow String in a non-static inner class.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class GeneOrderIsShow {
    public GeneOrderSwitch geneOrderSwitch;

    public class GeneOrderSwitch {
        public String isShow;
    }
}
