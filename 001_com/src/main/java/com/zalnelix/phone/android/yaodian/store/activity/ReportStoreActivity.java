/*
 * Screen for reporting a store. It reads the store id and name from the launching intent, loads
 * complaint subjects from the server into a picker, and lets the user attach photos in three slots
 * before sending everything as one signed GET request. onCreate runs initView before
 * loadReportSubjects, so the grid and listeners exist before the subject request starts. Photo
 * slots live in one three-entry list shared with the grid adapter: a grid click records the slot
 * in index, PhotoPicker returns a file through onActivityResult, uploadImage writes the returned
 * URL into that slot, and submitReport joins the non-empty slots with commas.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.ReportSubject;
import com.zalnelix.phone.android.yaodian.store.entity.ReportSubjectData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// 投诉商家界面
public class ReportStoreActivity extends BaseActivity {
    /**
     * Bound to this activity; its results come back through onActivityResult, which passes them to
     * handleResult.
     */
    private PhotoPicker mPhotoPicker = new PhotoPicker(ReportStoreActivity.this);

    private EditText contentInput;

    private GridViewForScrollView imageGrid;
    private Context mContext;
    private FeedImageGridAdapter adapter;
    /**
     * Image URL slots, where "" marks an empty slot; the adapter holds this same list, so changes
     * here show in the grid after notifyDataSetChanged.
     */
    private List<String> list;

    private TextView nameInput;

    private EditText phoneInput;

    private TextView styleInput;

    private View styleLayout;

    private String storeId;

    private String storeName;

    private ArrayList<ReportSubject> subjectList = new ArrayList<ReportSubject>();
    /**
     * Set only when a picker option is selected; the submit button refuses to send while it is
     * empty.
     */
    private String subjectId;

    /**
     * Grid position of the most recent slot click; uploadImage writes its result at this position
     * when the upload returns, so the slot is whichever one was clicked last.
     */
    private int index;

    private void initView() {
        showTitle("举报商家");
        showBackButton();
        showRightTextButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (subject, non-blank phone, exactly 11 characters, content
                // length) and only the first failing check shows a toast. Content must be under
                // 140 characters: 139 submits, 140 shows the limit message.
                if (StringUtils.isEmpty(subjectId)) {
                    ToastUtils.show("请选择举报类型");
                } else if (StringUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    ToastUtils.show("请填写联系方式");
                } else if (phoneInput.getText().toString().length() != 11) {
                    ToastUtils.show("请填写正确的手机号码");
                } else if (contentInput.getText().toString().length() < 140) {
                    submitReport();
                } else {
                    ToastUtils.show("反馈内容不得多于140字");
                }
            }
        });
        Intent i = getIntent();
        storeId = i.getStringExtra("storeId");
        storeName = i.getStringExtra("storeName");

        nameInput = (TextView) findViewById(R.id.edittext_name);
        nameInput.setText(storeName);

        contentInput = (EditText) findViewById(R.id.write_signature_or_skill);

        phoneInput = (EditText) findViewById(R.id.edittext_phone);
        // Prefills the contact field from the saved phone preference; the user can still edit it.
        phoneInput.setText(PrefsUtils.getString2("pref_user_phone"));//手机号码

        styleInput = (TextView) findViewById(R.id.tv_style);
        styleLayout = findViewById(R.id.rl_report_style);


        imageGrid = (GridViewForScrollView) findViewById(R.id.feedback_image_grid);

        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportTypePicker();
            }

        });

        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list = new ArrayList<String>();
        // Seeds three empty strings so the grid shows three blank slots and list.set(index, ...)
        // has a valid position for every slot.
        for (int j = 0; j < 3; j++) {
            list.add(j, "");
        }
        // mContext was assigned in onCreate before initView runs, so the adapter gets a non-null
        // context.
        adapter = new FeedImageGridAdapter(mContext, list);
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                LogUtils.e("position===" + position + "==id==" + id);
                index = position;
                // The chosen photo comes back through onActivityResult, not here.
                mPhotoPicker.pickPhoto();
            }
        });
    }


    /**
     * 查询举报投诉类型
     */
    private void loadReportSubjects() {
        // The signed subject URL is requested with GET; the loading indicator stays up until a
        // callback arrives.
        String topic = ApiUrls.buildSignedUrl(ApiUrls.complainSubjectUrl);
        LogUtils.e("topic=====" + topic);

        showLoading();
        HttpClient2.get2(topic, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                if (JsonResponseParser.isOk(responseInfo)) {
                    ReportSubjectData data = JsonResponseParser.parse(responseInfo, ReportSubjectData.class);
                    // Appends without clearing, so each successful call adds to the entries
                    // already in subjectList.
                    subjectList.addAll(data.complainSubject);
                } else {
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("操作失败");

            }
        });
    }

    /**
     * 显示举报投诉类型
     */
    private void showReportTypePicker() {
        // Picker items are built in subjectList order, so the selected index maps directly to the
        // same ReportSubject. Before the subject request succeeds the picker has no items.
        final OptionsPickerView sexWindow = new OptionsPickerView(activity);
        ArrayList<String> itemList = new ArrayList<String>();
        for (ReportSubject subject : subjectList) {
            itemList.add(subject.subjectContent);
        }
        sexWindow.setPicker(itemList);
        sexWindow.setTitle("举报类型");
        sexWindow.setCyclic(true);
        sexWindow.setCancelable(false);
        // Preselects the second entry; the wheel is cyclic and can't be dismissed by tapping
        // outside.
        sexWindow.setSelectOptions(1);
        sexWindow.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Ignores indexes outside subjectList, such as a selection made while the list is
                // empty.
                if (options1 < 0 || options1 >= subjectList.size()) return;
                String sex = subjectList.get(options1).subjectContent;
                styleInput.setText(sex);
                subjectId = subjectList.get(options1).subjectId;
            }
        });
        sexWindow.show();

    }


    private void submitReport() {
        ProgressDialogUtils.showLoading(activity);

        // Joins the filled slots with commas. For example, slots ["a", "", "b"] give "a,b," and
        // the trailing comma is cut to "a,b"; if all slots are empty, topic stays "".
        String topic = "";
        for (String str : list) {
            if (!StringUtils.isEmpty(str))
                topic = topic + str + ",";
        }
        if (!StringUtils.isEmpty(topic)) {
            topic = topic.substring(0, topic.length() - 1);
        }
        String phone = phoneInput.getText().toString().trim();
        // Passes the shown subject text with its id, plus the trimmed content, user id, phone and
        // joined image URLs, to buildSignedUrl; the report goes out as a GET request.
        String url = ApiUrls.buildSignedUrl(ApiUrls.reportMerchantUrl, storeId, subjectId, styleInput.getText().toString().trim(),
                contentInput.getText().toString().trim(), getUserId2(), phone, topic);
        LogUtils.e("===" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                // Both branches dismiss the dialog, but only a successful response closes the
                // screen.
                if (JsonResponseParser.isOk(responseInfo)) {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("提交成功");
                    finish();
                } else {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("提交失败");
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("提交失败");

            }
        });
    }


    /**
     * Backs the photo grid with the activity's slot list. getCount is fixed at 3 whatever the list
     * size, so getView reads positions 0 to 2 and needs at least three entries in the list.
     */
    public class FeedImageGridAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        private List<String> urlList = new ArrayList<String>();

        class ViewHolder {
            View containerView;
            ImageView imageView;
            ImageView deleteView;
        }

        public FeedImageGridAdapter(Context context, List<String> urllist) {
            this.context = context;
            // Keeps the caller's list reference in place of the initializer's empty list, so the
            // adapter and activity share one list.
            this.urlList = urllist;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return urlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is passed in; otherwise the cached views are reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.circle_write_post_image_grid_layout, null);
                holder.containerView = convertView.findViewById(R.id.write_post_image_container);
                holder.imageView = (ImageView) convertView.findViewById(R.id.write_post_image);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.img_delete_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoaderUtil.displayImageNoScale(context, holder.imageView, urlList.get(position));

            // Shows the delete icon only on slots that hold a URL.
            holder.deleteView.setVisibility(StringUtils.isEmpty(urlList.get(position)) ? View.GONE : View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the slot to "" instead of removing it, so the list keeps three
                    // entries and slot positions stay fixed; adapter is the outer field, which
                    // refers to this same adapter.
                    urlList.set(position, "");
                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Because urlList is the activity's list, clearing and refilling it here also replaces the
         * activity's slots.
         */
        public void setData(Collection<String> paths) {
            urlList.clear();
            urlList.addAll(paths);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Fixed at three slots, independent of urlList's size.
            return 3;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_store);
        mContext = ReportStoreActivity.this;
        initView();
        loadReportSubjects();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page tracking that onResume opens under the same page name.
        AnalyticsTracker.endPageTracking(activity, "举报商家");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "举报商家");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to handleResult first; when a photo is picked, that file is uploaded
        // into the slot stored in index.
        mPhotoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                uploadImage(file);
            }
        });
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // For request code 888, the "position" extra is parsed as an int index and
                    // that entry is removed with list.remove(int), which shifts later entries
                    // down. Integer.parseInt throws NumberFormatException on non-numeric text.
                    case 888:
                        String position = data.getStringExtra("position");

                        if (StringUtils.isNotEmpty(position)) {
                            list.remove(Integer.parseInt(position));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                }
                break;
            default:
        }
    }

    private void uploadImage(File imgFile) {
        ProgressDialogUtils.showLoading(activity, "提交中...");
        RequestParams params = new RequestParams();
        // The upload is tagged with the image directory type from DownloadManager2.uploadImgDir.
        params.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), imgFile, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                // Code "0" stores the returned URL. Codes "1" and "6" show error toasts, and any
                // other code only dismisses the dialog.
                switch (code) {
                    case "0":
                        BusinessPic data = JsonResponseParser.parse(responseInfo, BusinessPic.class);
                        if (data != null) {
                            // Replaces the slot chosen at click time, so a second upload to the
                            // same slot overwrites the earlier URL.
                            list.set(index, data.imgUrl);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                        break;
                    case "1":
                        ToastUtils.show("参数错误");
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                // Network failures dismiss the dialog and leave the slot unchanged.
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
}
