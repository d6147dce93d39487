/*
 * Process-wide store of Scheduling entries on DataStorageImpl, created lazily in getInstance and
 * searched by the schedule's "id" field under the instance's lock. It also holds a separate map
 * from Integer to Scheduling, outside the inherited storage.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Schedulings extends DataStorageImpl<Scheduling> implements Serializable {
  private static final long serialVersionUID = 1L;
  private static Schedulings mThis;
  /**
   * Kept apart from the inherited storage and never locked here; callers share it through
   * getBufferMap.
   */
  private Map<Integer, Scheduling> mBufferMap = new HashMap<>();

  private Schedulings() {

  }

  public static Schedulings getInstance() {
    if (mThis == null) {
      synchronized (Schedulings.class) {
        if (mThis == null) {
          mThis = new Schedulings();
        }
      }
    }
    return mThis;
  }

  public boolean contains(int id) {
    synchronized (this) {
      return contains("id", id);
    }
  }

  /**
   * Returns the live map itself, so every caller's changes are visible to all others.
   */
  public Map<Integer, Scheduling> getBufferMap() {
    return mBufferMap;
  }

  /**
   * Returns the stored schedule whose public id field equals the argument, under the same lock as
   * contains.
   */
  public Scheduling getById(int id) {
    synchronized (this) {
      return get("id", id);
    }
  }

}
