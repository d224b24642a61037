/*
 * Lets the user pick up to ten profile tags and hands the chosen set back to the calling screen.
 * Tags passed in the "tags" extra are drawn first into the selected row. The full tag list is then
 * fetched from the server and drawn as grey chips that add themselves to the selection when
 * tapped. The user can also type a new tag, which the server creates before it is added. The
 * selected row keeps the add button as its last child, so every count and loop over it subtracts
 * one child. Saving joins the selected tag ids with commas and returns them with the tag list via
 * setResult.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.UserAddTag;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectTagActivity extends BaseActivity {

    private FlowLayout allTagsLayout;
    /**
     * Holds the selected tag chips followed by the add button; each chip's view tag is its
     * TagList, which hasTag and the save handler read back.
     */
    private FlowLayout selectedTagsLayout;
    /**
     * Shows "n/10", where n is the child count of the selected row minus the add button.
     */
    private TextView tvTagNum;
    //标签id
    private String tagIds = "";
    /**
     * Mirrors the selected chips as TagList objects for the result; each chip adds its tag here,
     * and tapping a chip removes the first entry with the same name.
     */
    private List<TagList> userTagsList = new ArrayList<>();
    /**
     * Filled once from the "tags" extra in initView and drawn by showSelectedTags.
     */
    private List<TagList> initialTags = new ArrayList<>();//已选择的标签

    /**
     * Reads the preselected tags, finds the layouts and appends the add button to the selected
     * row; chip insertion and every count assume the button is already the last child.
     */
    private void initView() {
        Intent intent = getIntent();
        // The "tags" extra must be a List of TagList; if it is absent, addAll receives null and
        // throws NullPointerException.
        initialTags.addAll((List<TagList>) intent.getSerializableExtra("tags"));
        tvTagNum = (TextView) findViewById(R.id.tv_tag_num);
        allTagsLayout = (FlowLayout) findViewById(R.id.layout_all);
        selectedTagsLayout = (FlowLayout) findViewById(R.id.layout_selected);
        //设置添加按钮
        TextView tvAdd = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_user_tag, selectedTagsLayout, false);
        int color = getResources().getColor(R.color.azure);
        // The background from tv_user_tag is cast to GradientDrawable, so that layout's background
        // must be a shape drawable or the cast fails; every chip relies on the same cast.
        GradientDrawable shape = (GradientDrawable) tvAdd.getBackground();
        // Stroke and fill share one colour, giving the button a solid look, while the chips are
        // outlined on white.
        shape.setStroke(1, color);
        shape.setColor(color);
        tvAdd.setTextColor(getResources().getColor(R.color.white));
        tvAdd.setText("添加");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with ten chips plus the button the count is 11, and 11 - 1 = 10 hits
                // the limit, so the dialog is not opened.
                if (selectedTagsLayout.getChildCount() - 1 >= 10) {//减1是因为添加按钮
                    MessageToast.show("个性标签最多添加十个");
                    return;
                }
                final ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.dialog_user_set_tag);
                final EditText inputServer = (EditText) dialog.findViewById(R.id.txt_message);
                dialog.show();
                dialog.setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        // Empty input and input longer than 8 characters each return with a toast
                        // and without calling dismiss; only valid text closes the dialog and goes
                        // to the server.
                        if (StringUtils.isEmpty(inputServer.getText().toString())) {
                            MessageToast.show("标签不能为空");
                            return;
                        } else if (inputServer.getText().toString().length() > 8) {
                            MessageToast.show("标签最多8个字");
                            return;
                        } else {
                            dialog.dismiss();
                            addNewTag(inputServer.getText().toString());
                        }
                    }
                });

            }
        });
        // Added first, the button stays at the end because every chip is later inserted at index
        // childCount - 1.
        selectedTagsLayout.addView(tvAdd);
    }

    //展示已选择的标签
    private void showSelectedTags() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each preselected tag gets an outlined chip in a random colour, is inserted before the
        // add button and appended to userTagsList, and the counter is refreshed per chip.
        for (final TagList tag : initialTags) {
            TextView tvSelectedTag = (TextView) inflater.inflate(R.layout.tv_user_tag, selectedTagsLayout, false);
            int color = Color.parseColor(randomHexColor());
            GradientDrawable shape = (GradientDrawable) tvSelectedTag.getBackground();
            shape.setStroke(1, color);
            shape.setColor(getResources().getColor(R.color.white));
            tvSelectedTag.setTextColor(color);
            tvSelectedTag.setText(tag.tagName);
            tvSelectedTag.setTag(tag);
            tvSelectedTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal works by name: the view goes, the counter recounts, and only the
                    // first userTagsList entry whose name matches the chip text is removed.
                    selectedTagsLayout.removeView(tvSelectedTag);
                    tvTagNum.setText(selectedTagsLayout.getChildCount() - 1 + "/10");
                    for (int i = 0; i < userTagsList.size(); i++) {
                        TagList tagList = userTagsList.get(i);
                        if (tagList.tagName.equals(tvSelectedTag.getText().toString())) {
                            userTagsList.remove(i);
                            break;
                        }
                    }
                }
            });
            // Index childCount - 1 is the add button's position, so the chip lands just before it;
            // e.g. with 2 chips and the button (3 children) it goes to index 2, and the counter
            // then reads 4 - 1 = 3, shown as "3/10".
            selectedTagsLayout.addView(tvSelectedTag, selectedTagsLayout.getChildCount() - 1);
            tvTagNum.setText(selectedTagsLayout.getChildCount() - 1 + "/10");
            userTagsList.add(tag);
        }

    }

    /**
     * Builds a "#RRGGBB" string from three random components in 0..255 for Color.parseColor.
     */
    private String randomHexColor() {
        Random r = new Random();
        String red = Integer.toHexString(r.nextInt(256)).toUpperCase();
        String green = Integer.toHexString(r.nextInt(256)).toUpperCase();
        String blue = Integer.toHexString(r.nextInt(256)).toUpperCase();

        // toHexString gives no leading zero, so single digits are padded: 10 gives "A", padded to
        // "0A", keeping each component two characters long.
        red = red.length() == 1 ? "0" + red : red;
        green = green.length() == 1 ? "0" + green : green;
        blue = blue.length() == 1 ? "0" + blue : blue;

        return "#" + red + green + blue;
    }

    /**
     * Draws the preselected chips at once, then requests the full tag list signed with userId.
     * Only a response that passes isOk and carries a non-null allTagList is drawn. Errors are just
     * printed.
     */
    private void loadTags() {
        showSelectedTags();
        String url = ApiUrls.tagListUrl;
        String url_signed = ApiUrls.buildSignedUrl(url, userId);
        LogUtils.e("=====" + url_signed);
        HttpClient2.get2(url_signed, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if (JsonResponseParser.isOk(body)) {
                    UserInfoData mUserData = JsonResponseParser.parse(body, UserInfoData.class);
                    if (mUserData != null && mUserData.allTagList != null) {
                        //展示所有标签
                        showAllTags(mUserData.allTagList);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 返回选择的标签
     */
    private void returnResult() {
        // "tagId" carries the comma-joined ids built by the save handler; the list is passed as
        // Serializable, which an ArrayList is.
        Intent intent = new Intent();
        intent.putExtra("tagId", tagIds);
        intent.putExtra("userTagsList", (Serializable) userTagsList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_tag);

        showBackButton();
        showTitle("选择个性标签");
        showRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every chip but skips the last child, the add button, appending each id and
                // a comma; e.g. ids 5 and 7 give "5,7,", trimmed to "5,7" below.
                for (int i = 0; i < selectedTagsLayout.getChildCount() - 1; i++) {
                    TagList tag = (TagList) selectedTagsLayout.getChildAt(i).getTag();
                    tagIds += tag.tagId + ",";
                }
                // With no chips the loop appends nothing, tagIds stays empty and the toast stops
                // the save.
                if (StringUtils.isEmpty(tagIds)) {
                    MessageToast.show("请选择至少一个标签");
                    return;
                } else {
                    // Drops the trailing comma left by the loop.
                    tagIds = tagIds.substring(0, tagIds.length() - 1);
                    returnResult();
                }
            }
        });
        // initView must run before loadTags: it fills initialTags and adds the button that chip
        // insertion relies on.
        initView();

        loadTags();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Tracking ends here and starts in onResume under the same page name, so each visible
        // period is one tracked span.
        AnalyticsTracker.endPageTracking(activity, "选择个性标签");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.startPageTracking(activity, "选择个性标签");
    }

    //判断是否已经添加标签
    private boolean hasTag(String name) {
        // Compares by name against the TagList stored on each chip and stops before the add
        // button; ids are not compared, so a listed tag and a typed tag with the same name count
        // as one.
        for (int i = 0; i < selectedTagsLayout.getChildCount() - 1; i++) {
            TagList tagList = (TagList) selectedTagsLayout.getChildAt(i).getTag();
            if (name.equals(tagList.tagName)) {
                return true;
            }
        }
        return false;
    }

    //添加新的标签
    private void addNewTag(final String tagName) {
        // Asks the server to create the typed tag, with a loading dialog that is dismissed on both
        // success and error.
        String url = ApiUrls.addTagUrl;
        String url_signed = ApiUrls.buildSignedUrl(url, tagName);
        LogUtils.e("=====" + url_signed);
        LoadingDialog.showLoading(activity);
        HttpClient2.get2(url_signed, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LoadingDialog.dismissLoading();
                if (JsonResponseParser.isOk(body)) {
                    UserAddTag mUserData = JsonResponseParser.parse(body, UserAddTag.class);
                    if (mUserData != null && mUserData.tagId != null) {
                        TagList tagList = new TagList();
                        // The new TagList takes the id from the response's nested tagId object,
                        // the typed name and an empty third value.
                        tagList.setValue(mUserData.tagId.tagId, tagName, "");
                        // The name is checked against the chips only after the server has
                        // responded, and a match is refused with a toast.
                        if (hasTag(tagList.tagName)) {
                            MessageToast.show("该标签已添加");
                            return;
                        }
                        addSelectedTag(tagList);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
            }
        });
    }

    private void showAllTags(List<TagList> tagList) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each server tag becomes a grey outlined chip labelled with " +" appended; tapping it
        // adds that same TagList object unless a chip with its name already exists.
        for (final TagList tag : tagList) {
            TextView tvTag = (TextView) inflater.inflate(R.layout.tv_user_tag, allTagsLayout, false);
            int color = getResources().getColor(R.color.warmGreyFive);
            GradientDrawable shape = (GradientDrawable) tvTag.getBackground();
            shape.setStroke(1, color);
            shape.setColor(getResources().getColor(R.color.white));
            tvTag.setTextColor(color);
            tvTag.setTag(tag);
            tvTag.setText(tag.tagName + " +");
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasTag(tag.tagName)) {
                        MessageToast.show("该标签已添加");
                        return;
                    }
                    addSelectedTag(tag);
                }
            });
            allTagsLayout.addView(tvTag);
        }
    }

    private void addSelectedTag(final TagList tag) {
        // Repeats the ten-tag limit because taps from the full list and server-created tags reach
        // here without the add button's check.
        if ((selectedTagsLayout.getChildCount() - 1) >= 10) {
            MessageToast.show("个性标签最多添加十个");
            return;
        }
        final TextView tvSelectedTag = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_user_tag, selectedTagsLayout, false);
        int color = Color.parseColor(randomHexColor());
        GradientDrawable shape = (GradientDrawable) tvSelectedTag.getBackground();
        shape.setStroke(1, color);
        shape.setColor(getResources().getColor(R.color.white));
        tvSelectedTag.setTextColor(color);
        tvSelectedTag.setText(tag.tagName);
        tvSelectedTag.setTag(tag);
        // Same name-based removal as in showSelectedTags, followed by logging the remaining list.
        tvSelectedTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTagsLayout.removeView(tvSelectedTag);
                tvTagNum.setText(selectedTagsLayout.getChildCount() - 1 + "/10");
                for (int i = 0; i < userTagsList.size(); i++) {
                    TagList tagList = userTagsList.get(i);
                    if (tagList.tagName.equals(tvSelectedTag.getText().toString())) {
                        userTagsList.remove(i);
                        break;
                    }
                }
                LogUtils.e("===" + userTagsList);
            }
        });
        // The chip goes in before the add button, and the counter and userTagsList are updated
        // together so the chip count and list length stay equal.
        selectedTagsLayout.addView(tvSelectedTag, selectedTagsLayout.getChildCount() - 1);
        tvTagNum.setText(selectedTagsLayout.getChildCount() - 1 + "/10");
        userTagsList.add(tag);
    }
}
