/*
 * Builds a horizontal row of three number wheels for hours (0–18), minutes (0–59) and seconds
 * (0–59), each followed by a text label, with empty spacers at both ends. Every constructor chains
 * to the three-argument one, which stores the context and calls init to create and add the
 * children. The class itself is the formatter and value-change listener for every wheel: it pads
 * values to two digits and passes each change to the optional OnNumChoiceTime listener, chosen by
 * which wheel sent it. The getters expose the wheels so callers can read or adjust them directly.
 */
package com.dalvora.widget.s_numchoicetime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalvora.widget.R;

import java.lang.reflect.Field;

public class NumChoiceTime extends LinearLayout
	implements NumberPicker.Formatter,
		NumberPicker.OnValueChangeListener,
			NumberPicker.OnScrollListener{
	
	
	/**
	 * Set by the three-argument constructor before init runs; init uses it to create every child
	 * view.
	 */
	private Context context;
	
	private NumberPicker hourPicker;
	private NumberPicker minPicker;
	private NumberPicker secPicker;
	
	private TextView minLabel;
	private TextView secLabel;
	private TextView hourLabel;
	

	public NumChoiceTime(Context context) {
		this(context, null);
	}
	
	/**
	 * Converts density-independent pixels to whole pixels and cuts off any fraction; at density
	 * 1.5, dp(20) gives 30.
	 */
	private int dp(int dp_value){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp_value, getResources().getDisplayMetrics());
	}
	
	/**
	 * Same conversion for scaled pixels, which also follow the user's font size setting.
	 */
	private int sp(int value){
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP,
				value, getResources().getDisplayMetrics());
	}
	
	private void init(){
		
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(dp(20), 0, dp(20), 0);
		
		// Each of the eight children gets width 0 and weight 1, so they share the width inside the
		// 20dp side padding equally. The spacers at both ends take a share too, which pulls the
		// wheels toward the middle.
		View vLeftEmpty = new View(context);
		vLeftEmpty.setLayoutParams(new LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT,1));
		addView(vLeftEmpty);
		
		hourPicker = new NumberPicker(context);
		hourPicker.setLayoutParams(
				new LayoutParams(
					0, 
					ViewGroup.LayoutParams.MATCH_PARENT,1));
		// Max is set before min and the value after both, so the initial 10 lies inside the 0–18
		// range.
		hourPicker.setMaxValue(18);
		hourPicker.setMinValue(0);
		hourPicker.setValue(10);
		hourPicker.setFormatter(this);
		hourPicker.setOnValueChangedListener(this);
		hourPicker.setOnScrollListener(this);
		// With wrapping off, scrolling stops at 0 and at 18 instead of jumping from one end to the
		// other.
		hourPicker.setWrapSelectorWheel(false);
		// Blocks focus on the picker's inner text field, so values change by scrolling rather than
		// by typing.
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(hourPicker, R.color.transparent);
		addView(hourPicker);
		
		hourLabel = new TextView(context);
		hourLabel.setLayoutParams(new LayoutParams(0, 
				ViewGroup.LayoutParams.MATCH_PARENT,1));
		hourLabel.setText("Hour");
		hourLabel.setGravity(Gravity.CENTER);
		addView(hourLabel);
		
		// Minutes and seconds repeat the hour setup, with a range of 0–59.
		minPicker = new NumberPicker(context);
		minPicker.setLayoutParams(
				new LayoutParams(
					0, 
					ViewGroup.LayoutParams.MATCH_PARENT,1));
		minPicker.setMaxValue(59);
		minPicker.setMinValue(0);
		minPicker.setValue(10);
		minPicker.setFormatter(this);
		minPicker.setWrapSelectorWheel(false);
		minPicker.setOnValueChangedListener(this);
		minPicker.setOnScrollListener(this);
		minPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(minPicker, R.color.transparent);
		addView(minPicker);
		
		minLabel = new TextView(context);
		minLabel.setLayoutParams(new LayoutParams(0, 
				ViewGroup.LayoutParams.MATCH_PARENT,1));
		minLabel.setText("Min");
		minLabel.setGravity(Gravity.CENTER);
		addView(minLabel);
		
		secPicker = new NumberPicker(context);
		secPicker.setLayoutParams(
				new LayoutParams(
					0, 
					ViewGroup.LayoutParams.MATCH_PARENT,1));
		secPicker.setMaxValue(59);
		secPicker.setMinValue(0);
		secPicker.setValue(10);
		secPicker.setFormatter(this);
		secPicker.setOnValueChangedListener(this);
		secPicker.setOnScrollListener(this);
		secPicker.setWrapSelectorWheel(false);
		secPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(secPicker, R.color.transparent);
		addView(secPicker);
		
		secLabel = new TextView(context);
		secLabel.setLayoutParams(new LayoutParams(0, 
				ViewGroup.LayoutParams.MATCH_PARENT,1));
		secLabel.setText("Sec");
		secLabel.setGravity(Gravity.CENTER);
		addView(secLabel);
		
		View vRightEmpty = new View(context);
		vRightEmpty.setLayoutParams(new LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT,1));
		addView(vRightEmpty);
		
	}
	
	// Replaces the picker's private selection divider drawable via reflection
	private void setNumberPickerDividerColor(NumberPicker picker,
            int colorId) {
		// NumberPicker has no public setter for this divider, so the loop finds its private field
		// by the name mSelectionDivider and stops at the first match. If no field has that name,
		// nothing changes; any failure while setting it is only printed.
		Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : numberPickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
					field.set(picker, new ColorDrawable(getResources().getColor(colorId)));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
                break;
            }
        }
    }

	/**
	 * Scroll states are ignored; only value changes reach the listener.
	 */
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		
		// Wheels are told apart by reference, and nothing is sent while no listener is set.
		if (picker == minPicker) {
			if (timeListener != null) {
				timeListener.onMinChange(newVal);
			System.out.println("MIN new val ==== : " + newVal + " OLD === : " + oldVal);
			}
		}else if (picker == secPicker) {
			if (timeListener != null) {
				timeListener.onSecChange(newVal);
			System.out.println("SEC new val ==== : " + newVal + " OLD === : " + oldVal);
			}
		}
		
		if (picker == hourPicker) {
			if (timeListener != null) {
				timeListener.onHourChange(newVal);
			System.out.println("HOUR new val ==== : " + newVal + " OLD === : " + oldVal);
			}
		}
		
	}

	@Override
	public String format(int value) {
		// Pads single-digit values with one zero, so 7 becomes 07 and 12 stays 12; every value in
		// these ranges then shows two digits.
		String returnStr = String.valueOf(value);
		if (value < 10) {
			returnStr = "0" + returnStr;
		}
		return returnStr;
	}

	/**
	 * Optional; null until setOnNumChoiceTime is called.
	 */
	private OnNumChoiceTime timeListener;
	public void setOnNumChoiceTime(OnNumChoiceTime timeListener) {
		this.timeListener = timeListener;
	}
	public interface OnNumChoiceTime{
		void onMinChange(int minVal);
		void onSecChange(int secVal);
		void onHourChange(int hourVal);
	}
	
	/**
	 * Returns the live wheel, so callers can read its value or change its range. Replacing its
	 * value-change listener would stop this class from forwarding that wheel's changes.
	 */
	public NumberPicker getSecView(){
		return secPicker;
	};
	public NumberPicker getMinView(){
		return minPicker;
	};
	public NumberPicker gethoursView(){
		return hourPicker;
	}; 
	
	public NumChoiceTime(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NumChoiceTime(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Must be set before init, which builds every child from it.
		this.context = context;
		init();
	}

}
