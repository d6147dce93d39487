/*
 * Persists device groups and schedules per account into LitePal tables, serializing each group's
 * child lists to JSON strings. Every save method follows the same find-then-update-or-insert
 * pattern, keyed by account name and, for groups, mesh address. It updates the first matching row
 * or creates a new one, then calls save(). saveGroup refreshes all four JSON columns, while each
 * saveGroupOnly variant rewrites just one of them and leaves the others as stored.
 */
package com.raldazo.sheng.appconfig.uiutils;

import com.google.gson.Gson;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.ScheData;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SqlDataSave {

    /**
     * Removes every row for this account and mesh address, not just the first. It is not
     * synchronized, so it can run while a save method holds the class lock.
     */
    public static void deleteGroup(String accout,Group group){
        DataSupport.deleteAll(GroupData.class,"AccountName = ? and meshAddress = ?",accout,String.valueOf(group.meshAddress));
    }

    /**
     * Synchronized on the class, as are all the save methods, so two saves cannot both find no row
     * and both insert one for the same key.
     */
    public synchronized static void saveGroup(String accout, Group group) {
        // meshAddress is bound as a string because LitePal's where takes String conditions. For
        // example, meshAddress 32769 under account "a" matches rows with AccountName = a and
        // meshAddress = 32769.
        List<GroupData> list = DataSupport.where("AccountName = ? and meshAddress = ?",accout,String.valueOf(group.meshAddress)).find(GroupData.class);

        if (list != null && list.size() >0){
            // Only the first match is updated; if duplicates exist, the rest keep their old
            // contents. The account name is not set again because the query already matched it.
            GroupData groupData = list.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.setStrJsonSocket(gson.toJson(group.getSocketList()));
            groupData.setStrJsonCurtain(gson.toJson(group.getCurtainList()));
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));

            // For a row loaded from the database, LitePal's save() updates it in place; for the
            // new object below, it inserts a row.
            groupData.save();
        }else {
            // A new row gets all four JSON columns filled here, so it holds the complete group.
            GroupData groupData = new GroupData();
            groupData.setAccountName(accout);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.setStrJsonSocket(gson.toJson(group.getSocketList()));
            groupData.setStrJsonCurtain(gson.toJson(group.getCurtainList()));
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));

            groupData.save();
        }
    }

    public synchronized static void saveGroupOnlyCurtain(String accout, Group group) {
        List<GroupData> list = DataSupport.where("AccountName = ? and meshAddress = ?",accout,String.valueOf(group.meshAddress)).find(GroupData.class);

        if (list != null && list.size() >0){
            GroupData groupData = list.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            // Only the curtain list is rewritten; the light, socket and scene JSON stay as last
            // saved.
            groupData.setStrJsonCurtain(gson.toJson(group.getCurtainList()));

            groupData.save();
        }else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accout);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            // On insert, the other three JSON columns are never set, so they stay unset until
            // another save fills them.
            groupData.setStrJsonCurtain(gson.toJson(group.getCurtainList()));

            groupData.save();
        }
    }

    /**
     * Same pattern as saveGroupOnlyCurtain, but only the light list JSON is written.
     */
    public synchronized static void saveGroupOnlyLight(String accout, Group group) {
        List<GroupData> list = DataSupport.where("AccountName = ? and meshAddress = ?",accout,String.valueOf(group.meshAddress)).find(GroupData.class);

        if (list != null && list.size() >0){
            GroupData groupData = list.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.save();
        }else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accout);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.save();
        }
    }

    /**
     * Same pattern, writing only the scene list JSON.
     */
    public synchronized static void saveGroupOnlyScene(String accout, Group group) {
        List<GroupData> list = DataSupport.where("AccountName = ? and meshAddress = ?",accout,String.valueOf(group.meshAddress)).find(GroupData.class);

        if (list != null && list.size() >0){
            GroupData groupData = list.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));
            groupData.save();
        }else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accout);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));
            groupData.save();
        }
    }


    /**
     * Same pattern, writing only the socket list JSON.
     */
    public synchronized static void saveGroupOnlySocket(String accout, Group group) {
        List<GroupData> list = DataSupport.where("AccountName = ? and meshAddress = ?",accout,String.valueOf(group.meshAddress)).find(GroupData.class);

        if (list != null && list.size() >0){
            GroupData groupData = list.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonSocket(gson.toJson(group.getSocketList()));
            groupData.save();
        }else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accout);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);

            Gson gson = new Gson();
            groupData.setStrJsonSocket(gson.toJson(group.getSocketList()));
            groupData.save();
        }
    }

    /**
     * Keeps one schedule row per account, holding the whole list from the Schedulings singleton as
     * JSON. Whatever that singleton holds at call time replaces the stored value, so it must be
     * loaded or updated before this is called.
     */
    public synchronized static void saveSche(String accout) {
        List<ScheData> list = DataSupport.where("AccountName = ?",accout).find(ScheData.class);

        if (list != null && list.size() >0){
            ScheData scheData = list.get(0);
            Gson gson = new Gson();
            scheData.setJsonSche(gson.toJson(Schedulings.getInstance().get()));
            scheData.save();
        }else {
            ScheData scheData = new ScheData();
            scheData.setAccountName(accout);
            Gson gson = new Gson();
            scheData.setJsonSche(gson.toJson(Schedulings.getInstance().get()));
            scheData.save();
        }
    }


}
