/*
 * Applies the server's answer to a like or unlike request. The parsed response code and the
 * recordType passed in by DiggClickListener pick a branch. The two state-changing branches update
 * the isDigg field of the entity at the captured position in the adapter's postList, and set the
 * row's icon and count text directly without notifyDataSetChanged. Other codes only show a toast,
 * and every path, errors included, dismisses the loading dialog.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

class DiggResultCallback extends HttpCallback {
    final  DiggClickListener clickListener;
final     String recordType;

    DiggResultCallback(DiggClickListener clickListener, String recordType) {
        this.clickListener = clickListener;
        this.recordType=recordType;
    }

    @Override
    public void onSuccess(String result) {
        if (JsonResponseParser.getCode(result).equals("")) {
            // This branch switches the row to the liked icon and adds one to the shown count. For
            // example, a shown 5 becomes 6, and an empty count text is left untouched.
            if (recordType.equals("")) {//没有点赞
                clickListener.adapter.postList.get(clickListener.position).setIsDigg("");
                MessageToast.show("");
                clickListener.viewHolder.goodImage.setImageDrawable(clickListener.adapter. context.getResources().getDrawable(R.drawable.circle_good));
                String num = clickListener. viewHolder.goodNumText.getText().toString();
                if (StringUtils.isNotEmpty(num)) {
                    // parseInt throws NumberFormatException if the shown text is not plain digits.
                    int goodNum = Integer.parseInt(num);
                    clickListener.viewHolder.goodNumText.setText("" + (goodNum + 1));
                }
            } else {//1是点赞
                // This branch switches to the not-liked icon and subtracts one without going below
                // zero: a shown 5 becomes 4, while a shown 0 stays 0.
                clickListener.adapter.postList.get(clickListener.position).setIsDigg("");
                MessageToast.show("\u53d6\u6d88\u70b9\u8d5e\u6210\u529f");
                clickListener.viewHolder.goodImage.setImageDrawable(clickListener.adapter.context.getResources().getDrawable(R.drawable.circle_cancel_good));
                String num = clickListener.viewHolder.goodNumText.getText().toString();
                if (StringUtils.isNotEmpty(num)) {
                    int goodNum = Integer.parseInt(num);
                    if (goodNum > 0) {
                        clickListener.viewHolder.goodNumText.setText("" + (goodNum - 1));
                    }
                }
            }
        } else if (JsonResponseParser.getCode(result).equals("")) {
            MessageToast.show("\u8be5\u5e16\u5b50\u5df2\u88ab\u5220\u9664");
        } else {
            MessageToast.show("");
        }
        // Runs after every branch so the dialog shown by DiggClickListener always closes once a
        // response arrives.
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onError(Exception e) {
        // A failed request changes neither the entity nor the row; it only shows a toast and
        // closes the dialog.
        MessageToast.show("");
        LoadingDialog.dismissLoading();
    }
}
