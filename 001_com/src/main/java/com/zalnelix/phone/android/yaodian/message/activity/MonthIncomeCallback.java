/*
 * Receives the response of one income request for a single day and writes it into the
 * package-private views of YesterdayIncomeActivity. The activity builds one instance per
 * loadIncome call. Each instance carries the requested year, month and day, so either retry
 * listener can ask loadIncome for the same date again. A successful parse fills the totals, the
 * optional bonus rows and the day, night and invalid-consultation counts. A rejected response
 * shows the no-data state and a transport failure shows the network-error state, each after the
 * loading indicator is hidden.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import android.view.View;

import com.zalnelix.phone.android.yaodian.message.entity.MonthIncomeEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

class MonthIncomeCallback extends HttpCallback {

    /**
     * Target screen. Its view fields are bound in onCreate before any request starts, so they are
     * set when a response arrives.
     */
    final YesterdayIncomeActivity activity;
    /**
     * Requested date as the strings passed to loadIncome, with the month counted from 1. They are
     * kept only for retries.
     */
    final String year;
    final String month;
    final String day;

    MonthIncomeCallback(YesterdayIncomeActivity activity, String year, String month, String day) {

        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onSuccess(String jsonResult) {
        String result = jsonResult;
        // Only responses that JsonResponseParser accepts are parsed; anything else falls to the
        // no-data branch.
        if(JsonResponseParser.isSuccess(result)) {
            MonthIncomeEntity thisDay = JsonResponseParser.parse(result, MonthIncomeEntity.class);
            // A null parse result skips all view updates, so the figures from the previous load
            // stay on screen; loading is still hidden below.
            if(thisDay != null) {
                // An empty total shows ¥0 instead of a bare currency sign.
                if(StringUtils.isNotEmpty(thisDay.getThisMonth().getAllMoney()))
                    activity.moneyText.setText("¥" + thisDay.getThisMonth().getAllMoney());
                else
                    activity.moneyText.setText("¥0");
                // The title is rewritten only when the word count is not exactly the empty string;
                // otherwise the layout's own title text stays.
                if (!"".equals(thisDay.getInvalidDetail().getWordNum())) {
                    activity.noOver20NumTitle.setText("双方会话字数不足" + thisDay.getInvalidDetail().getWordNum() + "的咨询次数：");
                }
                if(StringUtils.isNotEmpty(thisDay.getMonthDetail().getEffectMoney())) {
                    activity.effectText.setText(thisDay.getMonthDetail().getEffectMoney() + "元");
                } else
                    activity.effectText.setText("0元");
                // Each optional income row is shown when its amount is non-empty and hidden
                // otherwise, so a row shown for one date disappears when a later date lacks that
                // amount.
                if(StringUtils.isNotEmpty(thisDay.getMonthDetail().getEnterMoney())) {
                    activity.enterView.setVisibility(View.VISIBLE);
                    activity.enterText.setText(thisDay.getMonthDetail().getEnterMoney() + "元");
                } else
                    activity.enterView.setVisibility(View.GONE);
                if(StringUtils.isNotEmpty(thisDay.getMonthDetail().getFansMoney())) {
                    activity.fanView.setVisibility(View.VISIBLE);
                    activity.fanText.setText(thisDay.getMonthDetail().getFansMoney() + "元");
                } else
                    activity.fanView.setVisibility(View.GONE);
                if(StringUtils.isNotEmpty(thisDay.getMonthDetail().getActiveMoney())) {
                    // Grades 1, 2 and 3 choose the first, second and third prize labels; any other
                    // grade string also gets the third prize label.
                    switch (thisDay.getMonthDetail().getActiveGrade()) {
                        case "1":
                            activity.activeItemText.setText("活跃奖一等奖：");
                            break;
                        case "2":
                            activity.activeItemText.setText("活跃奖二等奖：");
                            break;
                        case "3":
                            activity.activeItemText.setText("活跃奖三等奖：");
                            break;
                        default:
                            activity.activeItemText.setText("活跃奖三等奖：");
                            break;
                    }
                    activity.activeView.setVisibility(View.VISIBLE);
                    activity.activeText.setText(thisDay.getMonthDetail().getActiveMoney() + "元");
                } else
                    activity.activeView.setVisibility(View.GONE);
                if(StringUtils.isNotEmpty(thisDay.getMonthDetail().getWinMoney())) {
                    // Uses the same grade-to-label mapping as the active bonus, applied to the win
                    // bonus label.
                    switch (thisDay.getMonthDetail().getWinGrade()) {
                        case "1":
                            activity.winItemText.setText("优胜奖一等奖：");
                            break;
                        case "2":
                            activity.winItemText.setText("优胜奖二等奖：");
                            break;
                        case "3":
                            activity.winItemText.setText("优胜奖三等奖：");
                            break;
                        default:
                            activity.winItemText.setText("优胜奖三等奖：");
                            break;
                    }
                    activity.winView.setVisibility(View.VISIBLE);
                    activity.winText.setText(thisDay.getMonthDetail().getWinMoney() + "元");
                } else
                    activity.winView.setVisibility(View.GONE);
                // The counts below go through setTextOrZero, so an empty value is shown as 0
                // rather than leaving the text from the previous date.
                activity.setTextOrZero(activity.serviceNumText, thisDay.getThisMonth().getServiceNum());
                activity.setTextOrZero(activity.queryNumText, thisDay.getThisMonth().getImNum());
                activity.setTextOrZero(activity.satisfactionText, thisDay.getThisMonth().getPleased());
                activity.setTextOrZero(activity.actionTimeText, thisDay.getThisMonth().getAvgTime());
                activity.setTextOrZero(activity.validQueryNumText, thisDay.getThisMonth().getEffectNum());
                // The day and night breakdowns each carry an effective count plus counts for zero
                // to five stars.
                activity.setTextOrZero(activity.dayQueryNumText, thisDay.getDayDetail().getEffectNum());
                activity.setTextOrZero(activity.dayZeroStarText, thisDay.getDayDetail().getZeroRank());
                activity.setTextOrZero(activity.dayOneStarText, thisDay.getDayDetail().getOneRank());
                activity.setTextOrZero(activity.dayTwoStarText, thisDay.getDayDetail().getTwoRank());
                activity.setTextOrZero(activity.dayThreeStarText, thisDay.getDayDetail().getThreeRank());
                activity.setTextOrZero(activity.dayFourStarText, thisDay.getDayDetail().getFourRank());
                activity.setTextOrZero(activity.dayFiveStarText, thisDay.getDayDetail().getFiveRank());
                activity.setTextOrZero(activity.nightQueryNumText, thisDay.getNightDetail().getEffectNum());
                activity.setTextOrZero(activity.nightZeroStarText, thisDay.getNightDetail().getZeroRank());
                activity.setTextOrZero(activity.nightOneStarText, thisDay.getNightDetail().getOneRank());
                activity.setTextOrZero(activity.nightTwoStarText, thisDay.getNightDetail().getTwoRank());
                activity.setTextOrZero(activity.nightThreeStar, thisDay.getNightDetail().getThreeRank());
                activity.setTextOrZero(activity.nightFourStar, thisDay.getNightDetail().getFourRank());
                activity.setTextOrZero(activity.nightFiveStar, thisDay.getNightDetail().getFiveRank());
                // The word-count figure set at the end of this block pairs with the title built
                // earlier from getWordNum.
                activity.setTextOrZero(activity.invalidQueryNum, thisDay.getInvalidDetail().getInvalidNum());
                activity.setTextOrZero(activity.noTagQueryNum, thisDay.getInvalidDetail().getNotSetTag());
                activity.setTextOrZero(activity.justOneSpeakNum, thisDay.getInvalidDetail().getOneChat());
                activity.setTextOrZero(activity.noOver20Num, thisDay.getInvalidDetail().getWordCount());
            }
            // Hidden after the updates, whether or not parsing produced an entity.
            activity.hideLoading();
        } else {
            activity.hideLoading();
            // The retry listener keeps this callback, so a tap reloads the same date.
            activity.showNoDataWithListener(new DataRetryListener(this));
        }
    }

    @Override
    public void onError(Exception e) {
        activity.hideLoading();
        // Transport failures get their own error view; the retry re-requests the same date through
        // this callback's stored fields.
        activity.showNetworkError(new NetworkRetryListener(this));
    }
}
