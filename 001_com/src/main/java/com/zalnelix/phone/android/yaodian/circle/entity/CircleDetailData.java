/*
 * Pairs one circle's detail with the list of posts shown under it.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import java.util.List;

public class CircleDetailData {

    public CircleDetail groupDetail;
    public List<CircleMainEntity> feedList;
}
