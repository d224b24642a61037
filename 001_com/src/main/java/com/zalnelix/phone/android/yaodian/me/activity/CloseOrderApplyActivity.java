/*
 * Lets the user pick a reason for closing an order, add a detail text and up to three screenshots,
 * and send the request. onCreate reads the order id and optional "editData" from the intent; the
 * edit data overrides the default reason. initViews binds the widgets and builds the fixed reason
 * list, and initData fills the three picture slots and wires the grid and the commit button.
 * Tapping a slot starts the photo picker and records the slot in picIndex; onActivityResult passes
 * the picked file to uploadPic, which writes the returned URL into that slot. submitApply sends
 * the reason, detail and all three slot URLs in one signed GET, and on success returns RESULT_OK
 * and finishes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CloseOrderPicEditAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CloseOrderPic;
import com.zalnelix.phone.android.yaodian.me.entity.ReviewOrderDetail;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请关闭订单
 */
public class CloseOrderApplyActivity extends BaseActivity {

    private Context context;

    private TextView reasonView;// 原因
    private EditText detailEdit;// 原因详情
    private GridView picGrid;// 截图
    private Button commitButton;// 提交

    private CloseOrderPicEditAdapter picAdapter;// 截图适配器
    /**
     * initData fills this with exactly three slots. uploadPic and the delete callback index into
     * it by position, and submitApply reads indices 0 to 2, so it must keep three entries. An
     * empty string marks an empty slot.
     */
    private List<CloseOrderPic> pics = new ArrayList<CloseOrderPic>();// 截图集合

    /**
     * Non-null only when the activity is opened with "editData"; initData then prefills the
     * reason, detail and pictures from it.
     */
    private ReviewOrderDetail reviewOrderDetail;// 编辑时原数据

    private String orderId;

    /**
     * Together with the next field, this default matches the first entry of the reason list built
     * in initViews, so submitting without opening the dialog sends reason "1" with its text.
     */
    private String reasonId = "1";// 原因id
    private String reasonContent = "买家要求药店取消订单";// 原因文字

