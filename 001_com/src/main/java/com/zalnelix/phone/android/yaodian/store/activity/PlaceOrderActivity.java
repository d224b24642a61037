/*
 * Drives checkout for one store's cart. It reads storeId and cartId from the launching intent,
 * fetches the order summary from the server, binds store, drugs, address, invoice, payment and
 * balance/points options into the views, and then fetches shipping options for the bound address.
 * Shared fields such as addressId, expId, expressFee and payTotal are filled as the user makes
 * choices, and updateTotalPrice recomputes the shown amounts after every change that affects
 * price. Submission runs validateOrder, then the address confirmation dialog for express delivery,
 * then submitOrder, which posts the form and routes to a payment or success screen. Child screens
 * report back through onActivityResult under request codes 1002 to 1005, and picked photos are
 * uploaded into a grid of at most five tiles.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.drug.adapter.CombinationGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.activity.AddAddressActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DecimalUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UploadImage;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UploadImageAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.DeliveryAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.PlaceOrderAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.CartDisease;
import com.zalnelix.phone.android.yaodian.store.entity.ExpressInfo;
import com.zalnelix.phone.android.yaodian.store.entity.Invoice;
import com.zalnelix.phone.android.yaodian.store.entity.PlaceOrderInfo;
import com.zalnelix.phone.android.yaodian.store.entity.ShoppingCart;
import com.zalnelix.phone.android.yaodian.store.entity.SubmitData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements UploadImageAdapter.Action, so the image grid adapter calls uploadImage and
 * deleteImage with the tapped tile position.
 */
