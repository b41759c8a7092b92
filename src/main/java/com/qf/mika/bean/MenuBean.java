package com.qf.mika.bean;

/**
 * A row of a menu: icon and text.
 */
public class MenuBean {
    public int icon;
    public String txt;

    public MenuBean(int icon, String txt) {
        this.icon = icon;
        this.txt = txt;
    }
}
