package com.dalvora.widget.s_doublebubbler;

/**
 * Returns true for every flag. A false result makes onTouchEvent ignore that move.
 */
public class PIRHelper {
    //PIR判断逻辑，默认 都能移动
    public boolean isCanMove(int flag){
        //flag：1.按在LowThumb上, 2.按在HeightThumb上
        return true;
    }
}
