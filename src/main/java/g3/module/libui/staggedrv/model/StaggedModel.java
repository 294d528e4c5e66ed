/*
 * Width and height as ints, thumb, title and type as strings, and an int from localResorce.
 */
package g3.module.libui.staggedrv.model;

/**
 * An item of a staggered grid.
 */
public interface StaggedModel {
    int getWidth();

    int getHeight();

    String getThumb();

    String getTitle();

    String getType();

    int localResorce();
}
