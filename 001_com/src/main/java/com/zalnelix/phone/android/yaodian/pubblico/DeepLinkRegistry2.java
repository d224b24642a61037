package com.zalnelix.phone.android.yaodian.pubblico;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.NormalDrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.TestIndicatorActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.CashTaskActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralBuyActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralMainActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralSignInActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralTaskActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.QuestionAnswerActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.QuestionDetailActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.QuestionSetActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.TaskAwardActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyCommentsActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserInfoPerfectActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawCashRecordActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.AccountDetailActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.IncomeServiceActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.MyIntegralActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ConsultActivity;
import com.zalnelix.phone.android.yaodian.prescription.activity.MakeUpByPrescriptionActivity;
import com.zalnelix.phone.android.yaodian.prescription.activity.PrescriptionListActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.store.activity.HealthAdvisoryActivity;
import com.zalnelix.phone.android.yaodian.store.activity.IndexNavigateGoodsActivity;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.NewUserBenefitActivity;
import com.zalnelix.phone.android.yaodian.store.activity.QuickFindDrugActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.ZeroListActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * Final registry whose only job is to feed its route table to BaseRegistry; it adds no matching
 * logic of its own, so changing a route means editing the entry list in the constructor rather
 * than overriding anything here.
 */
