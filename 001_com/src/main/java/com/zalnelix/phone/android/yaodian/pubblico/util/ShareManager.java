/*
 * Builds the app's share sheets and share-image cards, and hands the finished content to the Umeng
 * ShareAction API for WeChat, Moments, QQ, Qzone and Sina Weibo. Setter and setShareInfo* calls
 * load the title, description, link and image into shared fields. A bottom dialog then reads those
 * fields when a platform is tapped: link shares go through shareWebPage and image shares through
 * shareImage. The image dialogs draw a product, coupon or ticket card with a QR code that Glide
 * loads asynchronously, and capture that card as a bitmap only when a WeChat button is clicked.
 * Every share reports back through shareListener, which uses shareType to pick the ShareCallback
 * method.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.WriterException;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugTagAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.me.entity.AutoGoodsEntity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
	/**
	 * Selects which ShareCallback method shareListener fires: 1 gives onShareSuccess, 1024 gives
	 * onBusinessCardShared, and -1 or any other value gives no callback. setShareInfoWithFlag and
	 * setShareInfoWithDetail overwrite it, and showBusinessCardDialog sets 1024; setShareInfo
	 * leaves the earlier value in place.
	 */
	private int shareType = -1;

	private String shareTitle;
	private String shareDescription;
	/**
	 * Holds a non-http image path from the setShareInfo* methods; shareWebPage uses it as the
	 * thumbnail only when imageUrl is empty.
	 */
	private String localImagePath;
	// 分享的URL地址
	private String shareUrl;
	/**
	 * Remote thumbnail for link shares; it is also the only image source shareToWeibo sends.
	 */
	private String imageUrl;
	// 自定义的微博分享文字
	private String customMessage;
	// 截取的分享图片
	private Bitmap shareBitmap;
	// 二维码图片
	private Bitmap qrBitmap;
	/**
	 * Used for dialogs, Glide, resources and system services; shareToWeibo casts it to Activity,
	 * so Weibo sharing needs an Activity context.
	 */
	private Context context;
	/**
	 * Every ShareAction is built from this field, and only the two-argument constructor sets it.
	 */
	private Activity activity;

	/**
	 * Last-resort image: shareWebPage falls back to it when no URL or local path is set, and
	 * shareImage uses it when no captured bitmap exists.
	 */
	public final String defaultImagePath = StorageUtils.getCacheRoot() + "shareDefaultPic.png";

	public ShareManager(Context context) {
		this.context = context;
	}

	public ShareManager(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String url) {
		shareUrl = url;
	}

	private ShareCallback shareCallback;

	/**
	 * One listener is shared by every share in this class, so the callback it fires depends on
	 * shareType at the moment the platform reports back, not when sharing began.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			LogUtils.e("分享成功");
			// Both checks also need shareCallback to be set; without setShareCallback a successful
			// share only logs.
			if (shareType == 1 && shareCallback != null) {
				LogUtils.e("successful");
				shareCallback.onShareSuccess();
			}
			if (shareType == 1024 && shareCallback != null) {// 名片分享成功
				LogUtils.e("successful");
				shareCallback.onBusinessCardShared();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			LogUtils.e("分享失败");
			// Failures raise a toast, but cancellations only log, so the user sees no message
			// after backing out.
			MessageToast.show("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LogUtils.e("取消分享");
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}

	};

	/**
	 * 生成二维码弹出dialog分享
	 */
	public void showWebTicketDialog(String codeString) {
		// The ShareDialogStyle theme plus zero decor padding, bottom gravity and a MATCH_PARENT
		// width make this a full-width sheet anchored to the bottom, sliding in with the popup
		// animation; every dialog in this class repeats the same window setup.
		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.dialog_share_web_ticket);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// This container is the area captured as the share image, so everything the shared picture
		// shows must be inside it.
		final View layoutShareInvite = dialog.findViewById(R.id.layout_share_invite);
		final ImageView imgShareCode = (ImageView) dialog.findViewById(R.id.img_share_code);

		// The QR code is built only after Glide delivers the round icon bitmap to use as its
		// centre logo, so the code appears asynchronously after the dialog is shown.
		Glide.with(context).load(Integer.valueOf(R.drawable.icon_round)).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				try {
					// codeString is the text encoded in the QR code; if encoding throws
					// WriterException, qrBitmap keeps whatever it held before and that is what
					// gets displayed.
					qrBitmap = QrCodeUtil.encodeWithLogo(context, codeString, resource);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				imgShareCode.setImageBitmap(qrBitmap);
			}
		});

		Button btnWinchatCircle = (Button) dialog.findViewById(R.id.btn_wechat_circle);
		Button btnWinchatFriend = (Button) dialog.findViewById(R.id.btn_wechat_friend);
		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);

		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnWinchatCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: first the WeChat package, then connectivity,
				// and only then the share. The dialog closes on every path, so each failure shows
				// only a toast.
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					// The card is captured at click time, so whatever the view shows then, with or
					// without the QR code, becomes shareBitmap for shareImage.
					shareBitmap = ImageLoaderUtil.captureView(layoutShareInvite);
					shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});
		btnWinchatFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareBitmap = ImageLoaderUtil.captureView(layoutShareInvite);
					shareImage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * 生成带优惠券信息的图片，弹出分享dialog
	 */
	public void showCouponDialog(String couponShareInfo) throws JSONException {
		// couponShareInfo must be JSON with a "url" string and a "content" object; the four
		// optString reads return an empty string when a key is missing, so a missing part just
		// adds no text.
		JSONObject data = new JSONObject(couponShareInfo);
		final String url = data.optString("url");
		JSONObject content = data.optJSONObject("content");
		String startStr = content.optString("startStr");
		String amount = content.optString("amount");
		String unit = content.optString("unit");
		String endStr = content.optString("endStr");

		// Builds one styled line from four parts, each span covering only the text appended just
		// before it. Example: startStr "领", amount "20", unit "元", endStr "券" give "领20元券", where
		// 0–1 is white 16dp, 1–3 is yellow 24dp, 3–4 is yellow 16dp and 4–5 is white 16dp.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(startStr);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, startStr.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(16, true), 0, startStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(amount);
		// Start and end are taken before unit is appended, so this span covers exactly the amount:
		// from startStr.length() to the current end.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffeb3b")), startStr.length(), builder.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(24, true), startStr.length(), builder.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(unit);
		// Once more text is added the start can no longer be startStr.length(), so this span
		// counts back unit.length() from the new end.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffeb3b")), builder.length() - unit.length(),
				builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(16, true), builder.length() - unit.length(), builder.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(endStr);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), builder.length() - endStr.length(),
				builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(16, true), builder.length() - endStr.length(), builder.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.dialog_share_web_image);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		final View layoutShareInvite = dialog.findViewById(R.id.layout_share_invite);

		// 二维码
		final ImageView imgShareCode = (ImageView) dialog.findViewById(R.id.img_share_code);
		TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
		tvContent.setText(builder);

		Glide.with(context).load(Integer.valueOf(R.drawable.icon_round)).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				try {
					// Here the QR code encodes the coupon's url from the JSON rather than a
					// caller-supplied string, again with the round icon as its logo.
					qrBitmap = QrCodeUtil.encodeWithLogo(context, url, resource);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				imgShareCode.setImageBitmap(qrBitmap);
			}
		});

		Button btnWinchatCircle = (Button) dialog.findViewById(R.id.btn_wechat_circle);
		Button btnWinchatFriend = (Button) dialog.findViewById(R.id.btn_wechat_friend);
		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);

		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnWinchatCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					// Captures the coupon card, including the styled text and the QR code, as it
					// looks when the button is pressed.
					shareBitmap = ImageLoaderUtil.captureView(layoutShareInvite);
					shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});
		btnWinchatFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareBitmap = ImageLoaderUtil.captureView(layoutShareInvite);
					shareImage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}

	/**
	 * Builds a link card from the shared fields. The thumbnail comes from imageUrl if non-empty,
	 * else localImagePath, else defaultImagePath, and the description falls back to a fixed app
	 * tagline when shareDescription is empty. Callers must set shareUrl and shareTitle first.
	 */
	private void shareWebPage(SHARE_MEDIA share_media) {

		// 初始化一个WEB链接
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(shareTitle);
		if (!TextUtils.isEmpty(imageUrl)) {
			UMImage thumb = new UMImage(context, imageUrl);
			web.setThumb(thumb);
		} else if (!TextUtils.isEmpty(localImagePath)) {
			UMImage thumb = new UMImage(context, new File(localImagePath));
			web.setThumb(thumb);
		} else {
			UMImage thumb = new UMImage(context, new File(defaultImagePath));
			web.setThumb(thumb);
		}

		if (!TextUtils.isEmpty(shareDescription)) {
			web.setDescription(shareDescription);
		} else {
			web.setDescription("【分享自掌上药店】");
		}

		// Sends the card through Umeng from the stored activity; the result reaches shareListener.
		new ShareAction(activity).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();

	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Stores the link-share fields and opens the generic share sheet. jumpType only picks the
	 * Weibo text template and is not stored in shareType, so success callbacks follow whatever
	 * shareType an earlier call left.
	 */
	public void setShareInfo(String share_title, String share_desc, String imagePathOrUrl, String url, int jumpType) {
		shareDescription = share_desc;

		shareTitle = share_title;

		LogUtils.w("imagePathOrUrl==========" + imagePathOrUrl);
		// Text starting with "http" in any letter case is treated as a remote URL and anything
		// else as a local path. Neither branch clears the other field, so an image URL stored by
		// an earlier call still wins in shareWebPage.
		if (imagePathOrUrl != null && imagePathOrUrl.toLowerCase().startsWith("http")) {
			imageUrl = imagePathOrUrl;
		} else {
			localImagePath = imagePathOrUrl;
		}

		shareUrl = url;

		showShareDialog(jumpType);

	}

	/**
	 * Same as setShareInfo, but it also stores a custom Weibo message and records jumpType as
	 * shareType, so a share made with jumpType 1 will call onShareSuccess.
	 */
	public void setShareInfoWithFlag(String share_title, String share_desc, String custom_message, String imagePathOrUrl, String url,
			int jumpType) {
		shareDescription = share_desc;
		shareTitle = share_title;

		LogUtils.w("imagePathOrUrl==========" + imagePathOrUrl);
		if (imagePathOrUrl != null && imagePathOrUrl.toLowerCase().startsWith("http")) {
			imageUrl = imagePathOrUrl;
		} else {
			localImagePath = imagePathOrUrl;
		}

		shareUrl = url;
		customMessage = custom_message;
		shareType = jumpType;

		showShareDialog(jumpType);

	}

	/**
	 * Opens an editable preview for Weibo. The text is prefilled with customMessage when it is
	 * set; otherwise shareFlag picks a template from shareTitle, shareUrl and sometimes
	 * shareDescription. A flag outside 0–9 leaves the field empty. The user's edited text is what
	 * gets posted.
	 */
	private void shareToWeibo(final int shareFlag) {

		LinearLayout shareView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pubblico_share2sina_dialog, null);

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.WeiboShareDialog).create();

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.pubblico_share2sina_dialog, null);
		dialog.setView(view);
		dialog.show();
		// The sheet layout is put in as the window's content after show(), replacing the view
		// passed to setView; the buttons and EditText are all looked up in shareView.
		dialog.getWindow().setContentView(shareView);

		final EditText editSharedContentContainer = (EditText) shareView.findViewById(R.id.txt_message);

		if (!TextUtils.isEmpty(customMessage)) {
			editSharedContentContainer.setText(customMessage);
		} else {
			switch (shareFlag) {
			case 0:
				editSharedContentContainer.setText("在#掌上药店#发现了【" + shareTitle + "】很不错。更多信息请查看：" + shareUrl);
				break;
			case 1:
				editSharedContentContainer.setText("我在#掌上药店#发现了【" + shareTitle + "】。更多药品信息请查看：" + shareUrl);
				break;
			case 2:
				editSharedContentContainer.setText("我在#掌上药店#发现了【" + shareTitle + "】很不错，药店地址：" + shareDescription + "。更多药店信息请查看：" + shareUrl);
				break;
			case 3:
			case 4:
				editSharedContentContainer.setText("什么是【" + shareTitle + "】？更多信息请查看：" + shareUrl + " #掌上药店#");
				break;
			case 5:
				editSharedContentContainer.setText("在#掌上药店#发现了【" + shareTitle + "】很不错。更多信息请查看：" + shareUrl);
				break;
			case 6:
				editSharedContentContainer.setText("#掌上药店#：最好的药事服务平台，找药品，搜药店，问医生，看疾病，这里有健康的一切！点击查看详情：http://app.example/ydzx/business/app_preview/");
				break;
			case 7:
				try {
					// Takes the text between the first 【 and the first 】 of shareDescription, so
					// "xx【abc】yy" gives "abc". If either bracket is missing, substring throws, the
					// exception is only printed, and the field stays empty.
					String pharmacist_name = shareDescription.substring(shareDescription.indexOf("【") + 1,
							shareDescription.indexOf("】"));
					editSharedContentContainer.setText("我在#掌上药店#认识了【" + shareTitle + "】服务很好," + pharmacist_name + "。更多药师信息请查看：" + shareUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				// This template puts shareUrl inside the message body in parentheses instead of
				// after a label.
				editSharedContentContainer.setText("掌上药店给你发红包了，可在支付时抵扣金额：(" + shareUrl + ")");
				break;
			case 9:
				editSharedContentContainer.setText("在#掌上药店#发现了【" + shareTitle + "】很不错。更多信息请查看：" + shareUrl);
				break;
			}
		}

		// 光标定到最后
		editSharedContentContainer.setSelection(editSharedContentContainer.getText().length());
		// 取消分享
		Button cancelShareButton = (Button) shareView.findViewById(R.id.negativeButton);
		cancelShareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		// 确认分享
		Button shareButton = (Button) shareView.findViewById(R.id.positiveButton);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The Weibo post always sends imageUrl as its image; a local path or the default
				// image is never used here.
				UMImage shareImage = new UMImage(context, imageUrl);

				new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(editSharedContentContainer.getText().toString())
						.withMedia(shareImage).setCallback(shareListener).share();

				dialog.dismiss();
			}
		});

	}

	/**
	 * 显示商品分享dialog
	 */
	public void showAutoGoodsDialog(final AutoGoodsEntity entity) {

		// Draws a product card from an AutoGoodsEntity with the picture, name, optional tag,
		// prices, QR code and expiry date. The card can be saved to the gallery or captured and
		// shared to WeChat.
		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.dialog_share_auto_goods);

		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		final View layoutShareGoods = dialog.findViewById(R.id.layout_share_goods);

		ImageView drugPic = (ImageView) dialog.findViewById(R.id.iv_drug_image);

		ImageLoader2.load(drugPic, entity.picPath);

		ImageView ivQrCode = (ImageView) dialog.findViewById(R.id.iv_qrcode);

		// The QR code is encoded synchronously at 100×100 with no logo, so unlike the other
		// dialogs it is ready before the dialog shows; it is also stored in qrBitmap.
		Bitmap bitmapQr = QrCodeUtil.encodeQrCode(entity.shareUrl, 100, 100);
		ivQrCode.setImageBitmap(qrBitmap = bitmapQr);

		TextView tvDrugName = (TextView) dialog.findViewById(R.id.tv_drug_name);
		TextView tvTagName = (TextView) dialog.findViewById(R.id.tv_tag_name);

		TextView tvShareTxt = (TextView) dialog.findViewById(R.id.tv_share_txt);
		tvShareTxt.setText(entity.shareText);

		String drugName = entity.drugName;
		if (!TextUtils.isEmpty(entity.drugNoun)) {
			// With a tag, the name is drawn through StringUtils.setIndentedText with 48 as its
			// indent argument so the tag view can sit at the start of the name; without a tag the
			// name is set plainly.
			StringUtils.setIndentedText(context, tvDrugName, drugName, 48);
			tvTagName.setVisibility(View.VISIBLE);
			tvTagName.setText(entity.drugNoun);
			// nounColor "1" selects green styling and any other value, including null, selects
			// red.
			tvTagName.setBackgroundResource("1".equals(entity.nounColor) ? R.drawable.shape_circlecorner_green_white
					: R.drawable.shape_circlecorner_red_white);
			tvTagName.setTextColor(context.getResources().getColor("1".equals(entity.nounColor) ? R.color.greenishTeal : R.color.redTwo));
		} else {
			tvTagName.setVisibility(View.GONE);
			// 移除tag后重新设置药品名称
			tvDrugName.setText(drugName);
		}

		View layoutCouponPrice = dialog.findViewById(R.id.layout_price_2);
		TextView tvDrugPrice = (TextView) dialog.findViewById(R.id.tv_drug_price);
		TextView tvCommonPrice = (TextView) dialog.findViewById(R.id.tv_common_price);
		TextView tvLessPrice = (TextView) dialog.findViewById(R.id.tv_less_price);

		tvCommonPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		tvCommonPrice.getPaint().setAntiAlias(true);

		tvDrugPrice.setText(entity.customizePrice);
		tvCommonPrice.setText("¥" + entity.goodsPrice);

		// Both prices must be plain numeric strings: the BigDecimal constructor throws on null or
		// non-numeric text.
		BigDecimal bigPrice = new BigDecimal(entity.customizePrice);
		BigDecimal bigMarketPrice = new BigDecimal(entity.goodsPrice);

		// compareTo > -1 means the custom price is at least the list price, and then the saving
		// row is hidden. Example: custom 19.9 against list 29.9 gives -1, so the row shows
		// "立省¥10.0元" from 29.9 - 19.9.
		if (bigPrice.compareTo(bigMarketPrice) > -1) {
			// 商品原价，隐藏优惠券相关面板
			layoutCouponPrice.setVisibility(View.GONE);
		} else {
			layoutCouponPrice.setVisibility(View.VISIBLE);
			tvLessPrice.setText("立省¥" + bigMarketPrice.subtract(bigPrice).doubleValue() + "元");
		}

		// period must be an integer string, or parseInt throws.
		int period = Integer.parseInt(entity.period); // 有效期，单位天，需要设置成当前日期的时间戳+此值对应的毫秒数来创建到期時間，精确到天
		TextView tvShareContent = (TextView) dialog.findViewById(R.id.tv_share_content);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date currentDate = new Date();
		BigInteger day = new BigInteger("86400000"); // 1天的毫秒数

		BigInteger periodDay = new BigInteger(String.valueOf(period)); // 商品优惠券的有效期
		// The expiry date is now plus period days. Example: period 7 adds 7 × 86400000 = 604800000
		// ms, so it shows the date one week from today, formatted yyyy.MM.dd, while the time of
		// day is dropped.
		tvShareContent.setText("优惠有效期至：" + sdf.format(new Date(currentDate.getTime() + periodDay.multiply(day).longValue())));

		Button btnWinchatCircle = (Button) dialog.findViewById(R.id.btn_wechat_circle);
		Button btnWinchatFriend = (Button) dialog.findViewById(R.id.btn_wechat_friend);

		Button btnSaveImage = (Button) dialog.findViewById(R.id.btn_save_image);

		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnSaveImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving captures the same card area that the WeChat buttons share.
				shareBitmap = ImageLoaderUtil.captureView(layoutShareGoods);
				// Files go to the external Pictures directory under a ZhangYao folder with a
				// millisecond-timestamp name, and the folder is created on first use.
				String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
						+ File.separator + "ZhangYao";
				String fileName = System.currentTimeMillis() + ".jpg";
				String filePath = dirPath + File.separator + fileName;
				if (!new File(dirPath).exists()) {
					new File(dirPath).mkdirs();
				}
				BitmapEffectUtil.saveBitmap(shareBitmap, filePath);
				// The media scanner is pointed at the folder so the new picture shows up in the
				// gallery; the success toast waits for the scan callback, not for the write.
				MediaScannerConnection.scanFile(context, new String[] { dirPath }, new String[] { "image/png", "image/jpg" },
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
								MessageToast.show("保存成功");
							}
						});
			}
		});

		btnWinchatCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareBitmap = ImageLoaderUtil.captureView(layoutShareGoods);
					shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});
		btnWinchatFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareBitmap = ImageLoaderUtil.captureView(layoutShareGoods);
					shareImage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * 显示商品图片分享对话框
	 */
	private void showDrugImageDialog(final DrugDetailData detail) {
		// Draws the product-image card reached from the detail share sheet: name with tags,
		// prices, bargain, points, free shipping and a QR code of the drug's shareUrl. It shares
		// the capture to WeChat like the other image dialogs.
		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.dialog_share_image);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		final View layoutShareGoods = dialog.findViewById(R.id.layout_share_goods);
		ImageView imgDrug = (ImageView) dialog.findViewById(R.id.iv_drug_image);
		final ImageView imgQrCode = (ImageView) dialog.findViewById(R.id.iv_qrcode);
		TextView tvDrugName = (TextView) dialog.findViewById(R.id.tv_drug_name);
		TextView tvTagName = (TextView) dialog.findViewById(R.id.tv_tag_name);
		HorizontalListView lvDrugTag = (HorizontalListView) dialog.findViewById(R.id.lv_drug_tag);

		String tvSrugDrugName = detail.drugInfo.drugName + " " + detail.drugInfo.form;
		// The tag row is drawn over the start of the name, so the name's first line is indented by
		// the total measured tag width (see calculateTagIndent); the tag TextView is used only as
		// a measuring tool here.
		applyLeadingIndent(context, tvDrugName, tvSrugDrugName, calculateTagIndent(tvTagName, detail.drugInfo.tagList));
		lvDrugTag.setAdapter(new DrugTagAdapter(context, detail.drugInfo.tagList));

		TextView tvGoodsPrice = (TextView) dialog.findViewById(R.id.tv_drug_price);
		TextView tvMarketPrice = (TextView) dialog.findViewById(R.id.tv_market_price);
		View vline = dialog.findViewById(R.id.v_line);
		View layoutMarketPrice = dialog.findViewById(R.id.rl_market_price);

		// 加载图片
		ImageLoader2.load(imgDrug, detail.drugInfo.picPath);
		tvGoodsPrice.setText("¥ " + detail.drugInfo.goodsPriceFinal);

		if (TextUtils.isEmpty(detail.drugInfo.marketPrice)) {
			layoutMarketPrice.setVisibility(View.GONE);
		} else {
			layoutMarketPrice.setVisibility(View.VISIBLE);
			tvMarketPrice.setText("¥ " + detail.drugInfo.marketPrice);
			// 自动计算线的长度
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tvMarketPrice.measure(w, h);
			int width = tvMarketPrice.getMeasuredWidth() + 20;
			RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) vline.getLayoutParams();
			lineParams.width = width;
			vline.setLayoutParams(lineParams);
		}

		// *******************优惠价*************************
		View layoutSpecialPrice = dialog.findViewById(R.id.ll_special_price);
		TextView tvSpecialTag = (TextView) dialog.findViewById(R.id.tv_special_price_tag);
		TextView tvFavorablePrice = (TextView) dialog.findViewById(R.id.tv_favourable_price);

		// Only isBargain "1" shows the bargain row. When cutPrice is present the tag uses the
		// five-corner shape and the price is shown; when it is empty the four-corner shape is used
		// and the price is hidden.
		if ("1".equals(detail.drugInfo.isBargain)) {
			layoutSpecialPrice.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(detail.drugInfo.cutPrice)) {
				tvSpecialTag.setBackgroundResource(R.drawable.shape_red_circlecorner_five);
				tvFavorablePrice.setVisibility(View.VISIBLE);
				tvFavorablePrice.setText(detail.drugInfo.cutPrice);
			} else {
				tvSpecialTag.setBackgroundResource(R.drawable.shape_red_circlecorner_four);
				tvFavorablePrice.setVisibility(View.GONE);
			}
		} else {
			layoutSpecialPrice.setVisibility(View.GONE);
		}

		// *******************积分兑换*************************
		View layoutIntegralBuy = dialog.findViewById(R.id.ll_integral_buy);
		TextView tvIntegralBuy = (TextView) dialog.findViewById(R.id.tv_integral_buy_content);

		// The points row depends on a null check only, so an empty integralText still shows an
		// empty row, while the shipping row below also hides on an empty string.
		if (detail.integralInfo.integralText != null) {
			layoutIntegralBuy.setVisibility(View.VISIBLE);
			tvIntegralBuy.setText(detail.integralInfo.integralText);
		} else {
			layoutIntegralBuy.setVisibility(View.GONE);
		}

		// ****************************包邮*************************
		TextView tv_output = (TextView) dialog.findViewById(R.id.tv_baoyou);
		if (TextUtils.isEmpty(detail.shippingInfo.freeText)) {
			tv_output.setVisibility(View.GONE);
		} else {
			tv_output.setVisibility(View.VISIBLE);
			tv_output.setText(detail.shippingInfo.freeText);
		}

		// The QR logo is the user's avatar when a URL is stored in preferences, and the default
		// avatar drawable otherwise; both branches then encode detail.drugInfo.shareUrl in the
		// same way.
		String userAvatarUrl = PrefsUtils.getString2("pref_user_avatar_url");
		if (TextUtils.isEmpty(userAvatarUrl)) { // 默认头像
			Glide.with(context).load(Integer.valueOf(R.drawable.ic_me_user_avatar)).asBitmap().into(new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					try {
						String codeString = detail.drugInfo.shareUrl;
						Log.w("codeString", codeString);

						Log.w("resource", (resource == null) + "");
						Log.w("resource", resource.toString());
						qrBitmap = QrCodeUtil.encodeWithLogo(context, codeString, resource);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					imgQrCode.setImageBitmap(qrBitmap);

				}
			});

		} else {
			Glide.with(context).load(userAvatarUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					try {
						String codeString = detail.drugInfo.shareUrl;
						Log.w("codeString", codeString);
						Log.w("resource", (resource == null) + "");
						Log.w("resource", resource.toString());
						qrBitmap = QrCodeUtil.encodeWithLogo(context, codeString, resource);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					imgQrCode.setImageBitmap(qrBitmap);
				}
			});
		}

		Button btnWinchatCircle = (Button) dialog.findViewById(R.id.btn_wechat_circle);
		Button btnWinchatFriend = (Button) dialog.findViewById(R.id.btn_wechat_friend);
		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);

		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnWinchatCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					// As in the other image dialogs, pressing a button before Glide has returned
					// captures the card with whatever QR image was showing at that moment.
					shareBitmap = ImageLoaderUtil.captureView(layoutShareGoods);
					shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});
		btnWinchatFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareBitmap = ImageLoaderUtil.captureView(layoutShareGoods);
					shareImage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * 详情页分享，带复制链接和分享图片
	 */
	public void setShareInfoWithDetail(final String shareTitle, String shareDescription, String customMessage, String imagePathOrUrl,
			String url, final int shareType, final DrugDetailData detail) {
		this.shareDescription = shareDescription;
		this.shareTitle = shareTitle;
		LogUtils.w("imagePathOrUrl==========" + imagePathOrUrl);
		if (imagePathOrUrl != null && imagePathOrUrl.toLowerCase().startsWith("http")) {
			imageUrl = imagePathOrUrl;
		} else {
			localImagePath = imagePathOrUrl;
		}
		shareUrl = url;
		this.customMessage = customMessage;
		this.shareType = shareType;
		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.pubblico_pop_share);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);

		// 复制链接
		View parentCopyUrl = dialog.findViewById(R.id.parent_copy_url);
		parentCopyUrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies detail.drugInfo.shareUrl, not the url parameter stored in shareUrl, so
				// the copied link and the shared link can differ.
				ClipData clip = ClipData.newPlainText("Label", detail.drugInfo.shareUrl);

				cmb.setPrimaryClip(clip);

				dialog.dismiss();
			}
		});

		// 分享图片
		View parentImage = dialog.findViewById(R.id.parent_image);
		parentImage.setVisibility(View.VISIBLE);
		// The image option is offered only when the drug has a picture path; the dialog is then
		// swapped for showDrugImageDialog.
		if (!TextUtils.isEmpty(detail.drugInfo.picPath)) {
			parentImage.setVisibility(View.VISIBLE);
			parentImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDrugImageDialog(detail);
					dialog.dismiss();
				}
			});
		} else {
			parentImage.setVisibility(View.GONE);
		}

		View parentWechat = dialog.findViewById(R.id.parent_wechat);
		parentWechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		View parent_wechatMoments = dialog.findViewById(R.id.parent_wechatMoments);
		parent_wechatMoments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});

		View parent_qq = dialog.findViewById(R.id.parent_qq);
		// The QQ and Qzone actions check only connectivity, not whether an app is installed.
		parent_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.QQ);
					dialog.dismiss();
				}
			}
		});

		View parent_qqZone = dialog.findViewById(R.id.parent_qqZone);
		parent_qqZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.QZONE);
					dialog.dismiss();
				}
			}
		});

		// 新浪微博
		View parent_sina = dialog.findViewById(R.id.parent_sina);
		parent_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					// shareType here is the method's final parameter, which was also stored in the
					// field above, so the Weibo template and the success callback agree.
					shareToWeibo(shareType);
					dialog.dismiss();
				}
			}
		});

		View parent_cancel = dialog.findViewById(R.id.tv_cancel);
		parent_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 显示名片分享的ShareDialog
	 */
	public void showBusinessCardDialog(final String shareTitle, String shareDescription, String imagePathOrUrl, String url) {
		// Fixes shareType at 1024, so a successful share fires onBusinessCardShared. The sheet
		// offers only WeChat friend and Moments, and both report the share to the server before
		// sending it.
		this.shareDescription = shareDescription;
		this.shareTitle = shareTitle;
		this.shareType = 1024; // 标识名片的分享
		LogUtils.w("imagePathOrUrl==========" + imagePathOrUrl);
		if (imagePathOrUrl != null && imagePathOrUrl.toLowerCase().startsWith("http")) {
			imageUrl = imagePathOrUrl;
		} else {
			localImagePath = imagePathOrUrl;
		}
		shareUrl = url;
		customMessage = customMessage;
		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.pubblico_pop_share_business_card);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);

		// 微信分享
		View parentWechat = dialog.findViewById(R.id.parent_wechat);
		parentWechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					// The report request is started before the share and is not awaited, so it is
					// sent even if the user later cancels inside WeChat.
					reportCardShare();
					shareWebPage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		View parent_wechatMoments = dialog.findViewById(R.id.parent_wechatMoments);
		parent_wechatMoments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					reportCardShare();
					shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});

		View parent_cancel = dialog.findViewById(R.id.tv_cancel);
		parent_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 上报名片的分享
	 */
	private void reportCardShare() {
		// The request URL is signed for the current user's uid and sent as a GET; the response
		// code is read and any failure is only printed.
		String shareCardSuccessUrl = ApiUrls.buildSignedUrl(ApiUrls.shareCarteUrl, UserSession.getCurrentUser().uid);
		LogUtils.e("shareCardSuccess =" + shareCardSuccessUrl);
		HttpClient2.get2(shareCardSuccessUrl, new HttpCallback() {
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onSuccess(String response) {
				String code = JsonResponseParser.getCode(response);

				switch (code) {
				case "0":
					break;
				}
			}

		});
	}

	/**
	 * Generic link-share sheet used by setShareInfo and setShareInfoWithFlag. Each tap sends a
	 * shareWebPage card built from the current fields, or opens the Weibo editor. shareType here
	 * only chooses the Weibo template; it is not written to the field.
	 */
	public void showShareDialog(final int shareType) {

		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.pubblico_pop_share);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);

		/**
		 * 微信
		 */
		View parentWechat = dialog.findViewById(R.id.parent_wechat);
		parentWechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.WEIXIN);
					dialog.dismiss();
				}
			}
		});

		/**
		 * 微信朋友圈
		 */
		View parent_wechatMoments = dialog.findViewById(R.id.parent_wechatMoments);
		parent_wechatMoments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAppInstalled(context, "com.tencent.mm")) {
					MessageToast.show("未安装微信");
					dialog.dismiss();
				} else if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE);
					dialog.dismiss();
				}
			}
		});

		/**
		 * QQ
		 */
		View parent_qq = dialog.findViewById(R.id.parent_qq);
		parent_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.QQ);
					dialog.dismiss();
				}
			}
		});

		View parent_qqZone = dialog.findViewById(R.id.parent_qqZone);
		parent_qqZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareWebPage(SHARE_MEDIA.QZONE);
					dialog.dismiss();
				}
			}
		});

		/**
		 * 新浪微博
		 */
		View parent_sina = dialog.findViewById(R.id.parent_sina);
		parent_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!NetworkUtils.isNetworkAvailable(context)) {
					MessageToast.show("分享失败");
					dialog.dismiss();
				} else {
					shareToWeibo(shareType);
					dialog.dismiss();
				}
			}
		});

		View parent_cancel = dialog.findViewById(R.id.tv_cancel);
		parent_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 分享图片
	 */
	private void shareImage(SHARE_MEDIA share_media) {

		// 压缩分享图片
		ImageLoaderUtil.scaleBitmap(shareBitmap);
		Log.e("ShareManager", "shareImage size = " + shareBitmap.getByteCount());
		UMImage image = null;
		if (shareBitmap != null) {
			image = new UMImage(context, shareBitmap);
		} else {
			image = new UMImage(context, new File(defaultImagePath));
		}
		// 图片的缩略图
		image.setThumb(image);
		new ShareAction(activity).setPlatform(share_media).withText("来自掌上药店的图片分享").withMedia(image).setCallback(shareListener).share();
	}

	/**
	 * 应用是否安装
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		// getPackageInfo throws when the package is absent, and any exception is treated as not
		// installed; the GET_SIGNATURES flag only changes what data is fetched, not the check.
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	public void setShareCallback(ShareCallback callback) {
		shareCallback = callback;
	}

	/**
	 * Implemented by callers of setShareCallback; which method fires is decided by shareType
	 * inside shareListener.
	 */
	public interface ShareCallback {
		/**
		 * 名片分享成功回调
		 */
		void onBusinessCardShared();

		/**
		 * 分享成功回调
		 */
		void onShareSuccess();
	}

	/**
	 * 获取标签共需缩进的距离
	 * 
	 * @param tvTagName
	 *            计算标签宽度的TextView
	 * @param tagList
	 *            标签
	 */
	@SuppressWarnings("deprecation")
	private int calculateTagIndent(TextView tvTagName, List<DrugInfo.TagInfo> tagList) {
		// Adds each tag's measured width in dp plus a 5 dp gap. Example: tags measuring 40 dp and
		// 30 dp give 40+5+30+5 = 80. An empty list gives 0, and afterwards tvTagName is left
		// holding the last tag's text.
		int retractWidth = 0;
		for (int i = 0; i < tagList.size(); i++) {
			tvTagName.setText(tagList.get(i).tagName);
			int width = 0;
			// UNSPECIFIED specs measure each tag at its natural one-line width, since the view may
			// not be laid out yet.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tvTagName.measure(w, h);
			width = tvTagName.getMeasuredWidth();
			retractWidth += DensityUtil.pxToDp(context, width) + 5;// 5代表标签之间的间隔
		}
		Log.e("getRetract", "retractWidth = " + retractWidth);
		return retractWidth;
	}

	/**
	 * 第一行设置指定宽度
	 * 
	 * @param context
	 * @param textView
	 *            显示内容的TEXTVIEW
	 * @param content
	 *            文本内容
	 * @param width
	 *            缩进商品名称的dp
	 */
	private void applyLeadingIndent(Context context, TextView textView, String content, final int width) {
		SpannableString s = new SpannableString(content);
		// LeadingMarginSpan.Standard(first, rest) indents only the first line, by width dp
		// converted back to pixels; later lines start at 0, so wrapped text uses the full width
		// under the tags.
		s.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dpToPx(context, width), 0), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(s);
	}
}
