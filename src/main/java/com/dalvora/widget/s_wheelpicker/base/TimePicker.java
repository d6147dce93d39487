/*
 * Builds a two-wheel hour and minute picker from WheelView instances placed side by side in one
 * horizontal LinearLayout. The layout is created once in the constructor and reused. Callers
 * either place getContentView in their own layout or call show, which moves that same layout into
 * an AlertDialog. Styling calls are forwarded to both wheels. The selection is read back as
 * zero-padded strings at the moment OK is pressed, so the listener can be set any time before
 * that.
 */
package com.dalvora.widget.s_wheelpicker.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择器 (hour 00-23 : minute 00-59). The wheels can be embedded (getContentView) or shown in
 * a dialog (show) whose confirm button calls the OnTimePickListener.
 */
public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private final LinearLayout contentView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private final TextView separatorView;
    /**
     * May stay null; show's OK handler checks it at click time.
     */
    private OnTimePickListener onTimePickListener;

    /**
     * @param mode 3 = 24 hours (the only mode this picker has)
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        hourView = new WheelView(activity);
        // Item i is the text of number i, so a wheel index equals the hour or minute value.
        hourView.setItems(numbers(0, 23));
        minuteView = new WheelView(activity);
        minuteView.setItems(numbers(0, 59));
        separatorView = new TextView(activity);
        separatorView.setText(":");
        separatorView.setGravity(Gravity.CENTER);

        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 splits the leftover width evenly between the two wheels; the
        // separator takes only its text width.
        contentView.addView(hourView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(separatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(minuteView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * "00", "01" ... from first to last.
     */
    static List<String> numbers(int first, int last) {
        List<String> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            // Locale.US keeps the digits ASCII whatever the device locale; numbers(0, 2) gives
            // "00", "01", "02".
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    public void setTextColor(int color) {
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        separatorView.setTextColor(color);
    }

    public void setDividerVisible(boolean visible) {
        // The separator has no divider, so only the two wheels change.
        hourView.setDividerVisible(visible);
        minuteView.setDividerVisible(visible);
    }

    /**
     * The same view on every call.
     */
    public View getContentView() {
        return contentView;
    }

    public void setSelectedItem(int hour, int minute) {
        // The wheel clamps out-of-range values, so 25 selects 23 and -1 selects 0.
        hourView.setSelectedIndex(hour);
        minuteView.setSelectedIndex(minute);
    }

    public String getSelectedHour() {
        return hourView.getSelectedItem();
    }

    public String getSelectedMinute() {
        return minuteView.getSelectedItem();
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    /**
     * Shows the wheels in a dialog; OK reports the selected time to the listener.
     */
    public void show() {
        // A view can have only one parent, so the layout is first detached from an embedding
        // container or an earlier dialog; adding it again without this throws
        // IllegalStateException.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        new AlertDialog.Builder(activity)
                .setView(contentView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onTimePickListener != null) {
                            onTimePickListener.onTimePicked(getSelectedHour(), getSelectedMinute());
                        }
                    }
                })
                .show();
    }
}
