/*
 * Robolectric tests of the main screen, its two list fragments and SelectAudio, each run against
 * the storage and media store that TestMedia builds. The tests reach the app's state through its
 * static fields, such as VideoFragment.listView and SelectAudioAdapter.audioList. Rows are read as
 * strings through DeviceStart.rows, and DeviceStart.settle is called after anything that reloads
 * the lists. The helpers row, answer and mediaRows serve AudioPlayerTest too.
 */
package com.video.videocutter_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import devicestub.DeviceStart;
import unnamed.AudioFragment;
import unnamed.AudioListAdapter;
import unnamed.SelectAudioAdapter;
import unnamed.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		controller = TestMedia.launch(tmp);
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Each test's activity sets up the shared loader again, so the singleton is torn down
		// between tests.
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void startShowsBothListsAndTheWayToSelectAudio() {
		assertTrue(VideoFragment.listView.isShown());
		assertTrue(AudioFragment.listView.isShown());
		// The labels are siblings of the containers: child 0 heads the videos and child 2 the
		// audios, so the layout order is part of what is tested.
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.video_container).getParent();
		assertEquals("Videos", ((TextView) screen.getChildAt(0)).getText().toString());
		assertEquals("Audios", ((TextView) screen.getChildAt(2)).getText().toString());
		activity.findViewById(R.id.btn_select_audio).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectAudio.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void videoListShowsTheAppsNonEmptyVideosNewestFirst() {
		// Only non-empty files under the app's Video Cutter folder appear, which leaves out
		// empty.mp4 and Movies/other.mp4. New comes first although it is smaller. 1500 B and 2000
		// B read 1.5 kB and 2.0 kB in SI units. These zero-filled files carry no duration, so it
		// shows 00:00.
		assertEquals(Arrays.asList("new.mp4 | Size : 1.5 kB | 00:00", "old.mp4 | Size : 2.0 kB | 00:00"),
				DeviceStart.rows(VideoFragment.listView));
		// A 3,000,000,000-byte row must read 3.0 GB, which needs the size to be read as a long.
		// Having no dates, it sorts after the others.
		addLargeFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Video Cutter/large.mp4");
		assertEquals("large.mp4 | Size : 3.0 GB | 00:00", DeviceStart.rows(VideoFragment.listView).get(2));
	}

	@Test
	public void audioListShowsTheAppsNonEmptyAudiosNewestFirst() {
		// Audio rows put the time before the size. new.wav's 65 s and 65,044 B read 01:05 and 65.0
		// kB.
		assertEquals(Arrays.asList("new.wav | Time : 01:05 | Size : 65.0 kB", "old.wav | Time : 00:02 | Size : 2.0 kB"),
				DeviceStart.rows(AudioFragment.listView));
		addLargeFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Audio Cutter/large.wav");
		assertEquals("large.wav | Time : 00:00 | Size : 3.0 GB", DeviceStart.rows(AudioFragment.listView).get(2));
	}

	/** A media row of 3 GB, past the int range, with no dates, so it sorts last; then the lists reload. */
	void addLargeFile(Uri table, String path) {
		ContentValues row = new ContentValues();
		// Only path, name and size are set, and the table's other columns stay empty.
		row.put(MediaStore.MediaColumns.DATA, new File(TestMedia.app, path).getPath());
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
		row.put(MediaStore.MediaColumns.SIZE, 3_000_000_000L);
		activity.getContentResolver().insert(table, row);
		// Pausing and resuming makes both fragments query again, and settle lets that reload
		// finish before the rows are read.
		controller.pause().resume();
		DeviceStart.settle();
	}

	@Test
	public void rotatingWhileTheListsLoadShowsThemOnTheNewScreen() {
		// The recreate comes while the lists reload after the resume, so loading begun for the old
		// screen must still fill the new one.
		controller.pause().resume().recreate();
		DeviceStart.settle();
		assertEquals(2, DeviceStart.rows(VideoFragment.listView).size());
		assertEquals(2, DeviceStart.rows(AudioFragment.listView).size());
	}

	@Test
	public void tappingAVideoHandsItToTheVideoPlayer() {
		// Tapping the row body, not its chkbox view, opens the file.
		row(VideoFragment.listView, 0).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals(Uri.fromFile(new File(TestMedia.app, "Video Cutter/new.mp4")), view.getData());
	}

	@Test
	public void deletingAVideoAsksThenRemovesFileMediaRowAndListRow() {
		File video = new File(TestMedia.app, "Video Cutter/new.mp4");
		// On a video row, the chkbox view is the delete control, and it asks before removing
		// anything.
		row(VideoFragment.listView, 0).findViewById(R.id.chkbox).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(video.exists());
		assertEquals(1, mediaRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video));
		assertEquals(2, DeviceStart.rows(VideoFragment.listView).size());

		row(VideoFragment.listView, 0).findViewById(R.id.chkbox).performClick();
		// Yes removes the file, its media store row and its list row, and leaves old.mp4 as it
		// was.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(video.exists());
		assertEquals(0, mediaRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video));
		assertEquals(Arrays.asList("old.mp4 | Size : 2.0 kB | 00:00"), DeviceStart.rows(VideoFragment.listView));

		File old = new File(TestMedia.app, "Video Cutter/old.mp4");
		// With the file already gone, a confirmed delete keeps both the media row and the list
		// row. Removing them depends on the file delete succeeding.
		old.delete();
		row(VideoFragment.listView, 0).findViewById(R.id.chkbox).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, mediaRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, old));
		assertEquals(1, DeviceStart.rows(VideoFragment.listView).size());
	}

	@Test
	public void playButtonPlaysTheAudioReplacingTheOnePlayingUntilTheScreenGoes() {
		// On an audio row, the same chkbox view plays the file in MainActivity's own MediaPlayer,
		// and new.wav reports its 65,000 ms.
		row(AudioFragment.listView, 0).findViewById(R.id.chkbox).performClick();
		MediaPlayer first = activity.mediaPlayer;
		assertTrue(first.isPlaying());
		assertEquals(65_000, first.getDuration());

		row(AudioFragment.listView, 1).findViewById(R.id.chkbox).performClick();
		// Starting the second audio released the first, whose shadow now sits in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = activity.mediaPlayer;
		assertTrue(second.isPlaying());
		assertEquals(2_000, second.getDuration());

		// Destroying the screen releases the last player and clears the field.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertNull(activity.mediaPlayer);
	}

	@Test
	public void tappingAnAudioOpensItInTheAudioPlayer() {
		// Row 1 is old.wav. The extras carry its path, its media store URI as a string, the row
		// position and way 0.
		row(AudioFragment.listView, 1).performClick();
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(AudioPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(new File(TestMedia.app, "Audio Cutter/old.wav").getPath(), player.getStringExtra("audio_path"));
		assertTrue(player.getStringExtra("audio_url").startsWith("content://media/external/audio/media/"));
		assertEquals(1, player.getIntExtra("audio_position", -1));
		assertEquals(0, player.getIntExtra("way", -1));
	}

	@Test
	public void selectAudioListsEveryNonEmptyAudioOnceAndOpensTheTappedOne() {
		// A first SelectAudio is set up and dropped, so the second visit proves the static list
		// was cleared: three entries, not six.
		Robolectric.buildActivity(SelectAudio.class).setup();
		SelectAudio select = Robolectric.buildActivity(SelectAudio.class).setup().get();
		ListView list = (ListView) select.findViewById(R.id.audio_list);
		// Every non-empty audio in the store is listed wherever it lies, newest first. song.wav,
		// dated between the two, sits in the middle, and empty.wav is left out.
		assertEquals(Arrays.asList("new.wav | Time : 01:05 | Size : 65.0 kB", "song.wav | Time : 00:03 | Size : 3.0 kB",
				"old.wav | Time : 00:02 | Size : 2.0 kB"), DeviceStart.rows(list));
		assertEquals(3, SelectAudioAdapter.audioList.size());

		// Row 1 is song.wav, from outside the app's folder. It opens with way 1.
		list.getChildAt(1).performClick();
		Intent player = shadowOf(select).getNextStartedActivity();
		assertEquals(AudioPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(new File(tmp.getRoot(), "Music/song.wav").getPath(), player.getStringExtra("audio_path"));
		assertEquals(1, player.getIntExtra("way", -1));
	}

	@Test
	public void confirmDeleteAsksThenRemovesFileMediaRowAndListRow() {
		File audio = new File(TestMedia.app, "Audio Cutter/old.wav");
		// confirmDelete is static and takes a path and a list position, so it is called here
		// without any row click. After yes, only new.wav remains.
		AudioListAdapter.confirmDelete(audio.getPath(), 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(audio.exists());
		assertEquals(0, mediaRows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio));
		assertEquals(Arrays.asList("new.wav | Time : 01:05 | Size : 65.0 kB"), DeviceStart.rows(AudioFragment.listView));
	}

	/**
	 * rows lays the list out first so that getChildAt finds views. position counts visible
	 * children, so it equals the adapter position only while the list is unscrolled.
	 */
	static View row(ListView list, int position) {
		DeviceStart.rows(list);
		return list.getChildAt(position);
	}

	/** Checks the question the app asks, then presses one of its buttons. */
	static void answer(int button) {
		// The latest dialog is the one just opened. The message is compared exactly, so any change
		// of wording must be made here too.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this file ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the answer posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int mediaRows(Uri table, File file) {
		// Counts rows whose _data equals the file's path. try-with-resources closes the cursor.
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, "_data=?",
				new String[] { file.getPath() }, null)) {
			return rows.getCount();
		}
	}
}
