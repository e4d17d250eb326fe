/*
 * Holds one folder row for ListItemAdapter. Per the tests, it shows the name and the total as text
 * and passes the image URI to the loader.
 */
package unnamed;

/** A folder row: its name, how many files it holds and the URI of its thumbnail. */
public class FolderItem {

	String name, imageUri;
	int total;

	public FolderItem(String name, int total, String imageUri) {

		this.name = name;
		this.total = total;
		this.imageUri = imageUri;
	}

	public String getName() {
		return name;
	}

	public int getTotal() {
		return total;
	}

	public String getImageUri() {
		return imageUri;
	}
}
