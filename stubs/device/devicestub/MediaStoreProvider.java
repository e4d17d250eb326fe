// Stand-in for the device's media store, which Robolectric does not have: a ContentProvider for
// authority "media" that keeps the audio and video tables in an in-memory SQLite database
// (sqlite-jdbc), and scan(), which fills them the way the device's media scanner would.
// The start and the tests register it; the app reaches it through its ContentResolver.
package devicestub;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class MediaStoreProvider extends ContentProvider {

	private static final String[] COLUMNS = { "_id", "_data", "_display_name", "_size", "duration",
			"date_added", "datetaken", "album", "album_id" };
	private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");

	private Connection db;

	@Override
	public boolean onCreate() {
		try {
			// Each provider instance opens its own empty in-memory database, so rows last only as
			// long as that instance, unlike the device's media store, which keeps its database on
			// disk.
			db = new org.sqlite.JDBC().connect("jdbc:sqlite::memory:", new Properties());
			String columns = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
					+ " _size INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER,"
					+ " album TEXT, album_id INTEGER";
			try (Statement st = db.createStatement()) {
				st.execute("CREATE TABLE audio (" + columns + ")");
				st.execute("CREATE TABLE video (" + columns + ")");
			}
			return true;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * content://media/VOLUME/audio|video/media[/ID]. Every volume name leads to the same tables:
	 * under Robolectric the storage folder is a host path, which MediaStore calls "internal".
	 */
	private static String table(Uri uri) {
		String table = uri.getPathSegments().get(1);
		// Image, file and other tables throw here, whereas the device's media store serves them as
		// well.
		if (!table.equals("audio") && !table.equals("video"))
			throw new IllegalArgumentException("Unknown URI " + uri);
		return table;
	}

	/** Prepares head + WHERE + ORDER BY, binding the caller's arguments and a trailing /ID. */
	private PreparedStatement statement(String head, Uri uri, String selection, String[] args,
			String order) throws SQLException {
		List<String> params = new ArrayList<String>();
		if (args != null)
			params.addAll(Arrays.asList(args));
		String where = selection == null || selection.isEmpty() ? null : selection;
		if (uri.getPathSegments().size() > 3) {
			where = (where == null ? "" : "(" + where + ") AND ") + "_id = ?";
			params.add(uri.getLastPathSegment());
		}
		PreparedStatement st = db.prepareStatement(head + (where == null ? "" : " WHERE " + where)
				+ (order == null || order.trim().isEmpty() ? "" : " ORDER BY " + order));
		for (int i = 0; i < params.size(); i++)
			st.setString(i + 1, params.get(i));
		return st;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args,
			String order) {
		String[] columns = projection != null ? projection : COLUMNS;
		MatrixCursor cursor = new MatrixCursor(columns);
		try (PreparedStatement st = statement("SELECT " + String.join(", ", columns) + " FROM "
				+ table(uri), uri, selection, args, order); ResultSet rows = st.executeQuery()) {
			while (rows.next()) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < row.length; i++)
					row[i] = rows.getObject(i + 1);
				cursor.addRow(row);
			}
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		List<String> keys = new ArrayList<String>(values.keySet());
		try (PreparedStatement st = db.prepareStatement("INSERT INTO " + table(uri) + " ("
				+ String.join(", ", keys) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(keys.size(), "?")) + ")");
				Statement last = db.createStatement()) {
			for (int i = 0; i < keys.size(); i++)
				st.setObject(i + 1, values.get(keys.get(i)));
			st.executeUpdate();
			ResultSet id = last.executeQuery("SELECT last_insert_rowid()");
			return Uri.withAppendedPath(uri, id.getString(1));
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] args) {
		try (PreparedStatement st = statement("DELETE FROM " + table(uri), uri, selection, args, null)) {
			return st.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// The device's media store accepts updates; here every update throws.
		throw new UnsupportedOperationException("The app never updates the media store");
	}

	@Override
	public String getType(Uri uri) {
		// Always null, whereas the device's media store reports a MIME type for its media URIs.
		return null;
	}

	/**
	 * Adds one row per audio or video file under root, as the device's scanner would, and tells
	 * Robolectric's media player each file's duration: WAV files are measured, others get 0.
	 */
	public static void scan(ContentResolver resolver, File root) throws IOException {
		Map<String, Integer> albums = new HashMap<String, Integer>();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root.toPath())) {
			files = walk.filter(Files::isRegularFile).sorted().toList();
		}
		for (Path path : files) {
			File file = path.toFile();
			String name = file.getName();
			String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
			boolean audio = AUDIO.contains(type);
			if (!audio && !VIDEO.contains(type))
				continue;
			long duration = type.equals("wav") ? wavDuration(file) : 0;
			ContentValues values = new ContentValues();
			values.put("_data", file.getAbsolutePath());
			values.put("_display_name", name);
			values.put("_size", file.length());
			values.put("duration", duration);
			values.put("date_added", file.lastModified() / 1000);
			values.put("datetaken", file.lastModified());
			if (audio) {
				// The album is the parent folder's name, and its id counts up from 1 in order of
				// first sighting over the sorted paths, so Music/a.mp3 then Rock/b.mp3 give ids 1
				// and 2, and two folders with the same name share one id; the device's scanner
				// takes the album from the file's tags.
				String album = file.getParentFile().getName();
				albums.putIfAbsent(album, albums.size() + 1);
				values.put("album", album);
				values.put("album_id", albums.get(album));
			}
			resolver.insert(audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo((int) duration, 0));
		}
	}

	private static long wavDuration(File file) {
		try {
			AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
			return (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
		} catch (UnsupportedAudioFileException | IOException e) {
			return 0;
		}
	}
}
