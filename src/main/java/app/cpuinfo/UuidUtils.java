/*
 * Returns a random version 4 UUID as its 36-character hyphenated text.
 */
package app.cpuinfo;

import java.util.UUID;

public class UuidUtils {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
