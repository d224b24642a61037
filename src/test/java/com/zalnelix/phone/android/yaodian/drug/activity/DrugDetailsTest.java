package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.JsonArray;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.store.activity.GMGoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A shop drug, a leaflet, a symptom and a disease, each as its page shows it. */
public class DrugDetailsTest extends DrugTestBase {

    /**
     * From the deep link drug/d1/store/s1: the drug's name and maker, a favourite, and the review form
     * that the info tab opens. The page is not drawn and
     * nothing goes into the cart: its info tab (GoodsInfoFragment.bindDrugInfo) and the cart button's
     * text stop at blanked literals (Color.parseColor(""), setText("")).
     */
    @Test
    public void shopDrugIsFavouredAndReviewed() {
        logIn();
        DrugDetailActivity detail = Robolectric.buildActivity(DrugDetailActivity.class, new Intent()
                .putExtra(DeepLink.IS_DEEP_LINK, true).putExtra("drugId", "d1").putExtra("storeId", "s1"))
                .create().start().resume().get();
        TextView name = detail.findViewById(R.id.tv_drugName);
        waitUntil(() -> "感冒灵颗粒 10g*9袋 颗粒剂".contentEquals(name.getText()));
        assertEquals("华润三九医药", ((TextView) detail.findViewById(R.id.tv_manufacturer)).getText().toString());
        detail.findViewById(R.id.rl_collect).performClick();
        waitUntil(() -> server.data().has("favorites") && server.data().getAsJsonArray("favorites").toString().contains("\"d1\""));

        DrugReviewActivity review = Robolectric.buildActivity(DrugReviewActivity.class,
                new Intent().putExtra("DrugId", "d1").putExtra("ReviewUrl", "")).setup().get();
        ViewGroup tags = review.findViewById(R.id.gv_tag);
        waitUntil(() -> tags.getChildCount() == 3);
        tags.getChildAt(1).performClick();
        ((EditText) review.findViewById(R.id.et_review)).setText("价格便宜，效果也好");
        review.findViewById(R.id.tv_submit).performClick();
        assertEquals("10", nextStarted(review, DrugReviewSuccessActivity.class).getStringExtra("Integral"));
        JsonArray reviews = server.data().getAsJsonArray("drugReviews");
        assertEquals("价格便宜，效果也好", reviews.get(reviews.size() - 1).getAsJsonObject().get("content").getAsString());
        assertEquals("价格实惠", reviews.get(reviews.size() - 1).getAsJsonObject().getAsJsonArray("tagList").get(0).getAsString());
    }

    /** The older goods page (declared, opened by its id): the pictures of its reply fill its big picture. */
    @Test
    public void olderGoodsPageShowsThePicturesOfItsReply() {
        DrugDetailActivityOld detail = Robolectric.buildActivity(DrugDetailActivityOld.class,
                new Intent().putExtra("id", "d1").putExtra("storeId", "s1")).setup().get();
        waitUntil(() -> screen(detail).contains("华润三九医药"), () -> screen(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.big_img_parent).getVisibility());
    }

    /** A drug found by the search, as a leaflet: name and form, its use; its button looks for it in the stores. */
    @Test
    public void leafletShowsTheDrugAndItsKin() {
        NormalDrugDetailActivity leaflet = Robolectric.buildActivity(NormalDrugDetailActivity.class,
                new Intent().putExtra("drugId", "d2")).setup().get();
        waitUntil(() -> screen(leaflet).contains("布洛芬缓释胶囊 0.3g*20粒 胶囊"), () -> screen(leaflet));
        assertTrue(screen(leaflet).contains("用于缓解轻至中度疼痛"));
        leaflet.findViewById(R.id.btn_bottom).performClick();
        Intent search = nextStarted(leaflet, MultiSearchActivity.class);
        assertEquals("布洛芬缓释胶囊 0.3g*20粒", search.getStringExtra("keyword"));
    }

