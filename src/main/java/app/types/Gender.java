/*
 * Two gender values: MAN and WOMEN.
 */
package app.types;

public enum Gender {
    MAN, WOMEN
}
