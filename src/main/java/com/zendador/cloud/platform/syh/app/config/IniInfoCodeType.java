/*
 * String codes that identify info items such as the controller ESN, the vehicle VIN, GPS, GPS
 * lock, retarder, speed limiter, ABS, ASR and accelerator pedal. The class holds only constants
 * and has no behavior.
 */
package com.zendador.cloud.platform.syh.app.config;

public class IniInfoCodeType {

    /**
     * 控制器文件标识符
     */
    public static final String CODE_ESN = "ESN";

    /**
     * 整车VIN码
     */
    public static final String CODE_VIN = "VIN";

    /**
     * 车辆型号
     */
    public static final String CODE_PART_CAR = "QAA00";

    /**
     * 整车GPS
     */
    public static final String CODE_GPS = "GPS";

    /**
     * GPS 锁车
     */
    public static final String CODE_GPS_LOCK_CAR = "GPS_LOCK";

    /**
     * 减速器
     */
    public static final String CODE_RETARDER = "Retarder";

    /**
     * 车速限制器
     */
    public static final String CODE_SPEED_LIMITER = "SpeedLimiter";

    /**
     * 防抱死制动ABS
     */
    public static final String CODE_ABS = "ABS";

    /**
     * 驱动防滑ASR
     */
    public static final String CODE_ASR = "ASR";

    /**
     * 油门踏板
     */
    public static final String CODE_ACCELERATOR_PEDAL = "AcceleratorPedal";
}
