/*
 * Builds QR code bitmaps with ZXing. encodeQrCode draws black modules at a given pixel size.
 * encodeWithLogo draws a 300 dp, UTF-8, high error-correction code with a logo pasted over its
 * center, and its half side comes from the static scale, which is recomputed from screen density
 * on each call.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {
	/**
	 * Half the logo's side in pixels, set by adjustScale before each logo encode.
	 */
	private static int scale = 100;

	private static void adjustScale(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		int screenH = dm.heightPixels;
		float density = dm.density;
		int screenDensity = dm.densityDpi;
		Log.e("QRCodeUtil", "density = " + density);
		Log.e("QRCodeUtil", "densityDpi = " + screenDensity);
		// 以100为基准按屏幕密度计算logo的半边长
		scale = (int) (density / 4 * 100);

	}
	
	
	/**
     * 根据参数produceQRCode字符串生成中间带logo的二维码
     * 
     * @param produceQRCode
     *            字符串生成二维码
     * @param bitmap
     *            放在二维码中间的logo
     * @return 带logo的二维码
     * @throws WriterException
     */
	public static Bitmap encodeWithLogo(Context context, String produceQRCode,
			Bitmap bitmap) throws WriterException {
		adjustScale(context);

		Matrix matrix = new Matrix();
		// Scales the logo to exactly 2*scale on each side, ignoring its aspect ratio.
		matrix.setScale(2f * scale / bitmap.getWidth(), 2f * scale
				/ bitmap.getHeight());
		Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, false);

		MultiFormatWriter writer = new MultiFormatWriter();

		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Level H lets roughly 30% of the symbol be covered and still decode, which leaves room
		// for the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix1 = writer.encode(produceQRCode,BarcodeFormat.QR_CODE, DensityUtil.dpToPx(context, 300f),
				 DensityUtil.dpToPx(context, 300f), hints);
		int width = matrix1.getWidth();
		int height = matrix1.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {

			for (int x = 0; x < width; x++) {
				// The strict bounds give a window of 2*scale-1 pixels per side. With width 600 and
				// scale 50, x runs 251 to 349 and the logo column is x-250, so 1 to 99; logo row
				// and column 0 are never drawn.
				if (x > halfW - scale && x < halfW + scale && y > halfH - scale
						&& y < halfH + scale) {
					pixels[y * width + x] = scaleBitmap.getPixel(x - halfW
							+ scale, y - halfH + scale);
				} else {
					if (matrix1.get(x, y)) {
						// Set modules become opaque black and all others opaque white.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
		}

		Bitmap bitmap1 = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);


		bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap1;
	}
	
/**
	  * 生成二维码
	  *
	  * @param text 二维码内容
	  * @param widthPix 宽度
	  * @param heightPix 高度
	  */
	public  static Bitmap encodeQrCode( String text, int widthPix, int heightPix)
	{
	    // Null or empty text returns null instead of reaching the encoder.
	    if (text == null || text .equals( "" )){
	    	return null;
	    }
	    BitMatrix bitMatrix = null;
	    try {
	        bitMatrix = new MultiFormatWriter().encode(text ,BarcodeFormat.QR_CODE ,widthPix , heightPix );
	    } catch (WriterException e) {
	        e.printStackTrace();
	        return null;
	    }
	    int WIDTH = bitMatrix.getWidth();
	    int HEIGHT = bitMatrix.getHeight();
	    int [] pixels = new int [WIDTH * HEIGHT];
	    for ( int y = 0; y < HEIGHT; y++){
	        for ( int x = 0; x < WIDTH; x++){
	            // Only set modules are written, and the rest stay 0, fully transparent in
	            // ARGB_8888, so the background shows through.
	            if (bitMatrix.get(x, y)){
	                pixels[y * WIDTH + x] = 0xff000000;
	            }
	            
	        }
	    }
	    
	    Bitmap  bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	    bitmap.setPixels(pixels , 0, WIDTH, 0, 0, WIDTH, HEIGHT);
	    
	    return bitmap;
	}

}
