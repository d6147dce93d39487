/*
 * Looks up the scene grid and the add button of a SceneAddActivity by id and stores them in its
 * fields. It routes grid item taps to onViewItemClicked and button taps to onViewClickedByAdd.
 * Each lookup throws when the id is missing, so the layout must already be set. unbind clears the
 * fields and both listeners and may run only once.
 */
package com.raldazo.sheng.model.ui_scene;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SceneAddActivity_ViewBinding implements Unbinder {
  private SceneAddActivity target;

  private View viewSceneGrid;

  private View viewAdd;

  @UiThread
  public SceneAddActivity_ViewBinding(SceneAddActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneAddActivity_ViewBinding(final SceneAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_gv_ac_add_scene, "field 'idGvScene' and method 'onViewItemClicked'");
    target.idGvScene = Utils.castView(view, R.id.id_gv_ac_add_scene, "field 'idGvScene'", GridView.class);
    viewSceneGrid = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onViewItemClicked(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_ac_add_scene, "field 'idBtAdd' and method 'onViewClickedByAdd'");
    target.idBtAdd = Utils.castView(view, R.id.id_bt_ac_add_scene, "field 'idBtAdd'", Button.class);
    viewAdd = view;
    // Debounced, so a quick repeat tap on add is ignored while the previous click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClickedByAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneAddActivity target = this.target;
    // Nulling target first makes a repeated unbind fail here; the two saved views keep the
    // listeners reachable for removal.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idGvScene = null;
    target.idBtAdd = null;

    ((AdapterView<?>) viewSceneGrid).setOnItemClickListener(null);
    viewSceneGrid = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
