/*
 * Gives fragments the same frame as the base activity: onCreateView inflates a layout with a
 * status bar spacer, a title bar and a content frame. Subclasses place their own view into that
 * frame with setContentView, which also binds ButterKnife against the root view. setContentView
 * therefore only works after onCreateView has run, for example from a subclass override that calls
 * super first. The other members are helpers for the keyboard, snackbars, title bar, status color
 * and rounded or gradient backgrounds, most reaching the host through getActivity(), so the
 * fragment must be attached. onDestroy clears pending handler work and unbinds.
 */
package com.raldazo.sheng.appconfig.uibase;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.drawable.CircleButtonDrawable;
import com.dalvora.drawable.CircleButtonLinearDrawable;
import com.dalvora.utils.DrawableUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createsnackbar.SnackBarUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseFragment extends Fragment {
    /**
     * Created in the constructor, so it is tied to the looper of whichever thread constructs the
     * fragment; it carries the delayed keyboard request.
     */
    protected Handler handler;
    /**
     * 实现类与fragment对应的View
     */
    private View rootView;
    /**
     * 状态栏
     */
    private View statusView;
    private ComTitleBar comTitleBar;
    /**
     * 内容
     */
    private FrameLayout contentFrame;
    /**
     * fragment view 注解绑定
     */
    protected Unbinder unbinder;
    /**
     * 测试方法，统计show id view 到show 完毕的时间
     */
    protected long startTime, endTime;


    public BaseFragment() {
        handler = new Handler();
    }

    /**
     * Same size-class test as BaseActivity.isPad: large and extra-large layouts count as tablets.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return 获取标题栏
     */
    public ComTitleBar getComTitleBar() {
        // Null until onCreateView has found the title bar.
        if (comTitleBar != null) {
            return comTitleBar;
        }
        return null;
    }

    /**
     * 获取当前 startTime - endTime ，这是方便测试时间
     *
     * @return
     */
    protected long getDelayTime() {
        // For example, startTime 2000 and endTime 2120 give 120 ms; without setEndTime the result
        // is negative.
        return endTime - startTime;
    }

    public void getFocuFromEditText(final EditText editText) {
        // Returning false keeps the EditText's own touch handling; the listener only turns on
        // focusability at the first press.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Needs an attached fragment, since getActivity() returns null once it is detached.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        statusView = rootView.findViewById(R.id.id_v_base_fm_status);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // Sizes the spacer to the status bar height, read through the host activity.
        layoutParams.height = ScreenUtils.getStatusHeight(getActivity());
        statusView.setLayoutParams(layoutParams);
        comTitleBar = rootView.findViewById(R.id.id_ctb_base_fm_title);
        contentFrame = rootView.findViewById(R.id.id_fl_base_fm_content);
        // Changes the process-wide AutoSize settings on tablets each time a view is created.
        if (isPad(getContext())) {
            AutoSizeConfig.getInstance().setExcludeFontScale(true).setBaseOnWidth(false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token clears every pending runnable, including a keyboard request still waiting
        // out its 200 ms.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Releases the binding made by the last setContentView call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setContentView(View view) {
        // Null is ignored; each call appends to contentFrame, and binding against rootView lets
        // fields in both the base layout and the content be bound.
        if (view == null) {
            return;
        }
        contentFrame.addView(view);
        unbinder = ButterKnife.bind(this, rootView);
    }

    protected void setEndTime() {
        endTime = System.currentTimeMillis();
    }

    /**
     * 设置圆角/圆形指定背景
     *
     * @param view
     * @param radius
     * @param normalOuter
     * @param normalInner
     * @param pressedOuter
     * @param pressedInner
     */
    public void setRadiusBoundBackground(View view, int radius, int normalOuter, int normalInner, int pressedOuter, int pressedInner) {
        // radius is in dp and converted through the host activity; the color arguments are
        // resource ids, with the normal drawable passed first and the pressed one second.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonDrawable(ScreenUtils.dp2px(getActivity(), radius), getResources().getColor(normalOuter), getResources().getColor(normalInner)), new CircleButtonDrawable(ScreenUtils.dp2px(getActivity(), radius), getResources().getColor(pressedOuter), getResources().getColor(pressedInner))));
    }

    /**
     * 设置圆角 指定 边色，正常状态下
     *
     * @param view
     * @param radius
     * @param normalOuter
     * @param normalInner
     */
    public void setRadiusBoundBackgroundOnlyNormal(View view, int radius, int normalOuter, int normalInner) {
        view.setBackground(new CircleButtonDrawable(ScreenUtils.dp2px(getActivity(), radius), getResources().getColor(normalOuter), getResources().getColor(normalInner)));
    }

    /**
     * 设置圆角/圆形指定背景
     *
     * @param view
     * @param radius
     * @param start_normalOuter
     * @param center_normalOuter
     * @param end_pressedInner
     * @param start_normalPressedOuter
     * @param center_normalPressedInner
     * @param end_pressedPressedInner
     */
    public void setRadiusBoundLinearBackground(View view, int radius, int start_normalOuter, int center_normalOuter, int end_pressedInner, int start_normalPressedOuter, int center_normalPressedInner, int end_pressedPressedInner) {
        // Three gradient colors per state: the first three ids are for normal and the last three
        // for pressed.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), radius), getResources().getColor(start_normalOuter), getResources().getColor(center_normalOuter), getResources().getColor(end_pressedInner)), new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), radius), getResources().getColor(start_normalPressedOuter), getResources().getColor(center_normalPressedInner), getResources().getColor(end_pressedPressedInner))));
    }

    /**
     * 设置圆角 指定 边色，正常状态下
     *
     * @param view
     * @param radius
     * @param start_normalOuter
     * @param center_normalInner
     * @param end_normalInner
     */
    public void setRadiusBoundLinearBackgroundOnlyNormal(View view, int radius, int start_normalOuter, int center_normalInner, int end_normalInner) {
        // A single gradient drawable with no pressed state; radius is in dp and the colors are
        // resource ids.
        view.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), radius), getResources().getColor(start_normalOuter), getResources().getColor(center_normalInner), getResources().getColor(end_normalInner)));
    }

    protected void setStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 改变状态栏颜色
     *
     * @param color
     */
    public void setStatusColor(int color) {
        // Unlike BaseActivity.setStatusColor, color here is a color value, not a resource id.
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
        statusView.setBackgroundColor(color);
    }

    /**
     * 显示标题栏
     */
    public void showComTitleBar() {
        if (comTitleBar.getVisibility() != View.VISIBLE) {
            comTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示SnackBar
     *
     * @param resOfStringId
     */
    public void showSnackBar(int resOfStringId) {
        // Resolves the string resource and delegates to the String overload.
        showSnackBar(getString(resOfStringId));
    }

    /**
     * 显示软键盘,显示指定的edittext
     *
     * @param editText
     */
    public void showSoftKeyboard(final EditText editText) {
        // Focuses the field at once and asks the input method 200 ms later; the runnable calls
        // getActivity(), so the fragment must still be attached then.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);

    }

    /**
     * @param content 显示SnackBar
     */
    public void showSnackBar(String content) {
        // Uses the host activity's window, so the snackbar anchors on the same id_base_fm view as
        // in BaseActivity.
        SnackBarUtils.shortSnackBar(getActivity().getWindow().findViewById(R.id.id_base_fm), content, getResources().getColor(R.color.ac_all_snackbar_bg_color), getResources().getColor(R.color.ac_all_snackbar_text_color)).show();
    }

    public void setContentView(int layoutToId) {
        // Non-positive ids are ignored; the view is inflated with contentFrame as parent but not
        // attached, then added explicitly.
        if (layoutToId <= 0) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(layoutToId, contentFrame, false);
        contentFrame.addView(view);
        unbinder = ButterKnife.bind(this, rootView);
    }

    public void setRadiusBoundBackgroundOnlyNormal(View view, int radius, float dpBound, int normalOuter, int normalInner) {
        // dpBound is a border width in dp, converted to pixels like radius.
        view.setBackground(new CircleButtonDrawable(ScreenUtils.dp2px(getActivity(), radius), ScreenUtils.dp2px(getActivity(), dpBound), getResources().getColor(normalOuter), getResources().getColor(normalInner)));
    }

    public void setRadiusBoundLinearBackgroundOnlyNormal(View view, int radius, float dpBound, int start_normalOuter, int center_normalInner, int end_normalInner) {
        view.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), radius), ScreenUtils.dp2px(getActivity(), dpBound), getResources().getColor(start_normalOuter), getResources().getColor(center_normalInner), getResources().getColor(end_normalInner)));
    }

    public void setRadiusBoundBackground(View view, int radius, float dpBound, int normalOuter, int normalInner, int pressedOuter, int pressedInner) {
        // Rounded state list where both the normal and the pressed drawable get the same dp border
        // width.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonDrawable(ScreenUtils.dp2px(getActivity(), radius), ScreenUtils.dp2px(getActivity(), dpBound), getResources().getColor(normalOuter), getResources().getColor(normalInner)), new CircleButtonDrawable(ScreenUtils.dp2px(getActivity(), radius), ScreenUtils.dp2px(getActivity(), dpBound), getResources().getColor(pressedOuter), getResources().getColor(pressedInner))));
    }

    public void setRadiusBoundLinearBackground(View view, int radius, float dpBound, int start_normalOuter, int center_normalOuter, int end_normalInner, int start_normalPressedOuter, int center_normalPressedInner, int end_pressedPressedInner) {
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), radius), ScreenUtils.dp2px(getActivity(), dpBound), getResources().getColor(start_normalOuter), getResources().getColor(center_normalOuter), getResources().getColor(end_normalInner)), new CircleButtonLinearDrawable(ScreenUtils.dp2px(getActivity(), radius), ScreenUtils.dp2px(getActivity(), dpBound), getResources().getColor(start_normalPressedOuter), getResources().getColor(center_normalPressedInner), getResources().getColor(end_pressedPressedInner))));
    }
}
