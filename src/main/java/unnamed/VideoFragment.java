/*
 * Lists video files from the MediaStore whose path contains the app's folder name followed by
 * "/Video Cutter", and shows them through VideoListAdapter. onCreateView creates the shared static
 * list, finds the list view and initialises the ImageLoader singleton. Each onResume then clears
 * the list and starts a VideoLoadTask, which queries on a background thread and adds one VideoItem
 * per non-empty file, with its duration as mm:ss and its size in SI units. When the task finishes,
 * a new adapter is built and attached, but only while the fragment is still added.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.video.videocutter_.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoFragment extends Fragment {


	/************************** Initialization of objects **************************/

	/** holds the video items details. */
	public static ArrayList<VideoItem> videoList;

	/**
	 * Static so that VideoLoadTask can attach its adapter; it refers to the list view from the
	 * latest onCreateView.
	 */
	public static ListView listView;
	/**
	 * Replaced after every load; VideoListAdapter's delete handler calls notifyDataSetChanged on
	 * it.
	 */
	public static VideoListAdapter adapter;
	ImageLoader imageLoader ;


	/** Creates and adds fragments views in the activity's view. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_video, container,false);

		// Created before onResume runs, since the fragment lifecycle calls onCreateView first;
		// onResume clears it and the load task fills it.
		videoList = new ArrayList<VideoItem>();

		listView = (ListView) view.findViewById(R.id.grid);

		// Runs before any load task, so the imageLoader field is set by the time onVideosLoaded
		// hands it to the adapter.
		initImageLoader();

		return view;
	}

	@Override
    public void onResume() {
        super.onResume();

            // Clearing first keeps a resume from adding the same videos to the list a second time.
            videoList.clear();
            new VideoLoadTask().execute();
    }

    /**
     * Same scaling as AudioFragment.formatFileSize; with binary units, 2048 gives exp 1, prefix
     * "Ki" and "2.0 KiB".
     */
    public static String formatFileSize(long size, boolean SI) {

        int unit = SI ? 1000 : 1024;
        if (size < unit)
            return size + " B";
        int exp = (int) (Math.log(size) / Math.log(unit));
        String pre = (SI ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (SI ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }


    /**
     * This is configured once per view creation and then applied to the instance returned by
     * ImageLoader.getInstance().
     */
    private void initImageLoader() {

        // The weak memory cache holds bitmaps through weak references, so the garbage collector
        // can reclaim them. The default display options cache in memory and on disc, decode as
        // RGB_565 and fade each image in over 400 ms.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(400))
                        .build())
                .build();
        // Initialize the image loader with configuration.
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide singleton; AudioListAdapter and VideoListAdapter call
        // ImageLoader.getInstance() and display without options, so they rely on these defaults.
        imageLoader.init(config);

    }


    class VideoLoadTask extends AsyncTask<Void, Void, Boolean>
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
            // LIKE with % on both sides matches any file path that contains folderPath.
            final String WHERE = MediaStore.Video.VideoColumns.DATA + " like ? ";
            String folderPath = activity.getResources().getString(R.string.folder_name) + "/Video Cutter";
            final String[] whereArgs = new String[]{"%" + folderPath + "%"};

            final String[] projection = {
                    MediaStore.Video.Media._ID,//0
                    MediaStore.Video.Media.DATA,//1
                    MediaStore.Video.Media.DISPLAY_NAME,//2
                    MediaStore.Video.Media.SIZE,//3
                    MediaStore.Video.Media.DURATION,//4
                    MediaStore.Video.Media.DATE_ADDED,//5
            };

            // Results are ordered by DATE_TAKEN descending, while the audio list sorts by
            // DATE_ADDED.
            cursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    WHERE,
                    whereArgs,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // An empty result skips the loop, and an empty adapter is still attached afterwards.
            if (cursor.moveToFirst()) {
                do {
                    final Uri cursorUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorUtils.getId(cursor));
                    final String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                    long vid_duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // Minutes are not wrapped into hours; for example 3,900,000 ms is 65 min with
                    // 0 s left, which prints as "65:00".
                    String vid_duration_human_readable =
                            String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(vid_duration),
                                    TimeUnit.MILLISECONDS.toSeconds(vid_duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(vid_duration))
                            );

                    // file size in bytes
                    final long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    Log.e("", "name "+name);
                    Log.e("", "vid duration"+vid_duration_human_readable);
                    Log.e("", "vid size"+ formatFileSize(size, true));

                    // Zero-byte files are left out of the list.
                    if (size > 0)
                        videoList.add(new VideoItem(name, path, vid_duration_human_readable, formatFileSize(size, true), cursorUri));
                } while (cursor.moveToNext());
            }

            // true even when nothing matched; false only when the fragment had no activity.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A fragment that was left or rotated away has no list to show.
            if (isAdded())
                onVideosLoaded(result);
        }

        /**
         * The adapter copies videoList and receives the imageLoader set up in onCreateView.
         */
        protected void onVideosLoaded(final Boolean result) {

            adapter = new VideoListAdapter(getActivity(), videoList, imageLoader);
            listView.setAdapter(adapter);
        }
    }

}
