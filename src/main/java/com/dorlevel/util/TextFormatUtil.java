/*
 * Static helpers for text shown to the user: a digit check, zero padding, relative day labels for
 * times, a contact-insert intent, search-match highlighting with HTML font tags, and removal of
 * the 86 country prefix from phone numbers. The methods share no state. Both date helpers compare
 * against the device's current clock and default time zone and read localized labels through
 * AppConstants.appContext, so that context must be set before they run.
 */
package com.dorlevel.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.uull.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Helper class which can used to format string which need to display to user!
 */

public class TextFormatUtil {
    
    /**
     * 检查字符串是否全为数字
     */
    public static boolean isDigits(String str) {
        // The pattern allows zero digits, so an empty string returns true; a null string throws.
        if (Pattern.compile("[0-9]*").matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * format two digits for hour or minute
     */
    public static String padTwoDigits(int digit) {
        // Pads only values below 10: 7 gives "07", 12 gives "12".
        return digit < 10 ? "0" + digit : digit + "";
    }

    /**
     * 计算时间
     */
    public static String formatTimestamp(Long timestamp) {
        // Today's and yesterday's dates are built as yyyy/MM/dd strings and compared with the
        // timestamp's date: today shows HH:mm, yesterday the localized label, the same year
        // month/day, and older years yy/MM/dd.
        Calendar cal = Calendar.getInstance();
        String todayTime = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
        cal.add(Calendar.DATE, -1);
        String yesterdayTime = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
        String targetTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestamp));
        String yearNowTime = todayTime.substring(0, 4);
        String yearTargetTime = new SimpleDateFormat("yyyy").format(new Date(timestamp));
        String tempTime = "";
        if (targetTime.equals(todayTime)) {
            tempTime = new SimpleDateFormat("HH:mm").format(new Date(timestamp));
        } else if (targetTime.equals(yesterdayTime)) {
            tempTime = AppConstants.appContext.getString(R.string.yesterday);
        } else if (yearTargetTime.equals(yearNowTime)) {
            tempTime = new SimpleDateFormat("MM/dd").format(new Date(timestamp));
            // Leading zeros are removed by fixed index: 03/05 becomes 3/05, then with the day now
            // at index 2 it becomes 3/5; 12/05 goes to the day check at index 3 and becomes 12/5.
            if ('0' == tempTime.charAt(0)) {
                tempTime = tempTime.substring(1);
                if ('0' == tempTime.charAt(2)) {
                    tempTime = tempTime.substring(0, 2) + tempTime.substring(3);
                }
            } else if ('0' == tempTime.charAt(3)) {
                tempTime = tempTime.substring(0, 3) + tempTime.substring(4);
            }
        } else {
            tempTime = new SimpleDateFormat("yy/MM/dd").format(new Date(timestamp));
            // Same trimming for the two-digit-year form, shifted by three characters: yy/03/05
            // becomes yy/3/05 and then yy/3/5, while yy/11/05 becomes yy/11/5.
            if ('0' == tempTime.charAt(3)) {
                tempTime = tempTime.substring(0, 3) + tempTime.substring(4);
                if ('0' == tempTime.charAt(5)) {
                    tempTime = tempTime.substring(0, 5) + tempTime.substring(6);
                }
            } else if ('0' == tempTime.charAt(6)) {
                tempTime = tempTime.substring(0, 6) + tempTime.substring(7);
            }
        }
        return tempTime;
    }

    /**
     * dateStr must be in yyyy-MM-dd form to match. Today leaves timeStr unchanged, yesterday and
     * the day before get a localized prefix with no separator, and any other date is prefixed with
     * dateStr and a space.
     */
    public static String prependDayLabel(String dateStr, String timeStr) {
        Calendar calendar = Calendar.getInstance();
        String todayTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String yesterdayTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String beforeYesterdayTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        if (dateStr.equals(todayTime)) {
            // 今天不附加日期标识
        } else if (dateStr.equals(yesterdayTime)) {
            // 昨天
            timeStr = AppConstants.appContext.getString(R.string.yesterday) + timeStr;
        } else if (dateStr.equals(beforeYesterdayTime)) {
            // 前天
            timeStr = AppConstants.appContext.getString(R.string.before_yesterday) + timeStr;
        } else {
            // 其他日期：显示完整日期
            timeStr = dateStr + " " + timeStr;
        }
        return timeStr;
    }

