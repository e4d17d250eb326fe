/*
 * Binds FolderItem rows, each with a name, a total and a thumbnail, into the listitem layout using
 * the custom typeface and the ImageLoader passed in. Row views are recycled through a ViewHolder
 * kept in the view's tag, and every bind resets the background and the visibility of the content
 * and add sections. Both getItem and getItemId return the position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.videocutter_.R;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter
{
	Context context;
	ArrayList<FolderItem> items;
    Typeface typeface;
	ImageLoader imageLoader;

	public ListItemAdapter(Context context, ArrayList<FolderItem> items, ImageLoader imageLoader)
	{
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
        typeface = Typeface.createFromAsset(context.getAssets(), Fonts.fontPath);

		// The field's "= null" initializer runs before this constructor body, so this assignment
		// stays in place.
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// When a view is recycled, this new holder is discarded in favour of the one read from the
		// tag.
		ViewHolder holder = new ViewHolder();
		if(convertView == null)
		{
			 convertView = inflater.inflate( R.layout.listitem, null);

			holder.title = (TextView) convertView.findViewById(R.id.textViewList);
			holder.total = (TextView) convertView.findViewById(R.id.textViewTotal);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewTitle);
			holder.listLayout = (LinearLayout) convertView.findViewById(R.id.layList2);

			holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}


		// alternate row backgrounds
		if (position % 2 == 0) {

			// Every bind sets the background, so a recycled row does not keep the colour of its
			// previous position.
			holder.listLayout.setBackgroundResource(R.drawable.divider_1);

		} else {

			holder.listLayout.setBackgroundResource(R.drawable.divider_2);
		}


		holder.title.setText(items.get(position).getName());
		// Prefixing "" turns the number into text; passing the int straight to setText would treat
		// it as a string resource id.
		holder.total.setText(""+items.get(position).getTotal());

		holder.title.setTypeface(typeface);
		holder.total.setTypeface(typeface);

		// Shows transparent while loading and the mp3_thumb drawable for an empty URI or a failed
		// load; the image is cached in memory and on disk, and RGB_565 uses two bytes per pixel.
		imageLoader.displayImage(items.get(position).getImageUri(), holder.thumbnail,
				new DisplayImageOptions.Builder()
						.showImageOnLoading(android.R.color.transparent)
						.resetViewBeforeLoading(true)
						.showImageForEmptyUri(R.drawable.mp3_thumb)
						.showImageOnFail(R.drawable.mp3_thumb)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build());

		// Visibility is reset on every bind because a recycled row keeps whatever visibility it
		// had before.
		holder.contentLayout.setVisibility(View.VISIBLE);
		holder.addLayout.setVisibility(View.GONE);

		return convertView;
	}

    LayoutInflater inflater = null;

	final int imageSize = 128;

 	public class ViewHolder
	{
		LinearLayout contentLayout;
	 	TextView title=null,total = null;

	 	ImageView thumbnail = null;
		LinearLayout listLayout;
		LinearLayout addLayout;
	}
}
