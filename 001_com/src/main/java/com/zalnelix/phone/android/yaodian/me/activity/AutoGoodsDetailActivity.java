/*
 * Shows one auto-stocked product passed in through the Intent. It lists the product's detail
 * images, its cost and retail price, and two actions. One action adds the product to the cart. The
 * other opens a dialog where the user sets their own price and how long it stays valid. A
 * confirmed price is copied into the entity, shared through ShareManager, and posted to the server
 * by updateGoodsPrice. That request reads the customizePrice and period fields, so the dialog's
 * confirm handler must set both fields before it makes the call.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AutoGoodsEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class AutoGoodsDetailActivity extends BaseActivity {
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_self_buy)
    Button btnSelfBuy;
    @BindView(R.id.btn_edit_price)
    Button btnEditPrice;

    /**
     * Comes from the "goodsDetail" extra in onCreate. Every handler in the activity assumes it is
     * non-null.
     */
    private AutoGoodsEntity goodsEntity;
    /**
     * Holds the price the user last typed, which is sent by updateGoodsPrice. Clicking the edit
     * button resets it to the retail price before the dialog opens.
     */
    private String customizePrice = "";
    /**
     * Validity period taken from the dialog, sent with the price in updateGoodsPrice.
     */
    private String period = "";
    private List<String> imageUrls =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayto_goods_detail);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("商品详情");

        // The extra must be present: the next line dereferences the entity without a null check.
        goodsEntity = (AutoGoodsEntity) getIntent().getSerializableExtra("goodsDetail");
        //获取商品详情图片
        String imgLists = goodsEntity.graphic;
        try {
            // graphic holds URL-encoded HTML. It is decoded, and the src of each <img> tag becomes
            // one entry in imageUrls.
            String imgData = URLDecoder.decode(imgLists, "UTF-8");
            for (Element element : Jsoup.parse(imgData).select("img")) {
                String imageUrl = element.attr("src");
                LogUtils.e("yanlei imageUrl = "+imageUrl);
                imageUrls.add(imageUrl);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Each image fills the screen width with wrap_content height, so the images stack down the
        // page. The same default icon serves as placeholder and error image.
        for (String url : imageUrls) {
            int screenWidth = DensityUtil.getScreenWidth(context);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutContent.addView(imageView);
            ImageLoader2.loadWithPlaceholderAndError(imageView, url,R.drawable.icon_default,R.drawable.icon_default);
        }

        tvCost.setText("成本价：¥" + goodsEntity.costPrice);
        tvPrice.setText("平台零售价：¥" + goodsEntity.goodsPrice);

        // 加入购物车
        btnSelfBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(goodsEntity);
            }
        });

        btnEditPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizePrice = goodsEntity.goodsPrice;
                showEditPriceDialog(goodsEntity);
            }
        });
    }

    /**
     * Builds the custom-price dialog. It shows the product image, cost and retail price, a live
     * profit preview and two inputs. Confirming validates the input, stores the price on the
     * entity, opens the share dialog and sends the price to the server.
     */
    private void showEditPriceDialog(final AutoGoodsEntity entity) {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.dialog_auto_goods);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog is 80% of the screen width. On a 1080-pixel-wide screen that is 864 px.
        params.width = (int) (d.widthPixels * 0.8);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.Dialog);
        dialog.setCanceledOnTouchOutside(true);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.image_close);
        ImageView ivGoods = (ImageView) dialog.findViewById(R.id.iv_title);
        ImageLoader2.load(ivGoods, entity.picPath);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView tvCost = (TextView) dialog.findViewById(R.id.tv_cost);
        TextView tvPrice = (TextView) dialog.findViewById(R.id.tv_price);
        final TextView tvExpectProfit = (TextView) dialog.findViewById(R.id.tv_expect_profit);
        tvCost.setText("成本价：¥" + entity.costPrice);
        tvPrice.setText("平台零售价：¥" + entity.goodsPrice);
        final EditText etPrice = (EditText) dialog.findViewById(R.id.et_price);
        final EditText etPeriod = (EditText) dialog.findViewById(R.id.et_period);


        // Keeps the price input a valid amount of money as the user types. Each branch that
        // rewrites the text returns at once, because setText runs this watcher again on the new
        // text.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 将首位是0的  进行特殊处理
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    etPrice.setText(s.subSequence(0, 1));
                    etPrice.setSelection(1);
                    return;
                }
                //将首位是.的 变成 "0."
                if (s.toString().startsWith(".")) {

                    etPrice.setText("0.");
                    etPrice.setSelection("0.".length());
                    return;
                }
                // 小数点后最多保留两位
                if (s.toString().contains(".")){
                    // Cuts the text to two decimal places. For "1.234" the dot is at index 1 and
                    // 5-1-1 = 3 > 2, so the text becomes subSequence(0, 4) = "1.23".
                    if(s.length()-1-s.toString().indexOf(".")>2){
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".")+2+1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the profit per item as the typed price minus costPrice. For example, 12.5
                // against a cost of 10 shows 2.5. BigDecimal does the subtraction so decimal
                // inputs subtract exactly before the result is turned into a double.
                if(!etPrice.getText().toString().isEmpty()){
                    tvExpectProfit.setVisibility(View.VISIBLE);
                    BigDecimal bigDecimal = new BigDecimal(etPrice.getText().toString());

                    BigDecimal b2 = new BigDecimal(entity.costPrice);
                    double differenceValue = bigDecimal.subtract(b2).doubleValue();
                    tvExpectProfit.setText("预计单件销售赚了：" + differenceValue + "元");
                }else{
                    tvExpectProfit.setVisibility(View.GONE);
                }

            }
        });
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                customizePrice = etPrice.getText().toString();

                // The period is checked before the price, so with both fields empty only the
                // period prompt appears.
                if(TextUtils.isEmpty(etPeriod.getText().toString())){
                    MessageToast.show("请输入您的定价有效期");
                    return;
                }
                period = etPeriod.getText().toString();
                if(TextUtils.isEmpty(etPrice.getText().toString())){
                    MessageToast.show("请输入您的定价");
                    return;
                }
                double cost = Double.parseDouble(entity.costPrice);
                double price = Double.parseDouble(etPrice.getText().toString());
                // A price below cost is rejected. A price equal to cost is accepted.
                if (price < cost) {
                    MessageToast.show("商品价格不能低于成本价");
                    return;
                }
                customizePrice = etPrice.getText().toString();
                entity.customizePrice = customizePrice;
                entity.period=period;
                // The share dialog reads entity.customizePrice and entity.period, so these two
                // assignments must come first.
                new ShareManager(context, (Activity) context).showAutoGoodsDialog(entity);
                // The request goes out after the share dialog opens, and its success is silent.
                // Only a failure code or a network error shows a toast.
                updateGoodsPrice(entity);
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    // 加入购物车
    private void addToCart(AutoGoodsEntity entity) {
        String goodsId = entity.drugId;
        String url = ApiUrls.buildSignedUrl(ApiUrls.addCartWithChemistUrl, userId, entity
                .storeId, goodsId, "1", "1", "", "6");
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(json);
                // Response code "0" means success. Any other code shows the server's own message.
                switch (code) {
                    case "0":
                        MessageToast.show("已成功加入购物车");
                        break;
                    default:
                        MessageToast.show(JsonResponseParser.getMsg(json));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Posts the user's price and validity period for this store and drug. It uses the activity
     * fields, not the entity, so it depends on the dialog having just set them.
     */
    private void updateGoodsPrice(AutoGoodsEntity entity) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.makeGoodsPriceUrl, getUserId2(), entity
                .storeId, entity.drugId, customizePrice,period);
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        break;
                    default:
                        MessageToast.show(JsonResponseParser.getMsg(json));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }
}
