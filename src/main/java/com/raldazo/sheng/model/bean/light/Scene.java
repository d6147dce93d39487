/*
 * Models one lighting scene: an id, an icon resource name, a display name, a selection flag and
 * two lists of member devices, lights and scene sockets. Both lists are transient, so Java
 * serialization skips them and they come back null, because a Serializable class's field
 * initializers do not run on deserialization; the list getters replace a null list with an empty
 * one. Static helpers map a 1-based index to an icon name or a localized default name, and map an
 * icon name back to its index. The instance lookups find a member by reading a named public field
 * through reflection and comparing it with a value; the int overloads pass "meshAddress" and hold
 * the scene's monitor.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.TelinkApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Scene implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String icon;
    public int iconId;
    public String name;
    public boolean isChoose = false;
    /**
     * Read through getLightList rather than directly, since this is null on a deserialized Scene.
     */
    public transient List<Light> lightList = new ArrayList<Light>();
    public transient List<SceneSocket> sceneSocketList = new ArrayList<SceneSocket>();

    public Scene() {

    }

    public Scene(int id, String icon, String name, boolean isChoose) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.isChoose = isChoose;
    }

    /**
     * Indexes 1..22 give "xml_scene_N", and anything else gives the last, default entry. For
     * example, 5 gives "xml_scene_5", while 0, 23 and 255 all give "xml_scene_default".
     */
    public static String getIconByIconIndex(int index) {

        String[] icons = new String[]{
                "xml_scene_1", "xml_scene_2",
                "xml_scene_3", "xml_scene_4",
                "xml_scene_5", "xml_scene_6",
                "xml_scene_7", "xml_scene_8",
                "xml_scene_9", "xml_scene_10",
                "xml_scene_11", "xml_scene_12",
                "xml_scene_13", "xml_scene_14",
                "xml_scene_15", "xml_scene_16",
                "xml_scene_17", "xml_scene_18",
                "xml_scene_19", "xml_scene_20",
                "xml_scene_21", "xml_scene_22",
                "xml_scene_default"};

        // 255 is what getIconIndexByIcon returns for the default icon, so this keeps that round
        // trip explicit; the else branch below would return the same entry.
        if (index == 255) {
            return icons[icons.length - 1];
        }

        if (index > 0 && index <= 22) {

            return icons[index - 1];
        } else {
            return icons[icons.length - 1];
        }
    }

    /**
     * Same scheme over a shorter 16-entry table: 1..15 give "xml_scene_N". Index 16 passes the
     * range check and lands on icons[15], which is the default entry, as do all out-of-range
     * values.
     */
    public static String getIconByIndex(int index) {

        final String[] icons = new String[]{
                "xml_scene_1", "xml_scene_2",
                "xml_scene_3", "xml_scene_4",
                "xml_scene_5", "xml_scene_6",
                "xml_scene_7", "xml_scene_8",
                "xml_scene_9", "xml_scene_10",
                "xml_scene_11", "xml_scene_12",
                "xml_scene_13", "xml_scene_14",
                "xml_scene_15", "xml_scene_default"};

        if (index > 0 && index <= 16) {

            return icons[index - 1];
        } else {
            return icons[icons.length - 1];
        }
    }

    /**
     * Parses the text after the last underscore. "xml_scene_12" gives 12, and "xml_scene_default"
     * gives 0xFF (255), which getIconByIconIndex maps back. With no underscore the whole string is
     * parsed, and a non-numeric suffix makes Integer.valueOf throw NumberFormatException.
     */
    public static int getIconIndexByIcon(String icon) {

        String temp = icon.substring(icon.lastIndexOf("_") + 1);
        if (temp.equals("default")) {
            return 0xFF;
        }

        return Integer.valueOf(temp);
    }

    /**
     * Strings are fetched from the application's resources on every call. Indexes 1..15 give a
     * named scene. Index 16 gives the default name alone, and any other index gives the default
     * name with the number appended, e.g. 20 gives that name followed by "20".
     */
    public static String getNameByIndex(int index) {
        final String[] names = new String[]{
                TelinkApplication.getInstance().getString(R.string.fm_scenes_welcome),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_leave),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_reading),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_tv),

                TelinkApplication.getInstance().getString(R.string.fm_scenes_working),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_bathing),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_sleeping),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_wake_up),

                TelinkApplication.getInstance().getString(R.string.fm_scenes_makeup),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_cozy),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_romantic),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_party),

                TelinkApplication.getInstance().getString(R.string.fm_scenes_meeting),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_summer),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_winter),
                TelinkApplication.getInstance().getString(R.string.scenes_default_name)};
        if (index > 0 && index <= 16) {

            return names[index - 1];
        } else {

            return names[names.length - 1] + index;
        }
    }

    /**
     * Returns the first socket whose public field named field_name equals fieldValue, or null. A
     * device without that field, or with an inaccessible one, is skipped through the caught
     * exceptions rather than failing the search.
     */
    private IDevice getSceneSocket(String field_name, Object fieldValue) {
        Class<?> clazz;
        for (int i = 0; i < this.sceneSocketList.size(); i++) {
            IDevice device = sceneSocketList.get(i);
            clazz = device.getClass();
            try {
                Field field = clazz.getField(field_name);
                Object _fieldValue = field.get(device);

                // An int argument is autoboxed to Integer and field.get boxes an int field to
                // Integer, so equals compares by value; a value of another boxed type, such as
                // Long, never matches.
                if (_fieldValue.equals(fieldValue)) {
                    return device;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }
        return null;
    }

    /**
     * Holds this scene's lock for the scan; the list itself is not synchronized, so writers must
     * take the same lock to be excluded.
     */
    public boolean containsLight(int mesh) {
        synchronized (this) {
            return containsLight("meshAddress", mesh);
        }
    }

    public boolean containsSceneSocket(int mesh) {
        synchronized (this) {
            return containsSceneSocket("meshAddress", mesh);
        }
    }

    private boolean containsSceneSocket(String field_name, Object fieldValue) {
        Class<?> clazz;
        // The loop test calls getSceneSocketList, so sceneSocketList has been made non-null before
        // the body reads the field directly.
        for (int i = 0; i < getSceneSocketList().size(); i++) {
            IDevice device = sceneSocketList.get(i);

            clazz = device.getClass();
            try {
                Field field = clazz.getField(field_name);
                Object _fieldValue = field.get(device);

                if (_fieldValue.equals(fieldValue)) {
                    return true;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }
        return false;
    }

    /**
     * Public and unlocked, unlike the int overload; the match rules are the same as the socket
     * search.
     */
    public boolean containsLight(String field_name, Object fieldValue) {
        Class<?> clazz;
        for (int i = 0; i < getLightList().size(); i++) {
            Light light = lightList.get(i);
            clazz = light.getClass();
            try {
                Field field = clazz.getField(field_name);
                Object _fieldValue = field.get(light);
                if (_fieldValue.equals(fieldValue)) {
                    return true;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }
        return false;
    }

    /**
     * Returns the first light whose named public field equals fieldValue, or null if none match or
     * the list is empty.
     */
    public Light getLight(String field_name, Object fieldValue) {
        Class<?> clazz;
        for (int i = 0; i < getLightList().size(); i++) {
            Light device = lightList.get(i);
            clazz = device.getClass();
            try {
                Field field = clazz.getField(field_name);
                Object _fieldValue = field.get(device);

                if (_fieldValue.equals(fieldValue)) {
                    return device;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }
        return null;
    }

    /**
     * Locked wrapper that looks up a light by its meshAddress field.
     */
    public Light getLightBymesh(int mesh) {
        synchronized (this) {
            return getLight("meshAddress", mesh);
        }
    }

    /**
     * Lazily replaces a null list, for example after deserialization, so callers always get a
     * live, mutable list.
     */
    public List<Light> getLightList() {
        if (lightList == null)
            lightList = new ArrayList<Light>();
        return lightList;
    }

    /**
     * Despite the name, the field to match is chosen by the caller; returns the first match or
     * null.
     */
    public SceneSocket getSceneSocketByMeshAddress(String field_name, Object fieldValue) {
        Class<?> clazz;
        for (int i = 0; i < getSceneSocketList().size(); i++) {
            SceneSocket sceneSocket = sceneSocketList.get(i);
            clazz = sceneSocket.getClass();
            try {
                Field field = clazz.getField(field_name);
                Object _fieldValue = field.get(sceneSocket);

                if (_fieldValue.equals(fieldValue)) {
                    return sceneSocket;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }
        return null;
    }

    /**
     * Locked wrapper that matches the socket's meshAddress field.
     */
    public SceneSocket getSceneSocketBymesh(int meshaddress) {
        synchronized (this) {
            return getSceneSocketByMeshAddress("meshAddress", meshaddress);
        }
    }

    /**
     * Same lazy null replacement as getLightList, needed because this list is also transient.
     */
    public List<SceneSocket> getSceneSocketList() {
        if (sceneSocketList == null)
            sceneSocketList = new ArrayList<SceneSocket>();
        return sceneSocketList;
    }
}