public final class DeepLinkRegistry2 extends BaseRegistry {
    /**
     * A new entry list is built on each instantiation and wrapped with
     * Collections.unmodifiableList, so any later attempt to add or remove a route on that list
     * throws UnsupportedOperationException instead of silently changing routing.
     */
    public DeepLinkRegistry2() {
        super(
            Collections.<DeepLinkEntry>unmodifiableList(Arrays.<DeepLinkEntry>asList(new DeepLinkEntry[] {
                // /drug/:drugId/store/:storeId         店铺药品详情页1
                new DeepLinkEntry("zhangyao://app.example/drug/{drugId}/store/{storeId}", DeepLinkEntry.Type.CLASS, DrugDetailActivity.class, null),
                // /store/:storeId/drug/:drugId         店铺药品详情页2
                new DeepLinkEntry("zhangyao://app.example/store/{storeId}/drug/{drugId}", DeepLinkEntry.Type.CLASS, StoreDetailActivity.class, null),
                // /articleHome/tagId/:tagId            健康资讯频道分类
                new DeepLinkEntry("zhangyao://app.example/articleHome/tagId/{tagId}", DeepLinkEntry.Type.CLASS, HealthAdvisoryActivity.class, null),
                // /quickfind/:qfId/:name               快速找药分类
                new DeepLinkEntry("zhangyao://app.example/quickfind/{qfId}/{name}", DeepLinkEntry.Type.CLASS, QuickFindDrugActivity.class, null),
                // article/:url                         网页
                new DeepLinkEntry("zhangyao://app.example/article/{url}", DeepLinkEntry.Type.CLASS, CommonWebActivity.class, null),
                // 跳转药品详情
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, NormalDrugDetailActivity.class, null),
                // expressInfo/:orderSn                 物流信息页面
                new DeepLinkEntry("zhangyao://app.example/expressInfo/{orderSn}", DeepLinkEntry.Type.CLASS, CommonWebActivity.class, null),
                // /integralMall/:position              积分商城
                new DeepLinkEntry("zhangyao://app.example/integralMall/{position}", DeepLinkEntry.Type.CLASS, IntegralMainActivity.class, null),
                // 导航分类
                new DeepLinkEntry("zhangyao://app.example/navigate/{navId}", DeepLinkEntry.Type.CLASS, IndexNavigateGoodsActivity.class, null),
                // /questionsInfo/:questionsId          问卷调查
                new DeepLinkEntry("zhangyao://app.example/questionsInfo/{questionsId}", DeepLinkEntry.Type.CLASS, QuestionDetailActivity.class, null),
                // 网页
                new DeepLinkEntry("zhangyao://app.example/quickfind/{url}", DeepLinkEntry.Type.CLASS, CommonWebActivity.class, null),
                // 店铺详情
                new DeepLinkEntry("zhangyao://app.example/store/{storeId}", DeepLinkEntry.Type.CLASS, StoreDetailActivity.class, null),
                // 跳转用户主页
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, UserHomepageActivity.class, null),
                // 网页
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, CommonWebActivity.class, null),
                // /accountInfo                       账户详情
                new DeepLinkEntry("zhangyao://app.example/accountInfo", DeepLinkEntry.Type.CLASS, AccountDetailActivity.class, null),
                // /answerQuestions                   问卷作答
                new DeepLinkEntry("zhangyao://app.example/answerQuestions", DeepLinkEntry.Type.CLASS, QuestionAnswerActivity.class, null),
                // /applyRole                         选择用户角色
                new DeepLinkEntry("zhangyao://app.example/applyRole", DeepLinkEntry.Type.CLASS, SelectRoleActivity.class, null),
                // 问卷调查
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, QuestionSetActivity.class, null),
                // /cashTask                          打款任务
                new DeepLinkEntry("zhangyao://app.example/cashTask", DeepLinkEntry.Type.CLASS, CashTaskActivity.class, null),
                // 我的电子处方
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, PrescriptionListActivity.class, null),
                // 配方页
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, MakeUpByPrescriptionActivity.class, null),
                // /completeInfo                      完善信息
                new DeepLinkEntry("zhangyao://app.example/completeInfo", DeepLinkEntry.Type.CLASS, UserInfoPerfectActivity.class, null),
                // /discountGoods                     特惠商品
                new DeepLinkEntry("zhangyao://app.example/discountGoods", DeepLinkEntry.Type.CLASS, IntegralBuyActivity.class, null),
                // /drawLog                           提现记录
                new DeepLinkEntry("zhangyao://app.example/drawLog", DeepLinkEntry.Type.CLASS, WithdrawCashRecordActivity.class, null),
                // 领积分任务
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, IntegralTaskActivity.class, null),
                // /leadTask                          领积任务
                new DeepLinkEntry("zhangyao://app.example/leadTask", DeepLinkEntry.Type.CLASS, TaskAwardActivity.class, null),
                // /myCommentList                     我的评论
                new DeepLinkEntry("zhangyao://app.example/myCommentList", DeepLinkEntry.Type.CLASS, MyCommentsActivity.class, null),
                // 我的积分
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, MyIntegralActivity.class, null),
                // /nearbyStore                       附近门店
                new DeepLinkEntry("zhangyao://app.example/nearbyStore", DeepLinkEntry.Type.CLASS, NearbyStoreActivity.class, null),
                // /physicalExam                      体检指标
                new DeepLinkEntry("zhangyao://app.example/physicalExam", DeepLinkEntry.Type.CLASS, TestIndicatorActivity.class, null),
                // /saleIncome                        分销收益
                new DeepLinkEntry("zhangyao://app.example/saleIncome", DeepLinkEntry.Type.CLASS, IncomeServiceActivity.class, null),
                // /selfDiagnosis                     自助诊断
                new DeepLinkEntry("zhangyao://app.example/selfDiagnosis", DeepLinkEntry.Type.CLASS, SelfDiagnosisDiseaseActivity.class, null),
                // /signInForPoints                   签到赚积分
                new DeepLinkEntry("zhangyao://app.example/signInForPoints", DeepLinkEntry.Type.CLASS, IntegralSignInActivity.class, null),
                // /userBenefit                       新人福利
                new DeepLinkEntry("zhangyao://app.example/userBenefit", DeepLinkEntry.Type.CLASS, NewUserBenefitActivity.class, null),
                // /zeroGoods                         zero goods
                // 0元商品列表
                new DeepLinkEntry("zhangyao://app.example/zeroGoods", DeepLinkEntry.Type.CLASS, ZeroListActivity.class, null),
                // 咨询页
                new DeepLinkEntry("", DeepLinkEntry.Type.CLASS, ConsultActivity.class, null)
            })),
            Utils.readMatchIndexFromStrings(new String[]{getMatchIndexKey()}),
            new String[0]
        );
    }

    /**
     * Supplies the only string that Utils.readMatchIndexFromStrings turns into the match index for
     * the base class. It must be static because it is called inside the super(...) argument list,
     * where Java allows no instance method calls yet.
     */
    private static String getMatchIndexKey() {
        return "";
    }
}
