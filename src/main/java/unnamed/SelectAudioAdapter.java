package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.video.videocutter_.R;
import com.video.videocutter_.SelectAudio;

import java.util.ArrayList;

/*
 * Lists the audio items that can be selected and opens the chosen one.
 */
public final class SelectAudioAdapter extends BaseAdapter {

	/**
	 * The list is created once per class load. The constructor appends to it, so entries from
	 * earlier adapters stay until something clears the list.
	 */
	public static ArrayList<AudioItem> audioList = new ArrayList<AudioItem>();
	LayoutInflater inflater;
	Context context;
	Typeface typeface;
	
	/** Instantiates the arraylist of audio and variables. */
	public SelectAudioAdapter(Context c, ArrayList<AudioItem> audios) {

		// The row click casts this context to SelectAudio, so c must be a SelectAudio.
		this.context = c;
		
		audioList.addAll(audios);
		
		inflater = LayoutInflater.from(context);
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
		if (view == null) {

			holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.row_audio, null);
			
			// findViewById using object of viewholder of particular element
			holder.title = (TextView) view.findViewById(R.id.tv_videoName);
			holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.background = (LinearLayout) view.findViewById(R.id.ll_background);
            holder.duration = (TextView) view.findViewById(R.id.fileduration);
            holder.size = (TextView) view.findViewById(R.id.filesize);
			
			holder.addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
			
			view.setTag(holder);
		} else {
			
			holder = (ViewHolder) view.getTag();
		}

		// Together with the odd-row check below, exactly one background is set on each bind, which
		// overwrites whatever a recycled row had.
		if (position % 2 == 0) {
			holder.background.setBackgroundResource(R.drawable.divider_1);
		}

		// odd rows get the second background
		if (position % 2 != 0) {
			
			holder.background.setBackgroundResource(R.drawable.divider_2);
		}

		holder.title.setText(audioList.get(position).getName());
        holder.duration.setText("Time : "+audioList.get(position).getDuration());
        holder.size.setText("Size : "+audioList.get(position).getSize());

        holder.duration.setTypeface(typeface);
        holder.size.setTypeface(typeface);
        holder.title.setTypeface(typeface);

		Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,audioList.get(position).getAlbumId());

        ImageLoader.getInstance().displayImage(albumArtUri.toString(), holder.thumbnail,
				new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.displayer(new RoundedBitmapDisplayer(50))
                        .build());

		// Only the position is passed, so SelectAudio receives an index into the rows as shown
		// here.
		view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                ((SelectAudio) context).openCutAudio(position);
            }
        });
		
		
		// This is reset on every bind, so a reused row always shows its content and hides the add
		// area.
		holder.contentLayout.setVisibility(View.VISIBLE);
		holder.addLayout.setVisibility(View.GONE);
		
		return view;
	}
	
	/* viewholders for storing do corresponding elements so they can be
	  * modified on row scrolling. */
	public class ViewHolder {
		
		TextView title,duration,size;
		ImageView thumbnail;
		LinearLayout background;
		LinearLayout addLayout;
		LinearLayout contentLayout;
		
	}
}
