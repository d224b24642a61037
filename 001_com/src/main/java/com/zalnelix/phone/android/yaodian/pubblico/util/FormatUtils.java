/*
 * Static helpers that check and format strings for display: phone and ID-card shape checks,
 * grouping of a serial number, rounding of distances to km and of counts to 万 units, and turning a
 * date into an elapsed age in years, months, weeks or days. A few UI helpers mark a dialog as
 * showing, underline a TextView and probe the camera. The methods share no state and can be called
 * in any order.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.hardware.Camera;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串格式化辅助类
 */
public class FormatUtils {

    /**
     * 设置对话框是否为显示状态
     *
     * @param show            是否显示
     */
    public static void setDialogShowing(DialogInterface dialogInterface, boolean show) {
        // Sets the private mShowing field declared in the dialog's superclass by reflection. If
        // the field is missing or cannot be written, the exception is only printed and the dialog
        // is left as it was.
        try {
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialogInterface, show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMobilePhone(String phoneNumber) {
        // matches() tests the whole string, so it needs exactly 11 digits starting with 1.
        // "13800000000" passes and "+8613800000000" fails.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static String formatSerialNumber(String str) {
        // The input needs at least 12 characters or substring throws. Characters past the twelfth
        // are dropped, so "123456789012" becomes "1234 5678 9012".
        String[] strs = {str.substring(0, 4), str.substring(4, 8), str.substring(8, 12)};
        return strs[0] + " " + strs[1] + " " + strs[2];
    }

    public static String formatDistance(String str) {
        try {
            Double num = Double.parseDouble(str);
            // Values that are zero, negative or NaN skip this branch, and the input string is
            // returned unchanged; unparsable input returns "0". For example, "3.456" rounds half
            // up to 3.5 and gives "3.5km".
            if (num > 0) {
                BigDecimal b1 = new BigDecimal(num);
                num = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                return (num + "") + "km";
            }
        } catch (Exception e) {
            return "0";
        }
        return str;
    }

    public static String formatCount(String str) {
        try {
            Double num = Double.parseDouble(str);
            if (num > 0) {
                // From 10000 to 99999 the value is shown in 万 with one decimal, and a trailing
                // ".0" is dropped: 12345 gives "1.2万" and 20000 gives "2万". From 100000 up it is
                // rounded half up to whole 万, so 125000 gives "13万". Positive values below 10000
                // fall through and return the input as given.
                if (num >= 10000 && num < 100000) {
                    num = num / 10000;
                    BigDecimal b1 = new BigDecimal(num);
                    num = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (num % 1 == 0) {
                        return (num.intValue() + "") + "万";
                    } else {
                        return (num + "") + "万";
                    }
                } else if (num >= 100000) {
                    num = num / 10000;
                    BigDecimal b1 = new BigDecimal(num);
                    Integer n = b1.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    return (n + "") + "万";
                }
            }
        } catch (Exception e) {
            return "0";
        }
        return str;
    }

    public static String formatCountPlus(String str) {
        if (StringUtils.isNotEmpty(str)) {
            // Null or blank input gives "0". Strings under six characters are returned as they
            // are; longer ones lose their last four characters, so "123456" becomes "12万+".
            if (str.length() < 6) {
                return str;
            } else {
                return str.substring(0, str.length() - 4) + "万+";
            }
        }
        return "0";
    }

    public static String getTimeAgo(String dateStr) {
        long now = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // If parsing fails the date stays null and the calendar keeps the current time, so the
            // result is "0天".
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar registerTime = Calendar.getInstance();
        if (date != null)
            registerTime.setTimeInMillis(date.getTime());
        // Counts whole elapsed days, truncated, then picks a unit by thresholds using 365-day
        // years, 30-day months and 7-day weeks. So 400 days gives "1岁", 45 days "1个月", 10 days
        // "1周" and 5 days "5天". A future date gives a negative count in 天.
        long differ = (now - registerTime.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        if (differ >= 365) {
            return String.valueOf((int) (differ / 365)) + "岁";
        } else if (differ < 365 && differ >= 30) {
            return String.valueOf((int) (differ / 30)) + "个月";
        } else if (differ < 30 && differ >= 7) {
            return String.valueOf((int) (differ / 7)) + "周";
        }
        return String.valueOf((int) differ) + "天";
    }

    public static void underlineText(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public static boolean isIdCardNumber(String cardNo) {
        // Accepts 15 or 18 characters, the last of which may be a digit or a letter and the rest
        // digits. Only this shape is checked.
        Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(cardNo);
        return m.matches();
    }

    public static boolean isCameraAvailable() {
        boolean result = true;
        try {
            // Opening and then releasing the default camera is the availability test. Any
            // exception along the way reports false.
            Camera camera = Camera.open();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
