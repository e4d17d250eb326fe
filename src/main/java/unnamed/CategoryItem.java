/*
 * Holds the image URI that the category grid adapter passes to the image loader.
 */
package unnamed;

/** A category cell, shown by its image. */
public class CategoryItem {

	String imageUri;

	public CategoryItem(String imageUri) {

		this.imageUri = imageUri;
	}

	public String getImageUri() {
		return imageUri;
	}
}
