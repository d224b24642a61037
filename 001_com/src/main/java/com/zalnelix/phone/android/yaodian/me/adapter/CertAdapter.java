/*
 * Lists credential entries with their name, image and review state, and reports delete and image
 * taps to a CertOperationListener. getView reuses a CertViewHolder stored as the tag, binds the
 * name and image, and attaches default handlers that forward to the listener. It then switches on
 * the state string to choose which of the state text, state icon, re-upload label and delete icon
 * are visible. For states "0" and "1" it replaces the handlers, so an image tap opens the viewer
 * directly and delete does nothing. A final slot check hides the delete icon for slots "1" to "3"
 * whatever the state.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.VerifyingCerts;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * 认证区域控件
 */
public class CertAdapter extends BaseAdapter {

	/**
	 * 资质显示VIEW
	 */
	class CertViewHolder {
		TextView tvCertName;
		ImageView imgCert;
		ImageView imgState;
		TextView tvState;
		TextView tvReupload;
		ImageView imgDelete;
	}
	
	/**
	 * Used to inflate rows, load images and open the image viewer.
	 */
	private Context context;
	//证书数据
	private List<VerifyingCerts> certData;
	//操作回调
	CertOperationListener operation;
	public CertAdapter(Context context,List<VerifyingCerts> certData){
		this.context = context;
		// Kept by reference; the adapter does not copy the list.
		this.certData = certData;
	}
	
	@Override
	public int getCount() {
		return certData.size();
	}

	@Override
	public VerifyingCerts getItem(int position) {
		return certData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CertViewHolder holder;
		// All lookups happen once per inflated row and are cached in the holder.
		if(convertView == null){
			holder = new CertViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.cert_item, null);
			holder.tvCertName = (TextView) convertView.findViewById(R.id.tv_certName);
			holder.imgCert = (ImageView) convertView.findViewById(R.id.img_cert);
			holder.imgState = (ImageView) convertView.findViewById(R.id.img_state);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvReupload = (TextView) convertView.findViewById(R.id.tv_reupload);
			holder.imgState = (ImageView) convertView.findViewById(R.id.img_state);
			holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		}else{
			holder = (CertViewHolder) convertView.getTag();
		}
		// Captured as final so the click handlers below act on this row's entry.
		final VerifyingCerts cert = certData.get(position);
		holder.tvCertName.setText(cert.name);
		ImageLoaderUtil.displayImageWithIds(context, holder.imgCert, cert.img, R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed, R.drawable.icon_upload_photo);
		// Default handlers forward the position and entry to the listener without a null check, so
		// setOperation must be called before rows can be tapped.
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				operation.onDeleteClick(position,cert);
			}
		});
		holder.imgCert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				operation.onImageClick(position, cert);
			}
		});
		// A switch on a null String throws NullPointerException, so every entry needs a non-null
		// state.
		switch (cert.state) {
		// State "0": only the text label is shown, the delete listener is removed, and an image
		// tap opens the image viewer instead of calling onImageClick.
		case "0":
			//待审核
			holder.tvState.setText("审核中");
			holder.tvState.setVisibility(View.VISIBLE);
			holder.imgState.setVisibility(View.GONE);
			holder.tvReupload.setVisibility(View.GONE);
			holder.imgDelete.setVisibility(View.GONE);
			holder.imgDelete.setOnClickListener(null);
			holder.imgCert.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					ActivityLauncher.showImage(context, 0, cert.img);
				}
			});
			break;
		// State "1": a check icon replaces the text, and image taps again go straight to the
		// viewer.
		case "1":
			//审核通过
			holder.tvState.setVisibility(View.GONE);
			holder.imgState.setImageResource(R.drawable.icon_payway_select_active);
			holder.imgState.setVisibility(View.VISIBLE);
			holder.tvReupload.setVisibility(View.GONE);
			holder.imgDelete.setVisibility(View.GONE);
			holder.imgDelete.setOnClickListener(null);
			holder.imgCert.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					ActivityLauncher.showImage(context, 0, cert.img);
				}
			});
			break;
		// State "2": the red icon, the re-upload label and the delete icon show, and the default
		// handlers from above stay, so taps reach the listener.
		case "2":
			//未通过
			holder.tvState.setVisibility(View.GONE);
			holder.imgState.setImageResource(R.drawable.icon_red_exclamation);
			holder.imgState.setVisibility(View.VISIBLE);
			holder.tvReupload.setVisibility(View.VISIBLE);
			holder.imgDelete.setVisibility(View.VISIBLE);
			break;
		// State "3": text label plus delete icon; listener handlers stay in place.
		case "3":
			//待提交
			holder.tvState.setText("待提交");
			holder.tvState.setVisibility(View.VISIBLE);
			holder.imgState.setVisibility(View.GONE);
			holder.tvReupload.setVisibility(View.GONE);
			holder.imgDelete.setVisibility(View.VISIBLE);
			break;
		// State "4": every state indicator is hidden and only the delete icon shows.
		case "4":
			holder.tvState.setVisibility(View.GONE);
			holder.imgState.setVisibility(View.GONE);
			holder.tvReupload.setVisibility(View.GONE);
			holder.imgDelete.setVisibility(View.VISIBLE);
			break;

		// Other values change no visibility, so a recycled row keeps whatever the previous entry
		// set.
		default:
			break;
		}
		
		// Runs after the switch so it overrides it: state "2" with slot "1" still hides the delete
		// icon. The listener stays attached to the hidden view.
		if ("1".equals(cert.slot) 
				|| "2".equals(cert.slot)
				|| "3".equals(cert.slot)) {
			holder.imgDelete.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Both callbacks receive the row position together with the entry.
	 */
	public interface CertOperationListener{
		//删除资质
		void onDeleteClick(int position, VerifyingCerts cert);
		//点击图片
		void onImageClick(int position, VerifyingCerts cert);
	}
	public void setOperation(CertOperationListener operation) {
		this.operation = operation;
	}
	

}
