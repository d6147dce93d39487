/*
 * Lets the user fill five colour slots and play them as a looping fade, sent as colour commands
 * while a large preview shows each colour sent. onActivityCreate loads the slot colours and
 * seek-bar speed from the SettingData row for the logged-in account. saveData writes them back
 * after each picker change and each seek-bar release. play copies the filled slots into
 * selectedColors and starts an RxJava interval. Its map step advances shared fade fields on a
 * worker thread, then onNext updates the preview on the main thread. pause is reached from the
 * play button, the title back button, system back, a slot tap or touching the seek bar; it clears
 * playing, sends the stop command and disposes the interval.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.ToastUtil;
import com.dalvora.widget.s_circleimageview.CircleImageView;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.FixNPopWindow;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.sheng.lib.EasySeekBar;
import com.telink.util.ShengLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class CColorActivity extends BaseActivity implements View.OnClickListener, EasySeekBar.OnSeekBarProgressChangeListener {

    public static final String TAG = CColorActivity.class.getSimpleName();

    @BindView(R.id.id_v_current_color)
    public CircleImageView viewCurrentColor;
    @BindView(R.id.id_v_color_1)
    public CircleImageView viewColor1;
    @BindView(R.id.id_v_color_2)
    public CircleImageView viewColor2;
    @BindView(R.id.id_v_color_3)
    public CircleImageView viewColor3;
    @BindView(R.id.id_v_color_4)
    public CircleImageView viewColor4;
    @BindView(R.id.id_v_color_5)
    public CircleImageView viewColor5;
    @BindView(R.id.id_iv_pause_or_play)
    public ImageView idIvPlay;
    @BindView(R.id.id_esb)
    public EasySeekBar idEsb;

    private final int maxColorCount = 4;
    private ComTitleBar titleBar;

    List<AutoColor> allColors = new ArrayList<>();//颜色容器
    List<AutoColor> selectedColors = new ArrayList<>();//选中数据颜色容器
    /**
     * allColors and colorViews must keep the same slot order, because saveData reattaches each
     * view to its AutoColor by list position.
     */
    List<CircleImageView> colorViews = new ArrayList<>();//展示颜色的View的View容器

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_kccolor);
        this.setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        this.setStatusColor(R.color.transparent);


        //标题栏
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(view -> {
            switch (view.getId()) {
                case R.id.id_tv_base_titleleft:
                    pause();
                    ActivityUtils.closeActivity(this);
                    break;
            }
        });


        //设置宽高
        int colorSize = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 94)) / 5;
        // Each swatch is a square whose side is a fifth of the screen width less 94 dp; for
        // example 1080 px at density 3 gives (1080 - 282) / 5 = 159 px.
        setViewWidthAndHeight(viewColor1, colorSize, colorSize);
        setViewWidthAndHeight(viewColor2, colorSize, colorSize);
        setViewWidthAndHeight(viewColor3, colorSize, colorSize);
        setViewWidthAndHeight(viewColor4, colorSize, colorSize);
        setViewWidthAndHeight(viewColor5, colorSize, colorSize);


        //颜色
        allColors.add(new AutoColor(viewColor1, 0, -1));
        // Every slot starts empty, marked by color -1, with a fixed index 0 to 4; saved entries
        // are matched to slots by this index, not by list position.
        allColors.add(new AutoColor(viewColor2, 1, -1));
        allColors.add(new AutoColor(viewColor3, 2, -1));
        allColors.add(new AutoColor(viewColor4, 3, -1));
        allColors.add(new AutoColor(viewColor5, 4, -1));

        colorViews.add(viewColor1);
        colorViews.add(viewColor2);
        colorViews.add(viewColor3);
        colorViews.add(viewColor4);
        colorViews.add(viewColor5);
        // Each swatch's tag carries its AutoColor so onClick can tell which slot was tapped; every
        // slot is still -1 here, so this loop only shows the add icon.
        for (int i = 0; i < allColors.size(); i++) {
            AutoColor autoColor = allColors.get(i);
            CircleImageView v = colorViews.get(i);
            v.setOnClickListener(this);
            v.setTag(autoColor);

            if (autoColor.color == -1) {
                colorViews.get(i).setImageResource(R.drawable.ic_add_black);
            } else {
                colorViews.get(i).setImageDrawable(new ColorDrawable(allColors.get(i).color));
            }
        }


        idIvPlay.setOnClickListener(this);
        idEsb.setSeekBarProgressListener(this);


        // 250 is kept when no SettingData row exists for the current login name.
        int progress = 250;//最慢0 最快3200

        // The row is keyed by the login name held in preferences, and only the first match is
        // read. Each saved entry overwrites the slot with the same index, so an entry with an
        // index outside 0 to 4 matches nothing, and slots missing from the JSON stay empty.
        List<SettingData> dataList = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
        if (dataList != null && dataList.size() > 0) {
            SettingData d = dataList.get(0);
            progress = d.getAutoSpeed();

            String colorList = d.getAutoColorsListJson();
            if (!TextUtils.isEmpty(colorList)) {
                List<AutoColor> list = SettingData.ListFromJson(colorList);
                if (list != null && list.size() > 0) {
                    for (AutoColor c : list) {
                        for (AutoColor c1 : allColors) {
                            if (c1.index == c.index) {
                                c1.color = c.color;
                            }
                        }
                    }
                }
            }
        }

        idEsb.setProgress(progress);


        // Repaints the swatches now that saved colours have been merged in.
        for (AutoColor autoColor : allColors) {
            autoColor.updateUI();
        }
    }




    /**
     * Clearing playing first makes a tick already running on the worker thread skip its send. The
     * interval is then disposed, and a null subscription, when play never ran, is skipped.
     */
    private void pause() {
        playing = false;

        Command.setCommMusicStop(0xFFFF);
        idIvPlay.setImageResource(R.drawable.ic_music_pause);

        if (subscription != null) {
            subscription.dispose();
        }
    }


    /**
     * Read by each worker-thread tick before sending, and by onClick to choose between play and
     * pause.
     */
    boolean playing;

    /**
     * Set in onSubscribe; pause and onDestroy dispose it.
     */
    Disposable subscription;

    /**
     * Start and end colours of the fade segment in progress; currentColor stays fixed while the
     * segment runs.
     */
    int currentColor;
    int nextColor;
    /**
     * currentRed, currentGreen and currentBlue are the stepped components sent each tick;
     * stepCount divides a segment into equal increments.
     */
    int currentRed, currentGreen, currentBlue, stepCount;

    /**
     * currentIndex and nextIndex point into selectedColors; stepIndex counts ticks within the
     * segment.
     */
    int currentIndex, nextIndex, stepIndex;

    /**
     * Needs at least two filled slots, otherwise it only shows a toast. Filled slots are copied in
     * slot order and empty ones are skipped, so filling slots 0, 2 and 4 loops 0, 2, 4, 0.
     */
    private void play() {

        int hasColorCount = 0;
        for (int i = 0; i < allColors.size(); i++) {
            if (allColors.get(i).color != -1) {
                hasColorCount++;
            }
        }

        if (hasColorCount < 2) {
            ToastUtil.showToast("Two or more colors are required");
            return;
        }


        Command.setCommMusicStart(0xFFFF);

        playing = true;

        idIvPlay.setImageResource(R.drawable.ic_music_play);

        currentIndex = 0;
        nextIndex = 1;
        selectedColors.clear();
        for (AutoColor c : allColors) {
            if (c.color != -1) {
                selectedColors.add(c);
            }
        }

        currentColor = selectedColors.get(currentIndex).color;
        currentRed = Color.red(currentColor);
        currentGreen = Color.green(currentColor);
        currentBlue = Color.blue(currentColor);

        nextColor = selectedColors.get(nextIndex).color;

        // Each increment is a quarter of the difference between the start and end colour
        // components.
        stepCount = 4;


        int speed2 = (int) idEsb.getProgress();//最慢0 最快3200
        // Timer period in ms. The default progress of 250 gives 2950 ms; from 3000 up it is 200 ms,
        // the shortest gap the colour screens leave between colour commands.
        int speed3 = Math.max(3200 - speed2, 200);


        // The first tick fires after 2000 ms, then every speed3 ms. The tick number is ignored
        // because all progress lives in the fields. observeOn with one new thread runs the map
        // ticks in order on that single worker.
        Observable.interval(2000, speed3, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        // r, g and b come from the segment's fixed start colour, not from the
                        // stepped components, so every increment in a segment has the same size:
                        // (target - start) / stepCount, truncated toward zero.
                        int r = Color.red(currentColor);
                        int g = Color.green(currentColor);
                        int b = Color.blue(currentColor);

                        int r2 = Color.red(nextColor);
                        int g2 = Color.green(nextColor);
                        int b2 = Color.blue(nextColor);

                        int needSendColor = Color.rgb(currentRed, currentGreen, currentBlue);
                        // A stepIndex of 0 sends the start colour without stepping.
                        if (stepIndex == 0) {
                            if (playing) {
                                Command.setCommColor(0xFFFF, needSendColor);
                            }
                        } else {

                            // Example fading red (255,0,0) to blue (0,0,255): red moves by -255/4
                            // = -63 and blue by 255/4 = 63. The ticks send (192,0,63),
                            // (129,0,126), (66,0,189) and (3,0,252), so truncation leaves the last
                            // step short of the target.
                            currentRed = currentRed + (r2 - r) / stepCount;
                            currentGreen = currentGreen + (g2 - g) / stepCount;
                            currentBlue = currentBlue + (b2 - b) / stepCount;

                            // Once stepIndex passes stepCount, the increment just computed is
                            // thrown away. Both indexes advance and wrap to 0, the components
                            // reset to the new start colour (the previous target), and that colour
                            // is sent. stepIndex becomes 1 here and 2 below, so later segments
                            // send their start colour plus three increments before moving on. A
                            // segment starting from stepIndex 0 also sends all four increments.
                            if (stepIndex > stepCount) {
                                stepIndex = 0;

                                currentIndex++;
                                if (currentIndex > selectedColors.size() - 1) {
                                    currentIndex = 0;
                                }

                                nextIndex++;
                                if (nextIndex > selectedColors.size() - 1) {
                                    nextIndex = 0;
                                }

                                ShengLog.setLog("d", "手机发送与接收 发送下标", "currentIndex = " + currentIndex + " nextIndex = " + nextIndex);

                                currentColor = selectedColors.get(currentIndex).color;
                                nextColor = selectedColors.get(nextIndex).color;

                                currentRed = Color.red(currentColor);
                                currentGreen = Color.green(currentColor);
                                currentBlue = Color.blue(currentColor);

                                needSendColor = Color.rgb(currentRed, currentGreen, currentBlue);
                                if (playing) {
                                    Command.setCommColor(0xFFFF, needSendColor);
                                }
                                stepIndex++;
                            } else {

                                // Still inside the segment, so the stepped colour is sent.
                                needSendColor = Color.rgb(currentRed, currentGreen, currentBlue);
                                if (playing) {
                                    Command.setCommColor(0xFFFF, needSendColor);
                                }
                            }
                        }

                        stepIndex++;

                        // The returned colour reaches onNext for the preview even when playing is
                        // false and nothing was sent.
                        return needSendColor;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so pause and onDestroy can stop the ticks.
                        subscription = d;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Integer color) {
                        // Runs on the main thread because of the second observeOn.
                        viewCurrentColor.setImageDrawable(new ColorDrawable(color));
                    }
                });
    }


    /**
     * One slot: index is its fixed position, color is a packed colour int or -1 for empty, and
     * view is the swatch it paints. It is an inner class, so each instance holds a reference to
     * the activity.
     */
    public class AutoColor {
        public int index;
        public int color;
        public transient CircleImageView view;

        public AutoColor(CircleImageView view, int index, int color) {
            this.view = view;
            this.index = index;
            this.color = color;
        }

        /**
         * Requires view to be set; saveData leaves it null only while the list is serialized.
         */
        public void updateUI() {
            if (color != -1) {
                view.setImageDrawable(new ColorDrawable(color));
            } else {
                view.setImageResource(R.drawable.ic_add_black);
            }
        }
    }

    /**
     * Detaches the views and writes the speed and slot list for the current login name. They go
     * into the first matching row, or into a new row when none exists. The views are then
     * reattached by position. Every slot is written, including empty ones with color -1.
     */
    private void saveData() {
        for (AutoColor c : allColors) {
            c.view = null;
        }


        String accountName = SpUtils.getString("mesh_data", "LoginName");

        List<SettingData> dataList = DataSupport.where("AccountName = ?", accountName).find(SettingData.class);
        if (dataList != null && dataList.size() > 0) {
            SettingData d = dataList.get(0);
            d.setAccountName(accountName);
            d.setAutoSpeed((int) idEsb.getProgress());
            d.setAutoColorsListJson(SettingData.ListToJson(allColors));

            d.save();
        } else {
            SettingData d = new SettingData();
            d.setAccountName(accountName);
            d.setAutoSpeed((int) idEsb.getProgress());
            d.setAutoColorsListJson(SettingData.ListToJson(allColors));

            d.save();
        }


        // Restores the view links so updateUI works again after the save.
        for (int i = 0; i < allColors.size(); i++) {
            AutoColor autoColor = allColors.get(i);
            autoColor.view = colorViews.get(i);
        }
    }

    /**
     * Needs the view to already have layout params from its parent layout; setting them back
     * applies the new size.
     */
    private void setViewWidthAndHeight(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }


    /**
     * Opens a centred picker popup for the tapped slot over a dim overlay. Clear empties the slot
     * and saves. OK stores the picker's colour and saves. Cancel only closes. Every dismissal
     * hides the overlay again and shows the title bar's second right view.
     */
    private void showChooseColorPop(AutoColor autoColor) {

        //1-1.获取View
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_autocolor, null);

        //2.新建popupwindow类的实例
        final FixNPopWindow popupWindow = new FixNPopWindow();

        //2-1:设置目标页面
        popupWindow.setContentView(contentView);

        //2-2:设置popupwindow的宽高
        popupWindow.setWidth(ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 94));
        // Height is (heightPixels / 3) * 2, dividing first; for example 2340 px gives 1560 px.
        popupWindow.setHeight((ScreenUtils.heightPixels(this) / 3) * 2);

        // 设置可获取焦点及点击外部消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //设置背景为透明...去掉带颜色背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //2-3:设置动画
        popupWindow.setAnimationStyle(R.style.LightNoInAnim2);

        //5:显示遮罩背景
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        // The overlay is shown before the popup; the dismiss listener hides it.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        //设置监听
        popupWindow.setOnDismissListener(() -> {
            //pop消失 恢复标题栏并隐藏遮罩
            titleBar.getTitleRight2Tv().setVisibility(View.VISIBLE);
            getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
        });

        //3.显示popupwindow
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);


        // The buttons are found after the popup is shown; their handlers capture autoColor, the
        // slot that was tapped.
        ColorPickerView colorPickerView = contentView.findViewById(R.id.id_cpv);
        Button bt_cancel = contentView.findViewById(R.id.id_bt_cancel);
        Button bt_ok = contentView.findViewById(R.id.id_bt_ok);
        Button bt_clear = contentView.findViewById(R.id.id_bt_clear);

        setRadiusBoundBackgroundOnlyNormal(bt_cancel, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRadiusBoundBackgroundOnlyNormal(bt_ok, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRadiusBoundBackgroundOnlyNormal(bt_clear, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoColor.color = -1;
                autoColor.updateUI();
                popupWindow.dismiss();


                saveData();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot takes whatever colour the picker holds when OK is pressed.
                autoColor.color = colorPickerView.getColor();
                autoColor.updateUI();
                popupWindow.dismiss();



                saveData();
            }
        });
    }


    @Override
    protected void onActivityBack() {
        // Playback is stopped before closing, as with the title back button.
        super.onActivityBack();

        pause();
        ActivityUtils.closeActivity(this);
    }




    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every onStart to drive the loading dialog. Connecting shows it and later
        // stages update its message. Received data dismisses it with success, and a password error
        // or an offline mesh dismisses it with failure. Logout and notify events are ignored.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(CColorActivity.this.getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(CColorActivity.this.getString(R.string.loading_connected));
            }

            @Override
            public void onLogining() {
                loading_setMessage(CColorActivity.this.getString(R.string.loading_logining));
            }

            @Override
            public void onLogined() {
                loading_setMessage(CColorActivity.this.getString(R.string.loading_login_success));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(CColorActivity.this.getString(R.string.loading_get_data_success));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(CColorActivity.this.getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(CColorActivity.this.getString(R.string.loading_login_fail));
            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The play button toggles between play and pause on the playing flag.
        if (view == idIvPlay) {
            if (playing) {
                pause();
            } else {
                play();
            }
        } else {
            // A slot tap pauses first so the fade stops while a colour is picked; views whose tag
            // is not an AutoColor are ignored.
            if (view.getTag() instanceof AutoColor) {
                if (playing) {
                    pause();
                }
                showChooseColorPop((AutoColor) view.getTag());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is destroyed.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onProgressChange(EasySeekBar view, float progress) {

    }

    @Override
    public void onProgressStart(EasySeekBar view, float firstProgress) {
        // The interval's period is fixed when it starts, so touching the seek bar stops playback,
        // and the new speed applies on the next play.
        if (playing) {
            pause();
        }
    }

    @Override
    public void onProgressStop(EasySeekBar view, float progress) {
        // Saves the speed after each release, together with the current slots.
        saveData();
    }
}
