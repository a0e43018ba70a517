package com.milavan.tmsx.app.android.component.picker;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * Resolved picker options. Each non-empty currentDate, min or max needs its DateValue set too,
 * because the picker reads only the DateValue.
 */
public class PickerCalendarInfo implements NoProguard {

	public String title;
    public String titleColor;
    public String cancelTitle;
    public String cancelTitleColor;
    public String okTitle;
    public String okTitleColor;
	public String currentDate;
    public DateValue currentDateValue;

    /**
     * 选中的时间日期显示格式
     */
    public String pattern = "yyyy-MM-dd";

	/**
	 * item size
	 */
	public int size;

	/**
	 * true false
	 * year month day hour minute second
	 * 开启的 itemType
	 * 例如
	 * new boolean[]{true, true, true, false, false, false} year month day
	 * new boolean[]{false, true, true, false, false, false} month day
	 */
	public boolean[] itemType;

    /**
     * 最小可选时间date display
     * 支持的格式最好与example中的{@link #pattern}进行匹配
     */
	public String min;
    public DateValue minDateValue;

    /**
     * 最大可选时间date display
     * 支持的格式最好与example中的{@link #pattern}进行匹配
     */
	public String max;
    public DateValue maxDateValue;
}
