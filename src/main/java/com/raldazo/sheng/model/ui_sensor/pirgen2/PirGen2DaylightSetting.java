/*
 * Screen for calibrating a daylight sensor against a measured lux value. The sensor's reading
 * arrives as the "LUX" intent extra and is shown as the hint of the input field. As the user types
 * a measured lux, the ratio of typed value to reading is written to the calibration field, and
 * Save stores that text through SpUtils under "mesh_data"/"SP_KEY_LUXX" and closes the screen. Two
 * info icons open popups that share one PopupWindow, and the two seek bars only get custom labels
 * and log their progress.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.xw.repo.BubbleSeekBar;

import java.text.DecimalFormat;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * The activity listens to itself: it receives progress from the tolerance bar and clicks from the
 * save button and both info icons.
 */
public class PirGen2DaylightSetting extends BaseActivity implements BubbleSeekBar.OnProgressChangedListener  , View.OnClickListener{
    ComTitleBar titleBar;
    /**
     * These fields are filled by PirGen2DaylightSetting_ViewBinding and are null until binding has
     * happened.
     */
    @BindView(R.id.id_bb_pirgen2daylightlayout_speedbar)
    public BubbleSeekBar id_bb_lightspeedbar;
    @BindView(R.id.id_bb_ac_pirgen2daylightsettinglayout_lightxbar)
    public BubbleSeekBar id_bb_lightxbar;
    @BindView(R.id.id_bt_save)
    public Button idbtsave;
    @BindView(R.id.id_et_ac_pirgen2lightsetting_luxinput)
    public EditText idetluxinput;
    @BindView(R.id.id_et_ac_pirgen2lightsetting_cal)
    public EditText idetluxc;
    @BindView(R.id.id_iv_tolerance_info)
    public ImageView idivtoleranceinfo;
    @BindView(R.id.id_iv_speed_info)
    public ImageView idivspeedinfo;
    @BindView(R.id.id_sv_ac_pirgen2daylightsetting_sv)
    public ScrollView idsv;
    /**
     * Created lazily on first use and shared by both info methods; each call replaces its content
     * view and its dismiss listener.
     */
    private PopupWindow infoPopup;

    String luxString;
    Float luxValue;
    String logTag = " PirGen2DaylightSetting === ";
    Float calibratedLux;
    int initialValue = 1;

