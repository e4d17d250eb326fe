package com.video.videocutter_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import devicestub.DeviceStart;
import unnamed.AudioFragment;
import unnamed.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MainActivity activity;

	@Before
	public void start() throws Exception {
		activity = TestMedia.launch(tmp);
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void startShowsBothListsAndTheWayToSelectAudio() {
		assertTrue(VideoFragment.listView.isShown());
		assertTrue(AudioFragment.listView.isShown());
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.video_container).getParent();
		assertEquals("Videos", ((TextView) screen.getChildAt(0)).getText().toString());
		assertEquals("Audios", ((TextView) screen.getChildAt(2)).getText().toString());
		activity.findViewById(R.id.btn_select_audio).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectAudio.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void videoListShowsTheAppsNonEmptyVideosNewestFirst() {
		assertEquals(Arrays.asList("new.mp4 | Size : 1.5 kB | 00:00", "old.mp4 | Size : 2.0 kB | 00:00"),
				DeviceStart.rows(VideoFragment.listView));
	}

	@Test
	public void audioListShowsTheAppsNonEmptyAudiosNewestFirst() {
		assertEquals(Arrays.asList("new.wav | Time : 01:05 | Size : 65.0 kB", "old.wav | Time : 00:02 | Size : 2.0 kB"),
				DeviceStart.rows(AudioFragment.listView));
	}
}
