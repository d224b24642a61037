/*
 * Shows credit records grouped by month: each outer row is a month label above a nested ListView
 * holding that month's bills. Both lists arrive at construction. On each outer bind, the full bill
 * list is scanned, and bills whose billDate equals the month's date string go into a new inner
 * adapter. The code then measures every inner row and sets the inner list's height explicitly to
 * the sum plus dividers, so all of the month's bills are laid out at full height.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BillList;
import com.zalnelix.phone.android.yaodian.me.entity.DateList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class CreditDetialMonthAdapter extends BaseAdapter{
    private List<DateList> datelist;
    private List<BillList> billlist;
    private Context context;

    public CreditDetialMonthAdapter(Context context, List<DateList> datelist, List<BillList> billlist) {
        this.context = context;
        this.datelist = datelist;
        this.billlist = billlist;
    }

    @Override
    public int getCount() {
        return datelist.size();
    }

    @Override
    public Object getItem(int position) {
        return datelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MonthViewHolder vh = null;
        if (convertView == null) {
        	vh = new MonthViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_me_credit_detial_month, null);
			vh.monthView = (TextView) convertView.findViewById(R.id.tv_month);
			vh.billListView = (ListView) convertView.findViewById(R.id.credit_detial_list);
            convertView.setTag(vh);
        }else {
        	vh = (MonthViewHolder) convertView.getTag();
		}
                
        if(datelist!= null && datelist.size()>0){
            // The current-month label is shown as given; any other date gets the month character
            // appended, so "8" becomes "8月".
            if(datelist.get(position).date.equals("本月")){
            	vh.monthView.setText(datelist.get(position).date);
            }else {
            	vh.monthView.setText(datelist.get(position).date+"月");
			}
            //添加billListItem filter date
            if(billlist!= null && billlist.size()>0){
                //filter
                List<BillList> filteredBillList = new ArrayList<BillList>();
                // Matching uses the raw date string before the suffix is added, so a bill's
                // billDate must have exactly the same form. A bill that matches no month's date
                // appears in no row.
                for (BillList bill : billlist) {
                    if(datelist.get(position).date.equals(bill.billDate))
                        filteredBillList.add(bill);
                }
               // A new inner adapter is built on every outer bind, so the inner list always
               // reflects the freshly filtered bills for this month.
               BillListAdapter billListAdapter = new BillListAdapter(filteredBillList);
                vh.billListView.setAdapter(billListAdapter);
                //嵌套的ListView需按子项手动计算高度
    	        int totalHeight = 0;  
    	        // Each inner row is inflated with a null convertView only to be measured. Passing
    	        // 0 equals an UNSPECIFIED MeasureSpec, so each row reports its unconstrained
    	        // height.
    	        for (int i = 0, len = billListAdapter.getCount(); i < len; i++) {  
    	            View listItem = billListAdapter.getView(i, null, vh.billListView);  
    	            listItem.measure(0, 0);  // 计算子项View 的宽高  
    	            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
    	        }  

    	         ViewGroup.LayoutParams params = vh.billListView.getLayoutParams();
    	         // Dividers sit only between rows, hence count minus one. Three bills of 120 px
    	         // with a 2 px divider give 360 + 2 × 2 = 364 px.
    	         params.height = totalHeight + (vh.billListView.getDividerHeight() * (billListAdapter.getCount() - 1)); 
    	         vh.billListView.setLayoutParams(params);
            }
        }
        return convertView;
    }

    class MonthViewHolder {
    	TextView monthView;
        ListView billListView;
    }
    
    /**
     * Inner adapter over one month's filtered bills. It uses the outer adapter's context for
     * inflating rows and looking up colors.
     */
    class BillListAdapter extends BaseAdapter{
        private List<BillList> billList;

        public BillListAdapter(List<BillList> billList) {
            this.billList = billList;
        }

        @Override
        public int getCount() {
            return billList.size();
        }

        @Override
        public Object getItem(int position) {

            return billList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BillViewHolder vh = null;
            if(convertView == null){
            	vh = new BillViewHolder();
    			LayoutInflater inflater = (LayoutInflater) context
    					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = inflater.inflate(R.layout.item_me_credit_detial_process, null);
    			vh.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
    			vh.contentView = (TextView) convertView.findViewById(R.id.tv_content);
    			vh.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
    			vh.dateView = (TextView) convertView.findViewById(R.id.tv_date);
    			vh.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            	convertView.setTag(vh);
            }else {
            	vh = (BillViewHolder) convertView.getTag();
			}
            if(billList!=null && billList.size()>0){
            	ImageLoaderUtil.displayImageWithIds(context, vh.avatarImage, billList.get(position).billInfo.avatar, R.drawable.icon_userphoto_default_60, R.drawable.icon_userphoto_default_60);
            	vh.contentView.setText(billList.get(position).billInfo.billType);
    			vh.usernameView.setText(billList.get(position).billInfo.username);
    			vh.dateView.setText(billList.get(position).billInfo.billDate);
    			// amount must be an integer string; Integer.parseInt throws NumberFormatException
    			// on a decimal, empty or null value. A positive amount gets an explicit plus sign,
    			// so "15" shows "+15". Zero and negative amounts print as they are, so "-8" shows
    			// "-8", and they take the watermelon color.
    			int amount = Integer.parseInt(billList.get(position).billInfo.amount);
    			if(amount>0){
    				vh.numberView.setText("+"+amount);
    			}else {
    				vh.numberView.setText(""+amount);
    				vh.numberView.setTextColor(context.getResources().getColor(R.color.watermelon));
    			}
            }
             return  convertView;
        }
        
        class BillViewHolder {
        	ImageView avatarImage;
        	TextView contentView;
        	TextView usernameView;
        	TextView numberView;
        	TextView dateView;
        }
    }
}
