/*
 * Stand-in of the platform's resource manager. It holds no translations, so the text is the one
 * given, with its arguments.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return String.format(text, args);
    }
}
