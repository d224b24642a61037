/*
 * Lets the user pick a body part and lists the symptoms the server returns for that part and the
 * sex from the intent. onCreate reads the bodypart and sex extras and sets up the views. loadData
 * then starts two independent requests: loadBodyParts fills bodyParts and builds selectedMap, and
 * loadSymptoms fills symptoms for the current part. Tapping the body-part bar opens a dialog
 * listing the parts, with the current one highlighted and scrolled into view; choosing one updates
 * bodyPart and reloads the symptoms. Tapping a symptom opens SelfDiagnosisResultActivity with its
 * name and id, the sex, the body part and the whole symptom list.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BodyPartsList;
import com.zalnelix.phone.android.yaodian.drug.entity.BodyPartsListData;
import com.zalnelix.phone.android.yaodian.drug.entity.CheckSymptomList;
import com.zalnelix.phone.android.yaodian.drug.entity.CheckSymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfDiagnosisSearchByBodyPartActivity extends BaseActivity implements OnClickListener {

    private View layoutBodyPart;
    private TextView bodyPartText;
    private ListView listView;
    /**
     * Created in the constructor and handed to the adapters by reference; the loaders change the
     * lists in place, so the adapters see new data without being rebuilt.
     */
    private ArrayList<BodyPartsList> bodyParts;
    private ArrayList<CheckSymptomList> symptoms;
    private BodyPartListAdapter bodyPartAdapter;
    private SymptomListAdapter symptomAdapter;
    /**
     * Selection flag per body-part index; null until body parts load, then one entry per part,
     * with at most one true after setSelected.
     */
    private HashMap<Integer, Boolean> selectedMap;
    private ImageView arrowImage;
    private int screenWidth;
    private int screenHeight;
    private Context context;
    /**
     * Current body part name, taken from the intent at start and replaced by the dialog choice;
     * used in the symptom request and in the result intent.
     */
    private String bodyPart;
    private String sex;

    public SelfDiagnosisSearchByBodyPartActivity() {
        super();
        new HttpUtils();
        bodyParts = new ArrayList<BodyPartsList>();
        symptoms = new ArrayList<CheckSymptomList>();
    }

    /**
     * @Description: 请求身体部位列表
     */
    private void loadBodyParts() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.bodyPartsUrl, sex);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                if (JsonResponseParser.isOk(msg)) {
                    BodyPartsListData data = JsonResponseParser.parse(msg, BodyPartsListData.class);
                    List<BodyPartsList> dataList = data.bodyPartsList;
                    // An empty or missing list leaves bodyParts empty and selectedMap null, and
                    // onClick then refuses to open the dialog.
                    if (dataList != null && dataList.size() > 0) {
                        bodyParts.addAll(data.bodyPartsList);
                        // One false entry per part; BodyPartListAdapter unboxes these entries, so
                        // every shown position needs one.
                        initSelectedMap(bodyParts.size());
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                // A failure is only printed, so the body-part dialog stays unavailable.
                error.printStackTrace();
            }
        });
    }

    /**
     * @Description: 请求症状信息列表
     */
    private void loadSymptoms() {
        // The middle argument is passed empty; only sex and the current bodyPart vary between
        // requests.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkSymptomListUrl, sex, "", bodyPart);
        LogUtils.e("================" + url);

        showLoading();

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                hideLoading();
                if (JsonResponseParser.isOk(msg)) {
                    CheckSymptomListData data = JsonResponseParser.parse(msg, CheckSymptomListData.class);
                    List<CheckSymptomList> dataList = data.checkSymptomList;
                    // An empty result keeps the previous part's symptoms on screen instead of
                    // clearing them.
                    if (dataList != null && dataList.size() > 0) {
                        symptoms.clear();
                        symptoms.addAll(data.checkSymptomList);
                        symptomAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only code "7" gets a message; other failure codes show nothing.
                    if (JsonResponseParser.getCode(msg).equals("7")) {
                        showErrorMessage("暂无数据");
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                showNetworkError(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadSymptoms();
                    }
                });
            }
        });
    }

    /**
     * The two requests run independently, so symptoms can appear before the body-part list is
     * ready.
     */
    private void loadData() {
        loadBodyParts();
        loadSymptoms();
    }

    private void initViews() {
        layoutBodyPart = findViewById(R.id.layout_bodypart);
        bodyPartText = (TextView) findViewById(R.id.tx_bodypart);
        layoutBodyPart.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.search_by_bodypart_listview);
        // The adapter holds the symptoms list itself, so loadSymptoms only needs to refill it and
        // notify.
        symptomAdapter = new SymptomListAdapter(activity, symptoms);
        listView.setAdapter(symptomAdapter);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        bodyPartText.setText(bodyPart);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsTracker.onEventNoop(context, "部位症状点击量", symptoms.get(position).symptomName);
                Intent intent = new Intent(context, SelfDiagnosisResultActivity.class);
                intent.putExtra("name", symptoms.get(position).symptomName);
                intent.putExtra("id", symptoms.get(position).symptomId);
                intent.putExtra("sex", sex);
                intent.putExtra("bodypart", bodyPart);
                Bundle bundle = new Bundle();
                // The full current symptom list goes along as a serializable extra under "data".
                bundle.putSerializable("data", symptoms);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_bodypart) {
            // Nothing happens until body parts have loaded; this also guarantees selectedMap
            // exists for the adapter and setSelected.
            if (bodyParts == null || bodyParts.size() == 0) return;
            // The arrow points up while the dialog is open and back down on cancel or on a choice.
            arrowImage.setImageResource(R.drawable.icon_address_slide_up);
            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(R.layout.body_part_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    arrowImage.setImageResource(R.drawable.icon_address_slide_down);
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Sized from the screen metrics read in onCreate, e.g. a 1080 x 1920 screen gives 907
            // x 1171 pixels after truncation.
            params.width = (int) (screenWidth * 0.84);
            params.height = (int) (screenHeight * 0.61);
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
            ListView bodyPartList = (ListView) dialog.findViewById(R.id.bodypart_list);
            bodyPartAdapter = new BodyPartListAdapter(activity, bodyParts);
            bodyPartList.setAdapter(bodyPartAdapter);
            // Index of the part whose name equals bodyPart; stays 0 when none matches, so the
            // first part is highlighted.
            int position = 0;

            for (int i = 0; i < bodyParts.size(); i++) {
                if (bodyParts.get(i).partName.equals(bodyPart)) {
                    position = i;
                    break;
                }
            }

            // Scrolls and marks that index selected before the list draws, so the adapter colors
            // it as chosen.
            scrollToSelected(bodyPartList, position);

            bodyPartList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the chosen part and clears the rest, then updates bodyPart and the
                    // header before reloading symptoms for that part.
                    setSelected(position, true);
                    TextView tx = (TextView) view.findViewById(R.id.tx_name);
                    bodyPart = bodyParts.get(position).partName;
                    bodyPartText.setText(bodyPart);
                    arrowImage.setImageResource(R.drawable.icon_address_slide_down);
                    dialog.dismiss();
                    loadSymptoms();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_search_by_bodypart);
        context = this;
        // Screen size is read once here and used to size the body-part dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        showBackButton();
        // bodyPart and sex must be set before initViews and loadData, which use them for the
        // header and for both request URLs.
        bodyPart = getIntent().getStringExtra("bodypart");
        showTitle(bodyPart);
        sex = getIntent().getStringExtra("sex");
        initViews();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Renders body part names in the dialog, coloring each row from selectedMap.
     */
    class BodyPartListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<BodyPartsList> bodyParts;

        public BodyPartListAdapter(Context context, ArrayList<BodyPartsList> bodyParts) {
            inflater = LayoutInflater.from(context);
            this.bodyParts = bodyParts;
        }

        @Override
        public int getCount() {
            if (bodyParts == null) return 0;
            return bodyParts.size();
        }

        @Override
        public Object getItem(int position) {
            return bodyParts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BodyPartViewHolder holder;
            if (convertView == null) {
                holder = new BodyPartViewHolder();
                convertView = inflater.inflate(R.layout.bodypart_symptom_dialoglist_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
                holder.dividerView = convertView.findViewById(R.id.divider);
                holder.layoutSymptom = convertView.findViewById(R.id.layout_symptom);
                convertView.setTag(holder);
            }
            else {
                holder = (BodyPartViewHolder) convertView.getTag();
            }

            holder.nameView.setText(bodyParts.get(position).partName);

            // The selected row gets the highlight color on name and divider, and other rows get
            // the default color and divider drawable. Both branches set values because rows are
            // recycled.
            if (selectedMap.get(position)) { // 选中
                holder.nameView.setTextColor(Color.parseColor("#0075d2"));
                holder.dividerView.setBackgroundColor(Color.parseColor("#0075d2"));
            }
            else { // 未选中
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.dividerView.setBackgroundResource(R.drawable.durg_nearby_item_drawable);
            }

            // Press feedback turns the name blue on touch down and grey on up, cancel or outside.
            // Returning false leaves the event unconsumed, so normal touch handling continues.
            holder.layoutSymptom.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tv = (TextView) v.findViewById(R.id.tx_name);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tv.setTextColor(Color.parseColor("#0075d2"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        tv.setTextColor(Color.parseColor("#434343"));
                    }
                    return false;
                }
            });

            return convertView;
        }

        class BodyPartViewHolder {
            TextView nameView;
            View dividerView;
            View layoutSymptom;
        }
    }

    /**
     * Renders each symptom name as one row of the main list.
     */
    class SymptomListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<CheckSymptomList> symptoms;

        public SymptomListAdapter(Context context, ArrayList<CheckSymptomList> symptoms) {
            inflater = LayoutInflater.from(context);
            this.symptoms = symptoms;
        }

        @Override
        public int getCount() {
            if (symptoms == null) return 0;
            return symptoms.size();
        }

        @Override
        public Object getItem(int position) {
            return symptoms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SymptomViewHolder holder;
            if (convertView == null) {
                holder = new SymptomViewHolder();
                convertView = inflater.inflate(R.layout.bodypart_symptom_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
                convertView.setTag(holder);
            }
            else {
                holder = (SymptomViewHolder) convertView.getTag();
            }

            holder.nameView.setText(symptoms.get(position).symptomName);

            return convertView;
        }

        class SymptomViewHolder {
            TextView nameView;
        }
    }

    /**
     * Rebuilt on each body-part load with every index from 0 to length-1 set to false; a length of
     * 0 gives an empty map, which setSelected then leaves alone.
     */
    private void initSelectedMap(int length) {
        selectedMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < length; i++) {
            selectedMap.put(i, false);
        }
    }

    /**
     * Picks the top row so the target sits up to three rows below it. Positions 0 to 3 keep the
     * list at the top. When position + 3 exceeds the item count, e.g. position 8 of 10, the
     * selection is itemsCount + 1 (here 11), to reach the end. Otherwise, e.g. position 5 of 10,
     * row 2 goes to the top.
     */
    private void scrollToSelected(final ListView listView, final int position) {
        int itemsCount = listView.getCount();
        int visibleItemCount = listView.getChildCount();
        int middle = position;
        // 需要滚动到的列表项top位置
        if (middle <= 3) {
            listView.setSelection(0);
        }
        else if (middle + 3 > itemsCount) {
            listView.setSelection(itemsCount + 1);
        }
        else {
            listView.setSelection(position - 3);
        }
        setSelected(position, true);
    }

    /**
     * Sets the flag for positon and forces every other index from 0 to size-1 to false, so an
     * in-range positon ends as the only true entry. An empty map is left unchanged, and the map
     * must not be null.
     */
    private void setSelected(int positon, boolean state) {
        if (selectedMap.size() > 0) {
            selectedMap.put(positon, state);
            for (int i = 0; i < selectedMap.size(); i++) {
                if (i != positon) {
                    selectedMap.put(i, false);
                }
            }
        }
    }
}
