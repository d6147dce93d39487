/*
 * Shows the schedulings held by the Schedulings singleton in a grid, or an empty-state image when
 * there are none, and lets the user add, refresh, toggle and edit them. onCreateView builds the
 * title bar (a menu button that posts OPEN_MENU, plus add and refresh icons), sizes the grid's
 * columns to the screen, fills the adapter and registers for EventBus events. Refresh, and the
 * first time the tab becomes visible while logged in, do the same work: copy the list into the
 * buffer map by id, clear the list, call SqlDataSave.saveSche, send two fetch commands, and after
 * a fixed 4 s redraw from whatever the singleton then holds. Tapping an item sends an open or
 * close command based on its enable flag. Long-pressing resets the item's time fields, clears
 * group scene ids, requests its lights, and opens SchedulingTActivity after 4 s. State is shared
 * through the Schedulings, Groups and SchedulingListener singletons and EventBus messages.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sche.SchedulingTActivity;
import com.raldazo.sheng.model.ui_sche.SchedulingTAddActivity;
import com.telink.util.MeshUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchedulingFragment extends BaseFragment {

    public static final String TAG = SchedulingFragment.class.getSimpleName();

    public static SchedulingFragment newInstance() {
        return new SchedulingFragment();
    }

    /**
     * Assigned by SchedulingFragment_ViewBinding, which also routes this grid's item clicks and
     * long clicks to onViewItemClicked and onViewItemLongClicked.
     */
    @BindView(R.id.id_gv_fm_sche)
    public GridView idGvSche;

    /**
     * Empty-state image, shown in place of the grid whenever the list is empty; the binding routes
     * its clicks to onViewClickedByNoSche.
     */
    @BindView(R.id.id_iv_fm_sche_no_group)
    public ImageView idIvNoSche;

    private ComTitleBar mComTitleBar;

    public ImageView ivToolbarAddSche;
    public ImageView ivToolbarRefreshSche;

    /**
     * Built in onCreateView, so the event and refresh paths check it for null before pushing the
     * singleton's list into it.
     */
    private SchedulingAdapter adapterSche;

    /**
     * Only ever set to true, so the automatic fetch in setUserVisibleHint runs at most once per
     * fragment instance; until a fetch starts it stays false and each later visible hint tries
     * again.
     */
    private boolean dataFetched;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_sche);
        setStatusColor(0);

        showComTitleBar();
        mComTitleBar = getComTitleBar();

        mComTitleBar.setTitleCenter(getResources().getString(R.string.fm_sche_scheduling));
        mComTitleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        mComTitleBar.setTitleLeftResource(R.drawable.ic_main_menu);
        mComTitleBar.getTitleCenterTv().setTextSize(20);

        // Only the left title item reacts; the menu is opened elsewhere by whoever handles the
        // OPEN_MENU event.
        mComTitleBar.setOnTitleItemListener((view1 -> {
            if (view1.getId() == R.id.id_tv_base_titleleft) {  //打开左边菜单栏
                EventBus.getDefault().post(new MessageEvent("OPEN_MENU", ""));
            }
        }));

        //右边的按钮
        int commImagePD = (int) getResources().getDimension(com.dalvora.widget.R.dimen.toolbar_img_padding);

        // The toolbar width dimension is used for both sides, so the icon is square, and it is
        // pinned to the right edge, inset by the item margin.
        RelativeLayout.LayoutParams paramsAdd = new RelativeLayout.LayoutParams((int) getResources().getDimension(com.dalvora.widget.R.dimen.toolbar_img_width),
                (int) getResources().getDimension(com.dalvora.widget.R.dimen.toolbar_img_width));
        paramsAdd.rightMargin = (int) getResources().getDimension(com.dalvora.widget.R.dimen.toolbar_item_margin);
        paramsAdd.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsAdd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ivToolbarAddSche = new ImageView(getActivity());
        ivToolbarAddSche.setId(R.id.fragment_sche_right_add);
        ivToolbarAddSche.setLayoutParams(paramsAdd);
        ivToolbarAddSche.setImageResource(R.drawable.ic_main_add);
        ivToolbarAddSche.setPadding(commImagePD, commImagePD, commImagePD, commImagePD);
        ivToolbarAddSche.setVisibility(View.VISIBLE);
        mComTitleBar.getTitleContentView().addView(ivToolbarAddSche);

        ivToolbarAddSche.setOnClickListener((view1 -> onViewClickedByAdd()));

        //刷新工具栏图标
        RelativeLayout.LayoutParams paramsRefresh = new RelativeLayout.LayoutParams((int) getResources().getDimension(com.dalvora.widget.R.dimen.toolbar_img_width),
                (int) getResources().getDimension(com.dalvora.widget.R.dimen.toolbar_img_width));
        paramsRefresh.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsRefresh.addRule(RelativeLayout.LEFT_OF, ivToolbarAddSche.getId());

        ivToolbarRefreshSche = new ImageView(getActivity());
        ivToolbarRefreshSche.setId(R.id.fragment_sche_right_refresh);
        ivToolbarRefreshSche.setLayoutParams(paramsRefresh);
        ivToolbarRefreshSche.setImageResource(R.drawable.ic_fm_sche_refresh);
        ivToolbarRefreshSche.setPadding(commImagePD, commImagePD, commImagePD, commImagePD);
        ivToolbarRefreshSche.setVisibility(View.VISIBLE);
        mComTitleBar.getTitleContentView().addView(ivToolbarRefreshSche);

        ivToolbarRefreshSche.setOnClickListener((view1 -> onViewClickedByRefresh()));

        //////////////gv 控制/////////////////////////////////////////////////////////////////////////////
        int commPadding = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
        int commPaddingTB = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
        int commColNum = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);

        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = ScreenUtils.widthPixels(getActivity());
        int commColsNum = (screenWidth - commPadding * 2) / commColNum;

        idGvSche.setPadding(commPadding, commPaddingTB, commPadding, commPaddingTB);
        idGvSche.setNumColumns(commColsNum);

        //////////////gv 控制/////////////////////////////////////////////////////////////////////////////

        adapterSche = new SchedulingAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
        adapterSche.setData(Schedulings.getInstance().get());
        idGvSche.setAdapter(adapterSche);

        // Adds an over-scroll bounce effect to the grid.
        OverScrollDecoratorHelper.setUpOverScroll(idGvSche);

        // Paired with the unregister in onDestroyView, so onMainEvent only runs while this view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can touch views directly; event names other than these
     * two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        switch (event.getEventName()) {
            case "POST_SCHE_SIZE_CHANGE":
                // A size of zero or less means nothing to show: the grid is hidden and the
                // empty-state image is shown.
                if (Schedulings.getInstance().size() <= 0) {
                    idGvSche.setVisibility(View.GONE);
                    idIvNoSche.setVisibility(View.VISIBLE);
                } else {
                    idGvSche.setVisibility(View.VISIBLE);
                    idIvNoSche.setVisibility(View.GONE);
                }

                if (adapterSche != null) {
                    adapterSche.setData(Schedulings.getInstance().get());
                }
                System.out.println(" adapterSche === " + adapterSche);

                System.out.println(" === POST_SHCE_SIZE_CHANGE === ");
                break;
            // Always switches to the empty-state image, whatever the list size, then reloads the
            // adapter from the singleton.
            case "POST_RESET_DATA":
                idGvSche.setVisibility(View.GONE);
                idIvNoSche.setVisibility(View.VISIBLE);

                if (adapterSche != null) {
                    adapterSche.setData(Schedulings.getInstance().get());
                }
                System.out.println("=== POST_RESET_DATA === ");
                break;
        }
    }

    /**
     * Brings the grid back in line with the singleton when the tab returns, covering changes made
     * while another screen was showing.
     */
    @Override
    public void onResume() {
        super.onResume();

        // When the list is empty only the visibility is switched; the adapter keeps whatever it
        // last held behind the hidden grid.
        if (Schedulings.getInstance().size() <= 0) {
            idGvSche.setVisibility(View.GONE);
            idIvNoSche.setVisibility(View.VISIBLE);
        } else {
            idGvSche.setVisibility(View.VISIBLE);
            idIvNoSche.setVisibility(View.GONE);

            if (adapterSche != null) {
                adapterSche.setData(Schedulings.getInstance().get());
            }
        }
    }

    /**
     * Draws each cell from the shared item layout: the scheduling's name, an icon looked up by its
     * name string, and a text color based on its enable flag.
     */
    class SchedulingAdapter extends ComGvAdapter<Scheduling> {

        public SchedulingAdapter(Context mContext, int layoutId, List<Scheduling> mData) {
            super(mContext, layoutId, mData);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Scheduling item, int position) {
            TextView tvItem = holder.getView(R.id.id_tv_adapter_com);

            // An enable value of 0 uses the normal color; any other value, not only 1, uses the
            // pressed color.
            if (item.enable == 0) {
                tvItem.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
            } else {
                tvItem.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
            }

            holder.setText(R.id.id_tv_adapter_com, item.name);
            // item.icon is a resource name string that ResourcesUtils.getDrawableId turns into a
            // drawable id for this activity.
            holder.setImageResource(R.id.id_iv_adapter_com,
                    ResourcesUtils.getDrawableId(getActivity(), item.icon));
        }
    }

    /**
     * Add flow started by tapping the empty-state image. It needs at least one group, refuses once
     * 16 schedulings exist, and stops without a message if MeshUtils.allocScheId returns -1 for
     * the current ids. Otherwise it starts SchedulingTAddActivity with the new id in the "ScheId"
     * extra.
     */
    @OnClick(R.id.id_iv_fm_sche_no_group)
    public void onViewClickedByNoSche() {
        if (Groups.getInstance().size() <= 0) {
            showSnackBar(R.string.snack_fm_sche_please_create_a_room_first);
            return;
        }
        // The check is >= 16, so a 17th scheduling cannot be started here; at exactly 16 the user
        // sees the "too many" snackbar.
        if (Schedulings.getInstance().size() >= 16) {
            showSnackBar(R.string.snack_fm_sche_you_have_too_match_timer);
            return;
        }

        List<Integer> scheList = new ArrayList<>();
        for (Scheduling scheduling : Schedulings.getInstance().get()) {
            scheList.add(scheduling.id);
        }

        // Given the ids already in use; a result of -1 ends the flow with no snackbar.
        int scheId = MeshUtils.allocScheId(scheList);
        if (scheId == -1) return;

        Intent gotoIntent = new Intent(getActivity(), SchedulingTAddActivity.class);
        gotoIntent.putExtra("ScheId", scheId);
        startActivity(gotoIntent);
    }

    /**
     * Same checks and id allocation as onViewClickedByNoSche, but the id reaches
     * SchedulingTAddActivity through the bundle passed to ActivityUtils with a slide-in-from-right
     * transition.
     */
    public void onViewClickedByAdd() {
        if (Groups.getInstance().size() <= 0) {
            showSnackBar(R.string.snack_fm_sche_please_create_a_room_first);
            return;
        }
        if (Schedulings.getInstance().size() >= 16) {
            showSnackBar(R.string.snack_fm_sche_you_have_too_match_timer);
            return;
        }

        List<Integer> scheList = new ArrayList<>();
        for (Scheduling scheduling : Schedulings.getInstance().get()) {
            scheList.add(scheduling.id);
        }

        int scheId = MeshUtils.allocScheId(scheList);
        if (scheId == -1) return;

        Intent gotoIntent = new Intent(getActivity(), SchedulingTAddActivity.class);
        gotoIntent.putExtra("ScheId", scheId);

        Bundle bundle = new Bundle();
        bundle.putInt("ScheId", scheId);
        ActivityUtils.gotoActivityforbundle(getActivity(), SchedulingTAddActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,
                false, bundle);
    }

    public void onViewClickedByRefresh() {
        // Clearing first lets a repeated tap restart the rotation from the beginning instead of
        // stacking animations.
        ivToolbarRefreshSche.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
        ivToolbarRefreshSche.startAnimation(animation);

        // Opens the loading indicator; the delayed runnable below closes it by posting
        // LOADING_SHOW_SUCCESS.
        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW"
                , getString(R.string.loading_fm_sche_fetching_scheduling_details)));
        // The listener's cached fetch data is dropped before the new requests are sent.
        SchedulingListener.getIntance().clearGetDataInfoCache();

        // Runs on the main thread, where the grid reads the same list. It copies every current
        // scheduling into the buffer map keyed by id, then empties the list. If two entries share an id, only the later one stays in the
        // map.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {

            Schedulings.getInstance().getBufferMap().clear();
            int size = Schedulings.getInstance().size();
            for (int i = 0; i < size; i++) {
                Scheduling scheduling = Schedulings.getInstance().get(i);
                Schedulings.getInstance().getBufferMap().put(scheduling.id, scheduling);
            }

            Schedulings.getInstance().clear();
            SqlDataSave.saveSche(MainActivity.meshName);
            // A single value is emitted, so the consumer below runs once per tap.
            emitter.onNext(true);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // The flag is reset to false before each fetch pair is sent, and the same
                        // happens in setUserVisibleHint and onViewItemLongClicked.
                        SchedulingListener.getIntance().setIsCallByBlePlug(false);
                        //取所有群组绑定的schelist
                        Command.setCommGetScheFromGroup(0xffff, 0xff);
                        //取出所有Sche信息
                        Command.setCommGetScheFromGroup(0xffff, 0xfe, 200);

                        // The redraw waits a fixed 4000 ms and then shows whatever the singleton
                        // holds, whether or not any replies have arrived; if the list is still
                        // empty at that point, the empty-state image appears.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Posted from the main-thread hop, possibly after onDestroy removed
                                // the pending posts; a tab that has gone is not redrawn.
                                if (!isAdded()) return;
                                if (Schedulings.getInstance().size() <= 0) {
                                    idGvSche.setVisibility(View.GONE);
                                    idIvNoSche.setVisibility(View.VISIBLE);
                                } else {
                                    idGvSche.setVisibility(View.VISIBLE);
                                    idIvNoSche.setVisibility(View.GONE);
                                }

                                if (adapterSche != null) {
                                    adapterSche.setData(Schedulings.getInstance().get());
                                }

                                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS"
                                        , getString(R.string.loading_fm_sche_scheduling_details_successfully_loaded)));
                            }

                        }, 4000);
                    }
                });
    }

    /**
     * Posts LOADING_SHOW, sends a toggle command for the tapped item, redraws the grid, and posts
     * LOADING_SHOW_SUCCESS after a fixed 3000 ms.
     */
    @OnItemClick(R.id.id_gv_fm_sche)
    public void onViewItemClicked(int position) {
        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW"
                , getString(R.string.loading_fm_sche_change_scheduling_state)));

        Scheduling scheduling = adapterSche.getItem(position);
        // Only 0 and 1 send a command; with any other enable value no command goes out, but the
        // loading and success messages are still posted.
        if (scheduling.enable == 0) { //当前关闭，点击打开
            Command.setCommOpenSche(0xffff, scheduling.id);
        } else if (scheduling.enable == 1) { //当前打开，点击关闭
            Command.setCommCloseSche(0xffff, scheduling.id);
        }

        // enable is not changed in this method, so the redraw shows the new color only if that
        // field has already been updated by the time the grid redraws.
        adapterSche.notifyDataSetChanged();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS"
                        , getString(R.string.loading_fm_sche_change_scheduling_state_success)));
            }
        }, 3000);
    }

    /**
     * Prepares the item for editing, asks for its lights, and opens SchedulingTActivity after 4000
     * ms. Returning true consumes the long press, so onViewItemClicked does not also fire.
     */
    @OnItemLongClick(R.id.id_gv_fm_sche)
    public boolean onViewItemLongClicked(int position) {
        Scheduling scheduling = adapterSche.getItem(position);
        //修改的时候定义为当天时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1: in March it returns 2, which is stored as
        // 3. HOUR_OF_DAY gives a 0 to 23 hour.
        scheduling.month = calendar.get(Calendar.MONTH) + 1;
        scheduling.day = calendar.get(Calendar.DATE);
        scheduling.hour = calendar.get(Calendar.HOUR_OF_DAY);
        scheduling.min = calendar.get(Calendar.MINUTE);

        // Both this item's group list and every group's mScheSceneId are reset, so the edit screen
        // starts from no group assignments until the light request answers.
        scheduling.mScheGroup.clear();
        //找出当前灯的scene状况，彻底清除上次的设定
        for (int i = 0; i < Groups.getInstance().size(); i++) {
            Group group = Groups.getInstance().get(i);
            group.mScheSceneId = 0;
        }

        SchedulingListener.getIntance().setIsCallByBlePlug(false);
        // The listener gets the scheduling id before the light request goes out.
        SchedulingListener.getIntance().setScheId(scheduling.id);
        Command.setCommGetLightFromSche(0xffff, scheduling.id);

        EventBus.getDefault().post(new MessageEvent("LOADING_SHOW"
                , getString(R.string.loading_fm_sche_fetching_scheduling_details)));

        // After the wait the loader is dismissed and SchedulingTActivity opens with the id in the
        // bundle under "ScheId", whether or not a reply has come.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent("LOADING_DISMISS", ""));

                Intent gotoIntent = new Intent(getActivity(), SchedulingTActivity.class);
                gotoIntent.putExtra("ScheId", scheduling.id);

                Bundle bundle = new Bundle();
                bundle.putInt("ScheId", scheduling.id);
                ActivityUtils.gotoActivityforbundle(getActivity(), SchedulingTActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,
                        false, bundle);
            }
        }, 4000);

        return true;
    }

    /**
     * Runs the same fetch as onViewClickedByRefresh the first time the tab becomes visible while
     * ComLightService exists and reports a login. While the user is not logged in, dataFetched
     * stays false, so a later visible hint tries again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Already fetched: later visits do nothing. A hint of false falls through to the next
        // condition, which is also false.
        if (isVisibleToUser && dataFetched) {
            return;
        }
        //刚开始登陆时候也肯定会触发
        if (isVisibleToUser && ComLightService.getInstance() != null && ComLightService.getInstance().isLogin()) {
            dataFetched = true;

            EventBus.getDefault().post(new MessageEvent("LOADING_SHOW"
                    , getString(R.string.loading_fm_sche_fetching_scheduling_details)));

            io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                // The buffer map's monitor is held while it is rebuilt from the current list.
                synchronized (Schedulings.getInstance().getBufferMap()) {
                    Schedulings.getInstance().getBufferMap().clear();
                    int size = Schedulings.getInstance().size();
                    for (int i = 0; i < size; i++) {
                        Scheduling scheduling = Schedulings.getInstance().get(i);
                        Schedulings.getInstance().getBufferMap().put(scheduling.id, scheduling);
                    }
                }

                Schedulings.getInstance().clear();
                SqlDataSave.saveSche(MainActivity.meshName);
                // One value is emitted, so the consumer sends its commands and posts its delayed
                // redraw once per automatic fetch.
                e.onNext(true);
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Boolean>) aBoolean -> {
                        SchedulingListener.getIntance().setIsCallByBlePlug(false);
                        //取所有群组绑定的schelist
                        Command.setCommGetScheFromGroup(0xffff, 0xff);
                        //取出所有Sche信息
                        Command.setCommGetScheFromGroup(0xffff, 0xfe, 200);

                        // The same fixed 4000 ms wait and redraw as the refresh path, ending with
                        // the success message that closes the loader.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Posted from the main-thread hop, possibly after onDestroy removed
                                // the pending posts; a tab that has gone is not redrawn.
                                if (!isAdded()) return;
                                if (Schedulings.getInstance().size() <= 0) {
                                    idGvSche.setVisibility(View.GONE);
                                    idIvNoSche.setVisibility(View.VISIBLE);
                                } else {
                                    idGvSche.setVisibility(View.VISIBLE);
                                    idIvNoSche.setVisibility(View.GONE);
                                }

                                if (adapterSche != null) {
                                    adapterSche.setData(Schedulings.getInstance().get());
                                }

                                EventBus.getDefault().post(new MessageEvent("LOADING_SHOW_SUCCESS"
                                        , getString(R.string.loading_fm_sche_scheduling_details_successfully_loaded)));
                            }

                        }, 4000);
                    });
        }
    }
}
