/*
 * Opens ShareManager's web ticket dialog and checks that it has the share button and the QR image.
 * It then encodes the same ticket URL with QrCodeUtil.encodeWithLogo and decodes the bitmap with
 * ZXing's QRCodeReader, which shows that the logo placed in the middle still leaves the code
 * readable.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a web page's ticket as a QR card: the card offers WeChat, and its code (with the app's
 * round logo in the middle) reads back as the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void theTicketCardCarriesItsCode() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ShareManager(page, page).showWebTicketDialog("http://phone.app.example/ticket?id=42");
        Dialog card = ShadowDialog.getLatestDialog();
        assertNotNull(card.findViewById(R.id.btn_wechat_friend));
        assertNotNull(card.findViewById(R.id.img_share_code));

        // Any bitmap can serve as the logo here; what matters is that covering the centre does not
        // spoil decoding.
        Bitmap logo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Bitmap qr = QrCodeUtil.encodeWithLogo(page, "http://phone.app.example/ticket?id=42", logo);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // RGBLuminanceSource takes the whole image as ARGB ints row by row, so the pixels are
        // copied out with a stride equal to the width.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white modules before QRCodeReader
        // decodes; decode throws if it cannot read the code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://phone.app.example/ticket?id=42", text);
    }
}
