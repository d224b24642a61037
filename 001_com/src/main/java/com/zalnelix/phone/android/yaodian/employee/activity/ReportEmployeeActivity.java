/*
 * Lets the user file a report against another user, identified by the "vuid" intent extra, by
 * choosing one report subject, adding optional text and a contact phone, and attaching up to three
 * uploaded images. On create it wires the views, then fetches the subject list from the server
 * into a single-choice list. Tapping an image slot records the slot index and starts the photo
 * picker. A picked file is uploaded, and the returned URL is written into that slot. The submit
 * button checks the subject and phone, joins the non-empty image URLs with commas and sends
 * everything in one signed GET request.
 */
package com.zalnelix.phone.android.yaodian.employee.activity;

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
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.ReportSubject;
import com.zalnelix.phone.android.yaodian.store.entity.ReportSubjectData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 员工举报
 */
public class ReportEmployeeActivity extends BaseActivity {
    private GridViewForScrollView imageGrid;
    private FeedImageGridAdapter imageAdapter;
    private ListViewForScrollView subjectList;
    private EditText contentInput;
    private EditText contactInput;
    /**
     * Holds the three image slots, with "" marking an empty slot. The same list object is handed
     * to FeedImageGridAdapter, so edits made there or here show up in both.
     */
    private List<String> imageUrls;
    private PhotoPicker photoPicker = new PhotoPicker(this);
    /**
     * The grid slot that was tapped. It is read only later, when an upload succeeds, to decide
     * which slot receives the new URL.
     */
    private int selectedIndex;

