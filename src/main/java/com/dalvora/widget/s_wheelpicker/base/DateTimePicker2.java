/*
 * Builds a month/day hour:minute picker from four WheelView columns and two text separators in a
 * horizontal LinearLayout, with equal weights for the wheels. The constructor fills month, hour
 * and minute with fixed ranges and selects today's month and day. The day range comes from
 * updateDays, which runs at construction, on every month selection and in setSelectedItem, always
 * before a day index is set. Callers embed getContentView, preset values with setSelectedItem, and
 * read them back as a month index and as the day, hour and minute item strings.
 */
package com.dalvora.widget.s_wheelpicker.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期时间选择器 (month / day  hour : minute), embedded through getContentView. The day wheel
 * follows the month (number of days in that month of the current year).
 */
public class DateTimePicker2 {

    private final LinearLayout contentView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private final TextView dateSeparatorView;
    private final TextView timeSeparatorView;

    /**
     * @param dateMode 2 = month + day (the only date mode this picker has)
     * @param timeMode 3 = 24 hours (the only time mode this picker has)
     */
    public DateTimePicker2(Activity activity, int dateMode, int timeMode) {
        monthView = new WheelView(activity);
        monthView.setItems(TimePicker.numbers(1, 12));
        dayView = new WheelView(activity);
        hourView = new WheelView(activity);
        hourView.setItems(TimePicker.numbers(0, 23));
        minuteView = new WheelView(activity);
        minuteView.setItems(TimePicker.numbers(0, 59));
        dateSeparatorView = separator(activity, "/");
        timeSeparatorView = separator(activity, ":");

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, which matches the index into the 1–12 items directly.
        monthView.setSelectedIndex(now.get(Calendar.MONTH));
        // The day items are filled before the day is selected, so today's index exists in the
        // list.
        updateDays();
        // DAY_OF_MONTH is 1-based, so the 1st is index 0.
        dayView.setSelectedIndex(now.get(Calendar.DAY_OF_MONTH) - 1);
        monthView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                updateDays();
            }
        });

        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.addView(monthView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(dateSeparatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(hourView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(timeSeparatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(minuteView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private static TextView separator(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Refills the day wheel for the selected month; the day index is kept where it still exists.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 before the month keeps the date from rolling over. On the 31st,
        // moving to February would otherwise give a date in March, with the wrong maximum. Days
        // are counted in the current year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, monthView.getSelectedIndex());
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The list is refilled only when the length changes, so moving between two 31-day months
        // leaves the day wheel as it is.
        if (dayView.getItems().size() != days) {
            dayView.setItems(TimePicker.numbers(1, days));
        }
    }

    public void setTextColor(int color) {
        monthView.setTextColor(color);
        dayView.setTextColor(color);
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        dateSeparatorView.setTextColor(color);
        timeSeparatorView.setTextColor(color);
    }

    public void setDividerVisible(boolean visible) {
        monthView.setDividerVisible(visible);
        dayView.setDividerVisible(visible);
        hourView.setDividerVisible(visible);
        minuteView.setDividerVisible(visible);
    }

    /**
     * The same view on every call.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * @param month 1-12
     * @param day   1-31
     */
    public void setSelectedItem(int month, int day, int hour, int minute) {
        // The month is given 1–12 and stored as a 0-based index.
        monthView.setSelectedIndex(month - 1);
        // The day list must match the new month before the day index is set.
        updateDays();
        dayView.setSelectedIndex(day - 1);
        // The hour and minute items start at 0, so each value is also its index.
        hourView.setSelectedIndex(hour);
        minuteView.setSelectedIndex(minute);
    }

    /**
     * 0-based (January = 0).
     */
    public int getSelectedMonthIndex() {
        return monthView.getSelectedIndex();
    }

    public String getSelectedDay() {
        // This returns the selected item itself, not an index.
        return dayView.getSelectedItem();
    }

    public String getSelectedHour() {
        return hourView.getSelectedItem();
    }

    public String getSelectedMinute() {
        return minuteView.getSelectedItem();
    }
}
