/*
 * Holds compile-time constants: short string codes and numeric device type values, with no mapping
 * between them in this class. Since they are static final constants, javac copies their values
 * into calling classes, so changing one requires recompiling every user.
 */
package com.raldazo.sheng.appconfig.uicommand;

/**
 * These constants are plain ints and Strings, not an enum, so any int or String type-checks where
 * one is expected and nothing limits values to this set.
 */
public class TypeDevice {

    /**
     * Codes are case-sensitive strings, so a comparison with equals against, for example, "Lux"
     * does not match "LUX".
     */
    public static final String DEVICE_CODE_PDH = "PDH";
    public static final String DEVICE_CODE_TP = "TP";
    public static final String DEVICE_CODE_SR = "SR";
    public static final String DEVICE_CODE_PP = "PP";
    public static final String DEVICE_CODE_SD = "SD";
    public static final String DEVICE_CODE_MP = "MP";
    public static final String DEVICE_CODE_PC = "PC";

    /**
     * Every DEVICE_TYPE_n constant holds the value n written in hex; for example 0x43 is 67 and
     * 0x4A is 74, so the suffix always names the decimal value.
     */
    public static final int DEVICE_TYPE_67 = 0x43;
    public static final int DEVICE_TYPE_68 = 0x44;
    public static final int DEVICE_TYPE_69 = 0x45;
    public static final int DEVICE_TYPE_70 = 0x46;
    public static final int DEVICE_TYPE_71 = 0x47;
    public static final int DEVICE_TYPE_72 = 0x48;
    public static final int DEVICE_TYPE_73 = 0x49;
    public static final int DEVICE_TYPE_74 = 0x4A;
    public static final int DEVICE_TYPE_45 = 0x2D;
    public static final int DEVICE_TYPE_75 = 0x4B;
    public static final int DEVICE_TYPE_46 = 0x2E;
    public static final int DEVICE_TYPE_76 = 0x4C;
    public static final int DEVICE_TYPE_52 = 0x34;
    public static final int DEVICE_TYPE_77 = 0x4D;
    public static final int DEVICE_TYPE_53 = 0x35;
    public static final int DEVICE_TYPE_78 = 0x4E;
    public static final int DEVICE_TYPE_54 = 0x36;
    public static final int DEVICE_TYPE_79 = 0x4F;
    public static final int DEVICE_TYPE_55 = 0x37;
    public static final int DEVICE_TYPE_80 = 0x50;
    public static final String DEVICE_CODE_HD = "HD";
    public static final int DEVICE_TYPE_81 = 0x51;
    public static final int DEVICE_TYPE_56 = 0x38;
    public static final int DEVICE_TYPE_82 = 0x52;
    public static final int DEVICE_TYPE_59 = 0x3B;
    /**
     * 0xc9 is 201, the only value above 0x7F; as a Java byte it reads as -55, so compare a byte
     * against it only after masking with 0xff, e.g. (b & 0xff) == DEVICE_TYPE_201.
     */
    public static final int DEVICE_TYPE_201 = 0xc9;


