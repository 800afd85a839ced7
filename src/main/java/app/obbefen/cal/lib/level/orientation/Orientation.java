package app.obbefen.cal.lib.level.orientation;

/** Which side of the device faces down, as OrientationListener reports it. */
public enum Orientation {
   LANDING, TOP, RIGHT, BOTTOM, LEFT
}