    /**
     * Created with this activity at field initialization; its result comes back through
     * onActivityResult.
     */
    private PhotoPicker picPicker = new PhotoPicker(this);// 照片选择器
    /**
     * Written when a slot is tapped and read only when an upload response arrives, so the URL goes
     * to whichever slot was tapped last.
     */
    private int picIndex;// 记录现在点击的是哪个图片项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_close_order);
        context = this;
        showBackButton();
        // orderId stays null when the extra is missing or empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().getSerializableExtra("editData") != null) {
            reviewOrderDetail = (ReviewOrderDetail) getIntent().getSerializableExtra("editData");
            reasonId = reviewOrderDetail.reasonId;
            reasonContent = reviewOrderDetail.reasonContent;
        }
        showTitle("关闭订单申请");
        // initViews must run before initData, because initData sets text on the views and attaches
        // the adapter to the grid it binds.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        if (reviewOrderDetail != null) {
            reasonView.setText(reviewOrderDetail.reasonContent);
            detailEdit.setText(reviewOrderDetail.reasonDetial);
            // Each stored image URL goes back into the same slot position, so an edited request
            // keeps its picture order.
            pics.add(new CloseOrderPic(reviewOrderDetail.image1));
            pics.add(new CloseOrderPic(reviewOrderDetail.image2));
            pics.add(new CloseOrderPic(reviewOrderDetail.image3));
        } else {
            pics.add(new CloseOrderPic(""));
            pics.add(new CloseOrderPic(""));
            pics.add(new CloseOrderPic(""));
        }
        picAdapter = new CloseOrderPicEditAdapter(picGrid, context, pics);
        picAdapter.setUploadPic(new CloseOrderPicEditAdapter.UploadPicListener() {

            @Override
            public void onPicClick(CloseOrderPic item,int position) {
                // The picked file arrives later through onActivityResult, so picIndex is set
                // before uploadPic reads it.
                picPicker.pickPhoto();
                picIndex = position;
            }

            @Override
            public void onDeleteClick(CloseOrderPic item,int position) {
                // Deleting clears the slot's URL instead of removing the entry, so the list keeps
                // its three positions and the slot shows as empty again.
                pics.get(position).setPic("");
                picAdapter.notifyDataSetChanged();
            }
        });
        picGrid.setAdapter(picAdapter);
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitApply();
            }
        });
    }

    private void initViews() {
        reasonView = (TextView) this.findViewById(R.id.tv_reason);
        detailEdit = (EditText) this.findViewById(R.id.et_reason_detail);
        picGrid = (GridView) this.findViewById(R.id.gv_pic);
        commitButton = (Button) this.findViewById(R.id.bt_commit);
        // Each id is paired with its text; the dialog copies both into reasonId and reasonContent,
        // and both are sent on submit.
        reasons.add(new ReasonItem("1", "买家要求药店取消订单"));
        reasons.add(new ReasonItem("2", "订单中有商品缺货"));
        reasons.add(new ReasonItem("3", "无法提供配送服务"));
        reasons.add(new ReasonItem("4", "其他原因"));
        reasonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReasonDialog();
            }
        });

    }

    /**
     * One selectable close reason: the id sent to the server and the text shown and sent with it.
     */
    private class ReasonItem {

        private String reasonId;
        private String reasonContent;

        private ReasonItem(String reasonId, String reasonContent) {
            this.reasonId = reasonId;
            this.reasonContent = reasonContent;
        }

    }

    /**
     * Filled once in initViews and shared by every ReasonAdapter the dialog creates.
     */
    private List<ReasonItem> reasons = new ArrayList<ReasonItem>();

    private ReasonAdapter reasonAdapter;

    /**
     * Lists one row per reason, showing only its text. getItemId returns 0 for every row; the
     * click handler uses the position instead.
     */
    class ReasonAdapter extends BaseAdapter {

        private List<ReasonItem> reasons;

        private LayoutInflater inflater;

        class ViewHolder {

            TextView nameText;
        }

        public ReasonAdapter(Context context, List<ReasonItem> reasons) {
            this.reasons = reasons;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public ReasonItem getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with the ViewHolder cached in the view's tag
            // to skip repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_close_order_reason, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(reasons.get(position).reasonContent);
            return convertView;
        }
    }

    private void showReasonDialog() {
        // A new dialog and adapter are built each time the reason label is tapped.
        final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.dialog_close_order_reason);
        ListView reasonLv = (ListView) dialog.findViewById(R.id.lv);
        reasonLv.setAdapter(reasonAdapter = new ReasonAdapter(context, reasons));
        reasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection updates the label and both submitted fields at once, then closes
                // the dialog.
                reasonView.setText(reasons.get(position).reasonContent);
                reasonId = reasons.get(position).reasonId;
                reasonContent = reasons.get(position).reasonContent;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker checks the request itself and calls back only when a photo file was picked.
        picPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {

            @Override
            public void onPhotoPicked(File pickedFile) {
                uploadPic(pickedFile);
            }
        });
    }

    private void uploadPic(File file) {
        LoadingDialog.showLoading(activity, "提交中...");
        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.imDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissLoading();
                LogUtils.e("result: " + result);
                String code = JsonResponseParser.getCode(result);
                // Only code "0" with a parsed body fills the slot. Codes "1" and "6" show their
                // own messages, and any other code just closes the loading dialog.
                switch (code) {
                    case "0":
                        BusinessPic picture = JsonResponseParser.parse(result, BusinessPic.class);
                        if (picture != null) {
                            // Stores the uploaded image URL in the tapped slot and redraws the
                            // grid so the thumbnail appears.
                            pics.get(picIndex).setPic(picture.imgUrl);
                            picAdapter.notifyDataSetChanged();
                            MessageToast.show("上传图片成功");
                        }
                        break;
                    case "1":
                        MessageToast.show("参数错误");
                        break;
                    case "6":
                        MessageToast.show("数据库操作失败");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    private void submitApply() {
        LogUtils.w("orderid" + orderId + 
                "\nreasonId" + reasonId + 
                "\nreason" + reasonContent + 
                "\nreasondetial" + detailEdit.getText().toString() + 
                "\nimage1" + pics.get(0).pic + 
                "\nimage2" + pics.get(1).pic + 
                "\nimage3" +pics.get(2).pic + "\n");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MessageToast.showRes(R.string.network_error);
        }
        // Parameters go in this order: user id, order id, reason id, reason text, detail text,
        // then slot URLs 0 to 2; empty slots are sent as empty strings.
        String url = ApiUrls.buildSignedUrl(ApiUrls.closeOrderUrl, getUserId2(), orderId, reasonId, reasonContent
                , detailEdit.getText().toString(), pics.get(0).pic, pics.get(1).pic, pics.get(2).pic);
        LogUtils.w("提交掌上药店审核====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                // RESULT_OK lets the caller react; CloseOrderDetailActivity reloads its detail
                // when this returns for request 1214.
                if (JsonResponseParser.isSuccess(result)) {
                    MessageToast.show("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Code "39" gets its own message saying the order is already reviewed; every
                    // other failure gets a generic retry message.
                    if (JsonResponseParser.getCode(result).equals("39")) {
                        MessageToast.show("订单已审核，请返回订单列表查看");
                    } else {
                        MessageToast.show("操作失败，请重试");
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                MessageToast.show("操作失败，请重试");
            }
        });
    }

}
