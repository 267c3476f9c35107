/*
 * Holds one menu row as plain mutable fields with getters and setters. Nothing is checked, and
 * unset fields stay 0 or null.
 */
package com.jalvivio.pdsupport;

/**
 * One menu row: its id (the action), name, value and description.
 */
public class MenuEntity {
    private int id;
    private String menuName, menuValue, menuDes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }

    public String getMenuDes() {
        return menuDes;
    }

    public void setMenuDes(String menuDes) {
        this.menuDes = menuDes;
    }
}
