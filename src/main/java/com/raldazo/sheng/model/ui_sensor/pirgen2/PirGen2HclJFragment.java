/*
 * Shows a 24-row list for editing one sensor's hourly schedule, each row with an enable switch, a
 * brightness bar and a colour-temperature bar. onCreateView inflates the layout and calls
 * initView. initView reads the device mesh address from the activity intent, looks the device up
 * in the PirGen2Hcls store and collects its 24 TimeBarSet objects in key order. showPresetChoice
 * then overwrites those bars from a preset JSON and hands the list to the adapter. The list holds
 * the same objects as the device's map, so every edit in a row changes the device's stored
 * schedule directly.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.appconfig.uiutils.HclUtils;
import com.raldazo.sheng.model.bean.hcl.HclData;
import com.raldazo.sheng.model.bean.hcl.HclDataList;
import com.sheng.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.List;

public class PirGen2HclJFragment extends BaseFragment {

    View rootView2;
    ListView listView;
    PirGen2HclJFragment.TimeBarAdapter adapter;
    private List<PirGen2Hcl.TimeBarSet> timeBarSets;
    private int minColorTemp;
    private int maxColorTemp;
    private int meshAddress;
    String logTag = " PirGen2HclJFragment === ";
    PirGen2Hcl device;

    private int selectedIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fm_pirgen2hcllayout, null, false);
        initView();
        return rootView2;
    }

    private void initView() {
        timeBarSets = new ArrayList<>();
        // The extra defaults to -1 when absent. The lookup below must find a device for this
        // address, because device is used without a null check.
        meshAddress = getActivity().getIntent().getIntExtra("PirMeshAddress", -1);
        getActivity().getIntent().getStringExtra("HclGroupName");
        System.out.println(logTag + "mHclMeshAddress == " + meshAddress);

        device = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
        // Keys 1..24 are read in order, so list position p holds the bar with key p + 1 and index
        // p.
        for (int i = 1; i < 25; i++) {
            PirGen2Hcl.TimeBarSet b = device.mTimeSetMaps24.get(i);
            timeBarSets.add(b);
        }
        listView = rootView2.findViewById(R.id.id_lv_ac_hcm_setting);
        adapter = new PirGen2HclJFragment.TimeBarAdapter(getActivity(), R.layout.adapter_item_hcm_setting_lv, null);
        setListViewHeightBasedOnChildren(listView);
        listView.setAdapter(adapter);
        showPresetChoice();

    }

    /**
     * Fixes the temperature range at 3000..6000 K before the rows bind. Each preset entry is then
     * copied into the bar whose key is the entry's 0-based index plus 1; entries with no matching
     * key are only logged. An exception stops the copy and is logged, but the adapter still
     * receives the list, so rows show whatever was applied up to that point.
     */
    private void showPresetChoice() {
        try {
            System.out.println(logTag + " try go === ");
            String strPreset = HclUtils.hclPresetTwo;
            minColorTemp = 3000;
            maxColorTemp = 6000;
            HclDataList hd = HclUtils.getHclDataFromJson(strPreset);
            System.out.println(logTag + " hcldatafm size === : " + hd.data.size());
            for (int i = 0; i < hd.data.size(); i++) {
                HclData hd2 = hd.data.get(i);
                if (device.mTimeSetMaps24.containsKey(hd2.index + 1)) {
                    PirGen2Hcl.TimeBarSet tb = device.mTimeSetMaps24.get(hd2.index + 1);
                    tb.setBarLumSet(hd2.barLumSet);
                    tb.setBarTempSet(hd2.barTempSet);
                    tb.setEnable(hd2.enable);
                } else {
                    System.out.println(logTag + " else === ");
                }
            }
        }catch (Exception e){
            System.out.println(logTag + "catch === ");
        }
        adapter.setData(timeBarSets);
        adapter.notifyDataSetChanged();

    }




    /**
     * Sums each row's height measured with an unspecified spec, adds one divider per gap between
     * rows plus 5 more pixels, and sets that as the list height. For example, 24 rows of 100 px
     * with 2 px dividers give 2400 + 46 + 5 = 2451. With no adapter attached it returns without
     * changing anything.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height += 5;
        listView.setLayoutParams(params);
    }


    /**
     * Binds one TimeBarSet per row and writes user changes straight back into that bar object.
     */
    class TimeBarAdapter extends ComGvAdapter<PirGen2Hcl.TimeBarSet> {
        public TimeBarAdapter(Context context, int layoutId, List<PirGen2Hcl.TimeBarSet> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ComGvViewHolder holder, PirGen2Hcl.TimeBarSet item, int position) {
            holder.setText(R.id.id_tv_adapter_hcm_showtime, item.getTimeShow());
            final SwitchButtonX sb = holder.getView(R.id.id_sb_adapter_hcm);
            final TextView tvlum = holder.getView(R.id.id_tv_adapter_hcm_lum);
            final TextView tvtemp = holder.getView(R.id.id_tv_adapter_hcm_temp);
            EasySeekBar communalSeekBar = holder.getView(R.id.id_esb_adapter_hcm_lum);//光度调节条
            final EasySeekBar temperatureSeekBar = holder.getView(R.id.id_esb_adapter_hcm_temp);//光温度调节条
            // 将进度映射到色温范围
            temperatureSeekBar.setBubbleViewHelper(progress -> {
                int colorTemperature = (int) Math.ceil((maxColorTemp - minColorTemp) * 1.0f / 255) * (int) progress + minColorTemp;
                colorTemperature = colorTemperature > maxColorTemp ? maxColorTemp : colorTemperature;
                colorTemperature = colorTemperature < minColorTemp ? minColorTemp : colorTemperature;
                int timeComplete = colorTemperature % 10;
                if (timeComplete != 0)
                    //整除10
                    colorTemperature = colorTemperature - timeComplete;
                return (colorTemperature + "K");
            });

            tvlum.setVisibility(View.GONE);
            tvtemp.setVisibility(View.GONE);
            temperatureSeekBar.setShowBubble(true);

            // The listeners below find their bar by reading these tags when an event fires.
            sb.setTag(position);
            communalSeekBar.setTag(position);
            temperatureSeekBar.setTag(position);

            sb.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
            // The tag is already updated, so if a listener left from an earlier binding of this
            // recycled row fires during setChecked, it writes this row's own enabled value back to
            // this row's bar.
            sb.setChecked(item.isEnable());
            temperatureSeekBar.setShowBubble(true);
            // Same mapping as the bubble: a stored temperature value of 50 gives 12 * 50 + 3000 =
            // 3600 K.
            int colorTemperature = (int) Math.ceil((maxColorTemp - minColorTemp) * 1.0f / 255) * (int) item.getBarTempSet() + minColorTemp;
            colorTemperature = colorTemperature > maxColorTemp ? maxColorTemp : colorTemperature;
            colorTemperature = colorTemperature < minColorTemp ? minColorTemp : colorTemperature;
            int timeComplete = colorTemperature % 10;
            if (timeComplete != 0)
                //整除10
                colorTemperature = colorTemperature - timeComplete;
            tvlum.setVisibility(View.VISIBLE);
            tvtemp.setVisibility(View.VISIBLE);
            tvlum.setText(item.getBarLumSet() + "%");
            tvtemp.setText(colorTemperature + "K");

            communalSeekBar.setProgress(item.getBarLumSet());
            temperatureSeekBar.setProgress(item.getBarTempSet());
            communalSeekBar.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar seekBar, float progress) {

                }

                @Override
                public void onProgressChange(EasySeekBar seekBar, float progress) {

                }

                @Override
                public void onProgressStop(EasySeekBar seekBar, float progress) {
                    // Fractional progress is truncated to an int before it is stored;
                    // notifyDataSetChanged rebinds the rows so the percentage label shows the new
                    // value.
                    int brightness = (int) progress;
                    int position = (int) seekBar.getTag();
                    adapter.getItem(position).setBarLumSet(brightness);
                    notifyDataSetChanged();

                }
            });
            temperatureSeekBar.setSeekBarProgressListener(new EasySeekBar.OnSeekBarProgressChangeListener() {
                @Override
                public void onProgressStart(EasySeekBar seekBar, float progress) {

                }

                @Override
                public void onProgressChange(EasySeekBar seekBar, float progress) {

                }

                @Override
                public void onProgressStop(EasySeekBar seekBar, float progress) {
                    int position = (int) seekBar.getTag();
                    // Stores the raw bar progress, not the Kelvin value; the label is recomputed
                    // from it on the rebind.
                    adapter.getItem(position).setBarTempSet((int) progress);
                    notifyDataSetChanged();
                }
            });
            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (int) buttonView.getTag();
                    // Only the bar's flag changes here; no rebind is triggered because the switch
                    // already shows the new state.
                    adapter.getItem(position).setEnable(isChecked);
                }
            });
        }
    }

}
