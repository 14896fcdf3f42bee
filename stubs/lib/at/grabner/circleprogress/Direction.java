// Stand-in for circleprogress's Direction (not served by the registry): the way the bar grows.
package at.grabner.circleprogress;

public enum Direction {
    /** Clockwise from twelve o'clock. */
    CW
}
