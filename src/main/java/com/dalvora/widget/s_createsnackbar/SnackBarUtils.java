/*
 * Helpers that adjust a Material Snackbar after it is built: inserting an inflated view into its
 * layout, recoloring its background and message text, and creating a short colored snackbar.
 * shortSnackBar only builds and colors the snackbar; the caller still has to show it.
 */
package com.dalvora.widget.s_createsnackbar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvora.widget.R;
import com.google.android.material.snackbar.Snackbar;

/**
 *
 * Snackbar 扩展
 */
public class SnackBarUtils {

	/*
	 * 在原有SnackBar的基础上添加View
	 * 
	 * @param snackbar
	 * 
	 * @param layoutId
	 * 
	 * @param index
	 */
	public static void SnackbarAddView(Snackbar snackbar, int layoutId, int index) {
		// The cast expects the snackbar's root view to be a SnackbarLayout; any other view type
		// throws ClassCastException.
		Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

		// The view is inflated without a parent, so its root layout params are discarded and the
		// params built below are used instead.
		View add_view = LayoutInflater.from(snackbarLayout.getContext()).inflate(layoutId, null);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER_VERTICAL;

		// index is the child position inside the snackbar layout; for example, 0 places the view
		// before the existing content and -1 appends it.
		snackbarLayout.addView(add_view, index, p);
	}

	/**
	 * 设置SnackBar的背景颜色和文字颜色
	 * 
	 * @param snackbar
	 * @param backgroundColor
	 * @param textColor
	 */
	public static void setSnackBarColor(Snackbar snackbar, int backgroundColor, int textColor) {
		View view = snackbar.getView();
		// The background is set on the whole snackbar view, while the text color goes only to the
		// message TextView found by the snackbar_text id.
		if (view != null) {
			view.setBackgroundColor(backgroundColor);
			((TextView) view.findViewById(R.id.snackbar_text)).setTextColor(textColor);
		}

	}

	/**
	 * 显示简洁的SnackBar 并且设置SnackBar的背景颜色和文字颜色
	 * 
	 * @param viewRootId
	 * @param text
	 * @param backgroundColor
	 * @param textColor
	 */
	public static Snackbar shortSnackBar(View viewRootId, String text, int backgroundColor, int textColor) {
		// Snackbar.make searches upward from the given view for a suitable parent to attach to.
		Snackbar snackbar = Snackbar.make(viewRootId, text, Snackbar.LENGTH_SHORT);
		setSnackBarColor(snackbar, backgroundColor, textColor);
		return snackbar;
	}

}
