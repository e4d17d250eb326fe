package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.videocutter_.MainActivity;
import com.video.videocutter_.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the video rows. The list and the context are static, so constructing a new adapter
 * replaces both for the delete handlers.
 */
public final class VideoListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	static ArrayList<VideoItem> videoList;
	static Context context;
	Typeface typeface;

	/** Instantiates the arraylist of videos and variables. */
	public VideoListAdapter(Context c, ArrayList<VideoItem> videos, final ImageLoader imageLoader) {

		// The row click casts this context to MainActivity, so c must be a MainActivity. The
		// delete dialog is built on it too.
		VideoListAdapter.context = c;
		
		// The items are copied, so removing a row here leaves the caller's list unchanged.
		videoList = new ArrayList<VideoItem>();
		videoList.addAll(videos);
		
		inflater = LayoutInflater.from(context);

		// No list observes this adapter yet, so this notification reaches nothing.
		this.notifyDataSetChanged();
        typeface = Typeface.createFromAsset(context.getAssets(), Fonts.fontPath);
	}

	/** returns size of the videos arraylist. */
	@Override
	public int getCount() {

		return videoList.size();
	}

	/** returns the result of getVideo for the given position. */
	@Override
	public Object getItem(int position) {

		return getVideo(position);
	}

	/** looks up the video item at the given position; always returns null. */
	public VideoItem getVideo(int position) {

		@SuppressWarnings("unused")
		VideoItem video = videoList.get(position);
		
		return null;
	}

    /** returns the position as the item id. */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Sets the content of listview of video item. */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder = new ViewHolder();

		// A fresh row is inflated on every call and the passed view is ignored, so the holder is
		// never cached and the listeners are rebuilt on each bind.
		View convertView = inflater.inflate(R.layout.row_video, null);

		// findViewById using object of viewholder of particular element
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
		holder.title = (TextView) convertView.findViewById(R.id.tv_videoName);
		holder.size = (TextView) convertView.findViewById(R.id.filesize);
		holder.deleteButton = (ImageButton) convertView.findViewById(R.id.chkbox);
		holder.background = (LinearLayout) convertView.findViewById(R.id.ll_background);
		holder.time = (TextView) convertView.findViewById(R.id.tv_Time);

		if (position % 2 == 0) {
			holder.background.setBackgroundResource(R.drawable.divider_1);
		} else {
			holder.background.setBackgroundResource(R.drawable.divider_2);
		}

		Log.e("", "image uri "+videoList.get(position).getUri());

		// The thumbnail is requested using the video's content URI string.
		ImageLoader.getInstance().displayImage(videoList.get(position).getUri().toString(), holder.thumbnail);

		holder.title.setText(videoList.get(position).getName());
		holder.size.setText("Size : " + videoList.get(position).getSize());
		holder.time.setText(videoList.get(position).getDuration());

		holder.size.setTypeface(typeface);
        holder.title.setTypeface(typeface);


        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("", " onclick video "+position);
				((MainActivity) VideoListAdapter.context).openVideoPlayer(
						videoList.get(position).getPath());
			}
		});

		//sets on click listener for delete button of all row elements
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// This is the position from bind time. Delete acts on whatever item is at this
				// index when it is pressed.

				// Prompts alert message for delete file operation.
				new AlertDialog.Builder(VideoListAdapter.context)
				.setMessage("Are you sure you want to delete this file ?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The existence check uses filePath, while the media store delete below
						// matches on getPath().
						File f = new File(videoList.get(position).filePath);

						// If the file is missing, nothing happens: the row and the media store
						// entry stay.
						if (f.exists()) {
							
							f.delete();
							
							try {
								
								// The row is deleted by its URI with a _data match. If this
								// throws, the removal and the refresh are skipped even though the
								// file was deleted.
								VideoListAdapter.context.getContentResolver().delete(
										videoList.get(position).getUri(), "_data=?", new String[] { videoList.get(position).getPath() });
								
								videoList.remove(position);
								VideoFragment.adapter.notifyDataSetChanged();
								
							} catch (Exception ex) {
							}
						}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setCancelable(true).show();
			}
		});
		
		return convertView;
	}

	/* viewholders for storing do corresponding elements so they can be
	  * modified on row scrolling. */
	public class ViewHolder {

		// holder.title,holder.size for title and size of videos.
		TextView title, size, time;
		// holder.thumbnail for video thumbnail.
		ImageView thumbnail;
		LinearLayout background;
		ImageButton deleteButton;
	}
}
