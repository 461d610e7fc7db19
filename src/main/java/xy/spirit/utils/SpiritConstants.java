/*
 * Holds mutable static settings read elsewhere: a token save timeout value, a resource prefix, and
 * the regex JsonUtils uses to drop a last character.
 */
package xy.spirit.utils;

public class SpiritConstants {

    public static Long TOKEN_SAVE_TIMEOUT = 1800000L;

    public static String RESOURCE_PREFIX = null;

    /**
     * Matches any single final character.
     */
    public static String REMOVE_LAST_CHAT = ".$";

    public static void setResourcePrefix(String resourcePrefix) {
        RESOURCE_PREFIX = resourcePrefix;
    }

    public static void setTokenSaveTimeout(Long timeout) {
        TOKEN_SAVE_TIMEOUT = timeout;
    }
}
