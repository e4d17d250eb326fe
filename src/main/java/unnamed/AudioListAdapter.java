/*
 * Binds AudioItem rows into the row_music layout with alternating backgrounds, a font from assets
 * and album art from the ImageLoader singleton. Clicks call into MainActivity, to play a file from
 * the play button or to open the player from the row itself. The constructor copies the given
 * items into the static audioList and stores the Context statically. The static confirmDelete and
 * DeleteConfirmListener read both of these, so an adapter must already exist when a delete is
 * prompted. A confirmed delete removes the file, then its MediaStore row, then the list entry, and
 * finally refreshes AudioFragment.adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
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

public final class AudioListAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy, separate from AudioFragment.audioList; each construction replaces
	 * it, and deletions remove entries only from this copy.
	 */
	public static ArrayList<AudioItem> audioList;
	LayoutInflater inflater;
	/**
	 * Static so that confirmDelete and DeleteConfirmListener can reach it; the click handlers cast
	 * it to MainActivity, so any other Context fails with ClassCastException on click.
	 */
	static Context context;
	Typeface typeface;
	/** Instantiates the arraylist of audio and variables. */
	public AudioListAdapter(Context c, ArrayList<AudioItem> audios) {

		AudioListAdapter.context = c;

		audioList = new ArrayList<AudioItem>();
		// The items are copied, so later changes to the caller's list do not reach this adapter
		// until a new one is built.
		audioList.addAll(audios);

		inflater = LayoutInflater.from(AudioListAdapter.context);

		// The typeface is loaded from the asset at Fonts.fontPath each time an adapter is
		// constructed.
		typeface = Typeface.createFromAsset(context.getAssets(), Fonts.fontPath);
	}


	/** returns size of the audios arraylist. */
	@Override
	public int getCount() {

		return audioList.size();
	}

	/** returns the result of getAudio for the given position. */
	@Override
	public Object getItem(int position) {

		return getAudio(position);
	}

	/** looks up the audio item at the given position; always returns null. */
	public AudioItem getAudio(int position) {

		// The lookup is still done, so a position outside 0..size-1 throws
		// IndexOutOfBoundsException even though the value is discarded.
		@SuppressWarnings("unused")
		AudioItem audio = audioList.get(position);

		return null;
	}

	/** returns the position as the item id. */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Sets the content of listview of audio item. */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// Only a fresh row inflates the layout and stores the holder in the view's tag; a recycled
		// row reuses the holder it already carries.
		if (view == null) {

			holder = new ViewHolder();

			view = inflater.inflate(R.layout.row_music, null);

			// findViewById using object of viewholder of particular element
			holder.title = (TextView) view.findViewById(R.id.tv_videoName);
			holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.background = (LinearLayout) view.findViewById(R.id.ll_background);
			holder.playButton = (ImageButton) view.findViewById(R.id.chkbox);
			holder.selection = (LinearLayout) view.findViewById(R.id.lnr_selection);
			holder.duration = (TextView) view.findViewById(R.id.fileduration);
			holder.size = (TextView) view.findViewById(R.id.filesize);


			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		// alternate row backgrounds
		if (position % 2 == 0) {
			// Both branches set a background, so a recycled row drops the one from its earlier
			// position: even positions get divider_1, odd positions divider_2.
			holder.background.setBackgroundResource(R.drawable.divider_1);
		} else {
			holder.background.setBackgroundResource(R.drawable.divider_2);
		}

		Log.e("", "==audio anme "+audioList.get(position).getName());
		holder.title.setText(audioList.get(position).getName());
		holder.duration.setText("Time : "+audioList.get(position).getDuration());
		holder.size.setText("Size : "+audioList.get(position).getSize());

		holder.duration.setTypeface(typeface);
		holder.size.setTypeface(typeface);
		holder.title.setTypeface(typeface);

		Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,audioList.get(position).getAlbumId());
		// No display options are passed, so the singleton's default options apply; those are set
		// when ImageLoader.init has run, as VideoFragment.initImageLoader does.
		ImageLoader.getInstance().displayImage(albumArtUri.toString(), holder.thumbnail);

		// sets on click listener for play button of all row elements
		holder.playButton.setOnClickListener(new View.OnClickListener() {

			// position is captured when the row is bound, so the click reads whatever item sits at
			// that index in the static list at click time.
			@Override
			public void onClick(View arg0) {

				Log.e("", "== Video click");
				Log.e("", "== converted"+audioList.get(position).convertedSize);
				Log.e("", "== human"+audioList.get(position).humanDuration);
				Log.e("", "== albumid"+audioList.get(position).albumId);

				((MainActivity) context).setPlaybackSource(arg0, audioList.get(position).uri,audioList.get(position).path,
						position, audioList.get(position).name, audioList.get(position).convertedSize, audioList.get(position).humanDuration, audioList.get(position).albumId);
			}
		});

		// A tap on the row opens the audio player with the item's path, its URI as text and its
		// position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((MainActivity) context).openAudioPlayer(audioList.get(position).path,audioList.get(position).uri.toString(), position);
			}
		});
		return view;
	}

	/** Prompts alert message for delete file operation. */
	public static void confirmDelete(final String filePath, final int position) {

		// Only Delete acts; Cancel has an empty listener, and setCancelable lets the back key
		// dismiss the dialog as well.
		new AlertDialog.Builder(context)
		.setMessage("Are you sure you want to delete this file ?")
		.setPositiveButton("Delete",
				new AudioListAdapter.DeleteConfirmListener(filePath, position))
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setCancelable(true).show();
	}

	/** Deletes audio file when Yes option is selected on onDelete prompt. */
	static class DeleteConfirmListener implements DialogInterface.OnClickListener {

		private final String filePath;
		private final int position;

		DeleteConfirmListener(String filePath, int position) {

			this.filePath = filePath;
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			File f = new File(filePath);
			// If the file is already gone, nothing else runs: the MediaStore row and the list
			// entry stay.
			if(f.exists()){
				f.delete();
				try
				{
					// getContentUriForPath picks the internal or external audio table from the
					// path, and the selection then matches rows whose _data equals filePath
					// exactly.
					AudioListAdapter.context.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(filePath), "_data=?", new String[] { filePath });
					// Removing by position shifts every later item down by one; if any of these
					// three calls throws, the rest are skipped while the file stays deleted.
					AudioListAdapter.audioList.remove(position);
					AudioFragment.adapter.notifyDataSetChanged();
				}
				catch (Exception ex) {
				}
			}
		}
	}

	/* viewholders for storing do corresponding elements so they can be
	 * modified on row scrolling. */
	public class ViewHolder {

		TextView title, duration, size;
		ImageView thumbnail;
		LinearLayout background, selection;
		ImageButton playButton;

	}
}
