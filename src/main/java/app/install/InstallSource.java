/*
 * String tags stored as the install source: InstallInfo.init writes WALLE or UNKNOWN, and the Play
 * referrer handler writes GP_INSTALL.
 */
package app.install;

public class InstallSource {

    public static final String SOURCE_UNKNOWN = "UNKNOWN";
    public static final String SOURCE_WALLE = "WALLE";
    public static final String SOURCE_APPSFLYER = "APPSFLYER";
    public static final String SOURCE_ADJUST = "ADJUST";
    public static final String SOURCE_GP_INSTALL = "GP_INSTALL";

}
