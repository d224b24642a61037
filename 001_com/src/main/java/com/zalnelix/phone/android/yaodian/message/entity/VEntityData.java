package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A page of experts.
 */
public class VEntityData {
    public List<VEntity> VList;
}
