/*
 * Starts activities by explicit class and plays an enter/exit animation pair chosen by an integer
 * transition code. Each gotoActivity variant builds an Intent for the target class, optionally
 * copies Bundle values into extras, and hands it to startActivity or startActivityforResult. Those
 * two start the target, optionally finish the caller, and then call overridePendingTransition.
 * That method maps the TRANSITION_ codes to animation resources, and because it runs after finish,
 * the chosen pair replaces the default animation for that switch.
 */
package com.dalvora.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvora.widget.R;

public class ActivityUtils {
    /**
     * Skips the override, so the platform's default activity animation plays. Codes not among
     * these constants fall through to the magnify-in, fade-out pair instead.
     */
    public static final int TRANSITION_NONE = -1;

    public static final int TRANSITION_SLIDE_IN_RIGHT = 0;

    public static final int TRANSITION_SLIDE_LEFT = 1;

    public static final int TRANSITION_EASE = 2;

    public static final int TRANSITION_SLIDE_UP = 3;

    public static final int TRANSITION_SLIDE_DOWN = 4;

    public static final int TRANSITION_POPUP = 5;

    public static final int TRANSITION_POPUP_CLOSE = 6;

    /**
     * A null target class returns without starting anything or finishing the caller. When isfinish
     * is true, the calling activity finishes right after the start.
     */
    public static void gotoActivity(Activity activity, Class<? extends Activity> cls, int transitionType, boolean isfinish) {
        if (cls == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        startActivity(activity, intent, transitionType, isfinish);
    }

    /**
     * Same flow as gotoActivity, but the request code is passed to startActivityForResult, so the
     * result comes back to the caller's onActivityResult with that code.
     */
    public static void gotoActivityforResult(Activity activity, Class<? extends Activity> cls, int transitionType, boolean isfinish, int requestcode) {
        if (cls == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        startActivityforResult(activity, intent, transitionType, isfinish, requestcode);
    }

    /**
     * The bundle must be non-null, because its getters are called directly. Missing keys read as
     * 0, false or null, so the target receives every copied extra with those defaults. The
     * exceptions are GroupMeshAddress, SceneId and ScheId, which are added only when nonzero.
     */
    public static void gotoActivityforbundle(Activity activity, Class<? extends Activity> cls, int transitionType, boolean isfinish, Bundle bundle) {
        if (cls == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        int mGroupMeshAddress = bundle.getInt("GroupMeshAddress");
        int mSceneId = bundle.getInt("SceneId");
        int mHclMeshAddress = bundle.getInt("HclMeshAddress");
        String mHclGroupNmae = bundle.getString("HclGroupName");
        int mSwitchDirectMeshAddress = bundle.getInt("SwitchDirectMeshAddress");
        int mScheId = bundle.getInt("ScheId");
        int mMusicMeshAddress = bundle.getInt("MusicMeshAddress");
        boolean isInDefaultRoom = bundle.getBoolean("isInDefaultRoom");
        int mLightMeshAddress = bundle.getInt("LightMeshAddress");
        int photoCellPirMeshAddress = bundle.getInt("PhotoCellPirMeshAddress");
        boolean mAllControl = bundle.getBoolean("AllControl");
        int shareClickPage = bundle.getInt("shareclickpage");
        int pirMeshAddress = bundle.getInt("PirMeshAddress");
        int vistorlogin = bundle.getInt("vistorlogin");
        int pirChooseMode = bundle.getInt("PirChooseMode");
        int mHclDscMeshAddress = bundle.getInt("HclDscMeshAddress");
        String mHclDscGroupName = bundle.getString("HclDscGroupName");
        int mDetectorMeshAddress = bundle.getInt("DetectorMeshAddress");
        int mPhotoCellMeshAddress = bundle.getInt("PhotoCellMeshAddress");
        String mLux = bundle.getString("LUX");
        int index = bundle.getInt("index");
        // Zero here means absent. With no SceneId in the bundle, getInt returns 0 and no SceneId
        // extra is put, so the target's getIntExtra falls back to its own default instead of
        // reading 0.
        if (mGroupMeshAddress != 0) {
            intent.putExtra("GroupMeshAddress", mGroupMeshAddress);
        }
        if (mSceneId != 0) {
            intent.putExtra("SceneId", mSceneId);
        }
        if (mScheId != 0) {
            intent.putExtra("ScheId", mScheId);
        }
        intent.putExtra("isInDefaultRoom", isInDefaultRoom);
        intent.putExtra("LightMeshAddress", mLightMeshAddress);
        intent.putExtra("index", index);
        intent.putExtra("MusicMeshAddress", mMusicMeshAddress);
        intent.putExtra("SwitchDirectMeshAddress", mSwitchDirectMeshAddress);
        intent.putExtra("PhotoCellPirMeshAddress", photoCellPirMeshAddress);
        intent.putExtra("HclMeshAddress", mHclMeshAddress);
        intent.putExtra("HclGroupName", mHclGroupNmae);
        intent.putExtra("AllControl", mAllControl);
        intent.putExtra("shareclickpage", shareClickPage);
        intent.putExtra("PirMeshAddress", pirMeshAddress);
        intent.putExtra("vistorlogin", vistorlogin);
        // The whole bundle also travels under this key, so the target can read keys that were not
        // copied individually above.
        intent.putExtra("PirChoiceInfo", bundle);
        intent.putExtra("PirChooseMode", pirChooseMode);
        intent.putExtra("HclDscMeshAddress", mHclDscMeshAddress);
        intent.putExtra("HclDscGroupName", mHclDscGroupName);
        intent.putExtra("DetectorMeshAddress", mDetectorMeshAddress);
        intent.putExtra("PhotoCellMeshAddress", mPhotoCellMeshAddress);
        intent.putExtra("LUX", mLux);
        startActivity(activity, intent, transitionType, isfinish);
    }

    /**
     * Copies a smaller set of keys than gotoActivityforbundle, adds PirGen2Mode, and does not
     * attach the bundle itself. The same nonzero rule applies to the three ids, and the bundle
     * must be non-null.
     */
    public static void gotoactivityforbundleandresult(Activity activity, Class<? extends Activity> cls, int transitionType, boolean isfinish, Bundle bundle, int requestcode) {
        if (cls == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        int mGroupMeshAddress = bundle.getInt("GroupMeshAddress");
        int mSceneId = bundle.getInt("SceneId");
        int mHclMeshAddress = bundle.getInt("HclMeshAddress");
        String mHclGroupNmae = bundle.getString("HclGroupName");
        int mSwitchDirectMeshAddress = bundle.getInt("SwitchDirectMeshAddress");
        int mScheId = bundle.getInt("ScheId");
        int mMusicMeshAddress = bundle.getInt("MusicMeshAddress");
        boolean isInDefaultRoom = bundle.getBoolean("isInDefaultRoom");
        int mLightMeshAddress = bundle.getInt("LightMeshAddress");
        int photoCellPirMeshAddress = bundle.getInt("PhotoCellPirMeshAddress");
        int pirGen2Mode = bundle.getInt("PirGen2Mode");
        int pirMeshAddress = bundle.getInt("PirMeshAddress");
        boolean mAllControl = bundle.getBoolean("AllControl");
        int shareClickPage = bundle.getInt("shareclickpage");
        int index = bundle.getInt("index");

        if (mGroupMeshAddress != 0) {
            intent.putExtra("GroupMeshAddress", mGroupMeshAddress);
        }
        if (mSceneId != 0) {
            intent.putExtra("SceneId", mSceneId);
        }
        if (mScheId != 0) {
            intent.putExtra("ScheId", mScheId);
        }
        int pirChooseMode = bundle.getInt("PirChooseMode");

        intent.putExtra("isInDefaultRoom", isInDefaultRoom);
        intent.putExtra("LightMeshAddress", mLightMeshAddress);
        intent.putExtra("index", index);
        intent.putExtra("MusicMeshAddress", mMusicMeshAddress);
        intent.putExtra("SwitchDirectMeshAddress", mSwitchDirectMeshAddress);
        intent.putExtra("PhotoCellPirMeshAddress", photoCellPirMeshAddress);
        intent.putExtra("HclMeshAddress", mHclMeshAddress);
        intent.putExtra("HclGroupName", mHclGroupNmae);
        intent.putExtra("AllControl", mAllControl);
        intent.putExtra("shareclickpage", shareClickPage);
        intent.putExtra("PirMeshAddress", pirMeshAddress);
        intent.putExtra("PirChooseMode", pirChooseMode);
        intent.putExtra("PirGen2Mode", pirGen2Mode);
        startActivityforResult(activity, intent, transitionType, isfinish, requestcode);
    }

    public static void setResultandbundlandFinish() {

    }

    /**
     * Checks the codes in order and calls Activity.overridePendingTransition with an enter and an
     * exit animation. For example, TRANSITION_SLIDE_UP slides the new screen from bottom to top
     * while the old one uses base_actoac_slide_none_medium_time.
     */
    public static void overridePendingTransition(Activity activity, int transitionType) {
        if (transitionType == TRANSITION_SLIDE_IN_RIGHT) {
            activity.overridePendingTransition(R.anim.base_actoac_slide_in_right, R.anim.base_actoac_slide_out_left);
        } else if (transitionType == TRANSITION_SLIDE_LEFT) {
            activity.overridePendingTransition(R.anim.base_actoac_slide_in_left, R.anim.base_actoac_slide_out_right);
        } else if (transitionType == TRANSITION_EASE) {
            activity.overridePendingTransition(R.anim.base_actoac_easein, R.anim.base_actoac_easeout);
        } else if (transitionType == TRANSITION_SLIDE_UP) {
            activity.overridePendingTransition(R.anim.base_actoac_slide_bottom_to_top, R.anim.base_actoac_slide_none_medium_time);
        } else if (transitionType == TRANSITION_SLIDE_DOWN) {
            activity.overridePendingTransition(R.anim.base_actoac_slide_none_medium_time, R.anim.base_actoac_slide_top_to_bottom);
        } else if (transitionType == TRANSITION_POPUP) {
            activity.overridePendingTransition(R.anim.base_actoac_popup_scale_in, R.anim.base_actoac_slide_none);
        } else if (transitionType == TRANSITION_POPUP_CLOSE) {
            activity.overridePendingTransition(R.anim.base_actoac_slide_none, R.anim.base_actoac_popup_scale_out);
        } else if (transitionType == TRANSITION_NONE) {
        } else {
            activity.overridePendingTransition(R.anim.base_actoac_magnify_fade_in, R.anim.base_actoac_fade_out);
        }
    }

    /**
     * A null activity returns silently. overridePendingTransition has to follow startActivity or
     * finish, so calling it last applies the chosen pair to this switch, including when the caller
     * is finishing.
     */
    public static void startActivity(Activity activity, Intent intent, int transitionId, boolean isClosePage) {
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
        if (isClosePage) {
            activity.finish();
        }
        overridePendingTransition(activity, transitionId);
    }

    /**
     * Same order as startActivity, with the request code passed to startActivityForResult.
     */
    public static void startActivityforResult(Activity activity, Intent intent, int transitionId, boolean isClosePage, int requestcode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(intent, requestcode);
        if (isClosePage) {
            activity.finish();
        }
        overridePendingTransition(activity, transitionId);
    }

    /**
     * The activity must be non-null. It finishes and plays the slide-in-left, slide-out-right
     * pair, the same pair as TRANSITION_SLIDE_LEFT.
     */
    public static void closeActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.base_actoac_slide_in_left, R.anim.base_actoac_slide_out_right);
    }
}
