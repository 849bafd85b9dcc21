/*
 * Stand-in of the platform's other string helper, handing on to commons-lang3.
 */
package kd.bos.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