public class PlaceOrderActivity extends BaseActivity implements UploadImageAdapter.Action {
    @BindView(R.id.tv_drug_store)
    TextView mDrugStoreTv;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.ll_delivery_address)
    LinearLayout mDeliveryAddressLl;
    @BindView(R.id.ll_select_delivery_address)
    LinearLayout mSelectDeliveryAddressLl;
    @BindView(R.id.rl_delivery_address_detail)
    RelativeLayout mDeliveryAddressRl;
    @BindView(R.id.tv_delivery_name)
    TextView mDeliveryNameTv;
    @BindView(R.id.tv_delivery_phone)
    TextView mDeliveryPhoneTv;
    @BindView(R.id.tv_delivery_address)
    TextView mDeliveryAddressTv;
    @BindView(R.id.rl_delivery_method)
    RelativeLayout mDeliveryMethodRl;
    @BindView(R.id.ll_delivery)
    LinearLayout mDeliveryLl;
    @BindView(R.id.tv_delivery)
    TextView mDeliveryTv;
    /**
     * Row holding mDeliveryReleaseTb; it is shown only in express mode, and the toggle state is
     * posted as isNotice in submitOrder.
     */
    @BindView(R.id.rl_delivery_release)
    View mDeliveryReleaseV;
    @BindView(R.id.tb_delivery_release)
    ToggleButton mDeliveryReleaseTb;
    @BindView(R.id.ll_invoice)
    View mInvoiceV;
    @BindView(R.id.lv_drug_info)
    ListViewForScrollView mDrugInfoLv;
    @BindView(R.id.tv_extract_store)
    TextView mExtractStoreTv;
    @BindView(R.id.tv_store_extract_address)
    TextView mStoreExtractAddressTv;
    @BindView(R.id.tv_remarks)
    TextView mRemarksTv;
    @BindView(R.id.tv_express_discount)
    TextView mExpressDiscountTv;
    @BindView(R.id.tv_express_price)
    TextView mExpressPriceTv;
    @BindView(R.id.rg_invoice)
    RadioGroup mInvoiceRg;
    @BindView(R.id.ll_enterprise)
    View mEnterpriseV;
    @BindView(R.id.rl_express_discount)
    RelativeLayout mExpressDiscountRl;
    @BindView(R.id.ll_personal)
    View mPersonalV;
    @BindView(R.id.tv_tax_number)
    TextView mTaxNumberTv;
    /**
     * Its visibility, set from orderInfo.isMedicate in bindOrderInfo, decides whether
     * validateOrder demands a medUserId.
     */
    @BindView(R.id.cl_user_info)
    View clUserInfo;
    @BindView(R.id.tv_med_user_more)
    TextView tvMedUserMore;
    @BindView(R.id.et_enterprise_name)
    EditText mEnterpriseNameEt;
    @BindView(R.id.et_tax_number)
    EditText mTaxNumberEt;
    @BindView(R.id.et_id_number)
    EditText mIdNumberEt;
    @BindView(R.id.tv_total_price)
    TextView mTotalPriceTv;
    @BindView(R.id.tv_actual_payment)
    TextView mActualPaymentTv;
    @BindView(R.id.ll_invoice_info)
    View mInvoiceInfoV;
    @BindView(R.id.tb_invoice)
    ToggleButton mInvoiceTb;
    @BindView(R.id.ll_store_extract_address)
    LinearLayout mStoreExtractAddressLl;
    @BindView(R.id.ll_store_extract_remarks)
    LinearLayout mStoreExtractRemarksLl;
    @BindView(R.id.rg_sex)
    RadioGroup mSexRg;
    @BindView(R.id.rb_male)
    RadioButton mMaleRb;
    @BindView(R.id.rb_female)
    RadioButton mFemaleRb;
    @BindView(R.id.rg_prescription_registration)
    RadioGroup mPrescriptionRegistrationRg;
    @BindView(R.id.ll_prescription_registration)
    View mPrescriptionRegistrationV;
    @BindView(R.id.rb_upload_image)
    RadioButton mUploadImageRb;
    @BindView(R.id.rb_upload_word)
    RadioButton mUploadWordRb;
    @BindView(R.id.ll_upload_image)
    View mUploadImageV;
    @BindView(R.id.ll_upload_word)
    View mUploadWordV;
    @BindView(R.id.et_name)
    EditText mNameEt;
    @BindView(R.id.et_age)
    EditText mAgeEt;
    @BindView(R.id.et_hospital)
    EditText mHospitalEt;
    @BindView(R.id.et_subject)
    EditText mSubjectEt;
    @BindView(R.id.et_doctor)
    EditText mDoctorEt;
    @BindView(R.id.et_buyer_message)
    ClearEditText mBuyerMessageEt;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.gv_upload_image)
    GridViewForScrollView mUploadImageGv;
    /**
     * Row that invites the user to pick an address; both address binders hide it and show the
     * detail row instead.
     */
    @BindView(R.id.tv_select_delivery_address)
    TextView mSelectDeliveryAddressTv;
    @BindView(R.id.tv_service_price)
    TextView mServicePriceTv;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_balance_integral)
    LinearLayout llBalanceIntegral;
    @BindView(R.id.iv_integral)
    ImageView ivIntegral;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.rg_payment)
    RadioGroup rgPayment;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.rl_integral)
    RelativeLayout rlIntegral;
    @BindView(R.id.tv_online_only)
    TextView tvOnlineOnly;
    /**
     * Shown only when updateTotalPrice finds at least one drug with showService "1".
     */
    @BindView(R.id.rl_service_switch)
    View rlServiceSwitch;
    @BindView(R.id.iv_service_tip)
    ImageView ivServiceTip;
    @BindView(R.id.tv_return_price)
    TextView tvReturnPrice;
    /**
     * Drives serviceSwitchOn; choosing cash on delivery unchecks and disables it.
     */
    @BindView(R.id.tb_service_switch)
    ToggleButton tbServiceSwitch;

    /**
     * Taken from the intent and sent with the order info request, the express request, the
     * prescription screen and the final submission.
     */
    private String cartId;
    private String storeTel;
    private ConfirmDialog contactDialog = null;
    private ConfirmDialog noAddressDialog = null;
    private Dialog confirmAddressDialog = null;
    /**
     * Kept in sync with the prescription screen's result; submitOrder keeps recipeImg when it is
     * "2" and keeps symptom, proofImg and diseaseList otherwise.
     */
    private String presType = "1";//处方类型
    /**
     * Filled from the prescription screen result (request 1005); validateOrder refuses to continue
     * while it is empty and the user info row is visible.
     */
    private String medUserId = "";//用药人ID
    private String recipeImg = "";//处方图片
    private String proofImg = "";//辅助证明图片
    private String diseaseList = "";//关联疾病
    private String symptom = "";//症状描述
    /**
     * JSON of the per-drug disease selections, rebuilt in validateOrder just before submission and
     * posted as cartDisease.
     */
    private String cartDiseaseJson = "";
    /**
     * Parallel to cartDrugs: bindOrderInfo creates exactly one entry per cart drug in the same
     * order, so adapter callbacks and validateOrder can use one index for both lists.
     */
    private List<CartDisease> cartDiseases = new ArrayList<>();
    private String storeId = "";
    /**
     * Empty until an address is bound; bindSelectedAddress and bindDefaultAddress set it and then
     * load express options for it. It is cleared when the address picker returns with no data.
     */
    private String addressId = "";
    /**
     * Fee of the chosen express option as a decimal string; loadExpressInfo resets it before
     * applying the default option.
     */
    private String expressFee = "";
    /**
     * Output of updateTotalPrice, shown twice on screen and posted as total; it is also handed to
     * the cash-on-delivery success screen.
     */
    private String payTotal = "";
    private String expId = "";
    /**
     * "45" while express delivery is selected and "49" for store pickup, as set by the delivery
     * radio group listener.
     */
    private String deliverId = "45";
    /**
     * "1" while the invoice toggle is on, "0" after resetInvoice.
     */
    private String invoiceNeed = "0";
    /**
     * validateOrder checks "2" (company name and tax number required) and "1" (ID number
     * required); after an unpaid submission it decides whether the invoice preference is saved or
     * removed.
     */
    private String invoiceType = "";
    private String payType = "";
    private String invoiceCompany = "";
    private String invoiceNo = "";
    private String invoiceIdCard = "";
    private String preImage = "";
    private String realname = "";
    private String age = "";
    private String extraInfo = "";
    private String hospital = "";
    private String department = "";
    private String doctor = "";
    private String extraDetail = "";
    private String idCode = "";
    /**
     * Set from orderInfo.isMinus in each updateTotalPrice run; when true the express fee is not
     * added to the amount due.
     */
    private boolean hasExpressDiscount = false;
    /**
     * Toggled by the delivery radio group; decides whether validateOrder checks address and
     * shipping and whether the confirm address dialog appears.
     */
    private boolean isExpressDelivery = true;
    /**
     * Recomputed from scratch in every updateTotalPrice call, so it reflects the current cart
     * only.
     */
    private boolean hasServiceFee = false;
    /**
     * Toggled by tapping the balance row and forced false by choosing cash on delivery;
     * bindOrderInfo does not reset it, so the choice survives an order info reload.
     */
    private boolean useBalance = false;
    /**
     * Same lifecycle as useBalance, but for the points deduction.
     */
    private boolean useIntegral = false;
    /**
     * Mirrors tbServiceSwitch; when true, updateTotalPrice subtracts the service total from the
     * amount due.
     */
    private boolean serviceSwitchOn = false;
    /**
     * Null until loadExpressInfo succeeds; validateOrder treats null or an empty express list as
     * out of the delivery area.
     */
    private ExpressInfo expressInfo = null;
    /**
     * Built with this activity at field initialisation; its results come back through
     * onActivityResult and are handled in handlePhotoResult.
     */
    private PhotoPicker photoPickHelper = new PhotoPicker(this);
    private ListView deliveryListView;
    private DeliveryAdapter deliveryAdapter;
    private PlaceOrderInfo orderInfo;
    private PlaceOrderAdapter placeOrderAdapter;
    /**
     * Backing list of placeOrderAdapter; bindOrderInfo clears and refills this same instance so
     * the adapter keeps its reference.
     */
    private List<PlaceOrderInfo.CartDrug> cartDrugs = new ArrayList<>();
    /**
     * Backing list for the DeliveryAdapter created in showExpressDialog; loadExpressInfo replaces
     * its contents in place.
     */
    private List<ExpressInfo.Express> expressList = new ArrayList<>();
    /**
     * Tile index saved when the user taps; updateUploadImage applies the change to it later, after
     * the upload response arrives.
     */
    private int selectedImagePosition;
    private UploadImageAdapter uploadImageAdapter;
    /**
     * Set by uploadImage or deleteImage and read in updateUploadImage, which may run only after an
     * asynchronous upload completes.
     */
    private int imageAction;// 0：选择图片 1：更新图片 2：删除图片
    /**
     * Grid model holding up to five tiles; while fewer than five images are chosen, the last tile
     * is an unselected placeholder the user taps to add one.
     */
    private List<UploadImage> uploadImages = new ArrayList<>();
    /**
     * Kept so that opening a new rules dialog first dismisses the previous one.
     */
    private AlertDialog rulesDialog;

    /**
     * Reads intent extras and wires every listener and adapter that does not depend on server
     * data; onCreate runs it before loadOrderInfo, because bindOrderInfo fills placeOrderAdapter
     * and updateTotalPrice updates views configured here.
     */
    private void initView() {
        storeId = getIntent().getStringExtra("storeId");
        cartId = getIntent().getStringExtra("cartId");
        // The default is checked before the listener is attached, so it does not trigger
        // updateTotalPrice before orderInfo exists.
        mRadioGroup.check(R.id.rb_express);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Express shows the address, shipping method and release rows and hides the pickup
                // rows; pickup does the reverse. Each branch recomputes the total because express
                // fee handling depends on isExpressDelivery.
                switch (checkedId) {
                    case R.id.rb_express:
                        mDeliveryAddressLl.setVisibility(View.VISIBLE);
                        mDeliveryMethodRl.setVisibility(View.VISIBLE);
                        mDeliveryReleaseV.setVisibility(View.VISIBLE);
                        mStoreExtractAddressLl.setVisibility(View.GONE);
                        mStoreExtractRemarksLl.setVisibility(View.GONE);
                        isExpressDelivery = true;
                        deliverId = "45";
                        updateTotalPrice();
                        break;
                    case R.id.rb_store_extract:
                        mDeliveryAddressLl.setVisibility(View.GONE);
                        mDeliveryMethodRl.setVisibility(View.GONE);
                        mDeliveryReleaseV.setVisibility(View.GONE);
                        mStoreExtractAddressLl.setVisibility(View.VISIBLE);
                        mStoreExtractRemarksLl.setVisibility(View.VISIBLE);
                        // orderInfo or its nested store info may still be null if the user
                        // switches before the order info loads; the catch then leaves the remarks
                        // row in the state set just above.
                        try {
                            if (orderInfo.cartList != null && !TextUtils.isEmpty(orderInfo.cartList.cartStoreInfo.notice)) {
                                mStoreExtractRemarksLl.setVisibility(View.VISIBLE);
                            } else {
                                mStoreExtractRemarksLl.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isExpressDelivery = false;
                        deliverId = "49";
                        updateTotalPrice();
                        break;
                }
            }
        });

        initPaymentGroup();
        initMedUserClick();

        // Switching invoice type clears the other type's inputs; validateOrder reads all three
        // fields and submitOrder posts them all, so this keeps stale values of the unused type
        // from being sent.
        mInvoiceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_enterprise:
                        invoiceType = "";
                        mEnterpriseV.setVisibility(View.VISIBLE);
                        mPersonalV.setVisibility(View.GONE);
                        mIdNumberEt.setText("");
                        break;
                    case R.id.rb_personal:
                        invoiceType = "";
                        mEnterpriseV.setVisibility(View.GONE);
                        mPersonalV.setVisibility(View.VISIBLE);
                        mEnterpriseNameEt.setText("");
                        mTaxNumberEt.setText("");
                        break;
                }
            }
        });

        mInvoiceTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning invoices on shows the form, clears any company data and preselects the
                // personal type; turning them off hides the form and clears every invoice field
                // through resetInvoice.
                if (isChecked) {
                    MobclickAgent.onEvent(context, "clickdingdanfapiao");
                    mInvoiceV.setVisibility(View.VISIBLE);
                    invoiceNeed = "1";
                    invoiceType = "";//重置发票信息
                    mEnterpriseV.setVisibility(View.GONE);
                    mEnterpriseNameEt.setText("");
                    mTaxNumberEt.setText("");
                    mInvoiceRg.check(R.id.rb_personal);
                } else {
                    mInvoiceV.setVisibility(View.GONE);
                    resetInvoice();//重置发票信息
                }
            }
        });


        // Receives per-row changes from the drug list; position is an index into cartDiseases,
        // which bindOrderInfo built in the same order as cartDrugs.
        placeOrderAdapter = new PlaceOrderAdapter(this, cartDrugs);
        placeOrderAdapter.setAction(new PlaceOrderAdapter.PlaceOrderAction() {
            @Override
            public void onUsedChecked(int position, boolean check) {
                CartDisease cartDisease = cartDiseases.get(position);
                // Flags are stored as "1"/"0" strings, the form in which they are serialized into
                // cartDiseaseJson.
                cartDisease.setIsUsed(check ? "1" : "0");
            }

            @Override
            public void onReactChecked(int position, boolean check) {
                CartDisease cartDisease = cartDiseases.get(position);
                cartDisease.setIsReaction(check ? "1" : "0");
            }

            // Adds or removes one disease name in the row's selection list; validateOrder later
            // requires between 1 and 100 entries for non-OTC drugs that offer a disease list.
            @Override
            public void onDiseaseChecked(int position, String disease, boolean isAdd) {
                CartDisease cartDisease = cartDiseases.get(position);
                if (isAdd) {
                    cartDisease.getDisease().add(disease);
                } else {
                    cartDisease.getDisease().remove(disease);
                }
            }
        });

        // Callbacks from drugs nested inside a combination row: parentPosition picks the
        // cartDiseases entry and position picks the drug within its cartDrugList.
        placeOrderAdapter.setChildAction(new CombinationGoodsAdapter.GoodsActionListener() {
            @Override
            public void onDiseaseChecked(int parentPosition, int position, String content, boolean isAdd) {
                if (isAdd) {
                    cartDiseases.get(parentPosition).getCartDrugList().get(position).disease.add(content);
                } else {
                    cartDiseases.get(parentPosition).getCartDrugList().get(position).disease.remove(content);
                }
            }

            @Override
            public void onUsedChanged(int parentPosition, int position, boolean checked) {
                cartDiseases.get(parentPosition).getCartDrugList().get(position).isUsed = (checked ? "1" : "0");
            }

            @Override
            public void onReactChanged(int parentPosition, int position, boolean checked) {
                cartDiseases.get(parentPosition).getCartDrugList().get(position).isReaction = (checked ? "1" : "0");

            }
        });

        mDrugInfoLv.setAdapter(placeOrderAdapter);


        mTaxNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context, "发票税号说明", ApiUrls.taxExplainUrl);
            }
        });

        mDateTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Defaults are set before the listener is attached, so the visibility is set explicitly
        // below rather than through the callback.
        mPrescriptionRegistrationRg.check(R.id.rb_upload_image);
        mSexRg.check(R.id.rb_male);
        mUploadImageV.setVisibility(View.VISIBLE);
        mUploadWordV.setVisibility(View.GONE);

        mPrescriptionRegistrationRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_upload_image:
                        mUploadImageV.setVisibility(View.VISIBLE);
                        mUploadWordV.setVisibility(View.GONE);
                        break;
                    case R.id.rb_upload_word:
                        mUploadImageV.setVisibility(View.GONE);
                        mUploadWordV.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Seeds the grid with one unselected placeholder tile that the user taps to add the first
        // image.
        UploadImage image = new UploadImage();
        image.isSelect = false;
        uploadImages.add(image);
        uploadImageAdapter = new UploadImageAdapter(context, uploadImages);
        uploadImageAdapter.setAction(this);
        mUploadImageGv.setAdapter(uploadImageAdapter);

        // Shows the rule text from the loaded order info in a dialog, so it depends on
        // loadOrderInfo having succeeded.
        ivServiceTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setMessage(orderInfo.serverRule);
                confirmDialog.setTitle("返现抵扣说明");
                confirmDialog.setPositiveText("");
                confirmDialog.setNegativeText("");
                confirmDialog.show();
            }
        });

        // Every toggle, including the programmatic uncheck done when cash on delivery is chosen,
        // flows into serviceSwitchOn and a fresh price calculation.
        tbServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                serviceSwitchOn = isChecked;
                updateTotalPrice();
            }
        });
    }

    /**
     * Bound by ButterKnife; the balance label opens the balance rules and the points label opens
     * the points rules.
     */
    @OnClick({R.id.tv_balance_text, R.id.tv_integral_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_integral_text:
                showRuleDialog(false);
                break;
            case R.id.tv_balance_text:
                showRuleDialog(true);
                break;

        }
    }

    /**
     * Deletion needs no upload, so the grid is updated immediately through the same path the
     * upload callback uses.
     */
    @Override
    public void deleteImage(int position) {
        selectedImagePosition = position;
        imageAction = 2;
        updateUploadImage("");
    }

    /**
     * On a press, a touch outside the focused edit field hides the soft keyboard and clears focus
     * before the normal dispatch. Other actions skip the superclass: the window gets the event
     * first, and onTouchEvent runs only if the window does not consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if ((isOutsideEditTouch(focusedView, motionEvent))) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                focusedView.clearFocus();
            }
        } else {
            if (this.getWindow().superDispatchTouchEvent(motionEvent)) {
                return true;
            }
            return onTouchEvent(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Non-OK results are ignored outright. The photo picker sees every OK result first, and the
     * address and prescription codes are handled after it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        handlePhotoResult(requestCode, resultCode, data);

        // 1002 comes from the address row and 1004 from the confirm dialog's select button. A
        // returned address is bound, which also reloads express options; without data the address
        // is cleared and the order info reloaded.
        if (requestCode == 1002 || requestCode == 1004) {
            if (data != null) {
                AddressList addressInfo = (AddressList) data.getSerializableExtra("addressInfo");
                bindSelectedAddress(addressInfo);
            } else {
                addressId = "";
                loadOrderInfo();
            }
        }

        // 1003 comes from adding a first address in the no-address dialog; reloading the order
        // info lets bindOrderInfo pick up the new address.
        if (requestCode == 1003) {
            loadOrderInfo();
        }

        // Result of the prescription screen opened by initMedUserClick; the values are stored for
        // submitOrder, which keeps only the part matching presType.
        if (requestCode == 1005) {
            tvMedUserMore.setText("");
            LogUtils.e("保存presType = " + presType);
            medUserId = data.getStringExtra("");
            presType = data.getStringExtra("presType");
            diseaseList = data.getStringExtra("diseaseList");
            symptom = data.getStringExtra("symptom");
            recipeImg = data.getStringExtra("recipeImg");
            proofImg = data.getStringExtra("proofImg");
        }

    }

    /**
     * ButterKnife must bind before initView uses the views, and loadOrderInfo comes last so its
     * response can rely on the listeners and adapters initView sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("");
        initView();
        loadOrderInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * A tile that already holds an image is replaced (action 1), otherwise one is added (action
     * 0). The grid changes only after the picked photo is uploaded.
     */
    @Override
    public void uploadImage(int position) {
        selectedImagePosition = position;
        if (uploadImages.get(position).isSelect) {
            imageAction = 1;
        } else {
            imageAction = 0;
        }
        photoPickHelper.pickPhoto();
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. If all checks pass, it
     * serializes the disease selections and either asks the user to confirm the address (express)
     * or submits directly (pickup).
     */
    private void validateOrder() {
        if (clUserInfo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(medUserId)) {
            ToastUtils.show("请添加用药人信息！");
            return;
        }

        // Express checks run in this order: the store ships at all, an address is bound, express
        // options exist for it, and one is chosen. The shipping method row's click handler repeats
        // most of them.
        if (isExpressDelivery) {
            if ("0".equals(orderInfo.hasExp)) {
                ToastUtils.show("本店不支持快递发货，请选择到店自提！");
                return;
            }

            if (TextUtils.isEmpty(addressId)) {
                ToastUtils.show("请完善收货地址！");
                return;
            }

            if (expressInfo == null || expressInfo.expressList.size() <= 0) {
                ToastUtils.show("抱歉，该区域不在配送范围内！");
                return;
            }

            if (TextUtils.isEmpty(expId)) {
                ToastUtils.show("请选择配送方式！");
                return;
            }
        }

        // The invoice inputs are read whether or not invoices are enabled, because submitOrder
        // posts them either way.
        invoiceCompany = mEnterpriseNameEt.getText().toString().trim();
        invoiceNo = mTaxNumberEt.getText().toString().trim();
        invoiceIdCard = mIdNumberEt.getText().toString().trim();

        // Invoice fields are checked only when the store offers invoices; a company invoice needs
        // a name and a tax number, a personal one needs an ID number.
        if ("1".equals(orderInfo.openInvoice)) {
            if ("2".equals(invoiceType)) {
                if (TextUtils.isEmpty(invoiceCompany)) {
                    ToastUtils.show("");
                    return;
                }

                if (TextUtils.isEmpty(invoiceNo)) {
                    ToastUtils.show("");
                    return;
                }
            } else if ("1".equals(invoiceType)) {
                if (TextUtils.isEmpty(invoiceIdCard)) {
                    ToastUtils.show("");
                    return;
                }
            }
        }

        // For a combination entry (non-empty cartDrugList), each non-OTC drug that offers diseases
        // must have 1 to 100 selected. For a single drug, the entry's own selection is checked
        // against cartDrugs.get(i), which relies on the shared index. Example: a non-OTC drug
        // offering 3 diseases with 0 picked stops here with a toast.
        List<CartDisease> diseases = new ArrayList<>();
        for (int i = 0; i < cartDiseases.size(); i++) {
            CartDisease cartDisease = cartDiseases.get(i);
            List<ShoppingCart.CartDrug> list = cartDisease.getCartDrugList();
            if (list != null && list.size() > 0) {
                for (ShoppingCart.CartDrug cartDrug : cartDisease.getCartDrugList()) {
                    if ("0".equals(cartDrug.OTC)) {//非OTC
                        if (cartDrug.diseaseList != null && cartDrug.diseaseList.size() > 0) {//存在疾病列表
                            if (cartDrug.disease == null || cartDrug.disease.size() == 0) {//没有选择疾病
                                ToastUtils.show("");
                                return;
                            }

                            if (cartDrug.disease != null && cartDrug.disease.size() > 100) {
                                ToastUtils.show("关联疾病最多选择100个");
                                return;
                            }
                        }
                    }
                }
            } else {//为空时单品购买情况
                if (cartDisease.getOTC().equals("0") && cartDrugs.get(i).diseaseList != null && cartDrugs.get(i).diseaseList.size() > 0) {//存在疾病列表
                    if (cartDisease.getDisease() == null || cartDisease.getDisease().size() == 0) {
                        ToastUtils.show("");
                        return;
                    }

                    if (cartDisease.getDisease() != null && cartDisease.getDisease().size() > 100) {
                        ToastUtils.show("关联疾病最多选择100个");
                        return;
                    }
                }
            }
            // Every entry that passes is added, so on success diseases holds all of cartDiseases
            // in order.
            diseases.add(cartDisease);
        }
        Gson gson = new Gson();
        // Gson serializes the whole list; the resulting JSON is sent unchanged as the cartDisease
        // parameter.
        cartDiseaseJson = gson.toJson(diseases);

        if (isExpressDelivery) {
            showConfirmAddressDialog();
        } else {
            submitOrder();
        }
    }

    /**
     * Stores the invoice choice as JSON under "pref_invoice"; the ID card number is not part of
     * what is saved. submitOrder calls it only for an unpaid order with a non-empty invoiceType.
     */
    private void saveInvoicePref() {
        Invoice info = new Invoice();
        info.invoiceNeed = invoiceNeed;
        info.invoiceType = invoiceType;
        info.invoiceCompany = invoiceCompany;
        info.invoiceNo = invoiceNo;

        Gson gson = new Gson();
        PrefsUtils.putString2("pref_invoice", gson.toJson(info));
    }

    /**
     * Without an address an express order cannot proceed, so the dialog cannot be dismissed by
     * back or an outside touch. The positive button opens the add-address screen under 1003, and
     * the negative button closes checkout.
     */
    private void showNoAddressDialog() {
        if (noAddressDialog != null) {
            noAddressDialog.dismiss();
        }
        noAddressDialog = new ConfirmDialog(context);
        noAddressDialog.setMessage("还未添加收货地址哦，店家需要收货地址才能发货");
        noAddressDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("fromPlaceOrder", true);
                intent.putExtra("storeId", storeId);
                startActivityForResult(intent, 1003);
                noAddressDialog.dismiss();
            }
        });

        noAddressDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });

        noAddressDialog.setPositiveText("");
        noAddressDialog.setCanceledOnTouchOutside(false);
        noAddressDialog.setBackCancelable(false);
        noAddressDialog.show();
    }

    /**
     * Built fresh each time after dismissing any previous one. The width is 78% of the screen, for
     * example 1080 px gives (int) 842.4 = 842 px. The texts are copied from the address views
     * already on screen. Selecting another address returns under 1004; confirming submits.
     */
    private void showConfirmAddressDialog() {
        if (confirmAddressDialog != null) {
            confirmAddressDialog.dismiss();
        }
        confirmAddressDialog = new Dialog(activity, R.style.MyDialog);
        confirmAddressDialog.setContentView(R.layout.dialog_comfirm_address);

        Window dialogWindow = confirmAddressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.78);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);

        confirmAddressDialog.setCanceledOnTouchOutside(false);

        TextView nameTv = (TextView) confirmAddressDialog.findViewById(R.id.tv_delivery_name);
        TextView phoneTv = (TextView) confirmAddressDialog.findViewById(R.id.tv_delivery_phone);
        TextView addressTv = (TextView) confirmAddressDialog.findViewById(R.id.tv_delivery_address);
        ImageView closeIv = (ImageView) confirmAddressDialog.findViewById(R.id.iv_close);
        Button submitBt = (Button) confirmAddressDialog.findViewById(R.id.bt_comfirm_submit);
        Button selectAddressBt = (Button) confirmAddressDialog.findViewById(R.id.bt_select_address);

        nameTv.setText(mDeliveryNameTv.getText());
        phoneTv.setText(mDeliveryPhoneTv.getText());
        addressTv.setText(mDeliveryAddressTv.getText());

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAddressDialog.dismiss();
            }
        });

        selectAddressBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("select", "1");
                intent.putExtra("storeId", storeId);
                startActivityForResult(intent, 1004);
                confirmAddressDialog.dismiss();
            }
        });

        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAddressDialog.dismiss();
                submitOrder();
            }
        });

        confirmAddressDialog.show();
    }

    /**
     * Shows the store phone number; the confirm button dials it only when storeTel is non-empty,
     * and it closes the dialog either way.
     */
    private void showContactDialog() {
        if (contactDialog != null) {
            contactDialog.dismiss();
        }
        contactDialog = new ConfirmDialog(this);
        contactDialog.setMessage("" + storeTel);
        contactDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(storeTel)) {
                    ActivityLauncher.dialPhone(context, storeTel);
                }
                contactDialog.dismiss();
            }
        });
        contactDialog.show();
    }

    /**
     * Opens a spinner-style date picker starting at today. The confirm handler rejects a date
     * later than today by comparing year, then month, then day, and it writes the formatted date
     * into mDateTv only when the date is accepted.
     */
    private void showDatePicker() {
        // 获取当前的年月日
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        // Blocking descendant focus stops the picker's text fields from taking focus and raising
        // the keyboard.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        // 参数分别对应：initYear, initMonthOfYear, initDayOfMonth, null
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                null);
        builder.setView(dialogView);
        builder.setTitle("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                Calendar c = Calendar.getInstance();
                int currentYear = c.get(Calendar.YEAR);
                int currentMonth = c.get(Calendar.MONTH);
                int currentDay = c.get(Calendar.DATE);
                if (year > c.get(Calendar.YEAR)) {
                    ToastUtils.show("日期不能大于当前时间");
                    FormatUtils.setDialogShowing(dialog, false);
                    return;
                } else if (year == currentYear && month > currentMonth) {
                    ToastUtils.show("日期不能大于当前时间");
                    FormatUtils.setDialogShowing(dialog, false);
                    return;
                } else if (year == currentYear && month == currentMonth && day > currentDay) {
                    ToastUtils.show("日期不能大于当前时间");
                    FormatUtils.setDialogShowing(dialog, false);
                    return;
                }

                FormatUtils.setDialogShowing(dialog, true);

                // DatePicker months are zero-based, so one is added before formatting; for example
                // month index 2 and day 5 give "03" and "05".
                String date = datePicker.getYear() + "-" + formatTwoDigits(datePicker.getMonth() + 1) + "-"
                        + formatTwoDigits(datePicker.getDayOfMonth());
                mDateTv.setText(date);
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FormatUtils.setDialogShowing(dialog, true);
            }
        });
        builder.create().show();
    }

    /**
     * Zero-pads values below ten for the date text, e.g. 7 becomes "07" and 12 stays "12".
     */
    private String formatTwoDigits(int n) {
        if (n < 10) {
            return "0" + String.valueOf(n);
        } else {
            return String.valueOf(n);
        }
    }

    /**
     * Recomputes every price shown on screen from cartDrugs, the express fee, the discount flag
     * and the three deduction toggles, then writes payTotal. All arithmetic goes through
     * DecimalUtil on decimal strings. The deductions are applied in a fixed order: service total,
     * then points, then balance.
     */
    private void updateTotalPrice() {
        // A NullPointerException here means orderInfo is not loaded yet; the express discount is
        // then treated as absent.
        try {
            if ("0".equals(orderInfo.isMinus)) {
                mExpressDiscountRl.setVisibility(View.GONE);
                hasExpressDiscount = false;
            } else {
                mExpressDiscountRl.setVisibility(View.VISIBLE);
                hasExpressDiscount = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            mExpressDiscountRl.setVisibility(View.GONE);
            hasExpressDiscount = false;
        }

        hasServiceFee = false;
        String totalPrice = "";
        String serviceTotal = "";
        // Goods total is the sum of price times quantity, e.g. 12.50 x 2 plus 3.00 x 1 gives
        // 28.00. Drugs flagged showService "1" also add their service price times quantity to
        // serviceTotal.
        for (int i = 0; i < cartDrugs.size(); i++) {
            totalPrice = DecimalUtil.add2(totalPrice,
                    DecimalUtil.multiply2(cartDrugs.get(i).goodsPrice, cartDrugs.get(i).goodsNum));
            if ("1".equals(cartDrugs.get(i).showService)) {//服务
                int getprice = cartDrugs.get(i).servicePrice.indexOf("");
                int strlen = cartDrugs.get(i).servicePrice.length();
                String price = cartDrugs.get(i).servicePrice.substring(getprice + 1, strlen);
                LogUtils.e("price=" + price);
                serviceTotal = DecimalUtil.add2(serviceTotal,
                        DecimalUtil.multiply2(price, cartDrugs.get(i).goodsNum));
                hasServiceFee = true;
            }
        }

        if (hasServiceFee) {
            mServicePriceTv.setVisibility(View.VISIBLE);
            rlServiceSwitch.setVisibility(View.VISIBLE);
            mServicePriceTv.setText(orderInfo.serviceText + serviceTotal);
            tvReturnPrice.setText("" + serviceTotal);
        } else {
            mServicePriceTv.setVisibility(View.GONE);
            rlServiceSwitch.setVisibility(View.GONE);
        }

        mTotalPriceTv.setText("" + totalPrice);

        // With a discount, the express fee is shown but not charged. Otherwise it is added, e.g.
        // 28.00 + 6.00 = 34.00.
        if (hasExpressDiscount) {
            payTotal = totalPrice;
        } else {
            payTotal = DecimalUtil.add2(totalPrice, expressFee);
        }
        mExpressPriceTv.setText("" + expressFee);
        mExpressDiscountTv.setText("" + expressFee);
        // Store pickup overrides the branch above: no express fee is shown or charged, and the
        // discount row is hidden.
        if (!isExpressDelivery) {
            mExpressPriceTv.setText("");
            mExpressDiscountTv.setText("");
            payTotal = totalPrice;
            mExpressDiscountRl.setVisibility(View.GONE);
        }

        if (serviceSwitchOn) {
            payTotal = DecimalUtil.subtract2(payTotal, serviceTotal);
        }

        // Each deduction uses the total left by the step before it, e.g. 34.00 minus 2.00 of
        // points gives 32.00.
        if (useIntegral) {//积分
            payTotal = DecimalUtil.subtract2(payTotal, orderInfo.jifenInfo.deductMoney);
        }

        // When the balance covers the remaining amount, payTotal is replaced outright; otherwise
        // the balance is subtracted, e.g. 32.00 - 10.00 = 22.00.
        if (useBalance) {//余额
            if (Double.parseDouble(orderInfo.balanceInfo.serverAccount) >= Double.parseDouble(payTotal)) {
                payTotal = "";
            } else {
                payTotal = DecimalUtil.subtract2(payTotal, orderInfo.balanceInfo.serverAccount);
            }
        }

        mActualPaymentTv.setText("" + payTotal);
        mObligationTv.setText("" + payTotal);
    }

    /**
     * ButterKnife binds this field along with the others, whatever its position in the class.
     */
    @BindView(R.id.tv_obligation)
    TextView mObligationTv;

    /**
     * Fetches shipping options for the current store, address and cart. On code "0" it resets the
     * fee and the selection, copies the options into expressList and preselects the option flagged
     * isDefault "1". With several flagged options the last one wins because the loop does not
     * stop. Other codes are ignored without a message.
     */
    private void loadExpressInfo() {
        String sign = ApiUrls.buildSignedUrl(ApiUrls.expressUrl, userId, storeId, addressId, cartId);
        LogUtils.e("url=" + sign);
        HttpClient2.get2(sign, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        expressInfo = JsonResponseParser.parse(response, ExpressInfo.class);
                        mDeliveryLl.setVisibility(View.VISIBLE);
                        mExpressPriceTv.setText("");
                        mExpressDiscountTv.setText("");
                        expressFee = "";
                        if (expressInfo.expressList.size() > 0) {
                            expressList.clear();
                            expressList.addAll(expressInfo.expressList);
                            mDeliveryTv.setText("请选择快递方式");
                            expId = "";
                            for (int i = 0; i < expressList.size(); i++) {
                                if ("1".equals(expressList.get(i).isDefault)) {
                                    String extraText = expressList.get(i).freeText;
                                    if (!StringUtils.isEmpty(extraText)) {
                                        extraText = "" + extraText;
                                    }
                                    mDeliveryTv.setText(expressList.get(i).expName + "" + expressList.get(i).fee + ""
                                            + extraText + "");
                                    mExpressPriceTv.setText("" + expressList.get(i).fee);
                                    mExpressDiscountTv.setText("" + expressList.get(i).fee);
                                    expressFee = expressList.get(i).fee;
                                    expId = expressList.get(i).expId;
                                }
                            }
                        } else {
                            // An empty option list leaves expId empty, so validateOrder later
                            // blocks submission with the out-of-area message.
                            mDeliveryTv.setText("抱歉，该区域不在配送范围内");
                        }
                        updateTotalPrice();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Central refresh after either deduction toggle: updates both check icons and recomputes the
     * total so the screen matches useBalance and useIntegral.
     */
    private void refreshPayOptionIcons() {
        if (useBalance) {
            ivBalance.setImageResource(R.drawable.ic_check_circle_red);
        } else {
            ivBalance.setImageResource(R.drawable.ic_check_circle_grey);
        }
        if (useIntegral) {
            ivIntegral.setImageResource(R.drawable.ic_check_circle_red);
        } else {
            ivIntegral.setImageResource(R.drawable.ic_check_circle_grey);
        }
        updateTotalPrice();
    }

    /**
     * Hides the whole deduction section, then shows the balance row when orderInfo.isBalance is
     * "1" and the user identity is not "0", and the points row when isJifen is "1". It reads
     * orderInfo.jifenInfo unconditionally, so that object must be present in every response.
     */
    private void initBalanceIntegral() {
        llBalanceIntegral.setVisibility(View.GONE);
        rlBalance.setVisibility(View.GONE);
        rlIntegral.setVisibility(View.GONE);

        if ("1".equals(orderInfo.isBalance) && !(UserSession.getCurrentUser().identity.equals("0"))) {
            llBalanceIntegral.setVisibility(View.VISIBLE);
            rlBalance.setVisibility(View.VISIBLE);
            tvBalance.setText(orderInfo.balanceInfo.serverAccount + "");
        }

        if ("1".equals(orderInfo.isJifen)) {
            llBalanceIntegral.setVisibility(View.VISIBLE);
            rlIntegral.setVisibility(View.VISIBLE);
            tvIntegral.setText(orderInfo.jifenInfo.jifenText);
        }

        // The balance toggle is attached whether or not its row is visible; listeners are replaced
        // on each bindOrderInfo call rather than added twice.
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useBalance = !useBalance;
                refreshPayOptionIcons();
            }
        });

        // With zero points the check icon is hidden and no click handler is attached, so
        // useIntegral cannot be switched on.
        if ("0".equals(orderInfo.jifenInfo.jifen)) {
            ivIntegral.setVisibility(View.INVISIBLE);
        } else {
            ivIntegral.setVisibility(View.VISIBLE);
            llIntegral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useIntegral = !useIntegral;
                    refreshPayOptionIcons();
                }
            });
        }
        refreshPayOptionIcons();
    }

    /**
     * Requests the order summary with the current addressId, which is empty on first load and
     * after the address picker returns without data. A progress dialog covers the request; only
     * code "0" with a parsable body reaches bindOrderInfo.
     */
    private void loadOrderInfo() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.newConfirmOrderUrl, userId, storeId, addressId, cartId);
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        orderInfo = JsonResponseParser.parse(response, PlaceOrderInfo.class);
                        if (orderInfo != null) {
                            bindOrderInfo(orderInfo);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Appends an empty, unselected tile that the user can tap to add another image.
     */
    private void addUploadPlaceholder() {
        UploadImage image1 = new UploadImage();
        image1.isSelect = false;
        image1.imageUrl = "";
        uploadImages.add(image1);
    }

    /**
     * Returns the invoice form to its off state: personal type preselected, form hidden, every
     * invoice field and flag cleared.
     */
    private void resetInvoice() {
        mInvoiceRg.check(R.id.rb_personal);
        mInvoiceV.setVisibility(View.GONE);
        invoiceNeed = "0";
        invoiceType = "";
        mEnterpriseV.setVisibility(View.GONE);
        mEnterpriseNameEt.setText("");
        mTaxNumberEt.setText("");
        mIdNumberEt.setText("");
    }

    /**
     * Opens the prescription screen with the current prescription values and the cart id; its
     * result comes back under 1005 and overwrites these fields.
     */
    private void initMedUserClick() {
        clUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("传参presType = " + presType);
                Intent intent = new Intent(context, AddPrescriptionActivity.class);
                intent.putExtra("", medUserId);
                intent.putExtra("presType", presType);
                intent.putExtra("symptom", symptom);
                intent.putExtra("proofImg", proofImg);
                intent.putExtra("recipeImg", recipeImg);
                intent.putExtra("diseaseList", diseaseList);
                intent.putExtra("cartId", cartId);
                startActivityForResult(intent, 1005);
            }
        });
    }

    /**
     * Online payment is the default. Choosing cash on delivery unchecks and disables the service
     * switch, hides the deductions, clears both flags and recomputes. Choosing online again
     * re-enables them but does not restore earlier selections.
     */
    private void initPaymentGroup() {
        rgPayment.check(R.id.rb_online);
        rgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_after:
                        payType = "";
                        tbServiceSwitch.setChecked(false);
                        tbServiceSwitch.setEnabled(false);
                        llBalanceIntegral.setVisibility(View.GONE);
                        useBalance = false;
                        useIntegral = false;
                        refreshPayOptionIcons();
                        break;
                    case R.id.rb_online:
                        payType = "";
                        llBalanceIntegral.setVisibility(View.VISIBLE);
                        tbServiceSwitch.setEnabled(true);
                        break;
                }
            }
        });
    }

    /**
     * Assembles the full order form from the shared fields and posts it. A progress dialog stays
     * up until the response or error arrives.
     */
    private void submitOrder() {
        String remarks = mBuyerMessageEt.getText().toString().trim();
        boolean isNotice = mDeliveryReleaseTb.isChecked();
        String noticeFlag = isNotice ? "1" : "0";
        String balanceFlag = useBalance ? "1" : "0";
        String jifenFlag = useIntegral ? "1" : "0";
        String serverFlag = "";
        if (serviceSwitchOn) {
            serverFlag = "";
        }
        // Only the data of the chosen prescription form is sent: type "2" drops the recipe image,
        // and any other type drops symptom, proof image and disease list.
        if ("2".equals(presType)) {
            recipeImg = "";
        } else {
            symptom = "";
            proofImg = "";
            diseaseList = "";
        }

        ProgressDialogUtils.showLoading(this);

        String unsignedUrl = ApiUrls.placeOrderUrl;
        String sign = "";
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("storeId", storeId);
        params.put("addressId", addressId);
        params.put("deliverId", deliverId);
        params.put("", medUserId);
        params.put("presType", presType);
        params.put("recipeImg", recipeImg);
        params.put("disease", diseaseList);
        params.put("symptom", symptom);
        params.put("proofImg", proofImg);
        params.put("cartId", cartId);
        params.put("cartDisease", cartDiseaseJson);
        params.put("total", payTotal);
        params.put("remarks", remarks);
        params.put("payType", payType);
        params.put("expId", expId);
        params.put("invoiceNeed", invoiceNeed);
        params.put("invoiceType", invoiceType);
        params.put("invoiceCompany", invoiceCompany);
        params.put("invoiceNo", invoiceNo);
        params.put("invoiceIdCard", invoiceIdCard);
        params.put("isNotice", noticeFlag);
        params.put("isBalance", balanceFlag);
        params.put("isJifen", jifenFlag);
        params.put("isServer", serverFlag);
        params.put("mIds", "");
        params.put("arrivedTime", "");
        params.put("from", "1");
        params.put("preImage", preImage);
        params.put("realname", realname);
        params.put("age", age);
        params.put("", extraInfo);
        params.put("hospital", hospital);
        params.put("department", department);
        params.put("doctor", doctor);
        params.put("", extraDetail);
        params.put("idCode", idCode);
        params.put("", "android");
        params.put("version", AppUtils.getVersionName(YDApplication.appContext));
        params.put("lat", String.valueOf(LocationHelper.getLatitude()));
        params.put("lng", String.valueOf(LocationHelper.getLongitude()));
        String city = "";
        // The city is URL-encoded as UTF-8; if encoding throws, an empty city is sent.
        try {
            city = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("city", city);

        // The signature hashes the query part of placeOrderUrl with MD5. If the URL has no "?",
        // indexOf gives -1 and the substring starts at 0, so the whole URL is hashed.
        sign = StringUtils.md5Hex("" + unsignedUrl.substring(unsignedUrl.indexOf("?") + 1,
                unsignedUrl.length()) + "");
        params.put("sign", sign);
        LogUtils.e("url=" + unsignedUrl);

        HttpClient2.post2(ApiUrls.placeOrderUrl, params, new HttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtils.dismissLoading();
                        String code = JsonResponseParser.getCode(response);
                        switch (code) {
                            case "0":
                                SubmitData data = JsonResponseParser.parse(response, SubmitData.class);
                                // On success there are three outcomes: cash on delivery clears the
                                // store's cart and shows the cash-on-delivery success screen, an
                                // order already paid clears the cart and shows the paid screen,
                                // and any other order goes to payment. Only the first two close
                                // checkout.
                                if ("6".equals(payType)) {//货到付款
                                    ShoppingCartDb.getInstance().clearStore(storeId);
                                    Intent intentPaySuccess = new Intent(context, CashOnDeliverySuccessActivity.class);
                                    intentPaySuccess.putExtra("cost", payTotal);
                                    startActivity(intentPaySuccess);
                                    finish();
                                } else if ("1".equals(data.isPay)) {
                                    ShoppingCartDb.getInstance().clearStore(storeId);
                                    startActivity(new Intent(context, PaySuccessActivity.class));
                                    finish();
                                } else {
                                    // The invoice choice is remembered for later orders only when
                                    // a type was set; otherwise any saved preference is removed.
                                    if (!TextUtils.isEmpty(invoiceType)) {
                                        saveInvoicePref();
                                    } else {
                                        PrefsUtils.removeKey("pref_invoice");
                                    }
                                    Intent intent = new Intent(context, ConfirmPaymentActivity.class);
                                    intent.putExtra("orderId", data.orderId);
                                    intent.putExtra("payType", "1");
                                    intent.putExtra("isStoreExtract", !isExpressDelivery);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                // Any other code shows the server's message, and the user stays on
                                // checkout.
                                ToastUtils.show(JsonResponseParser.getMsg(response));
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        e.printStackTrace();
                        ToastUtils.showRes(R.string.network_error);
                    }
                }
        );
    }

    /**
     * Shows the shipping options as a full-width sheet at the bottom of the screen. A new
     * DeliveryAdapter is built over expressList each time. Picking a row copies that option's fee
     * and id into the shared fields, updates the labels, recomputes the total and closes the
     * sheet.
     */
    public void showExpressDialog() {
        final Dialog dialog = new Dialog(this, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.dialog_select_delivery);

        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();

        // 去除dialog里面控件的内边距，否则宽度不能充满
        View dialogRootView = dialogWindow.getDecorView();
        dialogRootView.setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();

        // 宽度充满屏幕
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        dialogWindow.setAttributes(lp2);

        dialog.findViewById(R.id.iv_hide_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deliveryListView = (ListView) dialog.findViewById(R.id.lv_delivery);
        deliveryAdapter = new DeliveryAdapter(this, expressList);
        deliveryListView.setAdapter(deliveryAdapter);
        deliveryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("position=" + position);
                for (int i = 0; i < expressList.size(); i++) {
                    if (i == position) {//选中
                        expressList.get(i).isDefault = "";
                        String extraText = expressList.get(i).freeText;
                        if (!StringUtils.isEmpty(extraText)) {
                            extraText = "" + extraText;
                        }
                        mDeliveryTv.setText(expressList.get(i).expName + "" + expressList.get(i).fee + ""
                                + extraText + "");
                        mExpressPriceTv.setText("" + expressList.get(i).fee);
                        mExpressDiscountTv.setText("" + expressList.get(i).fee);
                        expressFee = expressList.get(i).fee;
                        expId = expressList.get(i).expId;
                    } else {//未选中
                        expressList.get(i).isDefault = "";
                    }
                }
                updateTotalPrice();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies the pending tile change. Adding at the placeholder first appends a new placeholder
     * while the list has fewer than five tiles: [A,B,+] becomes [A,B,C,+], and [A,B,C,D,+] becomes
     * five images. Deleting from a full grid of five images first appends a placeholder, so
     * [A,B,C,D,E] minus B becomes [A,C,D,E,+].
     */
    private void updateUploadImage(String url) {
        switch (imageAction) {
            case 0:
                if (uploadImages.size() < 5) {
                    addUploadPlaceholder();
                }
                uploadImages.get(selectedImagePosition).imageUrl = url;
                uploadImages.get(selectedImagePosition).isSelect = true;
                break;
            case 1:
                uploadImages.get(selectedImagePosition).imageUrl = url;
                break;
            case 2:
                if (uploadImages.size() == 5 && uploadImages.get(4).isSelect) {
                    addUploadPlaceholder();
                }
                uploadImages.remove(selectedImagePosition);
                break;
        }
        LogUtils.e("status=" + imageAction);
        LogUtils.e("position=" + selectedImagePosition);
        uploadImageAdapter.notifyDataSetChanged();
    }

    /**
     * Binds a freshly loaded order summary. In express mode it either binds the server's default
     * address, which also loads shipping options, or asks the user to add one. It rebuilds
     * cartDrugs and cartDiseases, sets section visibility from the server flags, and finishes by
     * initialising deductions and recomputing the total.
     */
    private void bindOrderInfo(PlaceOrderInfo orderInfo) {
        if (isExpressDelivery) {
            if (orderInfo.isAddress.equals("1")) {
                mDeliveryAddressLl.setVisibility(View.VISIBLE);
                bindDefaultAddress(orderInfo.addressList);
            } else {
                showNoAddressDialog();
                mDeliveryAddressLl.setVisibility(View.GONE);
            }
        }

        // Click listeners are reattached on every bind, so a reload replaces them instead of
        // stacking them.
        findViewById(R.id.rl_delivery_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickDeliveryAddress");
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("select", "1");
                intent.putExtra("storeId", storeId);
                startActivityForResult(intent, 1002);
            }
        });

        findViewById(R.id.ll_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

        findViewById(R.id.rl_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateOrder();
            }
        });

        mDrugStoreTv.setText(orderInfo.cartList.cartStoreInfo.storeName);
        storeTel = orderInfo.cartList.cartStoreInfo.storeTel;

        cartDrugs.clear();
        cartDrugs.addAll(orderInfo.cartList.cartDrugList);
        placeOrderAdapter.notifyDataSetChanged();

        // Rebuilding here discards any disease, used and reaction choices made before a reload.
        // Each entry starts as used, with an empty selection, and nested drugs start as used and
        // not reacted.
        cartDiseases.clear();
        for (PlaceOrderInfo.CartDrug cartDrug : cartDrugs) {
            CartDisease cartDisease = new CartDisease();
            cartDisease.setCartId(cartDrug.cartId);
            cartDisease.setStoreId(cartDrug.storeId);
            cartDisease.setDrugId(cartDrug.drugId);
            cartDisease.setOTC(cartDrug.OTC);
            cartDisease.setActivityType(cartDrug.activityType);
            cartDisease.setIsUsed("1");
            cartDisease.setIsReaction(cartDrug.isReaction);
            cartDisease.setDisease(new ArrayList<String>());
            for (ShoppingCart.CartDrug item : cartDrug.cartDrugList) {
                item.disease = new ArrayList<String>();
                item.isUsed = "1";
                item.isReaction = "0";
            }
            cartDisease.setCartDrugList(cartDrug.cartDrugList);
            cartDiseases.add(cartDisease);
        }

        mExtractStoreTv.setText(orderInfo.cartList.cartStoreInfo.storeName);
        mStoreExtractAddressTv.setText(orderInfo.cartList.cartStoreInfo.address);
        mRemarksTv.setText(orderInfo.cartList.cartStoreInfo.notice);
        if ("0".equals(orderInfo.hasExp)) {
            mDeliveryTv.setText("本店不支持快递发货，请选择到店自提");
        }

        // Repeats validateOrder's express gates before opening the option sheet; while expressInfo
        // is still null the tap does nothing.
        mDeliveryMethodRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(PlaceOrderActivity.this.orderInfo.hasExp)) {
                    ToastUtils.show("本店不支持快递发货，请选择到店自提！");
                    return;
                }

                if (TextUtils.isEmpty(addressId)) {
                    ToastUtils.show("请完善收货地址！");
                    return;
                }

                if (expressInfo != null) {
                    if (expressInfo.expressList.size() > 0) {
                        MobclickAgent.onEvent(context, "clickchooseexpress");
                        showExpressDialog();
                    } else {
                        ToastUtils.show("抱歉，该区域不在配送范围内！");
                        return;
                    }
                }
            }
        });

        if ("1".equals(orderInfo.openInvoice)) {
            mInvoiceInfoV.setVisibility(View.VISIBLE);
        } else {
            mInvoiceInfoV.setVisibility(View.GONE);
        }

        if ("1".equals(orderInfo.prescriptionShow)) {
            mPrescriptionRegistrationV.setVisibility(View.GONE);
        } else {
            mPrescriptionRegistrationV.setVisibility(View.GONE);
        }

        // This visibility also decides whether validateOrder requires a medication user.
        if ("1".equals(orderInfo.isMedicate)) {//显示用药人信息
            clUserInfo.setVisibility(View.VISIBLE);
        } else {
            clUserInfo.setVisibility(View.GONE);
        }


        // Without cash on delivery the payment choice is hidden and a label shows that only online
        // payment is available, so payType keeps its online value.
        if ("1".equals(orderInfo.cashDelivery)) {//支持货到付款
            rgPayment.setVisibility(View.VISIBLE);
            tvOnlineOnly.setVisibility(View.GONE);
        } else {
            rgPayment.setVisibility(View.GONE);
            tvOnlineOnly.setVisibility(View.VISIBLE);
        }
        initBalanceIntegral();
        updateTotalPrice();
    }

    /**
     * Shows either the balance or the points rules in a custom layout. setContentView is called
     * after show so the custom view replaces the content the dialog installs when it is first
     * shown.
     */
    private void showRuleDialog(boolean isBalance) {
        if (rulesDialog != null) {
            rulesDialog.dismiss();
        }
        rulesDialog = new AlertDialog.Builder(activity).create();
        View mViewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_how_use, null);
        TextView tvConfirm = (TextView) mViewDialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = (TextView) mViewDialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) mViewDialog.findViewById(R.id.tv_content);

        rulesDialog.show();
        rulesDialog.setContentView(mViewDialog);
        if (isBalance) {
            tvTitle.setText("服务收入使用规则");
            tvContent.setText(orderInfo.balanceInfo.balanceRule);
        } else {
            tvTitle.setText("积分优惠使用说明");
            tvContent.setText(orderInfo.jifenInfo.jifenRule);
        }
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rulesDialog.dismiss();
            }
        });
    }

    /**
     * Binds an address returned by the address picker, masks the phone number, stores addressId
     * and reloads shipping options. Numbers of 11 or more characters keep all but the last 8, then
     * show ****, then the last 4: "12345678901" becomes "123****8901". Shorter numbers are shown
     * as they are.
     */
    private void bindSelectedAddress(AddressList addressInfo) {
        mSelectDeliveryAddressLl.setVisibility(View.GONE);
        mDeliveryAddressRl.setVisibility(View.VISIBLE);
        mDeliveryNameTv.setText(addressInfo.userName);
        mDeliveryAddressTv.setText(addressInfo.street + addressInfo.house);
        String mobile = addressInfo.cellPhone;
        if (mobile.length() >= 11) {
            mobile = mobile.substring(0, mobile.length() - 8) + "****"
                    + mobile.substring(mobile.length() - 4, mobile.length());
            mDeliveryPhoneTv.setText(mobile);
        } else {
            mDeliveryPhoneTv.setText(mobile);
        }

        addressId = addressInfo.addressId;
        loadExpressInfo();
    }

    /**
     * Binds the server's default address without masking the phone number, then loads shipping
     * options for it.
     */
    private void bindDefaultAddress(PlaceOrderInfo.Address defaultAddress) {
        mSelectDeliveryAddressLl.setVisibility(View.GONE);
        mDeliveryAddressRl.setVisibility(View.VISIBLE);
        mDeliveryNameTv.setText(defaultAddress.userName);
        mDeliveryAddressTv.setText(defaultAddress.areaInfo + defaultAddress.address);
        mDeliveryPhoneTv.setText(defaultAddress.cellPhone);

        addressId = defaultAddress.addressId;
        loadExpressInfo();
    }

    /**
     * The picker handles its own request codes. A picked file is compressed into a temp file in
     * the cache directory with a target size argument of 1000 and then uploaded. Code "0" applies
     * the returned URL through updateUploadImage, using the tile position and action saved when
     * the tile was tapped. Any other code only closes the progress dialog.
     */
    private void handlePhotoResult(int requestCode, int resultCode, Intent data) {
        photoPickHelper.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {

            @Override
            public void onPhotoPicked(File file) {
                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + file.getPath());
                String imagePath = file.getPath();
                String targetPath = StorageUtils.getTempCacheDir() + "tempImg.jpg";
                int targetSize = 1000;
                File tempFile = ImageCompressor.compress(imagePath, targetPath, targetSize);
                String type = DownloadManager2.uploadImgDir;
                LogUtils.e("tempFile=" + tempFile);
                RequestParams params = new RequestParams();
                params.put("type", type);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("result=" + result);
                        String code = JsonResponseParser.getCode(result);
                        switch (code) {
                            case "0":
                                BusinessPic business = JsonResponseParser.parse(result,
                                        BusinessPic.class);
                                updateUploadImage(business.imgUrl);
                                break;
                        }
                        ProgressDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                    }
                });
            }
        });
    }
}
