/*
 * Inflates a title bar layout into itself and exposes four text slots (left, center and two on the
 * right) that callers fill, recolor or fetch directly. Each text or icon setter first makes its
 * slot visible, so slots hidden in the layout appear once they are given content. Clicks on all
 * four slots go to this view's onClick, which passes the clicked view to one optional listener.
 * That listener must tell the slots apart itself, and clicks before it is set are dropped.
 */
package com.dalvora.widget.s_comtitlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvora.widget.R;

/**
 *
 * 自定义titlebar
 */
public class ComTitleBar extends LinearLayout implements View.OnClickListener {
	private TextView leftTv;
	private TextView centerTv;
	private TextView right1Tv;
	private TextView right2Tv;
	
	private ImageView leftImage;	
	private View rootView;
	private RelativeLayout contentView;

	public ComTitleBar(Context context) {
		this(context, null);
	}

	public ComTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ComTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//设置整体布局
		rootView = LayoutInflater.from(context).inflate(R.layout.base_include_titlebar_layout, this, true);
		// 找到自定义控件根布局标签
		contentView = rootView.findViewById(R.id.id_rl_base_title);

		// 查找自定义Title各个控件
		leftTv = rootView.findViewById(R.id.id_tv_base_titleleft);		
		centerTv = rootView.findViewById(R.id.id_tv_base_titlecenter);
		right1Tv = rootView.findViewById(R.id.id_tv_base_titleright_1);
		right2Tv = rootView.findViewById(R.id.id_tv_base_titleright_2);		

		
		// All four slots share this view as their click handler, so the listener set later
		// receives whichever TextView was tapped.
		leftTv.setOnClickListener(this);
		centerTv.setOnClickListener(this);
		right1Tv.setOnClickListener(this);
		right2Tv.setOnClickListener(this);
	}

	/**
	 * 获取titleBar内容布局
	 */
	public RelativeLayout getTitleContentView() {
		return contentView;
	}

	/**
	 * 获取左侧按钮对象
	 */
	public TextView getTitleLeftTv() {
		return leftTv;
	}

	/**
	 * 获取中间按钮对象
	 */
	public TextView getTitleCenterTv() {
		return centerTv;
	}

	/**
	 * 获取右侧第一个按钮对象
	 */
	public TextView getTitleRight1Tv() {
		return right1Tv;
	}

	/**
	 * 获取右侧第二个按钮对象
	 */
	public TextView getTitleRight2Tv() {
		return right2Tv;
	}	
	
	@Override
	public void onClick(View v) {
		// Until setOnTitleItemListener is called, or after it is called with null, clicks are
		// silently ignored.
		if (null != itemListener) {
			itemListener.onClick(v);
		}
	}

	/**
	 * A single listener; each call to the setter replaces the previous one.
	 */
	private OnTitleItemListener itemListener;

	public void setOnTitleItemListener(OnTitleItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public interface OnTitleItemListener {
		void onClick(View v);
	}

	/**
	 * 设置左侧标题
	 * 
	 * @param leftStr
	 */
	public void setTitleLeft(String leftStr) {
		// The visibility is checked first, so a slot hidden or gone in the layout becomes visible
		// when it gets text.
		if (leftTv.getVisibility() != View.VISIBLE) {
			leftTv.setVisibility(View.VISIBLE);
		}
		leftTv.setText(leftStr);
	}
	
	public void setTitleLeftResource(int res) {
		if (leftTv.getVisibility() != View.VISIBLE) {
			leftTv.setVisibility(View.VISIBLE);
		}
		
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here from
		// the toolbar_left_img dimensions; without them the icon would have no size.
		Drawable drawable = getResources().getDrawable(res);		
		drawable.setBounds(0, 0,
				(int) getResources().getDimension(R.dimen.toolbar_left_img_width),
                (int) getResources().getDimension(R.dimen.toolbar_left_img_height));
		// The icon sits to the left of any existing text, and the top, right and bottom drawables
		// are cleared to null.
		leftTv.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 设置中间标题
	 * 
	 * @param leftStr
	 */
	public void setTitleCenter(String leftStr) {
		if (centerTv.getVisibility() != View.VISIBLE) {
			centerTv.setVisibility(View.VISIBLE);
		}
		centerTv.setText(leftStr);
	}

	/**
	 * 设置右侧标题
	 * 
	 * @param str
	 */
	public void setTitleRight1(String str) {
		if (right1Tv.getVisibility() != View.VISIBLE) {
			right1Tv.setVisibility(View.VISIBLE);
		}
		right1Tv.setText(str);
	}

	/**
	 * 设置右侧标题
	 * 
	 * @param str
	 */
	public void setTitleRight2(String str) {
		if (right2Tv.getVisibility() != View.VISIBLE) {
			right2Tv.setVisibility(View.VISIBLE);
		}
		right2Tv.setText(str);
	}	
	
	/**
	 * 设置全部TextView颜色
	 * 
	 * @param colorId
	 */
	public void setTitleAllTextColor(int colorId) {
		// colorId is a color resource id resolved through getResources, not a packed ARGB color
		// value.
		leftTv.setTextColor(getResources().getColor(colorId));
		centerTv.setTextColor(getResources().getColor(colorId));
		right1Tv.setTextColor(getResources().getColor(colorId));
		right2Tv.setTextColor(getResources().getColor(colorId));		
	}
	
	
	/**
	 * 设置中间TextView颜色
	 * 
	 * @param colorId
	 */
	public void setcentTextColor(int colorId) {
		centerTv.setTextColor(getResources().getColor(colorId));
	}
	
	/**
	 * 设置右侧TextView颜色
	 * 
	 * @param colorId
	 */
	public void setrightTextColor(int colorId) {
		// Only the second right slot is recolored; the first right slot keeps its current color.
		right2Tv.setTextColor(getResources().getColor(colorId));
	}
	
}
