/*
 * Hosts a video list fragment and an audio list fragment, with a button that starts SelectAudio,
 * and gives the lists three ways to use a file: an ACTION_VIEW hand-off for videos, a start of
 * AudioPlayer, and playback in place through one MediaPlayer field. setPlaybackSource,
 * releasePlayer and onDestroy share that field. Each new playback releases the previous player
 * first, and leaving the screen releases the last one, so at most one player is ever held.
 */
package com.video.videocutter_;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.IOException;

import unnamed.AudioFragment;
import unnamed.VideoFragment;

/**
 * Main screen: the app's videos and audios, each under its label, and a button that opens
 * SelectAudio. The list adapters call back here to open or play a file.
 */
public class MainActivity extends FragmentActivity {

	/** Plays the audio chosen with a row's play button; one at a time. */
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Only on first creation. After a rotation the fragment manager restores both fragments
		// itself, and adding them again would stack a second copy in each container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.video_container, new VideoFragment())
					.add(R.id.audio_container, new AudioFragment())
					.commit();
		}

		findViewById(R.id.btn_select_audio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SelectAudio.class));
			}
		});
	}

	/** Hands the video file to the device's video player. */
	public void openVideoPlayer(String path) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A wildcard video type lets any installed player offer to open the file.
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		startActivity(intent);
	}

	/** Opens the audio in AudioPlayer; way 0 returns here when the player is left. */
	public void openAudioPlayer(String path, String uri, int position) {

		Intent intent = new Intent(this, AudioPlayer.class);
		intent.putExtra("audio_path", path);
		intent.putExtra("audio_url", uri);
		intent.putExtra("audio_position", position);
		intent.putExtra("way", 0);
		startActivity(intent);
	}

	/** Plays the audio at path, replacing the one playing. */
	public void setPlaybackSource(View view, Uri uri, String path, int position, String name,
			String size, String duration, long albumId) {

		// The release comes before the new player is built, so the old audio stops even if the new
		// source then fails to load.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			// prepare() blocks until the file is read. A missing or unreadable file lands in the
			// catch, which leaves mediaPlayer set but not playing.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releasePlayer() {

		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Nulling the field marks that no player is held, so the next release skips it.
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Released here so a started player does not keep sounding after the screen is gone.
		releasePlayer();
		super.onDestroy();
	}
}
