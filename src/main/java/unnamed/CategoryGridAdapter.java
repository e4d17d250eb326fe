/*
 * Shows CategoryItem images in a grid, loading each one through the ImageLoader the constructor
 * receives, with display options built for every cell. Both getItem and getItemId return the
 * position itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.video.videocutter_.R;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter{
	Context context;
	ArrayList<CategoryItem> items;
	ImageLoader imageLoader;

	public CategoryGridAdapter(Context context, ArrayList<CategoryItem> items, ImageLoader imageLoader)
	{
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;

		// Field initializers run before the constructor body, so the "= null" on the declaration
		// below does not overwrite this assignment.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return items.size();
	}
	@Override
	public Object getItem(int position)
	{
		return position;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();

		// Every call inflates a new view and ignores convertView, so cells are never recycled and
		// the holder is not stored in a tag.
		convertView = inflater.inflate( R.layout.gridtem, null);

		holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewCategory);

		holder.layout = (LinearLayout) convertView.findViewById(R.id.linearlayout);

		// A null or empty URI shows R.drawable.trans. Decoding downsamples by a power of two,
		// loading starts after a 100 ms delay, and the view is cleared first so a reused ImageView
		// does not show an old image.
		imageLoader.displayImage(items.get(position).getImageUri(), holder.thumbnail,
				new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.trans)
                        .cacheInMemory(true)
						.considerExifParams(true)
						.resetViewBeforeLoading(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.delayBeforeLoading(100)
						.displayer(new SimpleBitmapDisplayer())
                        .build());

		return convertView;
	}
    LayoutInflater inflater = null;

	final int imageSize = 128;
	/**
	 * Single-column projections, one for image ids and one for file paths, exposed statically for
	 * MediaStore image queries.
	 */
	public static String [] idProjection = new String[] { MediaStore.Images.Media._ID };
	String [] projection = new String[] { MediaStore.Images.Media._ID };
	public static String [] dataProjection = new String[] { MediaStore.Images.Media.DATA };


 	public class ViewHolder
	{
	 	ImageView thumbnail = null;
		LinearLayout layout;
	}
}
