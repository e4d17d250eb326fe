/*
 * Reads the _ID column of the cursor's current row. getColumnIndexOrThrow throws
 * IllegalArgumentException when the cursor lacks that column.
 */
package unnamed;

import android.database.Cursor;
import android.provider.BaseColumns;

/** Reads values from media store cursors. */
public final class CursorUtils {

	/** returns the _ID of the cursor's current row as a String, ready to append to a content URI. */
	public static String getId(Cursor cursor) {

		return cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
	}
}