    /**
     * Must run after setContentView, because it reads the intent extra and configures the bound
     * views.
     */
    private void initView(){
        showComTitleBar();
        setStatusColor(R.color.transparent);
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        Bundle bundle2 = getIntent().getExtras();
        luxString = bundle2.getString("LUX");
        System.out.println(logTag + " luxstring == " + luxString );
        System.out.println(logTag + " luxstring2 == " + bundle2.getString("LUX") );
        idetluxinput.setHint(luxString);
        // The extra must be a numeric string: Float.valueOf throws on null or non-numeric text,
        // and the value becomes the divisor for the ratio.
        luxValue = Float.valueOf(luxString);

        OverScrollDecoratorHelper.setUpOverScroll(idsv);

        // Starts at a neutral ratio of 1.0 until the user types a measured value.
        idetluxc.setText("1.0");
        //Calculate the LuxValue
        idetluxinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputes the ratio on every edit: with a sensor reading of 200 and typed input
                // 300, 300/200 = 1.5 and the "#0.0" pattern writes "1.5".
                if(s!=null && s.length()>0) {
                    DecimalFormat df = new DecimalFormat("#0.0");
                    try {
                        idetluxc.setText(String.valueOf(df.format(Float.valueOf(s.toString())/luxValue)));
                    } catch (NumberFormatException e) {
                        // Text that cannot be parsed, such as a lone ".", falls back to 1.0 and
                        // the screen does not crash.
                        idetluxc.setText("1.0");
                    }
                }else{
                    // Clearing the input also puts the ratio back to 1.0.
                    idetluxc.setText("1.0");
                }

            }
        });

        setRadiusBoundBackgroundOnlyNormal(idetluxinput,0,R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idetluxc,0,R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        id_bb_lightxbar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            @NonNull
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {

                // The supplied labels are cleared so that only these three texts at sections 0 to
                // 2 appear on the bar in place of its default section labels.
                array.clear();

                array.put(0, "Low");
                array.put(1, "Middle");
                array.put(2, "Hight");

                return array;
            }
        });

        id_bb_lightspeedbar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            @NonNull
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {

                array.clear();

                array.put(0, "Low");
                array.put(1, "Middle");
                array.put(2, "Hight");

                return array;
            }
        });

        // Only the left title item is handled, and it closes the screen without saving.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.id_tv_base_titleleft){
                    ActivityUtils.closeActivity(PirGen2DaylightSetting.this);
                }
            }
        });

        // Only the tolerance bar gets a progress listener; the speed bar has labels but reports no
        // progress.
        id_bb_lightxbar.setOnProgressChangedListener(this);
        idbtsave.setOnClickListener(this);
        idivtoleranceinfo.setOnClickListener(this);
        idivspeedinfo.setOnClickListener(this);

    }

    /**
     * Opens the speed help popup over a dimmed overlay and puts a close icon where the info icon
     * was; dismissing the popup undoes both steps. The popup is two thirds of the screen width and
     * x is width/2 − width/3 = width/6, which centres it: on a 1080-pixel screen it is 720 wide at
     * x = 180. Its top sits at half the screen height.
     */
    private void showspeedinInfo() {
        if (infoPopup == null) {
            infoPopup = new PopupWindow();
        }
        final FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_ac_pirgen2setting_speed_info, null);
        infoPopup.setContentView(view);
        infoPopup.setFocusable(true);
        infoPopup.setOutsideTouchable(true);
        // A transparent background lets the focusable, outside-touchable popup close when the user
        // taps outside it.
        infoPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        infoPopup.setWidth(ScreenUtils.widthPixels(this) / 3 * 2);
        infoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopup.setAnimationStyle(R.style.LoginNameInfoAnim);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        int mOfferX = ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3;
        int mOfferY = ScreenUtils.heightPixels(this) / 2;
        final int[] mStartingPiont = new int[2];
        // The icon is made INVISIBLE, not GONE, so it keeps its layout position, and
        // getLocationOnScreen still returns where the close icon should go.
        idivspeedinfo.setVisibility(View.INVISIBLE);
        idivspeedinfo.getLocationOnScreen(mStartingPiont);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30),
                ScreenUtils.dp2px(this, 30));
        lp.topMargin = mStartingPiont[1];
        lp.leftMargin = mStartingPiont[0];
        // The 30dp close icon goes into the content FrameLayout, placed with margins taken from
        // the icon's screen coordinates.
        contentView.addView(iv, lp);
        infoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss listener is replaced on each call, so it always removes the close
                // icon added by this call.
                contentView.removeView(iv);
                idivspeedinfo.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        infoPopup.showAtLocation(contentView, Gravity.NO_GRAVITY, mOfferX, mOfferY);

    }

    /**
     * Does the same steps as showspeedinInfo, but with the tolerance layout and around the
     * tolerance icon.
     */
    private void showtoleranceInfo() {
        if (infoPopup == null) {
            infoPopup = new PopupWindow();
        }
        final FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_ac_pirgen2setting_tolerance_info, null);
        infoPopup.setContentView(view);
        infoPopup.setFocusable(true);
        infoPopup.setOutsideTouchable(true);
        infoPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        infoPopup.setWidth(ScreenUtils.widthPixels(this) / 3 * 2);
        infoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopup.setAnimationStyle(R.style.LoginNameInfoAnim);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        int mOfferX = ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3;
        int mOfferY = ScreenUtils.heightPixels(this) / 2;
        final int[] mStartingPiont = new int[2];
        idivtoleranceinfo.setVisibility(View.INVISIBLE);
        idivtoleranceinfo.getLocationOnScreen(mStartingPiont);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30),
                ScreenUtils.dp2px(this, 30));
        lp.topMargin = mStartingPiont[1];
        lp.leftMargin = mStartingPiont[0];
        contentView.addView(iv, lp);
        infoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentView.removeView(iv);
                idivtoleranceinfo.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        infoPopup.showAtLocation(contentView, Gravity.NO_GRAVITY, mOfferX, mOfferY);
    }

    /**
     * Progress events are only logged; the bar's value is not used for the saved result.
     */
    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {



        System.out.println(logTag + progress);
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {



        System.out.println(logTag + progress);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The layout is set before initView so that the views it configures exist.
        setContentView(R.layout.fm_pirgen2daylightsettinglayout);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.id_iv_tolerance_info:

                showtoleranceInfo();
                break;
            case R.id.id_iv_speed_info:
                showspeedinInfo();
                break;
            case R.id.id_bt_save:
                // The ratio text is saved exactly as shown, for example "1.5", and is not computed
                // again, then the screen closes.
                SpUtils.putString("mesh_data", "SP_KEY_LUXX", String.valueOf(idetluxc.getText()));
                ActivityUtils.closeActivity(PirGen2DaylightSetting.this);
                break;
                default:
                    break;
        }
    }

    /**
     * Called for the tolerance bar only, since it is the one bar this activity is registered on.
     */
    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        System.out.println(logTag + progress);
    }
}
