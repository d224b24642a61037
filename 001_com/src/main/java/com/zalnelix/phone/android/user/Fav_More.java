/*
 * Shows one category of saved favourites, chosen by the "type" intent extra, as a newest-first
 * list with a pinned day header that grows ten rows at a time. Store favourites are fetched from
 * the server and drug favourites read from FavoriteManager in AsyncTasks. Both hand their list to
 * loadFavorites, which reads every other type from FavoriteManager itself. loadFavorites gives
 * each row a "content" name and turns its millisecond "dateline" into "yyyy-MM-dd HH:mm". It then
 * sorts the rows, adds "days", "times" and "type", and shows the first page. The full list lives
 * in favorites and the adapter's rows in shownItems; the scroll listener moves further pages from
 * one to the other.
 */
package com.zalnelix.phone.android.user;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.FavoriteManager;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.user.adapter.PinnedHeaderAdapter;
import com.zalnelix.phone.android.user.view.PinnedHeaderListView;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Fav_More extends BaseActivity {

	private ImageButton backButton;
	public PinnedHeaderListView listView;
	public SimpleAdapter adapter;
	LinearLayout loadingView, emptyView;
	/**
	 * Rows the adapter actually shows; loadMore only appends to it, so while pages are requested
	 * from shownItems.size() it stays a prefix of favorites in sorted order.
	 */
	ArrayList shownItems = new ArrayList();
    YaodianManager yaodianData;
	int offset = 0;
	private String type;
	/**
	 * Must match the text formatDateTime produces, because parseDate reads those strings back for
	 * the sort.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	String userId2;
	/**
	 * Every favourite of the chosen type; the loaders set it before calling loadFavorites, which
	 * replaces it itself for the other types.
	 */
	ArrayList favorites = new ArrayList();
	ArrayList itemsM = new ArrayList();
	ArrayList moreItems = new ArrayList();
    String defaultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favourites_more);
		defaultText = getString(R.string.default_text);
		userId2 = PrefUtils.getString(this, "pref_user_login_userid", "");
		// type picks both the title and the data source, so it is read before initViews and before
		// the branch below.
		type = getIntent().getStringExtra("type");
		// favManager must exist before loadFavorites or DrugFavLoader runs.
		favManager = FavoriteManager.getInstance(this);
		initViews();
		// initAdapter attaches to the listView found in initViews, so these two calls must stay in
		// this order.
		initAdapter();
		// Only the store and drug types load asynchronously; every other type is read on the main
		// thread straight away.
		if (type.equals("药店收藏")) {
			new StoreFavLoader(this).execute();
		} else if (type.equals("药品收藏")) {
			new DrugFavLoader(this).execute();
		} else {
			loadFavorites();
		}
	}
	PinnedHeaderAdapter pinnedAdapter;
	
	public void initAdapter() {
		// Holds shownItems; loadMore calls notifyDataSetChanged on this adapter to report new
		// rows.
		adapter = new SimpleAdapter(this, shownItems,
				R.layout.fragment_favourites_details2, null, null);

		// The pinned adapter wraps the simple one and is the one set on the list.
		pinnedAdapter = new PinnedHeaderAdapter(getLayoutInflater(), adapter,
				this);
		listView.setAdapter(pinnedAdapter);
		listView.setCacheColorHint(0);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with the list as parent but not attached, then given to the list as the
		// floating day header.
		View pinnedHeaderView = inflater.inflate(R.layout.layout_detailsgroup,
				listView, false);
		listView.setPinnedHeaderView(pinnedHeaderView);
	}

	private void initViews() {
		initBackButton();
		loadingView = (LinearLayout) findViewById(R.id.loading_panel);
		// Stays visible until loadMore, the empty case or a loader hides it.
		loadingView.setVisibility(View.VISIBLE);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		listView = (PinnedHeaderListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setDivider(null);

		this.setTitle2(type);
		// The listener drives both paging and the pinned header.
		listView.setOnScrollListener(new FavScrollListener(this));
	}

	// shows the next page of at most 10 favorites starting at off
	public void loadMore(int off) {
		ArrayList items = new ArrayList();
		int limitNum = 10;
		// limitNum becomes the exclusive end index. With 25 favorites, off 20 gives end 25 (five
		// rows) and off 10 gives end 20.
		if (off + limitNum > favorites.size()) {
			limitNum = favorites.size();
		} else {
			limitNum = off + limitNum;
		}
		// If off is at or past the end the loop adds nothing, but the adapter is still notified
		// and the panel hidden.
		for (int i = off; i < limitNum; i++) {
			items.add(favorites.get(i));
		}

		shownItems.addAll(items);
		adapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
	}

	FavoriteManager favManager;


	

	/**
	 * For the store and drug types no branch below matches, so the list a loader put in favorites
	 * is kept. An unrecognised type leaves favorites empty, which ends in the empty view.
	 */
	public void loadFavorites() {

		if (type.equals("医院收藏")) {
			favorites = favManager.getHospitalFavorites();
		} else if (type.equals("大夫收藏")) {
			favorites = favManager.getDoctorFavorites();
		} else if (type.equals("养生收藏")) {
			favorites = favManager.getHealthFavorites();
		} else if (type.equals("食品收藏")) {
			favorites = favManager.getFoodFavorites();
		} else if (type.equals("百科收藏")) {
			favorites = favManager.getEncyclopediaFavorites();
		} else if (type.equals("急救收藏")) {
			favorites = favManager.getFirstAidFavorites();
		} else if (type.equals("药材收藏")) {
			favorites = favManager.getHerbFavorites();
		} else if (type.equals("药剂收藏")) {
			favorites = favManager.getMedicineFavorites();
		} else if (type.equals("症状收藏")) {
			favorites = favManager.getSymptomFavorites();
		}
		// Each kind keeps its display name under a key ending in the item's position, e.g.
		// "yiyuan_name2" for the hospital at index 2. "content" is therefore read with index i
		// before the sort reorders the list.
		for (int i = 0; i < favorites.size(); i++) {
			if (type.equals("药品收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("yaopin_name" + i));
			} else if (type.equals("医院收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("yiyuan_name" + i));
			} else if (type.equals("养生收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("shipu_name" + i));
			} else if (type.equals("食品收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("shipin_name" + i));
			} else if (type.equals("百科收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("baike_name" + i));
			} else if (type.equals("急救收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("jijiu_name" + i));
			} else if (type.equals("药材收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("yaocai_name" + i));
			} else if (type.equals("药剂收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("yaoji_name" + i));
			} else if (type.equals("症状收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("zizhen_name" + i));
			} else if (type.equals("大夫收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("daifu_name" + i));
			} else if (type.equals("药店收藏")) {
				((HashMap) favorites.get(i)).put("content",
						((HashMap) favorites.get(i)).get("store_name" + i));
			}
			// The millisecond text is replaced by its "yyyy-MM-dd HH:mm" form. This must happen
			// only once, since the formatted text no longer parses as a long.
			if (((HashMap) favorites.get(i)).get("dateline") != null) {
				((HashMap) favorites.get(i)).put("dateline", formatDateTime(((String) ((HashMap) favorites
						.get(i)).get("dateline")).toString()));
			}
		}
		// Without items the empty view replaces the loading panel and no page is loaded.
		if (favorites.size() == 0) {

			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			// newest first
			for (int k = 0; k < favorites.size() - 1; k++) {
				// Exchange sort: any later item newer than position k is swapped into k, so after
				// pass k the newest remaining item sits there. n items cost about n²/2
				// comparisons, and every item must carry a dateline by now.
				for (int j = k + 1; j < favorites.size(); j++) {

					if (parseDate(
							((String) ((HashMap) favorites.get(k))
									.get("dateline")).toString()).before(
									parseDate(((String) ((HashMap) favorites.get(j))
											.get("dateline")).toString()))) {

						HashMap mm = new HashMap();
						mm = (HashMap) favorites.get(k);

						favorites.set(k, favorites.get(j));
						favorites.set(j, mm);

					}
				}
			}

			// Adds the per-row fields read from the formatted dateline, after the sort so they
			// follow their items.
			for (int i = 0; i < favorites.size(); i++) {
				String str = ((String) ((HashMap) favorites.get(i))
						.get("dateline")).toString();
				// Splitting on the single space gives the "yyyy-MM-dd" part, which becomes the day
				// label, and the "HH:mm" part, which is kept as the time.
				String[] holdDate = str.split(" ");

				((HashMap) favorites.get(i)).put("days", formatDayLabel(holdDate[0]));
				((HashMap) favorites.get(i)).put("times", holdDate[1]);
				((HashMap) favorites.get(i)).put("type", type);

			}
			Log.e("~~~~~mm~~~~~~~~~~~~", favorites + "~~");

			// Shows the first page of up to ten rows; FavScrollListener requests the rest.
			loadMore(0);

		}
	}

	/**
	 * Reads str as epoch milliseconds and renders it in the device's default time zone as
	 * "yyyy-MM-dd HH:mm". Each one-digit field gets a leading zero, so month 3, hour 9 and minute
	 * 5 come out as "03", "09" and "05". Text that is not a number throws NumberFormatException.
	 */
	public String formatDateTime(String str) {
		Long time = Long.parseLong(str);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		String months = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		if (months.length() == 1) {

			months = "0" + months;
		}
		String days = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minutes = String.valueOf(calendar.get(Calendar.MINUTE));
		Log.e("转换时间~~~~~~~", hours + ":" + minutes + ":");
		if (days.length() == 1) {

			days = "0" + days;
		}
		if (minutes.length() == 1) {

			minutes = "0" + minutes;
		}
		if (hours.length() == 1) {
			hours = "0" + hours;
		}

		str = years + "-" + months + "-" + days + " " + hours + ":" + minutes;
		return str;
	}

	/**
	 * Splits a "yyyy-MM-dd" date on the dashes and joins the parts with 年, 月 and 日, so month "03"
	 * and day "07" end in "03月07日". Fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public String formatDayLabel(String bDate) {

		String date[] = bDate.split("-");

		return date[0] + "年" + date[1] + "月" + date[2] + "日";

	}

	/**
	 * Builds the same label from an eight-character "yyyyMMdd" string, cut at offsets 4, 6 and 8.
	 * Shorter text throws StringIndexOutOfBoundsException.
	 */
	public String formatCompactDayLabel(String bDate) {

		String year = bDate.substring(0, 4) + "年";
		String month = bDate.substring(4, 6) + "月";
		String day = bDate.substring(6, 8) + "日";
		return year + month + day;

	}

	/**
	 * Parses with mFormatter; text that does not match prints a stack trace and yields null.
	 */
	public Date parseDate(String bDate) {
		Date st = null;
		try {
			st = mFormatter.parse(bDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return st;
	}


	/**
	 * The stores the user keeps (the user centre's store favourites on the server), under
	 * "store_name" + position, dated by their fav_time; then listed like the others.
	 */
	static class StoreFavLoader extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final Fav_More activity;

		StoreFavLoader(Fav_More activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// Runs on a worker thread and asks the server for up to 1000 of the user's collected
			// stores, with userId2 formatted into the query.
			String reply = com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(
					com.zalnelix.phone.android.pubblico.util.UrlFormatter.format(
							"http://api.example/yaodian.php?mod=get_user_collect_list&uid={0}&type=mall&start=0&rows=1000",
							activity.userId2));
			// Each entry of the reply's "list" array arrives as a HashMap.
			ArrayList stores = com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list");
			for (int i = 0; i < stores.size(); i++) {
				HashMap store = (HashMap) stores.get(i);
				// Keyed by position so that loadFavorites, reading "store_name" + i at the same
				// index, copies the store name into "content".
				store.put("store_name" + i, store.get("storename"));
				Object time = store.get("fav_time");
				// fav_time is taken as seconds and turned into milliseconds by appending three
				// zeros, e.g. "1234" becomes "1234000". A missing or empty value falls back to the
				// current time, so every store has a dateline for the sort.
				store.put("dateline", time == null || String.valueOf(time).length() == 0 ? String.valueOf(System.currentTimeMillis())
						: time + "000");
			}
			return stores;
		}

		@Override
		protected void onPostExecute(ArrayList stores) {
			// Back on the main thread, favorites must be set before loadFavorites, which keeps it
			// because none of its branches names the store type.
			activity.favorites = stores;
			activity.loadFavorites();
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	/** The drugs kept on the phone (FavoriteManager's drug favourites), listed like the others. */
	static class DrugFavLoader extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final Fav_More activity;

		DrugFavLoader(Fav_More activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// Reads the drug favourites on a worker thread; loadFavorites later takes each one's
			// name from "yaopin_name" + its position.
			return activity.favManager.getDrugFavorites();
		}

		@Override
		protected void onPostExecute(ArrayList drugs) {
			// As with stores, favorites is set first and loadFavorites leaves it in place for this
			// type.
			activity.favorites = drugs;
			activity.loadFavorites();
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	/** Keeps the pinned day header in step and shows the next ten at the list's end. */
	static class FavScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final Fav_More activity;

		FavScrollListener(Fav_More activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			// Fires only when scrolling stops with the last row visible and rows remain unshown.
			// With 25 favorites this loads positions 10–19, then 20–24, then stops because all 25
			// are shown.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
					&& activity.shownItems.size() < activity.favorites.size()) {
				activity.loadMore(activity.shownItems.size());
			}
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// the list reports a scroll as soon as it is listened to, before its adapter is set
			if (view.getAdapter() != null)
				activity.listView.configureHeaderView(firstVisibleItem);
		}
	}
}
