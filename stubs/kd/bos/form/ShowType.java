/*
 * Stand-in of the platform's kinds of window, with the one the library uses.
 */
package kd.bos.form;

public enum ShowType {
    Modal
}
