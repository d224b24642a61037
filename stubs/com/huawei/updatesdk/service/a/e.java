// Stand-in for the Huawei update SDK's URL table (com.huawei.updatesdk.service.a.e), which c_2 reads: one entry per
// URL kind (STORE_URL). The update store can't be had, so no address is configured.
package com.huawei.updatesdk.service.a;

public final class e {
    public static String[] b = {""};

    private e() {
    }
}
