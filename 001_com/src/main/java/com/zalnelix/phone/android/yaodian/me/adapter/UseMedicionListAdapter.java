/*
 * Lists commonly used drugs, each with picture, name, pack, price, quantity and tag icons chosen
 * by numberType. A DrugItemHolder stored as the view tag lets later binds skip findViewById. After
 * binding, the code measures the title and the tag strip. When their combined width is greater
 * than an available width worked out once from the screen, it narrows the title so the tags stay
 * in view. The context must be an Activity, because the width step casts it.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.UseMedicionItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * @Description: 常用药监操作
 */
public class UseMedicionListAdapter extends BaseAdapter {

	private Context context;
	private List<UseMedicionItem> drugListData;
	/**
	 * Width available for the title plus tags. Zero means it has not been computed yet, and the
	 * first getView fills it in.
	 */
	private int titleLayoutWidth = 0;

	public UseMedicionListAdapter(Context context, List<UseMedicionItem> drugListData) {
		this.context = context;
		this.drugListData = drugListData;

	}

	/**
	 * 获取列表项个数
	 */
	@Override
	public int getCount() {
		return drugListData.size();
	}

	@Override
	public UseMedicionItem getItem(int position) {
		return drugListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns the same id, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is built only along with a new view, and recycled views return theirs through
		// getTag.
		if (convertView == null) {
			DrugItemHolder holder = new DrugItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.common_druglist_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);// 大图
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);// 标题
			holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);// 规格
			holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);// 价格
			holder.numberType = (ImageView) convertView.findViewById(R.id.numberType);// 类型
			holder.otc = (ImageView) convertView.findViewById(R.id.otc);// 处方
			holder.xiyao = (ImageView) convertView.findViewById(R.id.xiyao);// 西药
			holder.yibao = (ImageView) convertView.findViewById(R.id.yibao);// 医保
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(holder);
		}

		DrugItemHolder holder = (DrugItemHolder) convertView.getTag();
		
		UseMedicionItem drugListResult = null;
		// The title goes back to wrap_content on every bind because a narrowed width set below
		// stays on a recycled view.
		holder.title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (drugListData != null && drugListData.size() > 0) {
			drugListResult = drugListData.get(position);
			// trim is called on the name, so the name must not be null.
			holder.title.setText(drugListResult.getDrugName().trim());
			// 用imageload加载图片
			ImageLoaderUtil.displayImageNoScale(context, holder.icon, drugListResult.getDrugPic());
			holder.content1.setText(drugListResult.getPack());
			// The null-safe "".equals check comes first, and both null and empty prices show a
			// blank.
			if (!"".equals(drugListResult.getDrugPrice())
					&& drugListResult.getDrugPrice() != null) {
				holder.content2.setText("\u00A5" + drugListResult.getDrugPrice());
			} else {
				holder.content2.setText("");
			}
			// For example, a drug count of 2 shows "x2".
			holder.num.setText("x"+drugListResult.getDrugNum());
			String numberType = drugListResult.getNumberType();
			// A null numberType throws here. "0" hides every tag. "1", "2", "3", "5" and "6" show
			// one category icon. "4" shows the prescription and origin tags plus an optional
			// insurance tag. Any other value changes nothing, so a recycled row keeps its old
			// tags.
			switch (numberType) {
			case "0":// 药品无标签
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.GONE);
				break;
			case "1":// 器械
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType.setImageResource(R.drawable.tag_drugtype_instrument);
				break;
			case "2":
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;
			case "3":
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;
			case "4":// 药品
				// Each drug flag counts as set only when it equals "1". Anything else picks the
				// other icon, and a null flag throws.
				holder.numberType.setVisibility(View.GONE);
				holder.otc.setVisibility(View.VISIBLE);
				holder.xiyao.setVisibility(View.VISIBLE);

				if (drugListResult.getOTC().equals("1")) {
					holder.otc.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					holder.otc.setImageResource(R.drawable.tag_drugtype_prescription);
				}
				if (drugListResult.getXiyao().equals("1")) {
					holder.xiyao.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					holder.xiyao.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}
				if (drugListResult.getYibao().equals("1")) {
					holder.yibao.setVisibility(View.VISIBLE);
					holder.yibao.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					holder.yibao.setVisibility(View.GONE);
				}
				break;
			case "5":// 化妆品
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
			case "6":// 消毒
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;
			default:
				break;
			}
		}


		LinearLayout dabiaoti = (LinearLayout) convertView.findViewById(R.id.dabiaoti);
		LinearLayout biaoqian = (LinearLayout) convertView.findViewById(R.id.biaoqian);
		if (titleLayoutWidth == 0) {// 初次加载
			// 计算标签的宽度
			int icon = context.getResources().getDimensionPixelSize(R.dimen.pubblico_durg_icon_length);
			int padding = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
			// The cast throws ClassCastException when the adapter was built with a non-Activity
			// context.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

			// For example, with widthPixels 1080, an icon of 200 and padding of 30, the width is
			// 1080 - 200 - 90 = 790.
			titleLayoutWidth = dm.widthPixels - icon - padding * 3;
		}
		// If the screen is too narrow and the width comes out at zero or less, the title is left
		// at its natural width.
		if (titleLayoutWidth > 0) {
			// measure(0, 0) passes UNSPECIFIED specs, so it yields natural widths. biaoqian's
			// width is read after this measure pass.
			dabiaoti.measure(0, 0);
			holder.title.measure(0, 0);
			int biaoqianWidth = biaoqian.getMeasuredWidth();
			int namewidth = holder.title.getMeasuredWidth();
			// For example, a name of 600 plus tags of 250 is 850, which exceeds 790, so the title
			// is limited to 790 - 250 = 540.
			if (namewidth + biaoqianWidth > titleLayoutWidth) {
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(titleLayoutWidth - biaoqianWidth,
						LayoutParams.WRAP_CONTENT);
				holder.title.setLayoutParams(layoutparams);
			}
		}
		return convertView;
	}

	/**
	 * 药品明细列表项持有者类
	 * 
	 */
	class DrugItemHolder {
		ImageView icon;// 大图
		TextView title;// 标题
		TextView content1;
		TextView content2;
		TextView num;
		// 标签
		ImageView numberType;
		/**
		 * otc shows the OTC or prescription icon, xiyao shows the western or Chinese-made icon,
		 * and yibao shows the insurance icon. All three are visible only for numberType "4".
		 */
		ImageView otc;
		ImageView xiyao;
		ImageView yibao;
	}
}
