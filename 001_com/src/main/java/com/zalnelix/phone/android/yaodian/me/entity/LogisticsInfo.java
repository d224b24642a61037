/*
 * Shipment details plus a list of ProcessInfo steps, each pairing a time text with a station text.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class LogisticsInfo {
    public String expressName;
    public String expressNo;
    public String expressMobile;
    public String tel;
    public List<ProcessInfo> processList;

    public static class ProcessInfo {
        public String AcceptTime;
        public String AcceptStation;
    }

}
