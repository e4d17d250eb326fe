/*
 * A plain holder for one video row. Its fields are package-private, so code outside this package
 * reads them only through these getters.
 */
package unnamed;

import android.net.Uri;

/** One video file of the media store, with its duration and size already formatted for a row. */
public class VideoItem {

	String name, filePath, duration, size;
	Uri uri;

	public VideoItem(String name, String filePath, String duration, String size, Uri uri) {

		this.name = name;
		this.filePath = filePath;
		this.duration = duration;
		this.size = size;
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the file system path, which is distinct from the content URI that getUri returns.
	 */
	public String getPath() {
		return filePath;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public Uri getUri() {
		return uri;
	}
}
