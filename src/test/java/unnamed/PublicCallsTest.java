/*
 * Tests adapters and formatting helpers that can run without launching a screen. The two adapters
 * get a fake ImageLoader that only records each URI, so the tests check which images were asked
 * for and in what order without fetching any. The last test pins formatFileSize in both unit
 * systems for both fragments, along with AudioPlayer.formatTime.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.videocutter_.AudioPlayer;
import com.video.videocutter_.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	final Context context = RuntimeEnvironment.getApplication();

	/** The URIs that the adapters hand to the image loader they were given. */
	final List<String> loaded = new ArrayList<String>();
	/**
	 * The override never calls the real loader, so nothing is fetched, decoded or cached.
	 */
	final ImageLoader loader = new ImageLoader() {
		@Override
		public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
			loaded.add(uri);
		}
	};

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int background(View row, int id) {
		// Returns the drawable resource the view's background was made from, which tells divider_1
		// from divider_2.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void folderRowsShowNameTotalAndThumbnailOnAlternatingBackgrounds() {
		ListItemAdapter adapter = new ListItemAdapter(context, new ArrayList<FolderItem>(Arrays.asList(
				new FolderItem("Music", 12, "file:///music.png"), new FolderItem("Movies", 3, "file:///movies.png"))),
				loader);
		// Row 0 on a fresh view gets divider_1. Row 1, given that view back, reuses it and gets
		// divider_2, so even and odd rows alternate.
		View first = adapter.getView(0, null, null);
		assertEquals("Music", text(first, R.id.textViewList));
		assertEquals("12", text(first, R.id.textViewTotal));
		assertEquals(R.drawable.divider_1, background(first, R.id.layList2));

		View recycled = adapter.getView(1, first, null);
		// The adapter must reuse convertView rather than inflate a new row.
		assertSame(first, recycled);
		assertEquals("Movies", text(recycled, R.id.textViewList));
		assertEquals("3", text(recycled, R.id.textViewTotal));
		assertEquals(R.drawable.divider_2, background(recycled, R.id.layList2));
		assertEquals(Arrays.asList("file:///music.png", "file:///movies.png"), loaded);
	}

	@Test
	public void categoryGridGivesACellPerItemWithItsImage() {
		CategoryGridAdapter adapter = new CategoryGridAdapter(context, new ArrayList<CategoryItem>(Arrays.asList(
				new CategoryItem("file:///a.png"), new CategoryItem("file:///b.png"))), loader);
		// One cell per item, and each cell must hold the category image view.
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++)
			assertNotNull(adapter.getView(i, null, null).findViewById(R.id.imageViewCategory));
		assertEquals(Arrays.asList("file:///a.png", "file:///b.png"), loaded);
	}

	@Test
	public void sizesAndTimesFollowTheirRules() throws Exception {
		// 1,500,000 tells the bases apart, giving 1.5 MB against 1.4 MiB. Long.MAX_VALUE, about
		// 9.22e18 bytes, tests the largest unit: 9.2 EB and 8.0 EiB.
		long[] sizes = { 999, 1500, 2048, 1_500_000, Long.MAX_VALUE };
		List<String> si = Arrays.asList("999 B", "1.5 kB", "2.0 kB", "1.5 MB", "9.2 EB");
		List<String> binary = Arrays.asList("999 B", "1.5 KiB", "2.0 KiB", "1.4 MiB", "8.0 EiB");
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(si.get(i), AudioFragment.formatFileSize(sizes[i], true));
			assertEquals(si.get(i), VideoFragment.formatFileSize(sizes[i], true));
			assertEquals(binary.get(i), AudioFragment.formatFileSize(sizes[i], false));
			assertEquals(binary.get(i), VideoFragment.formatFileSize(sizes[i], false));
		}
		// Below the base a size stays in plain bytes: 1023 in binary units is not rounded up to
		// 1.0 KiB.
		assertEquals("1023 B", AudioFragment.formatFileSize(1023, false));
		// formatTime has no hour field, so 3,700,000 ms, which is 61 min 40 s, shows as 61:40, and
		// 125,000 ms shows as 02:05.
		assertEquals("00:00", AudioPlayer.formatTime(0));
		assertEquals("02:05", AudioPlayer.formatTime(125_000));
		assertEquals("61:40", AudioPlayer.formatTime(3_700_000));
	}
}
