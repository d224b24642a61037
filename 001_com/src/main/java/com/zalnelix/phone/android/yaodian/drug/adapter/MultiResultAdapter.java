/*
 * Builds the combined search results page: each outer row is one result group chosen by its
 * groupValue code, with a title, an inner ListView and a "more" marker. For each group, getView
 * takes that type's list from doclist, hands at most its first five entries to the matching row
 * adapter, and wires inner taps to open the detail screen for the tapped entry. When a group has
 * more than five entries, the more marker is shown and tapping the title calls
 * ActivityLauncher.openMultiSearchResult with the stored keyword and the group code. Outer rows
 * are recycled, so the divider, title listener, inner adapter and more marker are set again on
 * each call.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.HospitalDetailActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.NormalDrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.MultiSearchResultList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MultiResultAdapter extends BaseAdapter {
	private Context context;
	private List<MultiSearchResultList> list;
	/**
	 * Search term handed to the full-results screen when a truncated group's title is tapped.
	 */
	private String keyword;

	public MultiResultAdapter(Context context,
			List<MultiSearchResultList> list, String keyword) {
		this.context = context;
		this.list = list;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MultiResultHolder holder;
		if (convertView == null) {
			holder = new MultiResultHolder();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_search_multi_result_parent, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_group_title);
			holder.listView = (ListView) convertView
					.findViewById(R.id.list_group);
			holder.titleLayout = convertView
					.findViewById(R.id.layout_group_title);
			holder.dividerLayout = convertView.findViewById(R.id.layout_divider);
			holder.moreLayout = convertView.findViewById(R.id.layout_more);
			
			convertView.setTag(holder);
		} else {
			holder = (MultiResultHolder) convertView.getTag();
		}
		
		// Only the first group has no divider above it; every later group shows one to separate it
		// from the group before.
		holder.dividerLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// Clears any title listener left on a recycled row; only groups with more than five
		// entries attach a new one below, so a short group never opens another group's full list.
		holder.titleLayout.setOnClickListener(null);

		// The switch below compares Strings, and switching on a null String throws, so this check
		// also guards null; an empty or unknown code leaves the title, inner adapter and more
		// marker as they were.
		if (!StringUtils.isEmpty(list.get(position).groupValue)) {
			switch (list.get(position).groupValue) {
			// 搜索组类型 1:药店 2:药品 21:文章 40:医院 41:疾病 42:症状
			case "1":
				holder.titleText.setText("相关药店");
				// Declared final so the click listener below can read it; the listener indexes
				// this full list, which lines up with the shown rows because the shown list is its
				// first five entries.
				final List<NearbyStores> mNearbyStoreLists = list.get(position).doclist.storeDetail;
				// subList(0, 5) is a view of positions 0 to 4: with 8 stores the inner list shows
				// 5 and the more marker appears, with exactly 5 all are shown and the marker is
				// hidden.
				MultiSearchStoreAdapter storeAdapter = new MultiSearchStoreAdapter(
						context, mNearbyStoreLists.size() > 5 ? mNearbyStoreLists.subList(0, 5) : mNearbyStoreLists);
				holder.moreLayout.setVisibility(mNearbyStoreLists.size() > 5 ? View.VISIBLE : View.GONE);
				holder.listView.setAdapter(storeAdapter);
				holder.listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Each tap logs an analytics event before opening the store's detail
						// screen with its storeId.
						MobclickAgent.onEvent(context, "clickSearchMultipleShopCell");
						context.startActivity(new Intent(context,
								StoreDetailActivity.class).putExtra(
								"store_id", mNearbyStoreLists.get(position).storeId));
					}
				});
				// The title opens the full store list only when the group was cut to five.
				if(mNearbyStoreLists.size()>5) {
					holder.titleLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ActivityLauncher.openMultiSearchResult(context, keyword, "1");
						}
					});
				}
				break;
			case "2":
				holder.titleText.setText("相关药品");
				// Drugs follow the same pattern as stores: five shown, more marker past five, and
				// a tap opens the drug detail screen with its drugId under the key "drugId".
				final List<DrugList> mDrugLists = list.get(position).doclist.drugList;
				MultiSearchDrugAdapter drugAdapter = new MultiSearchDrugAdapter(
						context, mDrugLists.size() > 5 ? mDrugLists.subList(0, 5) : mDrugLists);
				holder.moreLayout.setVisibility(mDrugLists.size() > 5 ? View.VISIBLE : View.GONE);
				holder.listView.setAdapter(drugAdapter);
				holder.listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						MobclickAgent.onEvent(context, "clickSearchMultipleItemCell");
						context.startActivity(new Intent(context,
								NormalDrugDetailActivity.class).putExtra(
								"drugId", mDrugLists.get(position).drugId));
					}
				});
				if(mDrugLists.size()>5) {
					holder.titleLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ActivityLauncher.openMultiSearchResult(context,
									keyword, "2");
						}
					});
				}
				break;
			case "21":
				holder.titleText.setText("相关文章");
				// Articles reuse the store package's ArticleAdapter with the same five-entry cut;
				// only the title link is wired here, with no item click listener set for this
				// group.
				ArticleAdapter articleAdapter = new ArticleAdapter(context,
						list.get(position).doclist.articleList.size() > 5 ? 
								list.get(position).doclist.articleList.subList(0, 5) :
									list.get(position).doclist.articleList,
						2);
				holder.moreLayout.setVisibility(list.get(position).doclist.articleList.size() > 5 ? View.VISIBLE : View.GONE);
				holder.listView.setAdapter(articleAdapter);
				if(list.get(position).doclist.articleList.size()>5) {
					holder.titleLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ActivityLauncher.openMultiSearchResult(context,
									keyword, "21");
						}
					});
				}
				break;
			case "40":
				holder.titleText.setText("相关医院");
				// Hospital taps pass hospitalId under the key "id" to the hospital detail screen.
				final List<Hospital> mHospitalLists = list.get(position).doclist.hospitalList;
				MultiSearchHospitalAdapter hospitalAdapter = new MultiSearchHospitalAdapter(
						context, mHospitalLists.size() > 5 ? mHospitalLists.subList(0, 5) : mHospitalLists);
				holder.moreLayout.setVisibility(mHospitalLists.size() > 5 ? View.VISIBLE : View.GONE);
				holder.listView.setAdapter(hospitalAdapter);
				holder.listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						MobclickAgent.onEvent(context, "clickSearchMultipleHospitalCell");
						context.startActivity(new Intent(context,
								HospitalDetailActivityNew.class).putExtra(
								"id", mHospitalLists.get(position).hospitalId));
					}
				});
				if(mHospitalLists.size()>5) {
					holder.titleLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ActivityLauncher.openMultiSearchResult(context,
									keyword, "40");
						}
					});
				}
				break;
			case "41":
				holder.titleText.setText("相关疾病");
				// Disease taps pass deseaseId under the key "id" to the disease detail screen.
				final List<DeseaseInfo> mDeseaseInfos = list.get(position).doclist.deseaseList;
				MultiSearchDiseaseAdapter diseaseAdapter = new MultiSearchDiseaseAdapter(
						context, mDeseaseInfos.size() > 5 ? mDeseaseInfos.subList(0, 5) : mDeseaseInfos);
				holder.moreLayout.setVisibility(mDeseaseInfos.size() > 5 ? View.VISIBLE : View.GONE);
				holder.listView.setAdapter(diseaseAdapter);
				holder.listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						MobclickAgent.onEvent(context, "clickSearchMultipleDiseaseCell");
						context.startActivity(new Intent(context,
								DiseaseDetailActivity.class).putExtra(
								"id", mDeseaseInfos.get(position).deseaseId));
					}
				});
				if(mDeseaseInfos.size()>5) {
					holder.titleLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ActivityLauncher.openMultiSearchResult(context,
									keyword, "41");
						}
					});
				}
				break;
			case "42":
				holder.titleText.setText("相关症状");
				final List<SymptomInfo> mSymptomInfos = list.get(position).doclist.symptomList;
				MultiSearchSymptomAdapter symptomAdapter = new MultiSearchSymptomAdapter(
						context, mSymptomInfos.size() > 5 ? mSymptomInfos.subList(0, 5) : mSymptomInfos);
				holder.moreLayout.setVisibility(mSymptomInfos.size() > 5 ? View.VISIBLE : View.GONE);
				holder.listView.setAdapter(symptomAdapter);
				// Symptom taps open SymptomActivity with symptomId under "id" and, unlike the
				// store, drug, hospital and disease groups, log no analytics event.
				holder.listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						context.startActivity(new Intent(context,
								SymptomActivity.class).putExtra(
								"id", mSymptomInfos.get(position).symptomId));
					}
				});
				if(mSymptomInfos.size()>5) {
					holder.titleLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ActivityLauncher.openMultiSearchResult(context,
									keyword, "42");
						}
					});
				}
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holder cached as the outer row's tag so the group views are looked up once per inflated row.
	 */
	private class MultiResultHolder {
		TextView titleText;
		ListView listView;
		View titleLayout, dividerLayout, moreLayout;
	}
}
