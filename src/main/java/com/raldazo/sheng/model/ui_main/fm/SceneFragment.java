/*
 * Shows the current mesh's groups as an expandable list, where each expanded row holds a grid of
 * that group's scenes, and lets the user open, close, refresh and add scenes. Rows are refilled
 * from the Groups singleton in onResume and whenever one of four EventBus events arrives on the
 * main thread. LvAdapter renders each group and attaches one GvAdapter per row holder for its
 * scenes. Taps send open, close or query commands through Command, while add and edit taps launch
 * SceneAddActivity or SceneActivity keyed by the group's mesh address. The first time the fragment
 * becomes visible while logged in, it clears every group's stored scenes and queries them again.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvAdapterHasAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.adapter.gvlv.ComGvViewHolderHasAdapter;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseFragment;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_scene.SceneActivity;
import com.raldazo.sheng.model.ui_scene.SceneAddActivity;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneFragment extends BaseFragment {

    /**
     * Used as the prefix of the open-scene print in the grid click handler.
     */
    public final String TAG = SceneFragment.class.getSimpleName();
    /**
     * Cached from the base fragment's shared title bar in onCreateView.
     */
    private ComTitleBar titleBar;
    /**
     * Assigned by SceneFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.id_lv_fm_scene)
    public ListView idLvGroup;//listview
    /**
     * Created in onCreateView with no list; rows appear only after setData is called with Groups
     * data.
     */
    private LvAdapter lvAdapter;//lvadapter
    /**
     * Shown in place of the list whenever Groups is empty.
     */
    @BindView(R.id.id_iv_fm_scene_no_group)
    public ImageView idIvNoGroup;//no group scene


    public static SceneFragment newInstance() {
        return new SceneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view from the base class is what this method returns; the layout below is set
        // through the base class's setContentView.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // idLvGroup is used a few lines below, so the bound fields must already be populated once
        // this call returns.
        setContentView(R.layout.fragment_scene);

        setStatusColor(0);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleCenter(getResources().getString(R.string.fm_scene_scenes));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setTitleLeftResource(R.drawable.ic_main_menu);
        titleBar.getTitleCenterTv().setTextSize(20);

        // Only the left title icon is handled; it posts OPEN_MENU on the default EventBus and does
        // not open anything itself.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        EventBus.getDefault().post(new MessageEvent("OPEN_MENU", ""));
                        break;
                }
            }
        });
        // A null list leaves the adapter empty until onResume or an event supplies the groups.
        lvAdapter = new LvAdapter(getActivity(), R.layout.adapter_item_fm_scene_group_lv, null);
        idLvGroup.setAdapter(lvAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(idLvGroup);

        // Registration happens with view creation, so onMainEvent receives posts from then on.
        EventBus.getDefault().register(this);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All four listed events share one refresh path, and any other event name is ignored. The null
     * checks cover events that arrive while the views are unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        switch (event.getEventName()) {

            case "POST_LOGOUT":
            case "POST_RESET_DATA":
            case "POST_LIGHT_NOTIFY":
            case "POST_MESH_OFF_LINE":

                // When there are no groups, only visibility changes; the adapter keeps its
                // previous rows, which stay hidden.
                if (Groups.getInstance().size() <= 0) {
                    if (idLvGroup != null)
                        idLvGroup.setVisibility(View.GONE);

                    if (idIvNoGroup != null)
                        idIvNoGroup.setVisibility(View.VISIBLE);

                } else {
                    if (idLvGroup != null)
                        idLvGroup.setVisibility(View.VISIBLE);

                    if (idIvNoGroup != null)
                        idIvNoGroup.setVisibility(View.GONE);
                    if (lvAdapter != null) {
                        lvAdapter.setData(Groups.getInstance().get());
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same visibility and data refresh as onMainEvent, without the null checks, so the bound
        // views must exist when the fragment resumes.
        if (Groups.getInstance().size() <= 0) {
            idLvGroup.setVisibility(View.GONE);
            idIvNoGroup.setVisibility(View.VISIBLE);
        } else {
            idLvGroup.setVisibility(View.VISIBLE);
            idIvNoGroup.setVisibility(View.GONE);
            if (lvAdapter != null) {
                lvAdapter.setData(Groups.getInstance().get());
            }

        }
        System.out.println(" ===  22222 ");
        // autoConnect is called only when the service instance exists and its getMode() is
        // anything other than 8.
        if (ComLightService.getInstance() != null) {
            if (ComLightService.getInstance().getMode() != 8) {
                LoginListener.getIntance().autoConnect(); //重新连接
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Set only in setUserVisibleHint and never cleared in this class, so the bulk scene query runs
     * at most once per fragment instance.
     */
    private boolean scenesRequested;
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Skips a repeat query on later visibility. A hidden call falls through, but the next
        // condition then fails.
        if ((isVisibleToUser && scenesRequested))
            return;

        // Requires visible, a service instance and a logged-in state. If any is missing, the flag
        // stays false and a later visible call tries again.
        if (isVisibleToUser && ComLightService.getInstance() != null && ComLightService.getInstance().isLogin()) {

            scenesRequested = true;

            // Holds the Groups monitor while iterating, so other code that synchronizes on the
            // same object waits. Each group's scenes are cleared and persisted under
            // MainActivity.meshName before the queries go out.
            synchronized (Groups.getInstance()) {
                for (final Group group : Groups.getInstance().get()) {
                    group.getSceneList().clear();
                SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);
                }
            }

            // Sends three queries with 65535: first with 0xFF, then with 0xFE and the extra
            // argument 200, and 3000 ms later again with 255. Since 255 equals 0xFF, the delayed
            // call repeats the first one.
            Command.setCommGetSceneFromGroup(65535, 0xFF);

            Command.setCommGetSceneFromGroup(65535, 0xFE, 200);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final  int groupAddress=255;

                    Command.setCommGetSceneFromGroup(65535, groupAddress);
                }
            }, 3000);
        }
    }


    /**
     * One row per Group. getCount and getItem only delegate to the base adapter.
     */
    public class LvAdapter extends ComGvAdapterHasAdapter<Group> {

        public LvAdapter(Context mContext, int mLayoutId, List<Group> mList) {
            super(mContext, mLayoutId, mList);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public Group getItem(int position) {
            return super.getItem(position);
        }

        /**
         * Runs for every visible row on each notifyDataSetChanged, so all listeners are
         * re-attached each time.
         */
        @Override
        protected void convert(final ComGvViewHolderHasAdapter holder, final Group group, int position) {
            holder.setText(R.id.id_tv_adapter_left, group.name);

            // The expanded flag lives on the Group object itself, so it survives row recycling and
            // list refreshes.
            if (group.isSceneExpandable) {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_expandable);

                final LinearLayout idLlAdaperNoData = holder.getView(R.id.id_ll_adaper_nodata);
                final GridView idGvAdapter = (AllShowGridView) holder.getView(R.id.id_gv_adapter);
                // An empty scene list replaces the grid with a no-data panel whose click follows
                // the same rules as the add button.
                if (group.sceneList.size() <= 0) {
                    idLlAdaperNoData.setVisibility(View.VISIBLE);
                    idGvAdapter.setVisibility(View.GONE);

                    idLlAdaperNoData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A group with neither lights nor scene sockets cannot get a scene.
                            if (group.getLightList().size() <= 0 && group.getSceneSocketList().size() <= 0) {

                               showSnackBar(R.string.snack_add_scene_and_sche_no_lamp);
                               return;
                             }

                            int size = group.getLightList().size();
                            int size1 = group.getSceneSocketList().size();

                            // Lights take precedence: sockets are scanned only when the group has
                            // no lights at all. For example, two OFFLINE lights plus one online
                            // socket finds nothing and ends at the no-lamp message.
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {

                                    if (group.getLightList().get(i).status != ConnectionStatus.OFFLINE) {
                                        // At most 16 scenes per group. With 16 already present,
                                        // the first online device shows the too-many message
                                        // instead of opening SceneAddActivity.
                                        if (group.getSceneList().size() >= 16) {
                                            showSnackBar(R.string.snack_fm_scene_you_have_too_match_scene);
                                        } else {
                                            Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                                            intent.putExtra("GroupMeshAddress", group.meshAddress);
                                            startActivity(intent);
                                        }
                                        return;
                                    }
                                }
                            } else {
                                for (int i = 0; i < size1; i++) {
                                    if (group.getSceneSocketList().get(i).status != ConnectionStatus.OFFLINE) {
                                        if (group.getSceneList().size() >= 16) {
                                            showSnackBar(R.string.snack_fm_scene_you_have_too_match_scene);
                                        } else {
                                            Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                                            intent.putExtra("GroupMeshAddress", group.meshAddress);
                                            startActivity(intent);
                                        }
                                        return;
                                    }
                                }
                            }
                        // Reached only when every device that was scanned is OFFLINE.
                        showSnackBar(R.string.snack_add_scene_and_sche_no_lamp);
                        }
                    });
                } else {
                    idLlAdaperNoData.setVisibility(View.GONE);
                    idGvAdapter.setVisibility(View.VISIBLE);

                    // getDimension returns pixels for the current density; the casts truncate them
                    // to whole pixels.
                    int sidePadding = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right); //gv2横向间距
                    int topBottomPadding = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom); //gv2的边距
                    int scene_item_gv_item_width = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);

                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Integer division of the usable width by the item width. For example, 1080 px
                    // wide with 40 px side padding and 200 px items gives (1080 - 80) / 200 = 5
                    // columns.
                    int lv2columnCount = (ScreenUtils.widthPixels(getActivity()) - sidePadding * 2) / scene_item_gv_item_width;
                    idGvAdapter.setPadding(sidePadding, topBottomPadding, sidePadding, topBottomPadding);
                    idGvAdapter.setNumColumns(lv2columnCount);

                    // The holder caches its GvAdapter, so a recycled row reuses the same adapter
                    // and only its data is replaced.
                    ComGvAdapter adapter = holder.adapter;
                    if (adapter == null) {
                        adapter = new GvAdapter(getActivity(), R.layout.adapter_item_com_gv, null);
                        idGvAdapter.setAdapter(adapter);           //设置adapter
                        holder.setAdapter(adapter);
                    } else {
                        idGvAdapter.setAdapter(adapter);
                    }

                    ((GvAdapter) adapter).setData(group.sceneList);
                    // The grid shows the group's own sceneList, so the isChoose changes below
                    // modify the same Scene objects the group holds.
                    final GvAdapter sceneAdapter = (GvAdapter) adapter;

                    idGvAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // When the stored login type is "1", a long press does nothing but
                            // still returns true, so the press is consumed.
                            String st = SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
                            if (st.equals("1")) {

                            } else {
                                Scene item = sceneAdapter.getItem(position);


                                // The scene's light and socket lists are emptied before
                                // SceneActivity opens. That activity receives only the group mesh
                                // address and the scene id through the bundle.
                                item.getLightList().clear();
                                item.getSceneSocketList().clear();

                                Intent intent = new Intent(getActivity(), SceneActivity.class);
                                intent.putExtra("GroupMeshAddress", group.meshAddress); //把组发过去
                                intent.putExtra("SceneId", item.id); //把场景id发过去
                                Bundle bundle = new Bundle();
                                bundle.putInt("GroupMeshAddress", group.meshAddress);
                                bundle.putInt("SceneId", item.id);

                                ActivityUtils.gotoActivityforbundle(getActivity(), SceneActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
                            }
                            return true;
                        }
                    });

                    idGvAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping the chosen scene clears every choice in the group and sends
                            // a close; tapping any other scene makes it the only chosen one and
                            // sends an open. For example, with A chosen, tapping B unmarks A,
                            // marks B and sends an open for B.
                            Scene item = sceneAdapter.getItem(position);
                            if (item != null) {
                                if (item.isChoose) {
                                    for (Scene gvData : group.getSceneList())
                                        gvData.isChoose = false;
                                    item.isChoose = false;
                                    // This resolves to LvAdapter's notifyDataSetChanged, which
                                    // rebuilds every row, including this grid's data.
                                    notifyDataSetChanged();
                                    Command.setCommCloseScene(group.meshAddress, item.id);
                                } else {
                                    for (Scene gvData : group.getSceneList())
                                        gvData.isChoose = false;
                                    item.isChoose = true;
                                    notifyDataSetChanged();
                                    System.out.println(TAG + "openscene === : item.meshaddress == : " + group.meshAddress + " scene id === : " + item.id);

                                    Command.setCommOpenScene(group.meshAddress, item.id);
                                }
                            }
                        }
                    });
                }
            } else {
                // A collapsed row hides both the grid and the no-data panel, whatever the scene
                // count.
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_adapter_item_collapse);

                LinearLayout idLlAdaperNoData = holder.getView(R.id.id_ll_adaper_nodata);
                GridView idGvAdapter = (AllShowGridView) holder.getView(R.id.id_gv_adapter);
                idLlAdaperNoData.setVisibility(View.GONE);
                idGvAdapter.setVisibility(View.GONE);
            }

            holder.getView(R.id.id_ll_adapter_left_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flip is stored on the group, and the list redraw shows or hides the
                    // row's grid.
                    group.isSceneExpandable = !group.isSceneExpandable;
                    notifyDataSetChanged();
                }
            });

            /*刷新*/
            holder.getView(R.id.id_ll_adapter_right1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts the rotation, clears and persists the group's scenes, and redraws
                    // the list. The group is queried again only when it has lights or sockets, so
                    // an empty group simply ends with no scenes.
                    holder.getView(R.id.id_iv_adapter_right1).clearAnimation();//清除动画
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scene_rotate_refresh);
                    holder.getView(R.id.id_iv_adapter_right1).startAnimation(animation);//开始动画

                    group.getSceneList().clear();
                    SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);
                    LvAdapter.this.notifyDataSetChanged();

                    if (group.getLightList().size() > 0 || group.getSceneSocketList().size() > 0) {
                        // Two queries for this group's own address: one with 0xFF, then one with
                        // 0xFE and the extra argument 200.
                        Command.setCommGetSceneFromGroup(group.meshAddress, 0xFF);

                        Command.setCommGetSceneFromGroup(group.meshAddress, 0xFE, 200);
                    }
                }
            });

        /*添加*/
            String st = SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
            // INVISIBLE hides the add icon but keeps its space in the layout; the click listener
            // on the wrapper below is attached either way.
            if (st.equals("1")) {
                holder.getView(R.id.id_iv_adapter_right2).setVisibility(View.INVISIBLE);
            }
            holder.getView(R.id.id_ll_adapter_right2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same checks as the no-data panel: any lights or sockets, then the first
                    // non-OFFLINE device (lights first), then the 16-scene limit.
                    if (group.getLightList().size() <= 0 && group.getSceneSocketList().size() <= 0) {
                        showSnackBar(R.string.snack_add_scene_and_sche_no_lamp);
                        return;
                    }
                    int size = group.getLightList().size();
                    int size1 = group.getSceneSocketList().size();

                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (group.getLightList().get(i).status != ConnectionStatus.OFFLINE) {
                                if (group.getSceneList().size() >= 16) {
                                    showSnackBar(R.string.snack_fm_scene_you_have_too_match_scene);
                                } else {
                                    Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                                    intent.putExtra("GroupMeshAddress", group.meshAddress);
                                    startActivity(intent);
                                }

                                return;
                            }
                        }
                    } else {
                        for (int i = 0; i < size1; i++) {
                            if (group.getSceneSocketList().get(i).status != ConnectionStatus.OFFLINE) {
                                if (group.getSceneList().size() >= 16) {
                                    showSnackBar(R.string.snack_fm_scene_you_have_too_match_scene);
                                } else {
                                    Intent intent = new Intent(getActivity(), SceneAddActivity.class);
                                    intent.putExtra("GroupMeshAddress", group.meshAddress);
                                    startActivity(intent);
                                }
                                return;
                            }
                        }
                    }
                    showSnackBar(R.string.snack_add_scene_and_sche_no_lamp);
                }
            });
        }

    }

    /**
     * One grid cell per Scene. Its look follows only the scene's name, icon and isChoose.
     */
    public class GvAdapter extends ComGvAdapter<Scene> {
        public GvAdapter(Context mContext, int mLayoutId, List<Scene> mList) {
            super(mContext, mLayoutId, mList);
        }

        @Override
        protected void convert(ComGvViewHolder holder, Scene scene, int position) {

            TextView idTvAdapterCom = holder.getView(R.id.id_tv_adapter_com);

            // A chosen scene gets the pressed text color and the selected image state; all others
            // get the normal color and an unselected image.
            if (scene.isChoose) {
                idTvAdapterCom.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
            } else {
                idTvAdapterCom.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
            }

            holder.setText(R.id.id_tv_adapter_com, scene.name);

            // The drawable id is resolved at runtime from scene.icon through
            // ResourcesUtils.getDrawableId.
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(getActivity(), scene.icon));

            if (scene.isChoose) {
                holder.setImgSelected(R.id.id_iv_adapter_com, true);
            } else {
                holder.setImgSelected(R.id.id_iv_adapter_com, false);
            }
        }

    }


}