    public static final int DEVICE_TYPE_60 = 0x3C;
    public static final int DEVICE_TYPE_58 = 0x3a;
    public static final int DEVICE_TYPE_61 = 0x3D;
    /**
     * Declaration order is not numeric; 0x2C sits after 0x3D, so rely on the values, not the
     * position, when listing or searching.
     */
    public static final int DEVICE_TYPE_44 = 0x2C;
    public static final int DEVICE_TYPE_63 = 0x3F;
    public static final int DEVICE_TYPE_32 = 0x20;
    public static final int DEVICE_TYPE_97 = 0x61;
    public static final int DEVICE_TYPE_31 = 0x1f;
    public static final int DEVICE_TYPE_98 = 0x62;
    public static final int DEVICE_TYPE_33 = 0x21;
    public static final int DEVICE_TYPE_99 = 0x63;
    public static final int DEVICE_TYPE_34 = 0x22;
    public static final int DEVICE_TYPE_100 = 0x64;
    public static final int DEVICE_TYPE_35 = 0x23;
    public static final int DEVICE_TYPE_101 = 0x65;
    public static final int DEVICE_TYPE_36 = 0x24;
    public static final int DEVICE_TYPE_102 = 0x66;
    public static final int DEVICE_TYPE_37 = 0x25;
    public static final int DEVICE_TYPE_103 = 0x67;
    /**
     * The values 0x01 to 0x18 each have a constant, but there is none between 0x19 and 0x1E, so a
     * lookup for those values finds no match here.
     */
    public static final int DEVICE_TYPE_1 = 0x01;
    public static final int DEVICE_TYPE_38 = 0x26;
    public static final int DEVICE_TYPE_104 = 0x68;
    public static final int DEVICE_TYPE_2 = 0x02;
    public static final int DEVICE_TYPE_39 = 0x27;
    public static final int DEVICE_TYPE_105 = 0x69;
    public static final int DEVICE_TYPE_3 = 0x03;
    public static final int DEVICE_TYPE_40 = 0x28;
    public static final int DEVICE_TYPE_106 = 0x6A;
    public static final int DEVICE_TYPE_4 = 0x04;
    public static final int DEVICE_TYPE_41 = 0x29;
    public static final int DEVICE_TYPE_107 = 0x6B;
    public static final int DEVICE_TYPE_5 = 0x05;
    public static final int DEVICE_TYPE_42 = 0x2A;
    public static final int DEVICE_TYPE_108 = 0x6C;
    public static final int DEVICE_TYPE_6 = 0x06;
    public static final int DEVICE_TYPE_43 = 0x2B;
    /**
     * 0x53 (83) is the highest of the 0x41 to 0x53 run; values 0x54 to 0x60 have no constant.
     */
    public static final int DEVICE_TYPE_83 = 0x53;
    public static final int DEVICE_TYPE_7 = 0x07;
    public static final int DEVICE_TYPE_48 = 0x30;
    public static final int DEVICE_TYPE_8 = 0x08;
    public static final int DEVICE_TYPE_49 = 0x31;
    public static final int DEVICE_TYPE_9 = 0x09;
    public static final int DEVICE_TYPE_51 = 0x33;
    public static final int DEVICE_TYPE_10 = 0x0A;
    public static final String DEVICE_CODE_L = "L";

    public static final int DEVICE_TYPE_11 = 0x0B;
    /**
     * DEVICE_CODE_S_FIRST, S_SECOND and S_THIRD all hold "S", so a string compared to them matches
     * all three and cannot tell them apart.
     */
    public static final String DEVICE_CODE_S_FIRST = "S";
    public static final int DEVICE_TYPE_12 = 0x0C;
    public static final String DEVICE_CODE_P = "P";
    public static final int DEVICE_TYPE_13 = 0x0D;
    public static final String DEVICE_CODE_S_SECOND = "S";
    public static final int DEVICE_TYPE_14 = 0x0E;
    public static final String DEVICE_CODE_S_THIRD = "S";
    public static final int DEVICE_TYPE_15 = 0x0F;
    /**
     * H is also the first letter of HD and HN, so prefix matching against it would also accept
     * those codes; equals keeps them apart.
     */
    public static final String DEVICE_CODE_H = "H";
    public static final int DEVICE_TYPE_16 = 0x10;
    public static final String DEVICE_CODE_HN = "HN";
    public static final int DEVICE_TYPE_17 = 0x11;
    public static final String DEVICE_CODE_LUX = "Lux";
    public static final int DEVICE_TYPE_18 = 0x12;
    public static final String DEVICE_CODE_D = "D";
    public static final int DEVICE_TYPE_19 = 0x13;
    public static final String DEVICE_CODE_SOCKET = "Socket";
    public static final int DEVICE_TYPE_20 = 0x14;
    public static final String DEVICE_CODE_C = "C";
    public static final int DEVICE_TYPE_21 = 0x15;
    public static final String DEVICE_CODE_V = "V";
    public static final int DEVICE_TYPE_22 = 0x16;
    public static final String DEVICE_CODE_R = "R";
    public static final int DEVICE_TYPE_23 = 0x17;
    public static final String DEVICE_CODE_DETECTOR = "Detector";
    public static final int DEVICE_TYPE_24 = 0x18;
    public static final String DEVICE_CODE_REMOTE = "Remote";
    public static final int DEVICE_TYPE_65 = 0x41;
    public static final String DEVICE_CODE_RC = "RC";
    public static final int DEVICE_TYPE_66 = 0x42;
    public static final String DEVICE_CODE_K = "K";
}
