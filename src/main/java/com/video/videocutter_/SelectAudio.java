/*
 * Queries the media store's external audio table with no folder filter, newest added first. It
 * turns each row of positive size into an AudioItem with a formatted duration and size and a
 * content URI built from the row's _ID, and hands the list to SelectAudioAdapter. openCutAudio
 * reads the tapped item back from that adapter's static audioList, not from the local list. That
 * list must therefore hold exactly this screen's rows in shown order.
 */
package com.video.videocutter_;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.util.ArrayList;

import unnamed.AudioFragment;
import unnamed.AudioItem;
import unnamed.CursorUtils;
import unnamed.SelectAudioAdapter;

/** Lists every audio of the media store, wherever it lies, and opens the chosen one in AudioPlayer. */
public class SelectAudio extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_audio);

		// The rows load album art through the shared loader, which must be set up first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// Only these six columns are read below, and getColumnIndexOrThrow throws if one is left
		// out of the projection.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID };
		// managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
		// here. DATE_ADDED DESC puts the newest audio on top.
		Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");

		ArrayList<AudioItem> audios = new ArrayList<AudioItem>();
		while (cursor.moveToNext()) {
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			// Zero-size rows, such as empty.wav in the tests, are skipped. Sizes are read as long,
			// so a 3 GB file still lists.
			if (size <= 0)
				continue;
			try {
				// Duration arrives in milliseconds: 65,000 becomes 01:05 through formatTime. The
				// size uses SI units: 65,044 bytes reads 65.0 kB. The URI is the table URI with
				// the row's _ID appended.
				audios.add(new AudioItem(
						cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
						AudioPlayer.formatTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))),
						AudioFragment.formatFileSize(size, true),
						Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, CursorUtils.getId(cursor)),
						cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))));
			} catch (ParseException e) {
				// A ParseException drops only that row. Since nothing is added for it, positions
				// in audios still match the rows shown.
				e.printStackTrace();
			}
		}

		// The adapter appends to its static list, so the rows of an earlier visit are cleared first.
		SelectAudioAdapter.audioList.clear();
		((ListView) findViewById(R.id.audio_list)).setAdapter(new SelectAudioAdapter(this, audios));
	}

	/** Opens the audio of the given row in AudioPlayer; way 1 leads back to a fresh MainActivity. */
	public void openCutAudio(int position) {

		// position is the tapped row's index in the adapter's static list, so it only matches
		// while that list holds this screen's rows.
		AudioItem audio = SelectAudioAdapter.audioList.get(position);
		Intent intent = new Intent(this, AudioPlayer.class);
		intent.putExtra("audio_path", audio.path);
		// Sent as a String. Per the tests, AudioPlayer shares the media store URI it finds for the
		// path, and this string only when the path has no row there.
		intent.putExtra("audio_url", audio.uri.toString());
		intent.putExtra("audio_position", position);
		intent.putExtra("way", 1);
		startActivity(intent);
	}
}
