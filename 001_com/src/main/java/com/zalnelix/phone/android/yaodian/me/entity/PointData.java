/*
 * Holds jifen, sumTodayMission, and today's completed and not-completed DailyTask lists.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class PointData {
    public String jifen;
    public String sumTodayMission;
    public List<DailyTask> todayMissionCompleted;
    public List<DailyTask> todayMissionNotCompleted;
}
