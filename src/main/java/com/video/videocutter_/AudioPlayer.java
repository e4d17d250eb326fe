/*
 * Plays one audio file, named by the "audio_path" intent extra, through a VideoView with a seek
 * bar, elapsed and total time labels and a play/pause button. onCreate reads the extras, then
 * looks up the file's MediaStore row to take its content URI for sharing and its album art, then
 * sets the VideoView path; the prepared listener sizes the seek bar to the duration in
 * milliseconds. While playing, a Handler reposts progressUpdater every 200 ms to move the bar and
 * elapsed label, and the shared playing flag tells the play button which way to switch. The back
 * button, the back key and a delete each leave according to the "way" extra: 0 finishes and 1
 * restarts MainActivity in a fresh task, and the two back paths first show an interstitial ad when
 * one is loaded.
 */
package com.video.videocutter_;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import unnamed.CursorUtils;
import unnamed.Fonts;

public class AudioPlayer extends Activity implements OnSeekBarChangeListener {

	TextView fileNameView, startTimeView, endTimeView, toolbarTitle;
	String audioUrl;
	Bundle extras;
	String audioPath = "";
	/**
	 * duration holds milliseconds and stays 0 until the player is prepared; way comes from the
	 * "way" extra and picks how the screen is left.
	 */
	int duration = 0, way;
	ImageView albumArt;
	VideoView videoView;
	SeekBar seekBar;
	private final int wayOne = 2;
	ImageView backButton, moreButton, playButton, shareButton;
	/**
	 * When an ad is loaded, leaving waits for the user to dismiss it; otherwise it happens at
	 * once. For a way other than 0 or 1 this button does nothing, while the back key falls back to
	 * the default behaviour.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError error) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						loadInterstitialAd();
						if (way == 0)
							finish();

						else if (way == 1) {
							Intent mIntent = new Intent(AudioPlayer.this,
									MainActivity.class);
							// NEW_TASK with CLEAR_TASK empties the current task, so MainActivity
							// becomes its only activity and back from it cannot return here.
							mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(mIntent);
							finish();
						}
					}

				});
				interstitialAd.show();
			} else {
				if (way == 0)
					finish();

				else if (way == 1) {
					Intent mIntent = new Intent(AudioPlayer.this,
							MainActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mIntent);
					finish();
				}
			}
		}
	};

	View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDeleteDialog();
		}
	};

	Typeface typeface;
	private final int wayTwo = 3;
	private final int wayThree = 1;
	private InterstitialAd interstitialAd;

	/**
	 * Each call replaces the field with a new InterstitialAd. It runs in onCreate and again in each
	 * onInterstitialDismissed callback before leaving.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this,
				getString(R.string.inst_placement));
		interstitialAd.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, which is why the window is set up
		// first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.act_audioplayer);

		loadInterstitialAd();

		// The typeface has to exist before initViews runs, because initViews applies it to the
		// toolbar title.
		typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Fonts.fontPath);

		// Without extras, audioPath stays "" and way stays 0, so back simply finishes.
		extras = getIntent().getExtras();
		if (extras != null) {

			Log.e("", "audio url" + extras.getString("audio_url"));
			Log.e("", "audio path" + extras.getString("audio_path"));
			Log.e("", "audio position" + extras.getInt("audio_position"));
			audioPath = extras.getString("audio_path");
			way = extras.getInt("way");
			Log.e("", "== way point ==" + way);
			// The extension is the text after the last dot; a path with no dot gives the whole
			// path.
			String[] itemChunks = audioPath.split("\\.");
			String videotype = itemChunks[itemChunks.length - 1];
			// This intent value is only a fallback share URI: loadTrackInfo replaces it when the
			// path is found in MediaStore.
			audioUrl = extras.getString("audio_url");
		}

		initViews();
		logMediaUris(getApplicationContext(), audioPath);
		albumArt = (ImageView) findViewById(R.id.ivScreen);
		videoView = (VideoView) findViewById(R.id.videoView);

		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		seekBar.setOnSeekBarChangeListener(this);

		startTimeView =

		(TextView) findViewById(R.id.tvStartVideo);
		endTimeView =

		(TextView) findViewById(R.id.tvEndVideo);

		playButton = (ImageView) findViewById(R.id.btnPlayVideo);

		shareButton = (ImageView) findViewById(R.id.img_share);
		shareButton.setOnClickListener(shareClickListener);
		fileNameView = (TextView) findViewById(R.id.txt_filename);

		// A failed lookup is only logged, so the player still opens without album art and with the
		// intent's URI.
		try {
			loadTrackInfo(getApplicationContext(), audioPath);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		videoView.setVideoPath(audioPath);
		videoView.seekTo(100);
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer player, int arg1, int arg2) {
				// Returning true marks the error as handled, so VideoView shows no dialog of its
				// own and the completion listener is not called.
				Toast.makeText(getApplicationContext(),
						"Video Player Not Supproting", Toast.LENGTH_SHORT)
						.show();
				return true;
			}
		});
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {
				// The seek bar max equals the duration, so bar progress and player position share
				// one millisecond scale; a 205000 ms track ends at "03:25".
				duration = videoView.getDuration();
				seekBar.setMax(duration);
				startTimeView.setText("00:00");
				startTimeView.setTypeface(typeface);
				try {
					endTimeView.setText(formatTime(duration));
					endTimeView.setTypeface(typeface);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// Completion comes while playing is true, so the flip sets it back to false and the next
		// tap starts playback again from 0.
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				playButton.setBackgroundResource(R.drawable.ic_play);
				playButton.setVisibility(View.VISIBLE);
				videoView.seekTo(0);
				seekBar.setProgress(0);
				startTimeView.setText("00:00");
				handler.removeCallbacks(progressUpdater);
				playing = !playing;
			}
		});

		playButton.setOnClickListener(playClickListener);
	}

	/**
	 * Needs setContentView and the typeface to be set first, since it looks up views and styles
	 * the title.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);
		moreButton = (ImageView) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(moreClickListener);

		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarTitle.setTypeface(typeface);
	}

	public void shareAudio() {
		Log.e("", "Share uri ::" + audioUrl);
		try {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("audio/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(audioUrl));
			startActivity(Intent.createChooser(sharingIntent, "Share File"));
		} catch (Exception ex) {

		}
	}

	/**
	 * Matches MediaStore audio rows whose DATA contains filename anywhere, newest _ID first, and
	 * only logs each row's content URI without storing it. Any % or _ in the name acts as a LIKE
	 * wildcard, and an empty name matches every row.
	 */
	public void logMediaUris(Context pContext, String filename) {

		String selection = MediaStore.Audio.Media.DATA + "  like ?";
		String[] selectionArgs = new String[] { "%" + filename + "%" };
		String sortOrder = " " + MediaStore.Audio.Media._ID + " DESC";
		Cursor cursor;
		Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] {
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID };
		// managedQuery leaves closing the cursor to the activity.
		cursor = managedQuery(queryUri, projection, selection, selectionArgs,
				sortOrder);

