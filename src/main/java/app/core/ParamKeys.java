/*
 * Collects the string keys used across the SDK. Most are names under which values are kept in
 * SettingsStore, such as CHANNEL and INSTALL_INFO. The last two are event names sent to the JS
 * side. Stored values are looked up by these short codes, so a reader must use the same constant
 * as the writer.
 */
package app.core;

public class ParamKeys {

    /**
     * Unlike the other members this field is neither final nor a fixed key, so its value can
     * change at run time.
     */
    public static String prefix = "ff";

    public static final String UUID = "uuid";

    public static final String DEVICE_ID = "did";
    public static final String DEVICE_ID_GEN_TIME = "did_gen_time";

    public static final String COUNTRY_CODE ="ipcountry";
    public static final String SESSION_ID = "sid";
    public static final String CHANNEL = "cha";
    public static final String SUB_CHANNEL = "sub";
    public static final String SUB_CHANNEL_ID = "sub_id";

    public static final String INSTALL_INFO = "instinfo";
    public static final String PACKAGE_NAME = "pkg";
    public static final String BRAND = "brd";
    public static final String MODEL = "mod";
    public static final String DEVICE_INFO = "di";
    public static final String SCREEN_WIDTH = "sw";
    public static final String SCREEN_HEIGHT = "sh";
    public static final String CPU = "cpu";
    public static final String CPU_FREQ = "cpuf";
    public static final String RAM = "ram";
    public static final String COUNTRY = "cou";

    public static final String WHO = "who";
    public static final String ANDROID_ID = "aid";

    public static final String AD_ID = "gaid";
    public static final String FIRST_OPEN_TIME = "fstopen";
    public static final String INSTALL_TIME = "insttime";
    public static final String LAST_VERSION = "lastver";
    public static final String CURRENT_VERSION = "curver";

    /**
     * InstallInfo stores the install source under WHO, not under INSTALL_WHO.
     */
    public static final String INSTALL_WHO = "install_who";
    public static final String INSTALL_CHANNEL = "install_channel";
    public static final String INSTALL_FLAG = "install_flag";

    public static final String EVENT_REFERRER_RECEIVED = "FFEvent.OnRefferReceived";
    public static final String EVENT_FROM_LOCAL = "FFEvent.OnGetEventFromLocal";


}
