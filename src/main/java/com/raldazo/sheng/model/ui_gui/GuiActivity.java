/*
 * Builds an eight-page swipeable walkthrough in a ViewPager, with a circle indicator tracking the
 * current page. Pages one to seven each set a fixed drawable into their view with id id_v. The
 * eighth page holds a checkbox and a button. Toggling the checkbox only restyles it. Tapping the
 * button reads the checkbox, writes a boolean under "GuiFirstIn" in "mesh_data", then moves to
 * MainActivity with a slide-in transition. The eight views are built once, kept in a list, and
 * handed to the pager adapter, which attaches and detaches those same instances instead of
 * creating new ones.
 */
package com.raldazo.sheng.model.ui_gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_vpindicator.CirclePageIndicator;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 **GuiActivity: 新手引到界面
 *
 */
public class GuiActivity extends BaseActivity {

    public static final String TAG = GuiActivity.class.getSimpleName();
    /**
     * Assigned by GuiActivity_ViewBinding from id id_vp_gui. It must be set before the end of
     * onActivityCreate, which dereferences it.
     */
    @BindView(R.id.id_vp_gui)
    public ViewPager idVpGui;
    @BindView(R.id.id_vp_indicator_gui)
    public CirclePageIndicator idIndicator;
    /**
     * One view per page, reused for the life of the activity. guiItemView8 is the only page with
     * controls.
     */
    private View guiItemView1, guiItemView2, guiItemView3, guiItemView4, guiItemView5,
            guiItemView6, guiItemView7, guiItemView8;
    private GuiPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private Button turnButton;
    private CheckBox bottomCheckBox;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState); //必选首行
        //1.0 布局
        setContentView(R.layout.activity_gui);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        //2.0ui
        guiItemView1 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_1, null);
        ((ImageView) guiItemView1.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_1);
        // Each page is inflated with a null parent, so nothing is attached yet. The pager adapter
        // adds it to the container later.
        guiItemView2 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_2, null);
        ((ImageView) guiItemView2.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_2);
        guiItemView3 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_3, null);
        ((ImageView) guiItemView3.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_3);
        guiItemView4 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_4, null);
        ((ImageView) guiItemView4.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_4);
        guiItemView5 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_5, null);
        ((ImageView) guiItemView5.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_5);
        guiItemView6 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_6, null);
        ((ImageView) guiItemView6.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_6);
        guiItemView7 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_7, null);
        ((ImageView) guiItemView7.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_7);
        guiItemView8 = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_8, null);

        // Both controls live inside page eight's view. They can be found and wired before that
        // page is ever shown.
        bottomCheckBox = guiItemView8.findViewById(R.id.id_cb_bottom);
        turnButton = guiItemView8.findViewById(R.id.id_bt_turn);

        setRadiusBoundLinearBackgroundOnlyNormal(turnButton, 1,
                R.color.ac_gui_bt_bg_start_color, R.color.ac_gui_bt_bg_center_color, R.color.ac_gui_bt_bg_end_color);

        setRadiusBoundBackgroundOnlyNormal(bottomCheckBox,1, com.dalvora.widget.R.color.black,
                R.color.transparent);
        // The start state is black text on a transparent fill, the same as the unchecked branch of
        // the listener below. setChecked(false) runs before the listener exists, so it triggers
        // nothing.
        bottomCheckBox.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
        bottomCheckBox.setChecked(false);

        bottomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives a black fill with white text. Unchecked returns to the start
                // style, a transparent fill with black text.
                if (isChecked){
                    setRadiusBoundBackgroundOnlyNormal(bottomCheckBox,1, com.dalvora.widget.R.color.black,
                            com.dalvora.widget.R.color.black);
                    bottomCheckBox.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
                }else {
                    setRadiusBoundBackgroundOnlyNormal(bottomCheckBox,1, com.dalvora.widget.R.color.black,
                            R.color.transparent);
                    bottomCheckBox.setTextColor(getResources().getColor(com.dalvora.widget.R.color.black));
                }
            }
        });

        turnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The value is written on every tap. Checked stores false and unchecked stores
                // true, so leaving the box empty keeps GuiFirstIn at true.
                if (bottomCheckBox.isChecked()){
                    SpUtils.putBoolean("mesh_data", "GuiFirstIn", false);
                }else {
                    //判断第一次进来
                    SpUtils.putBoolean("mesh_data", "GuiFirstIn", true);
                }
                // Runs only after the preference write above, so the stored value is already set
                // when MainActivity starts.
                ActivityUtils.gotoActivity(GuiActivity.this, MainActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
            }
        });

        // The list order is the page order: index 0 is page one and index 7 is the page with the
        // button.
        pageViews = Arrays.asList(guiItemView1, guiItemView2, guiItemView3, guiItemView4, guiItemView5,
                guiItemView6, guiItemView7, guiItemView8);
        pagerAdapter = new GuiPagerAdapter(pageViews);
        OverScrollDecoratorHelper.setUpOverScroll(idVpGui);
        idVpGui.setAdapter(pagerAdapter);
        // Attached after setAdapter, so the indicator is bound to a pager that already reports
        // eight pages.
        idIndicator.setViewPager(idVpGui);
    }

    //3.0适配器
    class GuiPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public GuiPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // addView fails on a view that still has a parent. Reusing the same instance therefore
            // depends on destroyItem having removed it first.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up by position rather than casting object. Both refer to the same
            // instance returned by instantiateItem.
            container.removeView(pageViews.get(position));
        }
    }

}
