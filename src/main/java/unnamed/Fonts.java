/*
 * Holds one constant, a path relative to the assets folder.
 */
package unnamed;

/** Asset path of the typeface that the player and the list rows use. */
public final class Fonts {

	public static final String fontPath = "fonts/DejaVuSans.ttf";
}
