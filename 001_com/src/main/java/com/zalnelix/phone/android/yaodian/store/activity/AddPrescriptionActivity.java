/*
 * Collects the prescription data on one screen and returns it without sending it anywhere: the
 * extras received seed the state, the user edits it, and submit checks it and hands it back
 * through setResult. Two picture lists, recipeImages and proofImages, each back their own
 * UploadImageAdapter and end with an empty slot while below MAX_IMAGES. A tap on a slot records
 * the list and position and launches PhotoPicker; the picked file is then compressed and uploaded,
 * and its URL is written into that slot. Two requests run on start: one fetches the disease chips
 * and consent page for cartId, the other confirms that the incoming medicine user still exists.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UploadImage;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UploadImageAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.EditTextForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.MedUser;
import com.zalnelix.phone.android.yaodian.store.entity.MedUserListResponse;
import com.zalnelix.phone.android.yaodian.store.entity.OrderPrescriptionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The prescription of an order with prescription drugs (from PlaceOrderActivity, request 1005):
 * the user of the medicine, then either pictures of a prescription (presType "1") or an online
 * check (presType "2": the diseases that apply, the symptoms and pictures of proofs), and consent.
 * "Next" hands them back as the extras the order screen sent (medicine user id under "", presType,
 * symptom, recipeImg, proofImg and diseaseList, lists comma separated).
 */
public class AddPrescriptionActivity extends BaseActivity implements UploadImageAdapter.Action {
    /**
     * Request code for choosing the medicine user; every other result goes to PhotoPicker.
     */
    private static final int REQUEST_MED_USER = 1001;
    /**
     * Counts filled and empty slots together, so a list of five pictures has no empty slot left.
     */
    private static final int MAX_IMAGES = 5;

