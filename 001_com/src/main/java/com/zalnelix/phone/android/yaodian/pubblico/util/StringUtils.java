/*
 * Text helpers used across the app. They include emptiness tests, some of which also treat the
 * literal "null" as empty, checks for phone numbers and punctuation, and MD5 and SHA-1 hex
 * digests. There are also display helpers: highlighting matches, limiting decimal input in an
 * EditText, indenting a TextView's first line, copying to the clipboard and measuring the usable
 * width. Apart from the emoticon alias map filled once in the static block, nothing is shared, and
 * each method works on its arguments alone.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Maps emoticon labels to alternative "(#...)" labels. It is filled once when the class loads
     * and is a public, modifiable HashMap.
     */
    public final static HashMap<String, String> emoticonMap = new HashMap<>();

    static {
        emoticonMap.put("(哭)", "(#大哭)");
        emoticonMap.put("(可爱)", "(#小可爱)");
        emoticonMap.put("(生气)", "(#愤怒)");
        emoticonMap.put("(谄笑)", "(#坏笑)");
        emoticonMap.put("(住嘴)", "(#闭嘴)");
        emoticonMap.put("(惊恐)", "(#骷髅)");
        emoticonMap.put("(生病)", "(#可怜)");
    }

    /**
     * Null and whitespace-only text are invalid. The literal "null", in any letter case, is
     * invalid only when nullable is true, so isNotEmpty("null") returns true.
     */
    public static boolean isValidString(String text, boolean nullable) {
        if (null == text) {
            return false;
        }
        if ("".equals(text.trim())) {
            return false;
        }
        if (nullable && "null".equalsIgnoreCase(text)) {
            return false;
        }
        return true;
    }

    /**
     * Reports true on the first UTF-16 unit outside the XML character ranges. Surrogate halves
     * fall outside them, so any character stored as a surrogate pair, including emoji above
     * U+FFFF, is reported.
     */
    public static boolean containsEmoji(String s) {
        if (isEmpty(s)) {
            return false;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char codePoint = s.charAt(i);
            if (!isValidXmlChar(codePoint)) {
                LogUtils.e("==emoj");
                return true;
            }
            LogUtils.e("=noE=");
        }
        return false;
    }

    private static boolean isValidXmlChar(char codePoint) {
        return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA
                || codePoint == 0xD || (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint >= 0xE000 && codePoint <= 0xFFFD)
                || (codePoint >= 0x10000 && codePoint <= 0x10FFFF);
    }


    public static String md5(String text) {
        return digest(text, "UTF-8", "MD5");
    }

    public static boolean isEmpty(String s) {
        // TextUtils.isEmpty covers null and "". The exact string "null" also counts as empty here,
        // unlike in isNotEmpty.
        return TextUtils.isEmpty(s) || "null".equals(s) || "".equals(s);

    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        // matches() needs the whole input to be 1 followed by ten digits, the same rule as
        // FormatUtils.isMobilePhone.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /** Search input without punctuation marks (the encyclopedia searches ignore input that has them). */
    public static boolean isValidInput(String text) {
        // find() returns true on the first listed ASCII or full-width punctuation mark anywhere in
        // the text. '-' and '_' are not in the class, so "a-b" passes.
        return !java.util.regex.Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥¥…（）—【】‘；：”“’。，、？]")
                .matcher(text).find();
    }

    public static boolean isNotEmpty(String s) {
        return isValidString(s, false);
    }

    public static String digest(String text, String inputEncoding, String algorithm) {

        MessageDigest md = null;
        // Only "MD5" and "SHA-1" are accepted; any other name throws IllegalArgumentException
        // before any hashing.
        if ("MD5".equals(algorithm)) {
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
            }
        } else if ("SHA-1".equals(algorithm)) {
            try {
                md = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
            }
        } else {
            throw new IllegalArgumentException("Only MD5 or SHA-1 supported.");
        }
        try {
            // A null or blank encoding defaults to UTF-8. An encoding the platform does not
            // support is rethrown as IllegalArgumentException.
            final String _inputEncoding = StringUtils.isNotEmpty(inputEncoding) ? inputEncoding : "UTF-8";
            md.update(text.getBytes(_inputEncoding));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("UnsupportedEncoding:" + inputEncoding);
        }
        return toHexString(md.digest());
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte to 0–255, and a single hex digit gets a
            // leading zero. So byte -1 becomes "ff" and 10 becomes "0a", always two characters per
            // byte.
            String byteString = Integer.toHexString(0xFF & bytes[i]);
            if (byteString.length() == 1) {
                result.append("0");
                result.append(byteString);
            } else {
                result.append(byteString);
            }
        }
        return result.toString().toLowerCase();
    }

    public static String md5Hex(String sourceStr) {
        String resultStr = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() here uses the platform default charset, whereas md5 always encodes as
            // UTF-8. On a platform whose default is not UTF-8, the two can differ for non-ASCII
            // input.
            md.update(sourceStr.getBytes());
            byte[] b = md.digest();
            resultStr = "";
            int temp;

            for (int i = 0; i < b.length; i++) {
                temp = b[i];
                // Adding 256 to a negative byte and padding values below 16 gives the same
                // two-digit lowercase hex as toHexString.
                if (temp < 0)
                    temp += 256;
                if (temp < 16)
                    resultStr += "0";
                resultStr += Integer.toHexString(temp);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            resultStr = null;
        }
        return resultStr;
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        // String.equals matches only String arguments, so a CharSequence such as an empty
        // StringBuilder is not reported empty.
        return str == null || "".equals(str) || "null".equals(str);
    }

    public static boolean isNullOrEmptyObject(Object str) {
        return str == null || "".equals(str) || "null".equals(str);
    }

    public static SpannableStringBuilder highlightText(String text, String match) {

        final SpannableStringBuilder sp = new SpannableStringBuilder(text);

        // The search text is quoted so that every character, including '.', '+', '|' and braces,
        // matches literally.
        final String modifiedMatch = Pattern.quote(match);

        // Pattern.quote makes every character literal, and CASE_INSENSITIVE lets "ab" highlight
        // "AB" and "Ab". Each non-overlapping match gets its own colour span.
        final Pattern p = Pattern.compile(modifiedMatch, Pattern.CASE_INSENSITIVE);
        final Matcher m = p.matcher(text);
        while (m.find()) {
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#32BD99")), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * @param s     输入的字符串
     * @param count 小数点后保留 count 位
     */
    public static void limitDecimalInput(CharSequence s, EditText et, int count) {
        if (s.toString().contains(".")) {
            // Counts the digits after the first point. With count 2, "3.456" becomes "3.45" and
            // the cursor moves to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > count) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + count + 1);
                et.setText(s);
                et.setSelection(s.length());
            }
        }
        //第一个字符是"."前面+"0"
        if (s.toString().trim().substring(0).equals(".")) {
            // Input that is only "." becomes "0.", with the cursor placed after the point.
            s = "0" + s;
            et.setText(s);
            et.setSelection(2);
        }
        // 如果第一个数字为0，则第二个数字需要为"."
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            // A leading 0 followed by anything other than "." is cut back to "0", so "05" becomes
            // "0" and the method returns.
            if (!s.toString().substring(1, 2).equals(".")) {
                et.setText(s.subSequence(0, 1));
                et.setSelection(1);
                return;
            }
        }
    }

    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // Replaces the current primary clip with the text, under a fixed label.
        clipboardManager.setPrimaryClip(mClipData);
    }

    public static int getAvailableWidth(Context context, int spacing) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Screen width in pixels minus the spacing converted by DensityUtil.dpToPx.
        return screenWidth - DensityUtil.dpToPx(context, spacing);
    }

    public static void setIndentedText(Context context, TextView textView, String text, int indentDp) {
        SpannableString spannableString = new SpannableString(text);
        // The first-line margin is indentDp converted to pixels and the margin for other lines is
        // 0, so only the first line of each paragraph is indented.
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(
                DensityUtil.dpToPx(context, indentDp), 0);
        // The span covers the whole string. SPAN_EXCLUSIVE_INCLUSIVE lets it extend over text
        // later added at the end.
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
