/*
 * Start begins event listening and stop ends it, as the listeners here implement.
 */
package com.raldazo.sheng.appconfig.uilistener;

public interface IBaseListener {


    //开始

    void start();


    //停止

    void stop();


}
