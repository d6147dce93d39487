/*
 * Holds one mesh group's settings and the Light, Socket, Curtain, Scene and SceneSocket entries
 * assigned to it. Each public lookup is synchronized on the group and hands a field name and a
 * boxed value to a private helper. The helper scans the matching list, reads that public field by
 * reflection and returns the first element whose value equals the argument. The list getters
 * return the live lists, so callers that change them do so outside the group's lock. Fields marked
 * transient carry runtime state for color cycling and sorting and are not written by Java
 * serialization.
 */
package com.raldazo.sheng.model.bean.light;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public String icon = "xml_group_on_or_off";
    public boolean isLightExpandable;
    public boolean isSceneExpandable;

    public int mScheSceneId; // 定时设置配置的情景Id
    public int mScheSceneIdBackUp; // 定时设置配置的情景Id 备份

    /**
     * Searched by containsLight, getLightBymesh and their reflection helpers; when two lights
     * share a mesh address the one earlier in the list wins.
     */
    public List<Light> lightList = new ArrayList<>();
    public List<Light> lightList2 = new ArrayList<>();
    public List<Socket> socketList = new ArrayList<>();
    public List<Curtain> curtainList = new ArrayList<>();
    public List<Scene> sceneList = new ArrayList<>();


    /**
     * Excluded from Java serialization, and field initializers do not run when an object is
     * deserialized, so a restored Group holds null here until something assigns a list.
     */
    public transient List<SceneSocket> sceneSocketList = new ArrayList<>();

    public transient boolean mAutoControlPlay = false;
    public transient int mAutoSpeeds;
    public transient Handler mAutoHandler;
    public transient HandlerThread mAutoHandlerThread;

    /**
     * Fixed six-color palette in hue order, red through magenta; being transient, it is also null
     * rather than filled after Java deserialization.
     */
    public transient List<Integer> mAllColors = new ArrayList<>(Arrays.asList(
            Color.RED,
            Color.YELLOW,
            Color.GREEN,
            Color.CYAN,
            Color.BLUE,
            Color.MAGENTA
    ));
    public transient List<Integer> mSelectColors = new ArrayList<>();
    public transient int mAutoColorIndex;

    /**
     * Starts at -1 for a newly constructed group; as a transient int it reads 0 after Java
     * deserialization.
     */
    public transient int groupSort = -1;


    /**
     * The int is autoboxed to Integer and the helper compares with equals, so a light matches only
     * when its meshAddress field boxes to an equal Integer; for example 5 matches a light whose
     * meshAddress is 5.
     */
    public synchronized boolean containsLight(int meshAddr) {
        return containsLight("meshAddress", meshAddr);
    }

    public synchronized Light getLightBymesh(int meshAddr) {
        return getLight("meshAddress", meshAddr);
    }
    /**
     * Has no lock of its own and relies on the synchronized public caller. An element whose class
     * has no public field of that name, or whose field cannot be read, is skipped by the catch
     * instead of ending the scan. An empty list returns false.
     */
    private boolean containsLight(final String attrName, final Object attrValue) {
        Light s;
        for (int i = 0; i < this.lightList.size(); i++) {
            s = this.lightList.get(i);
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return true;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }


        return false;
    }

    /**
     * Same reflective scan as containsLight, but returns the first matching Light, or null when
     * nothing matches or the list is empty. It logs the requested name and value to standard
     * output before searching.
     */
    private Light getLight(final String attrName, final Object attrValue) {
        Light s;
        System.out.println("group === getlight === attributeName === : " + attrName + " & attributeValue === : " + attrValue);
        for (int i = 0; i < this.lightList.size(); i++) {
            s = this.lightList.get(i);
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return s;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }

        return null;
    }


    public List<Light> getLightList() {
        return this.lightList;
    }

    /**
     * Scenes are matched on their public id field rather than meshAddress, so getSceneById(3)
     * returns the first scene whose id boxes to Integer 3.
     */
    public synchronized boolean containsScene(int sceneId) {
        return containsScene("id", sceneId);
    }

    public synchronized Scene getSceneById(int id) {
        return getScene("id", id);
    }
    private boolean containsScene(final String attrName, final Object attrValue) {
        Scene s;
        for (int i = 0; i < this.sceneList.size(); i++) {
            s = this.sceneList.get(i);
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return true;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }


        return false;
    }

    private Scene getScene(final String attrName, final Object attrValue) {
        Scene s;
        // attrValue.toString() is called before the scan; both public callers pass an autoboxed
        // int, so the value is never null on those paths.
        System.out.println(" getscene group === : " + attrName + "   " + attrValue.toString());
        for (int i = 0; i < this.sceneList.size(); i++) {
            s = this.sceneList.get(i);
            System.out.println(" scenelist === : " + sceneList.get(i).toString());
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return s;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }

        return null;
    }


    public List<Scene> getSceneList() {
        return this.sceneList;
    }


    /**
     * Works on sceneSocketList, the only collection in this class that is transient, so results
     * depend on that list having been filled since the object was created or restored.
     */
    public synchronized boolean containsSceneSocket(int meshAddr) {
        return containsSceneSocket("meshAddress", meshAddr);
    }

    public synchronized SceneSocket getSceneSocketBymesh(int meshAddr) {
        return getSceneSocket("meshAddress", meshAddr);
    }

    private boolean containsSceneSocket(final String attrName, final Object attrValue) {
        SceneSocket s;
        System.out.println(" griup scenessocket === : " + sceneSocketList.size() + " scenescocket === ");
        for (int i = 0; i < this.sceneSocketList.size(); i++) {
            s = this.sceneSocketList.get(i);
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return true;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }


        return false;
    }

    private SceneSocket getSceneSocket(final String attrName, final Object attrValue) {
        SceneSocket s;
        System.out.println(" get scenesocket ==== : " + sceneSocketList.size());
        for (int i = 0; i < this.sceneSocketList.size(); i++) {
            s = this.sceneSocketList.get(i);

            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return s;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }
        // Reached only when no element matched; prints the whole list before returning null.
        System.out.println(" get scenesocket down ==== : " + sceneSocketList);

        return null;
    }



    public List<SceneSocket> getSceneSocketList() {
        return this.sceneSocketList;
    }




    /**
     * Mesh-address lookup over socketList using the same pattern as the light methods: a
     * synchronized wrapper, a reflective field read, and the first equal value wins.
     */
    public synchronized boolean containsSocket(int meshAddr) {
        return containsSocket("meshAddress", meshAddr);
    }

    public synchronized Socket getSocketBymesh(int meshAddr) {
        return getSocket("meshAddress", meshAddr);
    }

    private boolean containsSocket(final String attrName, final Object attrValue) {
        Socket s;
        for (int i = 0; i < this.socketList.size(); i++) {
            s = this.socketList.get(i);
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return true;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }


        return false;
    }

    /**
     * Returns null both for an empty list and when no socket's meshAddress equals the argument, so
     * callers cannot tell these cases apart from the result.
     */
    private Socket getSocket(final String attrName, final Object attrValue) {
        Socket s;
        for (int i = 0; i < this.socketList.size(); i++) {
            s = this.socketList.get(i);

            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return s;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }

        return null;
    }


    public List<Socket> getSocketList() {
        return this.socketList;
    }


    /**
     * Curtain version of the socket lookups, scanning curtainList by its public meshAddress field.
     */
    public synchronized boolean containsCurtain(int meshAddr) {
        return containsCurtain("meshAddress", meshAddr);
    }

    public synchronized Curtain getCurtainBymesh(int meshAddr) {
        return getCurtain("meshAddress", meshAddr);
    }

    private boolean containsCurtain(final String attrName, final Object attrValue) {
        Curtain s;
        for (int i = 0; i < this.curtainList.size(); i++) {
            s = this.curtainList.get(i);
            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return true;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }


        return false;
    }

    private Curtain getCurtain(final String attrName, final Object attrValue) {
        Curtain s;
        for (int i = 0; i < this.curtainList.size(); i++) {
            s = this.curtainList.get(i);

            try {
                Field f = s.getClass().getField(attrName);
                Object val = f.get(s);
                if (val.equals(attrValue)) {
                    return s;
                }

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                continue;
            }
        }

        return null;
    }



    /**
     * Returns the live list; adding or removing through it is not guarded by the group's monitor.
     */
    public List<Curtain> getCurtainList() {
        return this.curtainList;
    }

}