		int count = cursor.getCount();
		Log.e("", "count" + count);
		if (count > 0) {

			cursor.moveToFirst();
			// After moveToFirst, one moveToNext per pass visits each of the count rows once.
			for (int i = 0; i < count; i++) {
				Uri audioUri = Uri.withAppendedPath(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						CursorUtils.getId(cursor));
				Log.e("", "===******* uri ===" + audioUri.toString());
				cursor.moveToNext();
			}

		}

	}

	/**
	 * Created during field initialisation on the main thread, so its callbacks run on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler();

	/**
	 * True from a start tap until the next pause tap or completion.
	 */
	boolean playing = false;

	View.OnClickListener playClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Log.e("", "play status " + playing);
			if (playing) {
				videoView.pause();
				handler.removeCallbacks(progressUpdater);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.ic_play);

			} else {
				// Starting from the bar's progress resumes where a paused drag left off, or from 0
				// after completion.
				videoView.seekTo(seekBar.getProgress());
				videoView.start();
				handler.postDelayed(progressUpdater, 200);
				videoView.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.ic_pause);

			}

			playing = !playing;
		}
	};

	/**
	 * Each run either copies the current position to the bar and label and schedules itself again
	 * in 200 ms, or, once the player has stopped, shows the full duration and ends the chain. At
	 * 65000 ms the label reads "01:05".
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {

			if (videoView.isPlaying()) {
				int progress = videoView.getCurrentPosition();
				seekBar.setProgress(progress);
				try {
					startTimeView.setText(formatTime(progress));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only an exact match with duration resets here; otherwise the stopped-player
				// branch below ends the chain.
				if (progress == duration) {
					seekBar.setProgress(0);
					startTimeView.setText("00:00");
					handler.removeCallbacks(progressUpdater);
				} else
					handler.postDelayed(progressUpdater, 200);
			} else {
				seekBar.setProgress(duration);

				try {
					startTimeView.setText(formatTime(duration));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.removeCallbacks(progressUpdater);
			}
		}
	};

	View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shareAudio();
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser skips the setProgress calls made by progressUpdater and completion, so only
		// user drags move the player.
		if (fromUser) {
			videoView.seekTo(progress);
			try {
				startTimeView.setText(formatTime(progress));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	// Formats a time in milliseconds as mm:ss
	@SuppressLint("NewApi")
	public static String formatTime(long millis) throws ParseException {

		// Minutes are whole minutes and seconds are the remainder: 125000 ms gives 2 minutes and
		// 125 − 120 = 5 seconds, so "02:05". Past 99 minutes the minutes take three digits, since
		// %02d only pads.
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
	}

	public void loadTrackInfo(Context context, String filename) {

		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATE_ADDED,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,

		};

		// An exact match on DATA, unlike the LIKE search in logMediaUris.
		String selection = MediaStore.Audio.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { filename };
		String sortOrder = " " + MediaStore.Audio.Media._ID + " DESC";
		Cursor cursor;
		Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		cursor = managedQuery(queryUri, projection, selection, selectionArgs,
				sortOrder);

		Log.e("", "count" + cursor.getCount());
		// Rows are sorted by _ID descending, so when several rows hold the path the newest row
		// wins. With no match, audioUrl keeps the value from the intent extras.
		if (cursor.moveToFirst()) {
			// uri
			Uri audioUri = Uri.withAppendedPath(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					CursorUtils.getId(cursor));
			// data
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			// album id
			Long id = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
			Log.e("", "Bitmap" + extras);

			Log.e("", "= Audio Uri ===" + audioUri);

			audioUrl = audioUri.toString();

			// The album art URI is the albumart base with ALBUM_ID appended; when no row matches,
			// the image view is left as it is.
			this.albumArt.setImageURI(ContentUris.withAppendedId(
					Uri.parse("content://media/external/audio/albumart"), id));
		}
	}

	/**
	 * Delete removes the file and then its MediaStore row for the same path, then leaves by way
	 * without showing an ad. If the file is already gone nothing happens, and an exception from
	 * the resolver leaves the activity open.
	 */
	public void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to delete this file ?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Delete button clicked
						File file = new File(audioPath);
						if (file.exists()) {
							file.delete();
							try {
								// getContentUriForPath picks the internal or external audio table
								// from where the path lies.
								getContentResolver()
										.delete(MediaStore.Audio.Media
												.getContentUriForPath(audioPath),
												MediaStore.Audio.Media.DATA + "=?",
												new String[] { audioPath });

								if (way == 0)
									finish();
								else if (way == 1) {
									Intent mIntent = new Intent(AudioPlayer.this,
											MainActivity.class);
									mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(mIntent);
									finish();
								}
							} catch (Exception e) {

							}
						}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setCancelable(true).show();
	}

	@Override
	public void onBackPressed() {
		// way 0 and way 1 leave by themselves, after the ad when one is loaded.
		if (way == 0) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError error) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						loadInterstitialAd();
						finish();
					}

				});
				interstitialAd.show();
			} else {
				finish();
			}
		} else if (way == 1) {
			// Same as way 0, but after the ad, or at once without one, MainActivity replaces the
			// task.
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError error) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						loadInterstitialAd();
						Intent mIntent = new Intent(AudioPlayer.this,
								MainActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(mIntent);
						finish();
					}

				});
				interstitialAd.show();
			} else {
				Intent mIntent = new Intent(AudioPlayer.this,
						MainActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(mIntent);
				finish();
			}
		} else {
			// Any other way value gets the default back behaviour.
			super.onBackPressed();
		}
	}
}
