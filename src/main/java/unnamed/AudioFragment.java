/*
 * Lists audio files from the MediaStore whose file path contains the app's folder name followed by
 * "/Audio Cutter", and shows them in a ListView through AudioListAdapter. Each onResume clears the
 * shared static list and starts an AudioLoadTask. The task's doInBackground queries the MediaStore
 * off the UI thread and adds one AudioItem per non-empty file, with its duration and size already
 * formatted as text. Its onPostExecute then builds a new adapter and attaches it to the list view,
 * but only while the fragment is still added.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.video.videocutter_.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioFragment extends Fragment {

	/** holds the audio items details. */
	public static ArrayList<AudioItem> audioList;

	/**
	 * Static so that AudioLoadTask can attach its adapter here; each onCreateView reassigns it to
	 * the newly inflated list.
	 */
	public static ListView listView;
	/**
	 * Replaced after every load; AudioListAdapter.DeleteConfirmListener calls notifyDataSetChanged
	 * on it, so it has to be set before a delete is confirmed.
	 */
	public static AudioListAdapter adapter;


	/* Logs attachment to the activity. */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		Log.e("", "on attch");
	}
	
	/** Creates and adds fragments views in the activity's view. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tab_audio, container,false);

		// A fresh list per view; the fragment lifecycle runs onCreateView before onResume, so the
		// list exists when onResume clears it.
		audioList = new ArrayList<AudioItem>();

		listView = (ListView) view.findViewById(R.id.listview);

		return view;
	}

    @Override
    public void onResume() {
        super.onResume();

            // Clearing first stops a second resume from appending another copy of every row to the
            // previous load.
            audioList.clear();
            new AudioLoadTask().execute();

    }



    /**
     * Scales a byte count to one decimal place with a unit prefix, for example 1,500,000 with SI
     * gives exp 2, prefix "M" and "1.5 MB"; any size below the unit, such as 999, is returned as
     * plain bytes, "999 B".
     */
    public static String formatFileSize(long size, boolean SI) {

        int unit = SI ? 1000 : 1024;
        if (size < unit)
            return size + " B";
        // Floor of log base unit; even the largest long gives exp 6, so the six prefix letters
        // cover every size.
        int exp = (int) (Math.log(size) / Math.log(unit));
        // A char followed by a String concatenates into a String, giving "M" for SI or "Mi" for
        // binary units.
        String pre = (SI ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (SI ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    class AudioLoadTask extends AsyncTask<Void, Void, Boolean>
    {
        Cursor cursor = null;

        @Override
        protected void onPreExecute() {

        }

        @SuppressLint("NewApi")
        @Override
        protected Boolean doInBackground(final Void... params)
        {
            // The activity is taken once: the fragment can be detached while this runs.
            final Activity activity = getActivity();
            if (activity == null)
                return false;
            // The % on both sides of the argument make LIKE match any path that contains
            // folderPath anywhere in it.
            final String WHERE = MediaStore.Video.VideoColumns.DATA + " like ? ";
            String folderPath = activity.getResources().getString(R.string.folder_name)+"/Audio Cutter";
            final String[] whereArgs = new String[] { "%" + folderPath + "%" };

            final String[] projection = {
                    MediaStore.Audio.Media._ID,//0
                    MediaStore.Audio.Media.DATA,//1
                    MediaStore.Audio.Media.DISPLAY_NAME,//2
                    MediaStore.Audio.Media.SIZE,//3
                    MediaStore.Audio.Media.DURATION,//4
                    MediaStore.Audio.Media.DATE_ADDED,//5
                    MediaStore.Audio.Media.ALBUM,//6
                    MediaStore.Audio.Media.ALBUM_ID//7
            };

            // Rows come back newest first because they are sorted by DATE_ADDED descending;
            // managedQuery leaves the cursor's lifecycle to the activity.
            cursor =  activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    WHERE,
                    whereArgs,
                    MediaStore.Audio.Media.DATE_ADDED + " DESC");
            // On an empty result moveToFirst is false, no rows are added, and the adapter is still
            // built with zero rows.
            if (cursor.moveToFirst()) {
                do{
                    final Uri cursorUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, CursorUtils.getId(cursor));

                    final String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                    long audio_duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    // Minutes are not wrapped into hours; for example 125,000 ms gives 2 min and
                    // 125 - 120 = 5 s, which prints as "02:05".
                    String  audio_duration_human_readable =
                            String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(audio_duration),
                                    TimeUnit.MILLISECONDS.toSeconds(audio_duration)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(audio_duration))
                            );

                    // file size in bytes
                    final long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                    Log.e("", "name "+name);
                    Log.e("", "vid duration"+audio_duration_human_readable);
                    Log.e("", "vid size"+ formatFileSize(size, true));

                    Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    Log.e("", "===album id"+albumId);
                    // Files of size 0 are skipped; the size stored for display uses SI units.
                    if (size > 0){
                        audioList.add(new AudioItem(name, path, audio_duration_human_readable, formatFileSize(size, true), cursorUri, albumId));
                    }
                }
                while(cursor.moveToNext());
            }

            // Returns true even when no rows matched; false only means the fragment had no
            // activity.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A fragment that was left or rotated away has no list to show.
            if (isAdded())
                onAudioLoaded(result);
        }

        /**
         * Builds a new adapter on each load; the adapter copies audioList into its own list.
         */
        protected void onAudioLoaded(final Boolean result) {


            adapter = new AudioListAdapter(getActivity(), audioList);
            listView.setAdapter(adapter);


        }

    }
}
