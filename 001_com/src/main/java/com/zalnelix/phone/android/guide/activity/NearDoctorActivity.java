/*
 * Lists the pharmacists near the cached location, nearest first, and puts the nearest one in a
 * header that can be called or shown on a map. onCreate reads latitude and longitude from
 * LocationHelper. If the network is up, initLogTag finds the header and footer views and
 * OrderCancelTask fetches the first page; offline, a retry note is shown instead. The first page
 * fills the header and the list, adds the footer and attaches the adapter and the scroll listener.
 * After that, scrolling to the end and stopping runs loadNextPage, which advances offset and
 * starts OrderGrabTask. The loading flag, offset and loadedDoctors are shared by the scroll
 * callbacks and both tasks.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.Map;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.activity.DaifuDetail;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import android.view.Window;
import android.widget.AdapterView;
import android.os.Message;
import android.os.AsyncTask;
import android.net.Uri;
import android.content.Intent;
import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.guide.adapter.DoctorListAdapter;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NearDoctorActivity extends BaseActivity implements AbsListView.OnScrollListener
{
  /**
   * The message NearDoctorHandler looks for; it is posted after a next page has been started.
   */
  private static final int MSG_APPEND = 1000;
  PopupWindow popupWindow;
  ListView doctorList = null;
  /**
   * The list's data: every loaded doctor except the one moved into the header.
   */
  List doctors = null;
  DoctorListAdapter adapter = null;

  /**
   * Filled from the cached location in onCreate and sent with each request.
   */
  double latitude = 0.0D;
  double longitude = 0.0D;
  /**
   * Holds only the most recent page; loadNextPage uses its size to tell a full page from a short
   * one.
   */
  List loadedDoctors = null;
  private LayoutInflater inflater = null;
  View headerView = null;
  TextView nameText = null;
  TextView levelText = null;
  TextView hospitalText = null;
  TextView addressText = null;
  TextView phoneText = null;
  TextView specialtyText = null;
  TextView priceText = null;
  TextView distanceText = null;
  private TextView callText = null;
  private ImageView ratingBar = null;
  private LinearLayout callLayout = null;
  private LinearLayout mapLayout = null;
  private LinearLayout extraLayout = null;
  ImageView avatarImage = null;
  ImageView starImage = null;
  ImageView badgeImage = null;
  ImageView phoneImage = null;
  ImageView mapImage = null;
  ImageView arrowImage = null;
  LinearLayout errorLayout = null;
  View footerView = null;
  TextView footerLoadingText = null;
  TextView footerEndText = null;
  ProgressBar footerProgress = null;
  boolean loading = false;
  private boolean scrolledToEnd = false;
  /**
   * Start index of the page being requested: 0 for the first page, raised by pageSize for each
   * next page and lowered again if that page fails.
   */
  int offset = 0;
  int pageSize = 10;

  private int lastVisibleIndex;

  private Handler handler = new NearDoctorHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // It must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.guide_near_doctor_list);   
    EventHook.getInstance(this).sendEventMsg("周边药师电话点击", getUserId2(), "");
    setTitle2("附近药师");
    initBackButton();

    this.latitude = LocationHelper.getCachedLocation().getLatitude();
    this.longitude = LocationHelper.getCachedLocation().getLongitude();

    // Inflated once with no parent; it becomes the list header only after the first page arrives.
    this.headerView = LayoutInflater.from(this).inflate(R.layout.guide_near_doctor_list_header, null);
    this.errorLayout = ((LinearLayout)findViewById(R.id.error_layout));
    if (!NetworkUtils.isNetworkAvailable(this)) {
      this.errorLayout.setVisibility(View.VISIBLE);
      this.errorLayout.setOnClickListener(new OrderListAdapterImpl(this));
    } else {
      // initLogTag must run first, because the task's result writes into the views and the list it
      // creates.
      initLogTag();
      loadDoctors();
    }
  }

  /**
   * Only looks up views and builds the list and the adapter; OrderCancelTask attaches the adapter
   * to doctorList later, after adding the header and footer.
   */
  final void initLogTag() {
    this.doctorList = ((ListView)findViewById(R.id.doctor_list));
    this.nameText = ((TextView)this.headerView.findViewById(R.id.name));
    this.levelText = ((TextView)this.headerView.findViewById(R.id.level));
    this.hospitalText = ((TextView)this.headerView.findViewById(R.id.hospital));
    this.addressText = ((TextView)this.headerView.findViewById(R.id.address));
    this.phoneText = ((TextView)this.headerView.findViewById(R.id.phone));
    this.specialtyText = ((TextView)this.headerView.findViewById(R.id.specialty));
    this.priceText = ((TextView)this.headerView.findViewById(R.id.price));
    this.distanceText = ((TextView)this.headerView.findViewById(R.id.distance));
    this.callText = ((TextView)this.headerView.findViewById(R.id.callText));
    this.callLayout = ((LinearLayout)this.headerView.findViewById(R.id.callLayout));
    this.mapLayout = ((LinearLayout)this.headerView.findViewById(R.id.mapLayout));
    this.avatarImage = ((ImageView)this.headerView.findViewById(R.id.avatar));
    this.starImage = ((ImageView)this.headerView.findViewById(R.id.star));
    this.badgeImage = ((ImageView)this.headerView.findViewById(R.id.badge));
    this.phoneImage = ((ImageView)this.headerView.findViewById(R.id.phone_icon));
    this.mapImage = ((ImageView)this.headerView.findViewById(R.id.map_icon));
    this.arrowImage = ((ImageView)this.headerView.findViewById(R.id.arrow));

    this.doctors = new ArrayList();
    this.adapter = new DoctorListAdapter(this, this.doctors);
    this.doctorList.setDividerHeight(0);
    this.doctorList.setOnItemClickListener(new DoctorItemClickListener(this));
    this.callLayout.setOnClickListener(new CallClickListener(this));
    this.mapLayout.setOnClickListener(new OrderListCallback(this));
    this.callText.setOnClickListener(new OrderTouchListener(this));
    this.footerView = getLayoutInflater().inflate(R.layout.guide_near_doctor_list_footer, null);
	this.footerLoadingText = ((TextView)this.footerView.findViewById(R.id.loadingText));
    this.footerEndText = ((TextView)this.footerView.findViewById(R.id.endText));
    this.footerProgress = ((ProgressBar)this.footerView.findViewById(R.id.progress));
  }

  final void loadDoctors()
  {
	new OrderCancelTask(this).execute(new Void[0]);
  }

  /**
   * Returns true only when a request was started. offset rises first, so OrderGrabTask reads the
   * new value, for example 0 to 10 after the first page. With pageSize 10, a last page of 10 rows
   * passes 10 % 10 == 0 and loads; a page of 7 rows starts nothing.
   */
  private boolean loadNextPage() {
    boolean loadingNow = false;
    this.offset += this.pageSize;
    Log.i("jsonobject----------->", this.offset + "开始");
    // Only a full last page means more data may follow.
    if ((!this.loading) && (this.loadedDoctors.size() % this.pageSize == 0))
    {
      new OrderGrabTask(this).execute(new Void[0]);
      loadingNow = true;
    }

    return loadingNow;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Index of the last visible row, header and footer included; it is only logged.
    this.lastVisibleIndex = (firstVisibleItem + visibleItemCount - 1);
    Log.i("lastVisibleIndex", this.lastVisibleIndex + "");
    // Set once the last row comes into view. Nothing here sets it back, so after that every idle
    // state tries loadNextPage and relies on its checks.
    if ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount > 0))
      this.scrolledToEnd = true;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    Log.i("count", this.adapter.getCount() + "");
    // A load waits until scrolling stops and never starts while one is running.
    if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (!this.loading) && (this.scrolledToEnd)) {
      // The append message (MSG_APPEND) is sent only when a request was actually started.
      if (loadNextPage()) {
        // The footer shows the loading text now; the handler message is handled after this call
        // returns and makes the progress bar visible as well.
        this.footerProgress.setVisibility(View.GONE);
        this.footerEndText.setVisibility(View.GONE);
        this.footerLoadingText.setVisibility(View.VISIBLE);
        this.handler.sendEmptyMessage(MSG_APPEND);
      }
    }
  }

  // Distance is given in kilometres; below one kilometre it is shown in metres.
  public String formatDistance(String distanceStr)
  {
    String result = "";
    // Empty input gives an empty string; text that is not a number makes Float.valueOf throw
    // NumberFormatException.
    if (StringUtils.isEmpty(distanceStr))
      result = "";
    else {
      float distance = Float.valueOf(distanceStr).floatValue();
      BigDecimal bdf = new BigDecimal(distance);
      // "0.4567" rounds to 0.46 and shows 460米. "0.995" rounds
      // to 1.00 and is shown as 1.0公里.
      float distance2 = bdf.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
      if (distance2 < 1.0F)
        result = (int)(1000.0F * distance2) + "米";
      else {
        // Rounded to one decimal from the unrounded value, so "2.34" shows 2.3公里 and "12.06" shows
        // 12.1公里.
        result = bdf.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "公里";
      }
    }
    return result;
  }

  /** The next page being asked for shows the footer's loading text. */
  static class NearDoctorHandler extends Handler {
    private final NearDoctorActivity activity;

    NearDoctorHandler(NearDoctorActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      // The footerView check skips the update if the message is handled before initLogTag has
      // created the footer.
      if (msg.what == MSG_APPEND && activity.footerView != null) {
        activity.footerLoadingText.setVisibility(View.VISIBLE);
        activity.footerProgress.setVisibility(View.VISIBLE);
      }
    }
  }

  /** The note of a missing network: a tap tries again once there is one. */
  static class OrderListAdapterImpl implements View.OnClickListener {
    private final NearDoctorActivity activity;

    OrderListAdapterImpl(NearDoctorActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Without a network the tap does nothing and the note stays.
      if (NetworkUtils.isNetworkAvailable(activity)) {
        activity.errorLayout.setVisibility(View.GONE);
        // doctorList is null only when onCreate started offline and initLogTag never ran; after a
        // failed first page it already exists and is not rebuilt.
        if (activity.doctorList == null) {
          activity.initLogTag();
        }
        activity.loadDoctors();
      }
    }
  }

  /** A pharmacist of the list opens his page. */
  static class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    private final NearDoctorActivity activity;

    DoctorItemClickListener(NearDoctorActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Object item = parent.getItemAtPosition(position);
      // The header row's data is the nearest doctor's map, so tapping it opens that doctor too;
      // the footer was added with null data and is ignored.
      if (item instanceof Map) {
        openDoctor(activity, (Map) item);
      }
    }
  }

  static void openDoctor(NearDoctorActivity activity, Map doctor) {
    activity.startActivity(new Intent(activity, DaifuDetail.class).putExtra("id", DoctorListAdapter.text(doctor, "id"))
        .putExtra("name", DoctorListAdapter.text(doctor, "name")));
  }

  /** Calls the nearest pharmacist. */
  static class CallClickListener implements View.OnClickListener {
    private final NearDoctorActivity activity;

    CallClickListener(NearDoctorActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // The header's tag holds the nearest doctor's map once the first page is shown. Before that,
      // or when tel is empty, the tap does nothing. ACTION_DIAL only opens the dialer with the
      // number filled in.
      Object tel = activity.headerView.getTag() == null ? null : ((Map) activity.headerView.getTag()).get("tel");
      if (tel != null && String.valueOf(tel).length() > 0) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
      }
    }
  }

  /** The name of the nearest pharmacist calls him as well. */
  static class OrderTouchListener extends CallClickListener {
    OrderTouchListener(NearDoctorActivity activity) {
      super(activity);
    }
  }

  /** The way to the nearest pharmacist on the map. */
  static class OrderListCallback implements View.OnClickListener {
    private final NearDoctorActivity activity;

    OrderListCallback(NearDoctorActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Null until the first non-empty page sets the tag, so an earlier tap does nothing; the
      // extra keys are kept exactly as spelled.
      Map doctor = (Map) activity.headerView.getTag();
      if (doctor != null) {
        Intent intent = new Intent(activity, MapNavigation.class);
        intent.putExtra("latitude", DoctorListAdapter.text(doctor, "lat"));
        intent.putExtra("longtitude", DoctorListAdapter.text(doctor, "lng"));
        activity.startActivity(intent);
      }
    }
  }

  /** A page of the pharmacists near the place (nearby_doctor, nearest first), from offset. */
  static class OrderGrabTask extends AsyncTask<Void, Void, ArrayList> {
    final NearDoctorActivity activity;

    OrderGrabTask(NearDoctorActivity activity) {
      this.activity = activity;
      // Set in the constructor, before execute, so another scroll event cannot start a second
      // request while this one is pending.
      activity.loading = true;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
      // Runs off the main thread and reads offset and pageSize as they stand when the request
      // starts.
      return YaodianManager.getInstance(activity).getList("nearby_doctor", "lat", activity.latitude, "lng", activity.longitude,
          "start", activity.offset, "rows", activity.pageSize);
    }

    @Override
    protected void onPostExecute(ArrayList page) {
      activity.loading = false;
      activity.footerProgress.setVisibility(View.GONE);
      activity.footerLoadingText.setVisibility(View.GONE);
      if (page == null) {
        // A failed page undoes the offset step made in loadNextPage, so the next attempt asks for
        // the same start; rows already shown stay.
        activity.offset -= activity.pageSize;
        activity.showShortToast("网络不给力，请稍后再试");
        return;
      }
      // Only this page is kept here, so a short page (fewer than pageSize rows) stops further
      // loads in loadNextPage and shows the end text in the footer.
      activity.loadedDoctors = page;
      activity.doctors.addAll(page);
      activity.adapter.notifyDataSetChanged();
      activity.footerEndText.setVisibility(page.size() < activity.pageSize ? View.VISIBLE : View.GONE);
    }
  }

  /** The first page: the nearest pharmacist in the header, the others in the list. */
  static class OrderCancelTask extends OrderGrabTask {
    OrderCancelTask(NearDoctorActivity activity) {
      super(activity);
      // Runs after the parent constructor and resets offset, so a retry after a failure starts
      // again from the first page.
      activity.offset = 0;
    }

    @Override
    protected void onPostExecute(ArrayList page) {
      activity.loading = false;
      if (page == null) {
        // A failed first page shows the retry note, and doctors keeps whatever it held before.
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setOnClickListener(new OrderListAdapterImpl(activity));
        return;
      }
      activity.loadedDoctors = page;
      activity.doctors.clear();
      activity.doctors.addAll(page);
      // The nearest doctor moves from the list into the header. The header count check stops a
      // retry from adding the header twice; in that case the first row stays in the list and the
      // header keeps its earlier text. Example: 10 rows give a header and 9 list rows,
      // loadedDoctors still holds 10, and so a next page is allowed.
      if (!page.isEmpty() && activity.doctorList.getHeaderViewsCount() == 0) {
        Map nearest = (Map) activity.doctors.remove(0);
        activity.headerView.setTag(nearest);
        activity.nameText.setText(DoctorListAdapter.text(nearest, "name"));
        activity.levelText.setText(DoctorListAdapter.text(nearest, "level"));
        activity.hospitalText.setText(DoctorListAdapter.text(nearest, "hospital"));
        activity.addressText.setText(DoctorListAdapter.text(nearest, "address"));
        activity.phoneText.setText(DoctorListAdapter.text(nearest, "tel"));
        activity.specialtyText.setText(DoctorListAdapter.text(nearest, "specialty"));
        activity.priceText.setText(DoctorListAdapter.text(nearest, "price"));
        activity.distanceText.setText(activity.formatDistance(DoctorListAdapter.text(nearest, "distance")));
        // Header and footer are added before setAdapter, which ListView on older Android versions
        // requires.
        activity.doctorList.addHeaderView(activity.headerView, nearest, true);
      }
      if (activity.doctorList.getFooterViewsCount() == 0) {
        activity.doctorList.addFooterView(activity.footerView, null, false);
      }
      activity.footerProgress.setVisibility(View.GONE);
      activity.footerLoadingText.setVisibility(View.GONE);
      // Same end test as for later pages: fewer than pageSize rows means the list is complete.
      activity.footerEndText.setVisibility(page.size() < activity.pageSize ? View.VISIBLE : View.GONE);
      activity.doctorList.setAdapter(activity.adapter);
      // The scroll listener is attached only now, so no next page can be asked for before the
      // first page is shown.
      activity.doctorList.setOnScrollListener(activity);
    }
  }
}
