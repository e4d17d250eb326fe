/*
 * Robolectric tests of AudioPlayer, reached the way the app reaches it. Setup launches
 * MainActivity on TestMedia's storage, taps the first audio row and keeps the intent this starts,
 * so each test opens the player on new.wav with way 0 and copies that intent to vary the extras.
 * Playback is checked through ShadowVideoView, whose listeners the tests fire by hand. Share,
 * delete and leaving are checked through the next started activity and isFinishing.
 */
package com.video.videocutter_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

import unnamed.AudioFragment;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** What MainActivity starts when new.wav, the first audio row, is tapped. */
	Intent open;
	File audio;

	@Before
	public void start() throws Exception {
		MainActivity main = TestMedia.launch(tmp).get();
		MainActivityTest.row(AudioFragment.listView, 0).performClick();
		open = shadowOf(main).getNextStartedActivity();
		audio = new File(TestMedia.app, "Audio Cutter/new.wav");
	}

	@After
	public void tearDown() {
		// ImageLoader is a process-wide singleton that the app's screens set up. Destroying it
		// after each test lets the next test's activity set it up again.
		ImageLoader.getInstance().destroy();
	}

	static AudioPlayer player(Intent intent) {
		// setup runs create, start and resume, so the player's views and listeners are in place
		// before any click.
		return Robolectric.buildActivity(AudioPlayer.class, intent).setup().get();
	}

	static int background(AudioPlayer player) {
		// Returns the drawable resource the play button's background was made from, which tells
		// ic_play from ic_pause.
		return shadowOf(player.findViewById(R.id.btnPlayVideo).getBackground()).getCreatedFromResId();
	}

	static String text(AudioPlayer player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void playPauseSeekCompleteAndError() {
		AudioPlayer player = player(open);
		VideoView view = (VideoView) player.findViewById(R.id.videoView);
		ShadowVideoView video = shadowOf(view);
		assertEquals(audio.getPath(), video.getVideoPath());
		// The shadow has no real media, so the test sets the duration itself and fires the
		// prepared callback. The end label then shows 65,000 ms as 01:05.
		video.setDuration(65_000);
		video.getOnPreparedListener().onPrepared(null);
		assertEquals("01:05", text(player, R.id.tvEndVideo));

		SeekBar bar = (SeekBar) player.findViewById(R.id.sbVideo);
		// setProgressInternal with fromUser true reaches the bar's change listener as a user drag
		// would, whereas setProgress passes false. A drag to 30,000 must seek the view and show
		// 00:30.
		ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
				ClassParameter.from(int.class, 30_000), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false));
		assertEquals(30_000, view.getCurrentPosition());
		assertEquals("00:30", text(player, R.id.tvStartVideo));

		// The first click starts playback and swaps the button to the pause icon.
		player.findViewById(R.id.btnPlayVideo).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(R.drawable.ic_pause, background(player));
		// While playing, the player updates from the main looper: after 200 ms of looper time the
		// bar and label follow the view to 61,000, shown as 01:01.
		view.seekTo(61_000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(61_000, bar.getProgress());
		assertEquals("01:01", text(player, R.id.tvStartVideo));

		player.findViewById(R.id.btnPlayVideo).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(R.drawable.ic_play, background(player));

		// Playback is started again so completion can be seen to reset the icon, the bar, the
		// position and the label to zero.
		player.findViewById(R.id.btnPlayVideo).performClick();
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(R.drawable.ic_play, background(player));
		assertEquals(0, bar.getProgress());
		assertEquals(0, view.getCurrentPosition());
		assertEquals("00:00", text(player, R.id.tvStartVideo));

		// onError returns true, meaning it handled the error, and shows a toast whose text is
		// compared exactly.
		assertTrue(video.getOnErrorListener().onError(null, 1, 0));
		assertEquals("Video Player Not Supproting", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheMediaStoreUriOrElseTheGivenUrl() {
		// audio_url is replaced with a file URI, yet the share still carries new.wav's media store
		// URI, because that path has a row in the store.
		Intent given = new Intent(open).putExtra("audio_url", "file:///given.wav");
		Intent shared = share(player(given));
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("audio/*", shared.getType());
		assertEquals(open.getStringExtra("audio_url"), shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(open.getStringExtra("audio_url").startsWith("content://media/external/audio/media/"));

		// A path in the temporary folder has no media store row, so the player falls back to the
		// given URL.
		Intent elsewhere = new Intent(given).putExtra("audio_path", tmp.getRoot() + "/unscanned.wav");
		assertEquals(Uri.parse("file:///given.wav"), share(player(elsewhere)).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static Intent share(AudioPlayer player) {
		// The share opens a chooser, and the actual send intent sits inside it as EXTRA_INTENT.
		player.findViewById(R.id.img_share).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void deleteAsksThenRemovesFileAndMediaRowAndLeavesByWay() {
		AudioPlayer player = player(open);
		// btn_more asks before deleting. A negative answer must leave both the file and the screen
		// as they were.
		player.findViewById(R.id.btn_more).performClick();
		MainActivityTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(audio.exists());
		assertFalse(player.isFinishing());

		player.findViewById(R.id.btn_more).performClick();
		// The positive answer deletes the file and its media store row. With way 0 the player only
		// finishes and starts nothing, so the MainActivity beneath it shows again.
		MainActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(audio.exists());
		assertEquals(0, MainActivityTest.mediaRows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio));
		assertTrue(player.isFinishing());
		assertNull(shadowOf(player).getNextStartedActivity());

		File old = new File(TestMedia.app, "Audio Cutter/old.wav");
		// Opened as if from SelectAudio (way 1) on old.wav, the same delete instead leaves through
		// a fresh MainActivity.
		AudioPlayer fromPicker = player(new Intent(open).putExtra("audio_path", old.getPath()).putExtra("way", 1));
		fromPicker.findViewById(R.id.btn_more).performClick();
		MainActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(old.exists());
		assertFreshMainActivity(fromPicker);
	}

	@Test
	public void backButtonAndBackKeyLeaveByWay() {
		AudioPlayer player = player(open);
		// With way 0, both the on-screen back button and the back key only finish.
		player.findViewById(R.id.btn_back).performClick();
		assertTrue(player.isFinishing());
		assertNull(shadowOf(player).getNextStartedActivity());

		player = player(open);
		player.onBackPressed();
		assertTrue(player.isFinishing());
		assertNull(shadowOf(player).getNextStartedActivity());

		// With way 1, both ways out start a fresh MainActivity and finish.
		Intent fromPicker = new Intent(open).putExtra("way", 1);
		player = player(fromPicker);
		player.findViewById(R.id.btn_back).performClick();
		assertFreshMainActivity(player);

		player = player(fromPicker);
		player.onBackPressed();
		assertFreshMainActivity(player);

		// With an ad loaded, the back key shows it and leaves when it is closed.
		player = player(fromPicker);
		final InterstitialAdListener[] listener = new InterstitialAdListener[1];
		// The stub ad never loads, so a subclass fakes a loaded ad and captures the listener the
		// player sets. setField needs the player's field to be named interstitialAd, and a rename
		// fails only when the test runs.
		ReflectionHelpers.setField(player, "interstitialAd", new InterstitialAd(player, "") {
			public boolean isAdLoaded() {
				return true;
			}

			public void setAdListener(InterstitialAdListener adListener) {
				listener[0] = adListener;
			}
		});
		player.onBackPressed();
		// While the ad shows, the player stays. Leaving waits for the dismiss callback.
		assertFalse(player.isFinishing());
		listener[0].onInterstitialDismissed(null);
		assertFreshMainActivity(player);
	}

	static void assertFreshMainActivity(AudioPlayer player) {
		Intent main = shadowOf(player).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Exactly these two flags must be set: the new MainActivity replaces the whole task, so
		// nothing SelectAudio left behind stays on the back stack.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
		assertTrue(player.isFinishing());
	}
}
