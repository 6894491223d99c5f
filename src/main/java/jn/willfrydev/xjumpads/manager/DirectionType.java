/*
 * Direction kinds a pad can hold; the manager saves them to the pads file by constant name and
 * parses them back.
 */
package jn.willfrydev.xjumpads.manager;

public enum DirectionType {
    FORWARD,
    UP,
    CUSTOM
}
