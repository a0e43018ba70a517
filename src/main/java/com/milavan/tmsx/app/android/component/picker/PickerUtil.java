/*
 * Builds date and time picker dialogs with the pickerview library's TimePickerView. The DateInfo
 * overload reads a format string and string values. It parses value, min and max into DateValue
 * fields through transformDateValue and picks which of the six year-to-second columns to show. It
 * then passes the resulting PickerCalendarInfo to the other overload, which turns those fields
 * into Calendars for the default, start and end dates and applies titles, colors and labels.
 * createDatePicker builds a fixed picker from no input at all. Parse errors are not caught, so
 * they reach the caller.
 */
package com.milavan.tmsx.app.android.component.picker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerUtil {
    private static final String TAG = "PickerUtil";

    /**
     * Returns null for a null dateInfo, so callers must check the result before showing it.
     * Otherwise it copies DateInfo into a new PickerCalendarInfo and returns the picker built by
     * the PickerCalendarInfo overload.
     */
    public static TimePickerView createTimePicker(Context context, DateInfo dateInfo, TimePickerView.OnTimeSelectListener timeSelectedListener) {

        if (dateInfo == null)
            return null;
        PickerCalendarInfo info = new PickerCalendarInfo();
        info.title = dateInfo.title;
        // Only a non-empty value copies min and max and fills itemType and the parsed DateValues.
        // With an empty value, currentDate, min and max stay null, so the overload shows the
        // current time and the 1950 to 2050 range, and itemType stays null.
        if (!TextUtils.isEmpty(dateInfo.value)) {
            String timeFormat = dateInfo.format;
            // 这里不处理 parse 异常
            info.currentDate = dateInfo.value;
            info.min = dateInfo.min;
            info.max = dateInfo.max;
            // min and max go through the same format as value. An empty min or max gives a
            // DateValue that nothing fills in, and the overload never reads it because it checks
            // the min and max strings first.
            info.currentDateValue = transformDateValue(dateInfo.format, dateInfo.value);
            info.maxDateValue = transformDateValue(dateInfo.format, dateInfo.max);
            info.minDateValue = transformDateValue(dateInfo.format, dateInfo.min);
            // Each array lists, in order, year, month, day, hour, minute and second. For example,
            // "HH:mm" enables only the hour and minute columns. An unknown format gets the same
            // year, month and day columns as "yyyy-MM-dd", which matches how transformDateValue
            // parses unknown formats.
            switch (timeFormat) {
                case "yyyy-MM-dd":
                    info.itemType = new boolean[]{true, true, true, false, false, false};
                    break;
                case "yyyy":
                    info.itemType = new boolean[]{true, false, false, false, false, false};
                    break;
                case "MM-dd":
                    info.itemType = new boolean[]{false, true, true, false, false, false};
                    break;
                case "HH:mm":
                    info.itemType = new boolean[]{false, false, false, true, true, false};
                    break;
                case "yyyy-MM":
                    info.itemType = new boolean[]{true, true, false, false, false, false};
                    break;
                case "yyyy-MM-dd HH":
                    info.itemType = new boolean[]{true, true, true, true, false, false};
                    break;
                case "yyyy-MM-dd HH:mm":
                    info.itemType = new boolean[]{true, true, true, true, true, false};
                    break;
                case "yyyy-MM-dd HH:mm:ss":
                    info.itemType = new boolean[]{true, true, true, true, true, true};
                    break;
                case "HH:mm:ss":
                    info.itemType = new boolean[]{false, false, false, true, true, true};
                    break;
                case "mm:ss":
                    info.itemType = new boolean[]{false, false, false, false, true, true};
                    break;
                default:
                    info.itemType = new boolean[]{true, true, true, false, false, false};
                    break;
            }
        }
        // This is copied even when value is empty, so it replaces the "yyyy-MM-dd" default with
        // whatever dateInfo.format holds, including null.
        info.pattern = dateInfo.format;
        info.cancelTitle = dateInfo.cancelTitle;
        info.okTitle = dateInfo.okTitle;
        info.okTitleColor = dateInfo.okTitleColor;
        info.cancelTitleColor = dateInfo.cancelTitleColor;
        info.titleColor = dateInfo.titleColor;

        return createTimePicker(context, info, timeSelectedListener);
    }


	/**
	 * Reads currentDateValue, minDateValue or maxDateValue only when the matching string field is
	 * non-empty, so a caller that sets a string must also set its DateValue. Each Calendar starts
	 * as the current moment. The six-argument set replaces every field down to seconds, and
	 * milliseconds keep their current value.
	 */
	public static TimePickerView createTimePicker(Context context, PickerCalendarInfo pickerInfo, TimePickerView.OnTimeSelectListener timeSelectedListener) {

		//时间选择器
        Calendar currenDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(pickerInfo.currentDate)) {
	         currenDate.set(pickerInfo.currentDateValue.year, pickerInfo.currentDateValue.month, pickerInfo.currentDateValue.day,
                pickerInfo.currentDateValue.hour, pickerInfo.currentDateValue.minute, pickerInfo.currentDateValue.second);
        }

        Calendar startDate = Calendar.getInstance();

        // With no min, the three-argument set moves only the date to January 1, 1950 (month index
        // 0), so hour, minute and second keep the current time.
        if (TextUtils.isEmpty(pickerInfo.min)) {
            startDate.set(1950, 0, 1);
        } else {
	        startDate.set(pickerInfo.minDateValue.year, pickerInfo.minDateValue.month, pickerInfo.minDateValue.day,
                pickerInfo.minDateValue.hour, pickerInfo.minDateValue.minute, pickerInfo.minDateValue.second);
        }

        Calendar endDate = Calendar.getInstance();

        // Same fallback as the start date, using January 1, 2050, again keeping the current time
        // of day.
        if (TextUtils.isEmpty(pickerInfo.max)) {
            endDate.set(2050, 0, 1);
        } else {
	        endDate.set(pickerInfo.maxDateValue.year, pickerInfo.maxDateValue.month, pickerInfo.maxDateValue.day,
                pickerInfo.maxDateValue.hour, pickerInfo.maxDateValue.minute, pickerInfo.maxDateValue.second);
        }

        // Calendar.MONTH is zero-based, so these logs show March as 2.
        LogUtil.e(TAG, "startDate: " + startDate.get(Calendar.YEAR) + "  " + startDate.get(Calendar.MONTH) + " " + startDate.get
            (Calendar.DATE) + " " + startDate.get(Calendar.HOUR_OF_DAY) + "  " + startDate.get(Calendar.MINUTE) + " " + startDate.get
            (Calendar.SECOND));

        LogUtil.e(TAG, "endDate: " + endDate.get(Calendar.YEAR) + "  " + endDate.get(Calendar.MONTH) + " " + endDate.get
            (Calendar.DATE) + " " + endDate.get(Calendar.HOUR_OF_DAY) + "  " + endDate.get(Calendar.MINUTE) + " " + endDate.get
            (Calendar.SECOND));

        // The labels fill the six columns in the same order as itemType. Each color field, when
        // non-empty, goes through Color.parseColor, which throws IllegalArgumentException on a
        // string it does not recognize. An empty color field falls back to an app color resource.
        // setDividerColor is called twice, and the later resource color is the one set last.
        TimePickerView pvTime = new TimePickerView.Builder(context, timeSelectedListener)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(pickerInfo.itemType)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setTitleText(pickerInfo.title)
                .setCancelText(pickerInfo.cancelTitle)
                .setSubmitText(pickerInfo.okTitle)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)
                .setDate(currenDate)//默认值
                .setRangDate(startDate, endDate)
                .setBackgroundId(context.getResources().getColor(R.color.alpha7_black)) //设置外部遮罩颜色
                .setDecorView(null)
                .setLineSpacingMultiplier(6.0f)
                .setTitleBgColor(context.getResources().getColor(com.milavan.hunter.R.color.white))
                .setDividerColor(context.getResources().getColor(R.color.cy_divider_gary))
                .setCancelColor(TextUtils.isEmpty(pickerInfo.cancelTitleColor)? context.getResources().getColor(R.color.cancel_black) : Color.parseColor(pickerInfo.cancelTitleColor))
                .setTitleColor(TextUtils.isEmpty(pickerInfo.titleColor)? context.getResources().getColor(R.color.cancel_black) : Color.parseColor(pickerInfo.titleColor))
                .setSubmitColor(TextUtils.isEmpty(pickerInfo.okTitleColor)? context.getResources().getColor(R.color.app_color_blue_light) : Color.parseColor(pickerInfo.okTitleColor))
                .build();

        return pvTime;
    }

    /**
     * Requires itemType to have at least three entries and minDateValue to be non-null. First it
     * sets the day of month to the minimum day when the day column is on, or to 1 otherwise. Then
     * it sets all six fields of currenDate from minDateValue.
     */
    private void extractAccurateCalendar(PickerCalendarInfo pickerInfo, Calendar currenDate) {
        boolean[] itemType = pickerInfo.itemType;
        // The list gets minDateValue.year five times and is read nowhere else in this method.
        List<Integer> mDateList = new ArrayList<>();
        mDateList.add(pickerInfo.minDateValue.year);
        mDateList.add(pickerInfo.minDateValue.year);
        mDateList.add(pickerInfo.minDateValue.year);
        mDateList.add(pickerInfo.minDateValue.year);
        mDateList.add(pickerInfo.minDateValue.year);

        if (itemType[2]) {
            currenDate.set(Calendar.DAY_OF_MONTH, pickerInfo.minDateValue.day);
        } else {
            currenDate.set(Calendar.DAY_OF_MONTH, 1);
        }


	    currenDate.set(pickerInfo.minDateValue.year, pickerInfo.minDateValue.month, pickerInfo.minDateValue.day,
            pickerInfo.minDateValue.hour, pickerInfo.minDateValue.minute, pickerInfo.minDateValue.second);
    }


    /**
     * Always shows year, month, day and hour, with the current moment as the default. Both range
     * ends use month index 1 and day 1 of 1950 and 2050, and keep the current time of day.
     */
    public static TimePickerView createDatePicker(Context context, TimePickerView.OnTimeSelectListener timeSelectedListener) {

        //时间选择器
        Calendar currenDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 1, 1);

        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(context, timeSelectedListener)
                .setType(new boolean[]{true, true, true, true, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(currenDate)//默认值
                .setRangDate(startDate, endDate)
                .setDecorView(null).build();
        return pvTime;
    }


    /**
     * 将value字符串转换为dateValue对象.
     *
     * @param format 时间格式说明，无法识别的格式按 yyyy-MM-dd 处理
     * @param value  时间字符串的具体值
     * @return 对应的dateValue
     */
    private static DateValue transformDateValue(String format, String value) {
        // Returned unchanged when format or value is empty, so no field is set by this method in
        // that case.
        DateValue dateValue = new DateValue();

        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(value))
            return dateValue;
        // Java matches cases by value, not by position, so default handles only formats that no
        // case names. Such a format is parsed as "yyyy-MM-dd". The month is stored zero-based to
        // fit Calendar, so a month part of 03 becomes 2.
        switch (format) {
            case "yyyy-MM-dd":// 精确到天
            default:
                String[] ymd = value.split("-");
                dateValue.year = Integer.parseInt(ymd[0]);
                dateValue.month = Integer.parseInt(ymd[1]) - 1;
                dateValue.day = Integer.parseInt(ymd[2]);
                break;
            case "yyyy-MM": // 精确到月
                String[] ym = value.split("-");
                dateValue.year = Integer.parseInt(ym[0]);
                dateValue.month = Integer.parseInt(ym[1]) - 1;
                break;
            case "yyyy":
                dateValue.year = Integer.parseInt(value);
                break;
            // The year is not set here, so the picker gets whatever year the new DateValue already
            // holds.
            case "MM-dd":
                String[] md = value.split("-");
                dateValue.month = Integer.parseInt(md[0]) - 1;
                dateValue.day = Integer.parseInt(md[1]);
                break;
            case "HH:mm":
                // For time-only formats, today's year, month and day fill the date part, so the
                // time sits on the current date and fits the default range.
                Calendar currentHMTime = Calendar.getInstance();
                dateValue.year = currentHMTime.get(Calendar.YEAR);
                dateValue.month = currentHMTime.get(Calendar.MONTH);
                dateValue.day = currentHMTime.get(Calendar.DAY_OF_MONTH);
                String[] hm = value.split(":");
                dateValue.hour = Integer.parseInt(hm[0]);
                dateValue.minute = Integer.parseInt(hm[1]);
                break;
            case "HH:mm:ss":
                Calendar currentHMSTime = Calendar.getInstance();
                dateValue.year = currentHMSTime.get(Calendar.YEAR);
                dateValue.month = currentHMSTime.get(Calendar.MONTH);
                dateValue.day = currentHMSTime.get(Calendar.DAY_OF_MONTH);
                String[] hms = value.split(":");
                dateValue.hour = Integer.parseInt(hms[0]);
                dateValue.minute = Integer.parseInt(hms[1]);
                dateValue.second = Integer.parseInt(hms[2]);
                break;
            // "mm:ss" leaves the hour unset, so only the minute and second come from value.
            case "mm:ss":
                Calendar currentMSTime = Calendar.getInstance();
                dateValue.year = currentMSTime.get(Calendar.YEAR);
                dateValue.month = currentMSTime.get(Calendar.MONTH);
                dateValue.day = currentMSTime.get(Calendar.DAY_OF_MONTH);
                String[] ms = value.split(":");
                dateValue.minute = Integer.parseInt(ms[0]);
                dateValue.second = Integer.parseInt(ms[1]);
                break;
            // The value is split on a single space, so the date and hour must be separated by
            // exactly one space. The part after it is parsed whole as the hour.
            case "yyyy-MM-dd HH":// 精确到小时
                String[] ymd_h = value.split(" ");
                String[] ymd1 = ymd_h[0].split("-");
                dateValue.year = Integer.parseInt(ymd1[0]);
                dateValue.month = Integer.parseInt(ymd1[1]) - 1;
                dateValue.day = Integer.parseInt(ymd1[2]);
                dateValue.hour = Integer.parseInt(ymd_h[1]);
                break;
            case "yyyy-MM-dd HH:mm":// 精确到分
                String[] yMd_hm = value.split(" ");
                String[] ymd2 = yMd_hm[0].split("-");
                dateValue.year = Integer.parseInt(ymd2[0]);
                dateValue.month = Integer.parseInt(ymd2[1]) - 1;
                dateValue.day = Integer.parseInt(ymd2[2]);
                String[] hm_2 = yMd_hm[1].split(":");
                dateValue.hour = Integer.parseInt(hm_2[0]);
                dateValue.minute = Integer.parseInt(hm_2[1]);
                break;
            // A value with fewer parts than the format expects throws
            // ArrayIndexOutOfBoundsException. A non-numeric part throws NumberFormatException.
            case "yyyy-MM-dd HH:mm:ss":// 精确到秒
                String[] yMd_hms = value.split(" ");
                String[] ymd3 = yMd_hms[0].split("-");
                dateValue.year = Integer.parseInt(ymd3[0]);
                dateValue.month = Integer.parseInt(ymd3[1]) - 1;
                dateValue.day = Integer.parseInt(ymd3[2]);
                String[] hms1 = yMd_hms[1].split(":");
                dateValue.hour = Integer.parseInt(hms1[0]);
                dateValue.minute = Integer.parseInt(hms1[1]);
                dateValue.second = Integer.parseInt(hms1[2]);
        }

        return dateValue;
    }
}
