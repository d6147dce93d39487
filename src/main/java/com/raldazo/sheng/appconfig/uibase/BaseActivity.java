/*
 * Wraps every subclass screen in a shared base layout of a status bar spacer, a title bar and a
 * content frame. It also gives subclasses helpers for the loading dialog, the soft keyboard,
 * snackbars, view visibility and rounded or gradient backgrounds. onCreate is final: it sets
 * window flags, builds the base layout, sizes the spacer, and creates the main-thread handler and
 * the loading dialog. Only then does it call onActivityCreate, where a subclass is expected to
 * call setContentView. Both setContentView overrides put the subclass view inside contentWrap and
 * then bind ButterKnife fields. The loading_ methods reach the main thread through handler, and
 * onDestroy clears that handler, closes the dialog and unbinds.
 */
package com.raldazo.sheng.appconfig.uibase;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.drawable.CircleButtonDrawable;
import com.dalvora.drawable.CircleButtonLinearDrawable;
import com.dalvora.utils.DrawableUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createsnackbar.SnackBarUtils;
import com.dalvora.widget.s_loadinghud.LoadingHUD;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseActivity extends AppCompatActivity {

    /**
     * 基类根布局
     */
    protected LinearLayout baseWrap;
    //状态栏
    protected View statusView;
    //标题栏
    protected ComTitleBar comTitleBar;
    //内容视图
    protected FrameLayout contentWrap, rootContent;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the main thread;
     * onDestroy removes everything still queued.
     */
    public Handler handler;
    /**
     * 加载框
     */
    protected LoadingHUD loadingHud;
    //activity view 注解绑定
    private Unbinder unbinder;
    /**
     * 测试方法，统计activity show id view 到show 完毕的时间
     */
    protected long startTime, endTime;

    /**
     * Masks the size bits out of screenLayout and treats large and extra-large screens as tablets;
     * a normal phone screen (SIZE_NORMAL, 2) is below SIZE_LARGE (3) and gives false.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return 获取标题栏
     */
    public ComTitleBar getComTitleBar() {
        // Returns the field as it is, so the result is null only before onCreate has found the
        // title bar.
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
        // With startTime 1000 and endTime 1350 this returns 350 ms; if setEndTime was never
        // called, endTime is 0 and the result is negative.
        return endTime - startTime;
    }

    /**
     * The listener turns on focusability at the first finger press and returns false, so the
     * EditText's own touch handling still runs after the flags are set.
     */
    public void getFocuFromEditText(final EditText editText) {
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
     * @param viewToId 指定隐藏控件id
     */
    public void goneWidget(int viewToId) {
        // Throws a NullPointerException if no view with this id is in the activity's hierarchy;
        // the same holds for invisibleWidget and visibleWidget.
        findViewById(viewToId).setVisibility(View.GONE);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Acts only when some view has focus, because its window token is needed; HIDE_NOT_ALWAYS
        // leaves a keyboard opened with SHOW_FORCED in place.
        if (this.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @param viewToId 指定隐藏控件id
     */
    public void invisibleWidget(int viewToId) {
        findViewById(viewToId).setVisibility(View.INVISIBLE);
    }

    /**
     * 取消LoadingDialog
     */
    public void loading_Dismiss() {
        // Skipped once the activity is finishing, so the dialog is not touched while the window is
        // going away.
        if (isFinishing()) {
            return;
        }
        // Views may only be changed on the main thread, so a call from another thread is posted to
        // handler instead; the other loading_ methods follow this same pattern.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.dismiss();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.dismiss();
                }
            });
        }
    }

    /**
     * 失败的提示
     */
    protected void loading_DismissWithFailure() {
        // Same finishing check and main-thread hop as loading_Dismiss.
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.dismissWithFailure();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.dismissWithFailure();
                }
            });
        }
    }

    /**
     * 成功的提示
     */
    protected void loading_DismissWithSuccess() {
        // Same finishing check and main-thread hop as loading_Dismiss.
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.dismissWithSuccess();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.dismissWithSuccess();
                }
            });
        }
    }

    /**
     * 显示Loading
     */
    protected void loading_Show() {
        // Same finishing check and main-thread hop as loading_Dismiss.
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.show();
                }
            });
        }
    }

    /**
     * 设置提示信息
     *
     * @param message
     */
    protected void loading_setMessage(final String message) {
        // message is final so the posted runnable can read it on the main thread.
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.setMessage(message);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.setMessage(message);
                }
            });
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Subclass hook that runs before the base layout exists, so it must not touch any of the
        // view fields.
        onStartAppCacheStart();
        // On large screens the AutoSize singleton is switched to height-based sizing and told to
        // ignore the system font scale; this setting is process-wide, not per activity.
        if (isPad(this)) {
            AutoSizeConfig.getInstance().setExcludeFontScale(true).setBaseOnWidth(false);
        }
        // The translucent status bar lets the window draw under the status bar, and statusView
        // then reserves that height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Calls super directly because this class's own setContentView overrides add into
        // contentWrap, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        rootContent = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        baseWrap = findViewById(R.id.id_ll_base_wrap);
        statusView = findViewById(R.id.id_base_status);
        // Resizes the spacer to the status bar height so the title bar sits just below the
        // translucent status bar.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(this);
        statusView.setLayoutParams(layoutParams);

        comTitleBar = findViewById(R.id.id_v_ctb_base_title);
        contentWrap = findViewById(R.id.id_fl_base_content);
        // A no-argument Handler binds to the current thread's looper; onCreate runs on the main
        // thread, which the loading_ and keyboard helpers rely on.
        handler = new Handler();
        loadingHud = new LoadingHUD(this);
        // Routes the dialog's back press and dismissal to the overridable onLoadingBack and
        // onLoadingDissmiss hooks.
        loadingHud.setOnDialogDismiss(new LoadingHUD.OnDialogEvent() {
            @Override
            public void onLoadingBackEvent() {
                onLoadingBack();
            }

            @Override
            public void onLoadingDismiss() {
                BaseActivity.this.onLoadingDissmiss();
            }
        });
        // Called last, after every base view and the dialog exist, so subclasses can call
        // setContentView and the helpers here.
        onActivityCreate(savedInstanceState);
    }

    /**
     * 如果app被强制销毁了不会走这个回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, such as a delayed keyboard request or a
        // posted loading call, so none of them runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Closes the dialog if it is still showing, so it does not outlive the activity.
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is not called and false is returned; onActivityBack receives the
        // key and decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onActivityBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 这是baseWrap 的背景
     *
     * @param resourceId
     */
    public void setBaseWrapBackground(int resourceId) {
        // Only valid after onCreate, since baseWrap is found there.
        baseWrap.setBackgroundResource(resourceId);
    }

    @Override
    public void setContentView(View view) {
        // A null view is ignored; otherwise the view is appended to contentWrap, so calling this
        // twice stacks both views in the frame.
        if (view == null) {
            return;
        }
        contentWrap.addView(view);
        // Binding comes after the view is added so ButterKnife can find the subclass's annotated
        // views in the hierarchy.
        unbinder = ButterKnife.bind(this);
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
        // radius is in dp and converted to pixels, and the color arguments are resource ids
        // resolved with getResources().getColor. The normal-state drawable is passed before the
        // pressed-state one to build the state list.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(normalOuter), getResources().getColor(normalInner)), new CircleButtonDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(pressedOuter), getResources().getColor(pressedInner))));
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
        // A single drawable with no pressed state; radius is in dp and the colors are resource
        // ids.
        view.setBackground(new CircleButtonDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(normalOuter), getResources().getColor(normalInner)));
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
        // Like setRadiusBoundBackground but with three gradient colors per state: the first three
        // ids build the normal drawable and the last three build the pressed one.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(start_normalOuter), getResources().getColor(center_normalOuter), getResources().getColor(end_pressedInner)), new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(start_normalPressedOuter), getResources().getColor(center_normalPressedInner), getResources().getColor(end_pressedPressedInner))));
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
    public void setRadiusBoundLinearBackgroundOnlyNormal(View view, int radius, int start_normalOuter, int center_normalInner, int end_normalInner, boolean isH) {
        // Same as the four-color overload, with isH passed through to CircleButtonLinearDrawable
        // unchanged.
        view.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(start_normalOuter), getResources().getColor(center_normalInner), getResources().getColor(end_normalInner), isH));
    }

    protected void setStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 改变状态栏颜色
     *
     * @param resourceId
     */
    public void setStatusColor(int resourceId) {
        // Forces the spacer visible first so the color shows whatever its current visibility;
        // resourceId is a drawable or color resource id, unlike the fragment version, which takes
        // a color value.
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
        statusView.setBackgroundResource(resourceId);
    }

    /**
     * 显示标题栏
     */
    public void showComTitleBar() {
        // Only ever shows the bar; nothing in this class hides it.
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
        // Makes the field focusable and focuses it at once, then asks the input method after 200
        // ms so the request follows the focus change already queued on the main thread. The
        // pending request is dropped if onDestroy runs first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);

    }

    /**
     * 显示id 指定控件
     *
     * @param viewToId
     */
    public void visibleWidget(int viewToId) {
        findViewById(viewToId).setVisibility(View.VISIBLE);
    }

    /**
     * @param content 显示SnackBar
     */
    public void showSnackBar(String content) {
        // Anchors the short snackbar on the view with id id_base_fm in this window and colors it
        // from the shared snackbar background and text color resources.
        SnackBarUtils.shortSnackBar(getWindow().findViewById(R.id.id_base_fm), content, getResources().getColor(R.color.ac_all_snackbar_bg_color), getResources().getColor(R.color.ac_all_snackbar_text_color)).show();
    }

    /**
     * 设置内容显示
     *
     * @param layoutToId
     */
    @Override
    public void setContentView(int layoutToId) {
        // Non-positive ids are ignored, since valid resource ids are positive.
        if (layoutToId <= 0) {
            return;
        }
        // Inflated with contentWrap as parent but not attached, so the root gets layout params
        // suited to contentWrap, then added explicitly.
        View view = LayoutInflater.from(this).inflate(layoutToId, contentWrap, false);
        contentWrap.addView(view);
        unbinder = ButterKnife.bind(this);
    }

    public void setRadiusBoundBackgroundOnlyNormal(View view, int radius, float dpBound, int normalOuter, int normalInner) {
        // Overload with a border width: dpBound is converted from dp to pixels like radius.
        view.setBackground(new CircleButtonDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(normalOuter), getResources().getColor(normalInner)));
    }

    public void setRadiusBoundLinearBackgroundOnlyNormal(View view, int radius, float dpBound, int start_normalOuter, int center_normalInner, int end_normalInner, boolean isH) {
        view.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(start_normalOuter), getResources().getColor(center_normalInner), getResources().getColor(end_normalInner), isH));
    }

    /**
     * @param delay 失败
     */
    protected void loading_DismissWithFailure(final String delay) {
        // delay is handed to the dialog as a String, with the same finishing check and main-thread
        // hop as the no-argument version.
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.dismissWithFailure(delay);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.dismissWithFailure(delay);
                }
            });
        }
    }

    /**
     * @param delay 成功
     */
    public void loading_DismissWithSuccess(final String delay) {
        // Same finishing check and main-thread hop as the no-argument loading_DismissWithSuccess.
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingHud.dismissWithSuccess(delay);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingHud.dismissWithSuccess(delay);
                }
            });
        }
    }

    public void setRadiusBoundBackground(View view, int radius, float dpBound, int normalOuter, int normalInner, int pressedOuter, int pressedInner) {
        // Like the six-argument setRadiusBoundBackground, plus a dp border width that is applied
        // to both states.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(normalOuter), getResources().getColor(normalInner)), new CircleButtonDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(pressedOuter), getResources().getColor(pressedInner))));
    }

    public void setRadiusBoundLinearBackgroundOnlyNormal(View view, int radius, int start_normalOuter, int center_normalInner, int end_normalInner) {
        view.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), getResources().getColor(start_normalOuter), getResources().getColor(center_normalInner), getResources().getColor(end_normalInner)));
    }

    public void setRadiusBoundLinearBackground(View view, int radius, float dpBound, int start_normalOuter, int center_normalOuter, int end_normalInner, int start_normalPressedOuter, int center_normalPressedInner, int end_pressedPressedInner) {
        // Gradient state list with a dp border width applied to both the normal and the pressed
        // drawable.
        view.setBackground(DrawableUtils.addStateListByDrawable(new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(start_normalOuter), getResources().getColor(center_normalOuter), getResources().getColor(end_normalInner)), new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(start_normalPressedOuter), getResources().getColor(center_normalPressedInner), getResources().getColor(end_pressedPressedInner))));
    }

    public void setRadiusBoundLinearBackgroundOnlyNormal(View view, int radius, float dpBound, int start_normalOuter, int center_normalInner, int end_normalInner) {
        view.setBackground(new CircleButtonLinearDrawable(ScreenUtils.dp2px(this, radius), ScreenUtils.dp2px(this, dpBound), getResources().getColor(start_normalOuter), getResources().getColor(center_normalInner), getResources().getColor(end_normalInner)));
    }

    /**
     * Empty hooks for subclasses: onActivityBack receives the back key, onActivityCreate replaces
     * onCreate, onLoadingBack and onLoadingDissmiss receive the dialog's events, and
     * onStartAppCacheStart runs first in onCreate.
     */
    protected void onActivityBack() {
    }

    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void onLoadingBack() {

    }

    protected void onLoadingDissmiss() {

    }

    protected void onStartAppCacheStart() {
    }
}
