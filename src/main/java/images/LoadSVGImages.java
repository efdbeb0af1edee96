package images;

/**
 * Anchor for the SVG node images: they are loaded as resources beside this class.
 */
public class LoadSVGImages {
}
