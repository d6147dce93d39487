package com.dalvora.widget.s_createdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dalvora.widget.R;

/**
 *
 * 使用下面这种方式创建Dialog，可以减少大量代码，最多只需要写这些代码就可以完成dialog的创建
 * 		Dialog dialog_ = DialogUtils.getDialog(mContext, R.layout.quickdialog_layout_item,
 * 							Gravity.TOP, R.style.base_dialog_top_anim, 600, 300);
 */
public class DialogUtils {

	/**
	 * 弹窗对齐方式
	 */
	public static int gravity = Gravity.CENTER;
    
	/**
	 * 动画
	 */
	public static int animStyle = R.style.base_dialog_buttom_and_center_anim;

	/**
	 * 宽度
	 */
	public static  int width = LayoutParams.WRAP_CONTENT;
	
	/**
	 * 高度
	 */
	public static  int height = LayoutParams.WRAP_CONTENT;
	
	/**
	 * 
	 * @param context 上下文
	 * @param layoutId dialog布局
	 */
	public static Dialog getDialog(Context context, int layoutId){
		// The static defaults are shared and mutable. Changing them affects every later call
		// through the shorter overloads.
		return getDialog(context, layoutId, gravity, animStyle, width, height);
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param layoutId dialog布局
	 * @param _animStyle 指定动画
	 */
	public static Dialog getDialog(Context context, int layoutId, int _animStyle){
		return getDialog(context, layoutId, gravity, _animStyle, width, height);
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param layoutId dialog布局
	 * @param _height 高度
	 * @param _width 宽度
	 */
	public static Dialog getDialog(Context context, int layoutId, int _height, int _width){
		// Takes height before width, unlike the full overload, and swaps them back when
		// forwarding.
		return getDialog(context, layoutId, gravity, animStyle, _width, _height);
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param layoutId dialog布局
	 * @param _gravity dialog出现位置
	 * @param _animStyle 动画
	 * @param _width 宽度
	 * @param _height 高度
	 */
	public static Dialog getDialog(Context context, int layoutId, int _gravity, int _animStyle, int _width, int _height){
		// The dialog theme is fixed. Only animation, gravity and size vary per call.
		Dialog dialog = new Dialog(context, R.style.base_dialog_test);
		// Inflated without a parent, so the layout root's own size attributes are lost. The size
		// comes from setLayout below.
		dialog.setContentView(View.inflate(context, layoutId, null));

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(_animStyle);

		// 设置显示位置
		dialogWindow.setGravity(_gravity);

		// 设置宽高
		dialogWindow.setLayout(_width, _height);
		
		return dialog;
		
	}
	
}
