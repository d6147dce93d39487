/*
 * Binds the music screen's search box, list, three text labels and five playback icons to fields
 * of a MusicActivity, and routes their events to its handler methods. The constructor finds each
 * view under a root, casts it, stores it on the target, and attaches a listener to the list and
 * each icon. Those six views are also kept here so that unbind can detach the same listeners
 * later. unbind works once per binding because it clears target before doing anything else.
 */
package com.raldazo.sheng.model.ui_music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  private View idLvView;

  private View repeatView;

  private View preView;

  private View playView;

  private View nextView;

  private View randomView;

  @UiThread
  public MusicActivity_ViewBinding(MusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    View view;
    target.idEtSearch = Utils.findRequiredViewAsType(source, R.id.id_et_ac_music, "field 'idEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_lv_ac_music, "field 'idLv' and method 'onViewItemClicked'");
    target.idLv = Utils.castView(view, R.id.id_lv_ac_music, "field 'idLv'", ListView.class);
    // Kept so that unbind can remove the item listener from this same view.
    idLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position is forwarded; the row view and row id are dropped.
        target.onViewItemClicked(p2);
      }
    });
    target.idTvStartTime = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_starttime, "field 'idTvStartTime'", TextView.class);
    target.idTvMusicName = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_run_name, "field 'idTvMusicName'", TextView.class);
    target.idTvStopTime = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_stoptime, "field 'idTvStopTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_ac_music_repeat, "field 'idIvRepeat' and method 'onViewClickedByRepeat'");
    target.idIvRepeat = Utils.castView(view, R.id.id_iv_ac_music_repeat, "field 'idIvRepeat'", ImageView.class);
    repeatView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks posted in the same frame as one
    // already handled, so a double tap calls onViewClickedByRepeat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByRepeat();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_ac_music_pre, "field 'idIvPre' and method 'onViewClickedByPre'");
    target.idIvPre = Utils.castView(view, R.id.id_iv_ac_music_pre, "field 'idIvPre'", ImageView.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByPre();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_ac_music_play, "field 'idIvPlay' and method 'onViewClickedByPlay'");
    target.idIvPlay = Utils.castView(view, R.id.id_iv_ac_music_play, "field 'idIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_ac_music_next, "field 'idIvNext' and method 'onViewClickedByNext'");
    target.idIvNext = Utils.castView(view, R.id.id_iv_ac_music_next, "field 'idIvNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_ac_music_random, "field 'idIvRandom' and method 'onViewClickedByRandom'");
    target.idIvRandom = Utils.castView(view, R.id.id_iv_ac_music_random, "field 'idIvRandom'", ImageView.class);
    randomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByRandom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicActivity target = this.target;
    // A second unbind fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means that the check above catches every later call.
    this.target = null;

    // Nulls each bound field on the activity so that it stops referencing these views after
    // unbind.
    target.idEtSearch = null;
    target.idLv = null;
    target.idTvStartTime = null;
    target.idTvMusicName = null;
    target.idTvStopTime = null;
    target.idIvRepeat = null;
    target.idIvPre = null;
    target.idIvPlay = null;
    target.idIvNext = null;
    target.idIvRandom = null;

    ((AdapterView<?>) idLvView).setOnItemClickListener(null);
    idLvView = null;
    // Each stored view loses its listener, whose anonymous class captured the activity, before the
    // stored reference is cleared.
    repeatView.setOnClickListener(null);
    repeatView = null;
    preView.setOnClickListener(null);
    preView = null;
    playView.setOnClickListener(null);
    playView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    randomView.setOnClickListener(null);
    randomView = null;
  }
}