    /** A symptom opened from the encyclopedia: its intro, the articles and hospitals about it, the diseases to check. */
    @Test
    public void symptomPageShowsWhatIsKnownAboutIt() {
        Intent open = new Intent().putExtra("title", "咳嗽").putExtra("id", "101");
        SymptomActivity symptom = Robolectric.buildActivity(SymptomActivity.class, open).setup().get();
        waitUntil(() -> screen(symptom).contains("咳嗽是呼吸道"), () -> screen(symptom));
        String shown = screen(symptom);
        assertTrue(shown, shown.contains("咳嗽（共2篇精品文章）"));
        assertTrue(shown, shown.contains("治疗咳嗽的医院"));
        assertTrue(shown, shown.contains("咳嗽-可能疾病"));
    }

    /** A disease picked in self-diagnosis: its advice, videos, drugs (into the leaflet); its detail page's drugs and tools. */
    @Test
    public void diseasePageShowsVideosDrugsAndTools() {
        DiseaseDetailActivity disease = Robolectric.buildActivity(DiseaseDetailActivity.class,
                new Intent().putExtra("id", "201")).setup().get();
        waitUntil(() -> screen(disease).contains("忌辛辣"), () -> screen(disease));
        assertTrue(rowTexts(disease.findViewById(R.id.grid_video)).contains("感冒的防治"));
        android.widget.ListView drugs = disease.findViewById(R.id.list_drug);
        assertTrue(rowTexts(drugs).contains("布洛芬缓释胶囊"));
        drugs.performItemClick(drugs.getAdapter().getView(1, null, drugs), 1, 1);
        assertEquals("d2", nextStarted(disease, NormalDrugDetailActivity.class).getStringExtra("drugId"));

        Intent open = new Intent().putExtra("type", "1").putExtra("title", "感冒").putExtra("id", "201");
        SymptomOrDiseaseDetailActivity detail = Robolectric.buildActivity(SymptomOrDiseaseDetailActivity.class, open).setup().get();
        waitUntil(() -> rowTexts(detail.findViewById(R.id.list_tool)).contains("感冒自测"));
        assertEquals("感冒灵颗粒 10g*9袋", ((TextView) detail.findViewById(R.id.tv_firstDrugTitle)).getText().toString());
        detail.findViewById(R.id.more_tool).performClick();
        MoreToolListActivity tools = Robolectric.buildActivity(MoreToolListActivity.class,
                nextStarted(detail, MoreToolListActivity.class)).setup().get();
        waitUntil(() -> rowTexts(tools.findViewById(R.id.lv_drug)).contains("感冒自测"));
    }

    /** The DNA test service from the gene goods list: its prices; with the notice agreed, buying goes on to the address. */
    @Test
    public void dnaTestServiceShowsItsPricesAndGoesOnToTheAddress() {
        logIn();
        GMGoodsListActivity list = Robolectric.buildActivity(GMGoodsListActivity.class).setup().get();
        ListView classes = list.findViewById(R.id.list_dna);
        waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 1);
        ListView tests = classes.getAdapter().getView(0, null, classes).findViewById(R.id.list_goods);
        tests.performItemClick(tests.getAdapter().getView(0, null, tests), 0, 0);
        DNASequencingDetaiActivity dna = Robolectric.buildActivity(DNASequencingDetaiActivity.class,
                nextStarted(list, DNASequencingDetaiActivity.class)).setup().get();
        TextView price = dna.findViewById(R.id.tv_special_price);
        waitUntil(() -> "¥499.00".contentEquals(price.getText()));
        assertEquals("¥599.00", ((TextView) dna.findViewById(R.id.tv_common_price)).getText().toString());
        dna.findViewById(R.id.tv_buy).performClick();
        waitUntil(() -> "购买云健康商品需同意购买须知".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((android.widget.CheckBox) dna.findViewById(R.id.cb_agree)).setChecked(true);
        dna.findViewById(R.id.tv_buy).performClick();
        assertEquals("g1", nextStarted(dna, com.zalnelix.phone.android.yaodian.store.activity.DNASequencingAddAdressActivity.class)
                .getStringExtra("goodsId"));
    }
}
