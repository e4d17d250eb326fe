/*
 * Builds a fixed device storage in a temporary folder and starts MainActivity on it through
 * DeviceStart.launch. Both activity test classes call this from their setup. Each file gets a
 * chosen size and modification time, so the lists' order, size texts and durations can be asserted
 * exactly. The static app field keeps the app's folder for later path checks.
 */
package com.video.videocutter_;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import devicestub.DeviceStart;

/** A device storage with media in and beside the app's folder, and the app started on it. */
final class TestMedia {

	/**
	 * A fixed time in milliseconds, so the order that modification times give does not depend on
	 * when the tests run. Older files sit 30 or 60 seconds before it.
	 */
	static final long NOW = 1_700_000_000_000L;

	/** The app's folder on the storage. */
	static File app;

	/**
	 * Video Cutter: new.mp4 (1500 B), old.mp4 (2000 B, older), empty.mp4. Audio Cutter: new.wav
	 * (65 s), old.wav (2 s, older), empty.wav. Elsewhere: Movies/other.mp4, Music/song.wav (3 s, between
	 * the two).
	 */
	static ActivityController<MainActivity> launch(TemporaryFolder tmp) throws IOException {
		File storage = tmp.getRoot();
		// The folder name comes from the folder_name string resource, so the app and the tests
		// agree on it.
		app = new File(storage, RuntimeEnvironment.getApplication().getString(R.string.folder_name));
		file(new File(app, "Video Cutter/new.mp4"), 1500, NOW);
		file(new File(app, "Video Cutter/old.mp4"), 2000, NOW - 60_000);
		// A zero-byte file that the lists must leave out.
		file(new File(app, "Video Cutter/empty.mp4"), 0, NOW);
		// A non-empty video outside the app's folder, which the video list must not show.
		file(new File(storage, "Movies/other.mp4"), 1000, NOW);
		wav(new File(app, "Audio Cutter/new.wav"), 65, NOW);
		wav(new File(app, "Audio Cutter/old.wav"), 2, NOW - 60_000);
		file(new File(app, "Audio Cutter/empty.wav"), 0, NOW);
		// Outside the app's folder, so only SelectAudio lists it. Its time places it between
		// new.wav and old.wav.
		wav(new File(storage, "Music/song.wav"), 3, NOW - 30_000);
		return DeviceStart.launch(storage);
	}

	static void file(File file, int size, long modified) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		// Set after the write, since the write itself stamps the current time.
		file.setLastModified(modified);
	}

	/** A silent WAV of 1000 one-byte frames a second, so 44 + 1000 * seconds bytes. */
	static void wav(File file, int seconds, long modified) throws IOException {
		file.getParentFile().mkdirs();
		// 8-bit signed mono PCM at 1000 frames a second, little-endian. A 65-second file is 65,044
		// bytes, which lists as 65.0 kB.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1000 * seconds]),
				new AudioFormat(1000, 8, 1, true, false), 1000L * seconds), AudioFileFormat.Type.WAVE, file);
		file.setLastModified(modified);
	}
}
