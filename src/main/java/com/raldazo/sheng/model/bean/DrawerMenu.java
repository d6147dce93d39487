/*
 * All three fields are public and are set only by the constructor here, though any holder may
 * reassign them.
 */
package com.raldazo.sheng.model.bean;

/**
 * One row of the side drawer: its text, its icon drawable and the id the menu switch acts on.
 */
public class DrawerMenu {
    public String name;
    public int icon;
    public int menuId;

    public DrawerMenu(String name, int icon, int menuId) {
        this.name = name;
        this.icon = icon;
        this.menuId = menuId;
    }
}
