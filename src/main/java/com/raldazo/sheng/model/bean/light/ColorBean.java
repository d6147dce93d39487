/*
 * Mutable record of an index, a color int and an enabled flag, all set together by the
 * constructor.
 */
package com.raldazo.sheng.model.bean.light;

public class ColorBean {
    public ColorBean(int index, int color, boolean enable){
        this.index=index;
        this.color=color;
        this.enable=enable;
    }
    public int index;
    public int color;
    public boolean enable;
    private static final long serialVersionUID = 1L;
}