    /**
     * Each setType call replaces the previous type, so only the raw_contact type is sent; if no
     * activity handles the intent, the error is printed and ignored.
     */
    public static void addContact(Context context,String value){
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra("phone", value);
        try {
            context.startActivity(intent);
        }catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 高亮显示匹配部分
     * @param text 显示的文字内容
     * @param textRss 逐字比对的原数据
     * @param editText 搜索框内容
     * @param strEditText 用于定位匹配位置的字符串
     * @param searchType 搜索类型, 0-7
     * @return 高亮后的文字, 失败或类型未知时为 null
     */
    public static Spanned highlightKeyword(String text, String textRss, String editText, String strEditText,
                                           int searchType) {
        Spanned highlightKeyword = null;
        int index = 0; // 定位匹配子字符(串)位置
        int offset = 0; // 循环下标
        char[] match = null; // 定位查找到的匹配字符(串)
        char[] dest = null; // 循环匹配字符
        StringBuffer cnText = null; // 格式化字符
        try {
            // Any exception in a branch, such as editText missing from strEditText (index -1) or a
            // range past the end of text, makes the method return null.
            switch (searchType) {
                case 0:
                case 1:
                    /* 定位匹配子字符串 */
                    index = strEditText.indexOf(editText);
                    match = text.substring(index, index + editText.length()).toCharArray();
                    cnText = new StringBuffer();
                    dest = textRss.toCharArray();
                    for (int i = 0; i < textRss.length(); i++) {
                        // offset advances only on a hit, so each match character is highlighted at
                        // most once and later repeats stay plain.
                        if (offset < match.length && dest[i] == match[offset]) {
                            offset++;
                            cnText.append("<font color=#FF6600>" + dest[i] + "</font>");
                        } else cnText.append(dest[i]);
                    }
                    return Html.fromHtml(cnText.toString());

                case 2:
                    cnText = new StringBuffer();
                    // The index is the digit minus '2', so digit 2 reads entry 0 of
                    // CharMapping.digitLetters; a character below '2' gives a negative index,
                    // which ends the loop and keeps the classes built so far.
                    try {
                        /* 将每个数字替换为对应的字符集合 */
                        for (; offset < editText.length(); offset++) cnText
                                .append("[" + CharMapping.digitLetters[editText.charAt(offset) - '2'] + "]");
                    } catch (Exception e2) {
                        // 无法映射的字符之后不再参与匹配
                    }
                    // The character classes form one regex, so an input of 23 matches two
                    // consecutive characters, one from each digit's set, and only the first such
                    // run is wrapped in the font tag.
                    return Html.fromHtml(text.replaceFirst("(" + cnText + ")", "<font color=#FF6600>$1</font>"));

                case 3:
                    // editText is matched as plain text, regex characters included.
                    return Html.fromHtml(text.replaceFirst("(" + Pattern.quote(editText) + ")", "<font color=#FF6600>$1</font>"));

                case 4:
                    // Only text is lowercased before matching, so the result is shown in lowercase
                    // and matches only if editText is already lowercase.
                    return Html.fromHtml(text.toLowerCase().replaceFirst("(" + Pattern.quote(editText) + ")", "<font color=#FF6600>$1</font>"));

                case 5:
                    return Html.fromHtml(text.replaceFirst("(" + Pattern.quote(editText) + ")", "<font color=#FF6600>$1</font>"));

                case 6:
                case 7:
                    /* 按大写形式定位匹配子字符串 */
                    index = strEditText.indexOf(editText.toUpperCase());
                    match = text.substring(index, index + editText.length()).toCharArray();
                    cnText = new StringBuffer();
                    dest = textRss.toCharArray();
                    for (int i = 0; i < textRss.length(); i++) {
                        if (offset < match.length && dest[i] == match[offset]) {
                            offset++;
                            cnText.append("<font color=#FF6600>" + dest[i] + "</font>");
                        } else cnText.append(dest[i]);
                    }
                    return Html.fromHtml(cnText.toString());

                default:
                    return null;
            }
        } catch (Exception e) {
            // 匹配失败时返回 null
        }

        return highlightKeyword;
    }

    /**
     * Removes spaces and dashes and trims, then strips one country prefix only when more than 11
     * characters remain: +86 followed by 11 digits (14 characters) loses its first 3. Shorter
     * numbers come back only cleaned, and null or empty input is returned unchanged.
     */
    public static String  stripCountryCode(String phone){
        if (!TextUtils.isEmpty(phone)){
            phone=phone.replaceAll(" ","");
            phone=phone.replaceAll("-","");
            phone=phone.trim();
            if (phone.length()>11){
                // "86" is tested first, but the 0086 and +0086 forms do not start with 86, so this
                // order does not hide their branches.
                if (phone.startsWith("86")){
                    phone=phone.substring(2);
                }else if (phone.startsWith("+86")){
                    phone=phone.substring(3);
                }else if (phone.startsWith("086")){
                    phone=phone.substring(3);
                }else if (phone.startsWith("0086")){
                    phone=phone.substring(4);
                }else if (phone.startsWith("+0086")){
                    phone=phone.substring(5);
                }
            }
        }
        return phone;
    }
}
