/*
 * Declares the common device contract: reading and writing name, mesh address, type code and
 * connection status, plus a signal strength that can only be read.
 */
package com.raldazo.sheng.model.bean.light;

import com.telink.bluetooth.light.enums.ConnectionStatus;

/** 顶层设备接口设计 */
public interface NDevice
{

    /**
     * 获取设备名称
     */
    String getName();

    int getRssi();

    /** 设备名称设置 */
    void setName(String name);

    /**
     * 获取设备MESH地址
     *
     * @return 包括组地址都同Light.getAddress()
     */
    int getMeshAddress();


    /** 设置设备MESH地址 */
     void setMeshAddress(int meshAddress);



    /**
     * 获取设备类型
     */
    int getMode();

    /** 设置设备类型 */
    void setMode(int dtype);


    /**
     * 获取设备状态
     */
     ConnectionStatus getStatus();

    /** 设置设备状态 */
     void setStatus(ConnectionStatus status);

}
