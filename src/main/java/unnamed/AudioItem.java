/*
 * A plain holder that SelectAudio fills from one media store row. Its fields are public and
 * mutable, and the getters return them unchanged for the list rows.
 */
package unnamed;

import android.net.Uri;

/** One audio file of the media store, with its duration and size already formatted for a row. */
public class AudioItem {

	/**
	 * humanDuration is mm:ss, such as 01:05. convertedSize carries its unit, such as 65.0 kB.
	 */
	public String name, path, humanDuration, convertedSize;
	public Uri uri;
	public long albumId;

	public AudioItem(String name, String path, String humanDuration, String convertedSize, Uri uri, long albumId) {

		this.name = name;
		this.path = path;
		this.humanDuration = humanDuration;
		this.convertedSize = convertedSize;
		this.uri = uri;
		this.albumId = albumId;
	}

	public String getName() {
		return name;
	}

	public String getDuration() {
		return humanDuration;
	}

	public String getSize() {
		return convertedSize;
	}

	public long getAlbumId() {
		return albumId;
	}
}