    /**
     * Filled in place by the subject request and shared with ReportContentAdapter, which reads
     * this same list.
     */
    private List<ReportSubject> subjects = new ArrayList<>();
    private ReportContentAdapter subjectAdapter;
    private Context context48;
    private String reportedVuid;
    /**
     * Null until the user taps a subject. Submission is refused while it is empty.
     */
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_employee);
        context48=this;
        showBackButton();
        showTitle("举报");
        showRightTextButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subject is required. The text, the images and the phone are all optional.
                if (StringUtils.isEmpty(subjectId)) {
                    MessageToast.show("请选择举报类型");
                    return;
                }
                // An empty contact field passes this check, and submitReport then falls back to
                // the saved phone. Only a non-empty value has to look like a mobile number.
                if (!StringUtils.isEmpty(contactInput.getText().toString()) && !StringUtils.isMobileNumber(contactInput.getText().toString())) {
                    MessageToast.show("请输入正确的手机号");
                    return;
                }

                submitReport(reportedVuid,subjectId);
            }
        });

        initView();
        loadReportSubjects();

    }

    private void initView() {
        // May be null if the launching intent has no "vuid" extra. It is passed unchecked into the
        // submit URL.
        reportedVuid = getIntent().getStringExtra("vuid");
        subjectList = (ListViewForScrollView) findViewById(R.id.report_type_list);
        contentInput = (EditText) findViewById(R.id.write_signature_or_skill);
        imageGrid = (GridViewForScrollView) findViewById(R.id.feedback_image_grid);
        contactInput = (EditText) findViewById(R.id.ed_contact);
        // Pre-fills the contact field with the phone stored in preferences.
        contactInput.setText(PrefsUtils.getString2("pref_user_phone"));

        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // 初始化3张空图片
        imageUrls = new ArrayList<>();
        // Exactly three slots are created, which matches the fixed count of 3 returned by the grid
        // adapter's getCount.
        for (int i = 0; i < 3; i++) {
            imageUrls.add(i, "");
        }
        imageAdapter = new FeedImageGridAdapter(context48, imageUrls);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("position===" + position + "==id==" + id);
                // Stored before the picker opens, because the slot index is needed only after the
                // asynchronous upload returns.
                selectedIndex = position;
                photoPicker.pickPhoto();
            }
        });
    }

    private void loadReportSubjects() {
        // The subject list comes from a signed URL built with no extra arguments. The loading
        // indicator is hidden in both the success and the error callback.
        String topic = ApiUrls.buildSignedUrl(ApiUrls.complainSubjectUserUrl);
        LogUtils.e("topic=====" + topic);
        showLoading();
        HttpClient2.get2(topic,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String resultStr) {
                        hideLoading();
                        if (JsonResponseParser.isOk(resultStr)) {
                            ReportSubjectData reportSubjectData = JsonResponseParser.parse(resultStr, ReportSubjectData.class);
                            // New subjects are appended without clearing, so a second load would
                            // show duplicates.
                            subjects.addAll(reportSubjectData.complainSubject);
                            subjectAdapter.notifyDataSetChanged();
                        } else {
                            MessageToast.show("获取失败");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        MessageToast.show("网络错误，请检查连接");
                    }
                });

        // The list adapter is built over the same subjects list the callback appends to, so
        // notifyDataSetChanged there is enough to show the loaded items.
        subjectAdapter = new ReportContentAdapter(context48, subjects);
        subjectList.setAdapter(subjectAdapter);
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice selection: every subject's flag is cleared and only the tapped one
                // is set. For example, tapping position 1 of three items leaves the flags as
                // false, true, false.
                for (int i = 0; i < subjects.size(); i++) {
                    subjects.get(i).setIsshow(false);
                    if (i == position) {
                        subjects.get(i).setIsshow(true);
                    }
                }
                // The chosen subject's id is what submission sends, not its position in the list.
                subjectId = subjects.get(position).subjectId;
                LogUtils.e(subjectId+"========position");
                subjectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the photo picker, which calls back with a file only
        // when the result is its own. That file is uploaded into the slot saved in selectedIndex.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                uploadImage(file);
            }
        });

        // Cancelled or failed results stop here, so the position handling below runs only on
        // RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        // 删除图片后返回
        if (requestCode == 888) {
            // For request code 888 the removed slot arrives as a string extra. It is parsed to an
            // int and removed from imageUrls by index.
            String position = data.getStringExtra("position");
            if (StringUtils.isNotEmpty(position)) {
                imageUrls.remove(Integer.parseInt(position));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause under the same page name, so each
        // visible period is recorded as one span.
        AnalyticsTracker.startPageTracking(activity, "举报认证用户");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(activity, "举报认证用户");
    }

    /**
     * 提交
     *
     * @param vuid 被举报vuid
     */
    private void submitReport(String vuid, String subjectId) {
        // The loading dialog opened here is dismissed in every callback branch below.
        LoadingDialog.showLoading(activity);
        //拼接图片
        String picUrls = "";
        // Empty slots are skipped and each URL is followed by a comma. For example, slots "a", "",
        // "b" give "a,b,", and the trailing comma is cut off below to leave "a,b".
        for (String imgUrl : imageUrls) {
            if (!StringUtils.isEmpty(imgUrl)) {
                picUrls += imgUrl + ",";
            }
        }
        // The guard stops substring from running on an empty string when no images were attached.
        if (!StringUtils.isEmpty(picUrls)) {
            picUrls = picUrls.substring(0, picUrls.length() - 1);
        }
        String contact = contactInput.getText().toString().trim();
        // A blank contact field is replaced by the phone saved in preferences, so the request
        // always carries a contact value whenever one is stored.
        if (StringUtils.isEmpty(contact)) {
            contact = PrefsUtils.getString2("pref_user_phone");
        }
        // The argument order here (user id, reported vuid, trimmed text, joined image URLs,
        // contact, subject id) must match the order the signed URL builder expects.
        String url = ApiUrls.buildSignedUrl(ApiUrls.reportDarenUrl, getUserId2(), vuid, contentInput.getText().toString().trim(), picUrls, contact, subjectId);
        LogUtils.e("===" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String resultStr) {
                // Only a successful response closes the screen. A failed response or a network
                // error leaves it open, so the user can resubmit.
                if (JsonResponseParser.isOk(resultStr)) {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("提交成功");
                    finish();
                } else {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("提交失败");
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                MessageToast.show("提交失败");
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(File file) {
        LoadingDialog.showLoading(activity, "提交中...");
        RequestParams params = new RequestParams();
        // The upload carries its storage directory as the "type" form parameter.
        params.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {
            @Override
            public void onSuccess(String resultStr) {
                LoadingDialog.dismissLoading();
                LogUtils.e("result: " + resultStr);
                // The response code picks the outcome. Code "0" fills the slot, "1" and "6" show a
                // message, and any other code only dismisses the dialog.
                switch (JsonResponseParser.getCode(resultStr)) {
                    case "0":
                        BusinessPic picData = JsonResponseParser.parse(resultStr, BusinessPic.class);
                        if (picData != null) {
                            // Replaces the slot tapped before picking, so the grid keeps exactly
                            // three entries.
                            imageUrls.set(selectedIndex, picData.imgUrl);
                            // The refresh is posted to the UI thread because the HTTP callback's
                            // thread is not shown here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case "1":
                        MessageToast.show("参数错误");
                        break;
                    case "6":
                        MessageToast.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Grid adapter that always shows three image cells. Each cell shows a remove button only when
     * its slot holds a URL.
     */
    public class FeedImageGridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * The initial empty list is replaced in the constructor by the caller's list, so the
         * adapter and the activity share one list.
         */
        private List<String> urlList = new ArrayList<>();


        public FeedImageGridAdapter(Context context, List<String> urlList) {
            this.context = context;
            this.urlList = urlList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Fixed at three, so urlList must keep at least three entries, or getItem and getView
            // would index past its end.
            return 3;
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
            ViewHolder holder = null;
            View v;
            if (convertView == null) {
                holder = new ViewHolder();
                v = layoutInflater.inflate(R.layout.circle_write_post_image_grid_layout, null);
                holder.container = v.findViewById(R.id.write_post_image_container);
                holder.image = (ImageView) v.findViewById(R.id.write_post_image);
                holder.deleteButton = (ImageView) v.findViewById(R.id.img_delete_pic);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.image, urlList.get(position));
            // The remove button is hidden for empty slots, so only filled slots can be cleared.
            holder.deleteButton.setVisibility(StringUtils.isEmpty(urlList.get(position)) ? View.GONE : View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing sets the slot back to "" instead of removing it, which keeps the
                    // three-slot layout and the slot positions stable.
                    urlList.set(position, "");
                    imageAdapter.notifyDataSetChanged();
                }
            });
            return v;
        }

        class ViewHolder {
            View container;
            ImageView image;
            ImageView deleteButton;
        }

        /**
         * Replaces the contents of the shared list, which also changes the activity's imageUrls
         * because both refer to the same list.
         */
        public void setData(Collection<String> data) {
            urlList.clear();
            urlList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * List adapter for report subjects. A check icon appears on each item whose isshow flag is
     * set, and the activity's click handler keeps at most one flag set.
     */
    public class ReportContentAdapter extends BaseAdapter {
        private Context context;
        private List<ReportSubject> contentList;
        private LayoutInflater layoutInflater;

        public ReportContentAdapter(Context context, List<ReportSubject> contentList) {
            this.context = context;
            // Keeps the activity's subjects list by reference, so items appended after loading
            // appear once the data set is notified.
            this.contentList = contentList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View v;
            if (convertView == null) {
                holder = new ViewHolder();
                v = layoutInflater.inflate(R.layout.item_report_employee_list, null);
                holder.contentText = (TextView) v.findViewById(R.id.text_content);
                holder.correctIcon = (ImageView) v.findViewById(R.id.img_correct);
                holder.contentLayout = v.findViewById(R.id.rel_content);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            holder.contentText.setText(contentList.get(position).subjectContent);
            // The icon visibility is set in both branches, because a recycled row may still show
            // the previous item's state.
            if (contentList.get(position).isshow == true) {
                holder.correctIcon.setVisibility(View.VISIBLE);
            } else {
                holder.correctIcon.setVisibility(View.GONE);
            }
            return v;
        }

        class ViewHolder {
            TextView contentText;
            ImageView correctIcon;
            View contentLayout;
        }
    }
}
