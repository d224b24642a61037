/*
 * Handles the response of the statistics request that
 * YesterdayValidConsultationActivity.loadConsultationData starts, and writes the result into that
 * activity's text views. A success response is parsed into MonthIncomeEntity, whose this-month,
 * day and night sections fill the matching views through setCountText. setCountText shows "0" for
 * empty values. A failed response or a network error hides the loading view and shows a no-data or
 * network-error view, and clicking that view reloads with the same year, month and day.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

import com.zalnelix.phone.android.yaodian.message.entity.MonthIncomeEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

class ConsultationCallback extends HttpCallback {
    /**
     * The activity whose package-private text views and loading views this callback drives.
     */
    final YesterdayValidConsultationActivity activity;
    /**
     * The date parts are held only so that a retry can pass them back to loadConsultationData
     * unchanged.
     */
    final String year;
    final String month;
    final String day;

    ConsultationCallback(YesterdayValidConsultationActivity activity, String year, String month, String day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onSuccess(String str) {
        if (JsonResponseParser.isSuccess(str)) {
            MonthIncomeEntity entity = JsonResponseParser.parse(str, MonthIncomeEntity.class);
            // If parsing gives null, no view changes, but the loading view is still hidden below.
            if (entity != null) {

                // The five this-month values fill the summary row: service count, query count,
                // satisfaction, average time and effective count.
                activity.setCountText(activity.serviceNumText, entity.getThisMonth().getServiceNum());
                activity.setCountText(activity.queryNumText, entity.getThisMonth().getImNum());
                activity.setCountText(activity.satisfactionText, entity.getThisMonth().getPleased());
                activity.setCountText(activity.actionTimeText, entity.getThisMonth().getAvgTime());
                activity.setCountText(activity.validQueryNumText, entity.getThisMonth().getEffectNum());

                // The day and night sections each supply an effective count plus one count for
                // each star rank from zero to five, mapped to the views with the same names.
                activity.setCountText(activity.dayQueryNumText, entity.getDayDetail().getEffectNum());
                activity.setCountText(activity.dayZeroStarText, entity.getDayDetail().getZeroRank());
                activity.setCountText(activity.dayOneStarText, entity.getDayDetail().getOneRank());
                activity.setCountText(activity.dayTwoStarText, entity.getDayDetail().getTwoRank());
                activity.setCountText(activity.dayThreeStarText, entity.getDayDetail().getThreeRank());
                activity.setCountText(activity.dayFourStarText, entity.getDayDetail().getFourRank());
                activity.setCountText(activity.dayFiveStarText, entity.getDayDetail().getFiveRank());

                activity.setCountText(activity.nightQueryNumText, entity.getNightDetail().getEffectNum());
                activity.setCountText(activity.nightZeroStarText, entity.getNightDetail().getZeroRank());
                activity.setCountText(activity.nightOneStarText, entity.getNightDetail().getOneRank());
                activity.setCountText(activity.nightTwoStarText, entity.getNightDetail().getTwoRank());
                activity.setCountText(activity.nightThreeStarText, entity.getNightDetail().getThreeRank());
                activity.setCountText(activity.nightFourStarText, entity.getNightDetail().getFourRank());
                activity.setCountText(activity.nightFiveStarText, entity.getNightDetail().getFiveRank());


            }

            activity.hideLoading();
        } else {
            activity.hideLoading();
            activity.showNoDataWithListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The retry reuses the stored date, so the header text written by
                    // loadConsultationData stays the same.
                    activity.loadConsultationData(year, month, day);
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        activity.hideLoading();
        activity.showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.loadConsultationData(year, month, day);
            }
        });
    }
}