    @BindView(R.id.sv_main)
    ScrollView scMain;
    @BindView(R.id.rl_add_med_user)
    View rlAddMedUser;
    @BindView(R.id.cl_med_user_info)
    View clMedUserInfo;
    @BindView(R.id.tv_med_user_name)
    TextView tvMedUserName;
    @BindView(R.id.tv_med_user_id)
    TextView tvMedUserId;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.rg_add_prescription)
    RadioGroup rgAddPrescription;
    @BindView(R.id.fl_parent)
    View flParent;
    @BindView(R.id.ll_upload_image)
    View llUploadImage;
    @BindView(R.id.tv_upload_image_title)
    TextView tvUploadImageTitle;
    @BindView(R.id.gv_upload_image)
    GridViewForScrollView gvUploadImage;
    @BindView(R.id.ll_check_online)
    View llCheckOnline;
    @BindView(R.id.flow_disease_list)
    FlowLayout flowDiseaseList;
    @BindView(R.id.et_disease)
    EditTextForScrollView etDisease;
    @BindView(R.id.tv_disease_num)
    TextView tvDiseaseNum;
    @BindView(R.id.gv_upload_image_online)
    GridViewForScrollView gvUploadImageOnline;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Empty means no user chosen, and submit refuses in that case.
     */
    private String medUserId;
    /**
     * "1" or "2", kept in step with the radio group; it decides which section shows and what
     * submit requires.
     */
    private String presType;
    private String cartId;
    /**
     * Set by loadPrescribingInfo; until then the agreement link does nothing.
     */
    private String consentUrl;
    /**
     * Seeded from the diseaseList extra and toggled by the chips; joined with commas in submit.
     */
    private List<String> chosenDiseases = new ArrayList<>();

    private PhotoPicker photoPicker = new PhotoPicker(this);
    private List<UploadImage> recipeImages = new ArrayList<>();
    private List<UploadImage> proofImages = new ArrayList<>();
    private UploadImageAdapter recipeAdapter;
    private UploadImageAdapter proofAdapter;
    /** The pictures that the picker's result goes to: recipeImages or proofImages. */
    private List<UploadImage> pickingImages;
    /**
     * Index within pickingImages that the next upload result fills; both fields are set before the
     * picker starts, since the result arrives later in onActivityResult.
     */
    private int pickingPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_prescription);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("处方信息");

        Intent intent = getIntent();
        medUserId = intent.getStringExtra("");
        // A missing or empty presType falls back to prescription pictures.
        presType = TextUtils.isEmpty(intent.getStringExtra("presType")) ? "1" : intent.getStringExtra("presType");
        cartId = intent.getStringExtra("cartId");
        etDisease.setText(intent.getStringExtra("symptom"));
        // Filled before the chips exist, so showDiseases can mark the ones already chosen.
        chosenDiseases.addAll(split(intent.getStringExtra("diseaseList")));
        // Earlier pictures come back as filled slots, each list followed by an empty slot if there
        // is room.
        initImages(recipeImages, intent.getStringExtra("recipeImg"));
        initImages(proofImages, intent.getStringExtra("proofImg"));
        // Must follow initImages, because the adapters wrap these same list objects and later
        // edits rely on that.
        initView();
        // The two requests are independent, and each updates its own views when its reply arrives.
        loadPrescribingInfo();
        loadMedUser();
    }

    private void initView() {
        recipeAdapter = new UploadImageAdapter(context, recipeImages);
        // The activity itself is the Action for the prescription grid; the proof grid gets its own
        // Action below, and both route into the same helpers with their own list.
        recipeAdapter.setAction(this);
        gvUploadImage.setAdapter(recipeAdapter);
        proofAdapter = new UploadImageAdapter(context, proofImages);
        proofAdapter.setAction(new UploadImageAdapter.Action() {
            @Override
            public void uploadImage(int position) {
                pickImage(proofImages, position);
            }

            @Override
            public void deleteImage(int position) {
                removeImage(proofImages, position);
            }
        });
        gvUploadImageOnline.setAdapter(proofAdapter);

        // Checked before the listener is attached, so showPresType is called directly for the
        // starting state.
        rgAddPrescription.check("2".equals(presType) ? R.id.rb_check_online : R.id.rb_upload_prescription);
        showPresType();
        rgAddPrescription.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                presType = checkedId == R.id.rb_check_online ? "2" : "1";
                showPresType();
            }
        });

        View.OnClickListener chooseMedUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, MedUserListActivity.class), REQUEST_MED_USER);
            }
        };
        // Both the empty add row and the filled info card open the chooser, so a chosen user can
        // be replaced.
        rlAddMedUser.setOnClickListener(chooseMedUser);
        clMedUserInfo.setOnClickListener(chooseMedUser);

        // The counter shows the character count against 200 and is refreshed after every edit.
        tvDiseaseNum.setText(etDisease.getText().length() + "/200");
        etDisease.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvDiseaseNum.setText(s.length() + "/200");
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the prescribing-info reply has set consentUrl; the link's
                // own text becomes the page title.
                if (!TextUtils.isEmpty(consentUrl)) {
                    ActivityLauncher.openWebNoShare(context, tvAgreement.getText().toString(), consentUrl);
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void showPresType() {
        // Only visibility changes: the hidden section keeps its pictures and choices, and submit
        // still sends both image lists and the symptom whatever the type.
        boolean online = "2".equals(presType);
        llUploadImage.setVisibility(online ? View.GONE : View.VISIBLE);
        llCheckOnline.setVisibility(online ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        // Checks run in order: medicine user, then the type's own requirement, then consent; the
        // first failure shows a message and stops.
        if (TextUtils.isEmpty(medUserId)) {
            ToastUtils.show("请添加用药人信息！");
            return;
        }
        String recipeImg = join(recipeImages);
        String proofImg = join(proofImages);
        String symptom = etDisease.getText().toString().trim();
        // An online check needs at least one disease, while the symptom and proof pictures may
        // stay empty; the upload type needs at least one picture in recipeImages.
        if ("2".equals(presType)) {
            if (chosenDiseases.isEmpty()) {
                ToastUtils.show("请选择确诊疾病");
                return;
            }
        } else if (TextUtils.isEmpty(recipeImg)) {
            ToastUtils.show("请上传处方图片");
            return;
        }
        if (!cbAgree.isChecked()) {
            ToastUtils.show("请阅读并同意用药须知");
            return;
        }
        // Nothing goes to the server here; the caller receives every field and decides what to
        // use.
        Intent intent = new Intent();
        intent.putExtra("", medUserId);
        intent.putExtra("presType", presType);
        intent.putExtra("symptom", symptom);
        intent.putExtra("recipeImg", recipeImg);
        intent.putExtra("proofImg", proofImg);
        // Choosing "A" and then "B" gives "A,B", in the order they were picked.
        intent.putExtra("diseaseList", TextUtils.join(",", chosenDiseases));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The diseases that the order's drugs treat and the consent page, for the cart being ordered.
     */
    private void loadPrescribingInfo() {
        // Signed with the user id and cartId, so the diseases match the cart being ordered.
        String url = ApiUrls.buildSignedUrl(ApiUrls.prescribingInfoUrl, userId, cartId);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply with any other code is dropped quietly, leaving no chips and no consent
                // link.
                if (!"0".equals(JsonResponseParser.getCode(response))) {
                    return;
                }
                OrderPrescriptionInfo info = JsonResponseParser.parse(response, OrderPrescriptionInfo.class);
                consentUrl = info.getConsentUrl();
                showDiseases(info.getDiseaseList());
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private void showDiseases(List<String> diseases) {
        // Cleared first, so a repeated call doesn't duplicate chips.
        flowDiseaseList.removeAllViews();
        if (diseases == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final String disease : diseases) {
            final TextView textView = (TextView) inflater.inflate(R.layout.tv_result_add, flowDiseaseList, false);
            textView.setText(disease);
            // A disease passed in through the extras but missing from this list gets no chip, yet
            // stays in chosenDiseases and is still returned.
            markDisease(textView, chosenDiseases.contains(disease));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove reports whether the disease was chosen, so one call both un-chooses
                    // it and yields the new state; a disease that wasn't there is added.
                    boolean chosen = !chosenDiseases.remove(disease);
                    if (chosen) {
                        chosenDiseases.add(disease);
                    }
                    markDisease(textView, chosen);
                }
            });
            flowDiseaseList.addView(textView);
        }
    }

    private void markDisease(TextView textView, boolean chosen) {
        // Sets the selected state and the text colour together, so the two always agree.
        textView.setSelected(chosen);
        textView.setTextColor(getResources().getColor(chosen ? R.color.greenishTeal : R.color.greyishBrown));
    }

    /**
     * Shows the chosen user of the medicine, looked up among the user's saved ones.
     */
    private void loadMedUser() {
        // With no id, the add row shows without asking the server.
        if (TextUtils.isEmpty(medUserId)) {
            showMedUser(null);
            return;
        }
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.userMedicationUrl, userId), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MedUser found = null;
                if ("0".equals(JsonResponseParser.getCode(response))) {
                    MedUserListResponse list = JsonResponseParser.parse(response, MedUserListResponse.class);
                    if (list.getMedicationList() != null) {
                        for (MedUser medUser : list.getMedicationList()) {
                            // If several entries share the id, the last one is shown.
                            if (medUserId.equals(medUser.getMedId())) {
                                found = medUser;
                            }
                        }
                    }
                }
                if (found == null) {
                    // An error code or no match clears the id, so submit asks for a user again.
                    medUserId = "";
                }
                showMedUser(found);
            }

            @Override
            public void onError(Exception e) {
                // Unlike a reply without a match, a network failure keeps medUserId, so submit
                // still accepts that user even though the add row shows.
                showMedUser(null);
            }
        });
    }

    private void showMedUser(MedUser medUser) {
        if (medUser == null) {
            rlAddMedUser.setVisibility(View.VISIBLE);
            clMedUserInfo.setVisibility(View.GONE);
            return;
        }
        rlAddMedUser.setVisibility(View.GONE);
        clMedUserInfo.setVisibility(View.VISIBLE);
        tvMedUserName.setText(medUser.getRealname());
        tvMedUserId.setText(medUser.getIdCode());
        tvRelation.setText(medUser.getRelationName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both the user chooser and the photo picker.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The chooser returns a serializable MedUser under "medUser", and its id replaces
        // medUserId without another lookup.
        if (requestCode == REQUEST_MED_USER && data != null) {
            MedUser medUser = (MedUser) data.getSerializableExtra("medUser");
            if (medUser != null) {
                medUserId = medUser.getMedId();
                showMedUser(medUser);
            }
            return;
        }
        // Every other request code is left to PhotoPicker, which calls back with the chosen file.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                uploadPicked(file);
            }
        });
    }

    @Override
    public void uploadImage(int position) {
        pickImage(recipeImages, position);
    }

    @Override
    public void deleteImage(int position) {
        removeImage(recipeImages, position);
    }

    private void pickImage(List<UploadImage> images, int position) {
        // Records the target slot first, because pickPhoto leaves the activity and the file comes
        // back later through onActivityResult.
        pickingImages = images;
        pickingPosition = position;
        photoPicker.pickPhoto();
    }

    private void uploadPicked(File file) {
        ProgressDialogUtils.showLoading(activity);
        // Every picture is compressed into the same temp file before upload, replacing the
        // previous one.
        File tempFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if ("0".equals(JsonResponseParser.getCode(result))) {
                    BusinessPic pic = JsonResponseParser.parse(result, BusinessPic.class);
                    // Fills the slot that pickImage recorded.
                    setImage(pickingImages, pickingPosition, pic.imgUrl);
                } else {
                    // A failed upload shows the server's message and leaves the slot as it was.
                    ToastUtils.show(JsonResponseParser.getMsg(result));
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /** A picture put into an empty slot opens a new empty slot, up to MAX_IMAGES pictures. */
    private void setImage(List<UploadImage> images, int position, String url) {
        UploadImage image = images.get(position);
        // Only filling an empty slot adds a new one, and only below the cap: [A, empty] filled at
        // 1 becomes [A, B, empty]; with four pictures and an empty fifth slot, filling it leaves
        // five pictures and no empty slot. Replacing a picture adds nothing.
        if (!image.isSelect && images.size() < MAX_IMAGES) {
            images.add(emptySlot());
        }
        image.imageUrl = url;
        image.isSelect = true;
        notifyImages(images);
    }

    private void removeImage(List<UploadImage> images, int position) {
        images.remove(position);
        // An empty slot is added back if the list is empty or its last slot holds a picture, which
        // happens after removing from a full list: five pictures minus one become four plus an
        // empty slot.
        if (images.isEmpty() || images.get(images.size() - 1).isSelect) {
            images.add(emptySlot());
        }
        notifyImages(images);
    }

    /**
     * Picks the adapter by list identity, so only recipeImages or proofImages may be passed.
     */
    private void notifyImages(List<UploadImage> images) {
        (images == recipeImages ? recipeAdapter : proofAdapter).notifyDataSetChanged();
    }

    private static void initImages(List<UploadImage> images, String urls) {
        for (String url : split(urls)) {
            UploadImage image = new UploadImage();
            image.imageUrl = url;
            image.isSelect = true;
            images.add(image);
        }
        // More than MAX_IMAGES URLs are all kept, with no empty slot; fewer get one empty slot at
        // the end.
        if (images.size() < MAX_IMAGES) {
            images.add(emptySlot());
        }
    }

    private static UploadImage emptySlot() {
        UploadImage image = new UploadImage();
        image.imageUrl = "";
        image.isSelect = false;
        return image;
    }

    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String part : Arrays.asList(text.split(","))) {
                // Drops empty parts, so "a,,b" gives [a, b], and a null text gives an empty list.
                if (!TextUtils.isEmpty(part)) {
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    private static String join(List<UploadImage> images) {
        List<String> urls = new ArrayList<>();
        for (UploadImage image : images) {
            // Empty slots are left out, so a list holding only its empty slot joins to an empty
            // string, which submit treats as no picture.
            if (image.isSelect && !TextUtils.isEmpty(image.imageUrl)) {
                urls.add(image.imageUrl);
            }
        }
        return TextUtils.join(",", urls);
    }
}
