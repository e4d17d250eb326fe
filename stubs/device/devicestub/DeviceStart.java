// The start: stands in for the device that launches the app. Run by the README's start command
// (mvn test -Dtest=DeviceStart -Dfolder=PATH), it makes PATH the device's external storage,
// registers the media store stand-in, scans PATH into it, starts MainActivity under Robolectric,
// lets its loaders finish, prints what each list shows and saves a PNG of the screen beside PATH.
// The tests start the app through launch() and settle() the same way.
package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.videocutter_.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.AudioFragment;
import unnamed.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class DeviceStart {

	private static PausedExecutorService background;

	/** Makes storage the external storage, fills the media store from it and starts MainActivity. */
	public static ActivityController<MainActivity> launch(File storage) throws IOException {
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		MediaStoreProvider.scan(RuntimeEnvironment.getApplication().getContentResolver(), storage);
		// Background AsyncTask work waits in this paused executor and runs only when settle()
		// calls runAll(), not at once on a worker thread as it would on a device.
		ShadowPausedAsyncTask.overrideExecutor(background = new PausedExecutorService());
		ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		return activity;
	}

	/** Runs the app's background tasks and what they post back until both are done. */
	public static void settle() {
		// Five fixed rounds, each idling the main looper and then running whatever background
		// tasks are queued; a device interleaves the two on their own threads with no round limit.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			background.runAll();
		}
	}

	/** The texts of each row that the list shows, one string per row. */
	public static List<String> rows(ListView list) {
		layout(list, 2000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			texts(list.getChildAt(i), texts);
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	/** Lays the view out 720 pixels wide, as on a phone's screen. */
	private static void layout(View view, int height) {
		// Width is fixed at 720 pixels with an exact height, whatever screen size a device would
		// give the app.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, height);
	}

	private static void texts(View view, List<String> out) {
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void start() throws IOException {
		File storage = new File(System.getProperty("folder", "")).getAbsoluteFile();
		if (!storage.isDirectory())
			throw new IllegalArgumentException("Name the storage folder: -Dfolder=PATH");
		MainActivity activity = launch(storage).get();
		System.out.println("Videos:");
		for (String row : rows(VideoFragment.listView))
			System.out.println("  " + row);
		System.out.println("Audios:");
		for (String row : rows(AudioFragment.listView))
			System.out.println("  " + row);

		View screen = activity.getWindow().getDecorView();
		layout(screen, 1280);
		BufferedImage image = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 720, 1280);
		paint(screen, g);
		File png = new File(storage.getParentFile(), storage.getName() + "-screen.png");
		ImageIO.write(image, "png", png);
		System.out.println("Screen saved to " + png);
	}

	/** A plain sketch of the screen, as Robolectric draws no pixels: outlines, pictures and texts. */
	private static void paint(View view, Graphics2D g) {
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0)
			return;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view instanceof ImageView || view.getBackground() != null && !(view instanceof ViewGroup)) {
			g.setColor(new Color(0xB0BEC5));
			g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
		}
		g.setColor(new Color(0xCFD8DC));
		g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
		if (view instanceof TextView) {
			g.setColor(Color.BLACK);
			g.drawString(((TextView) view).getText().toString(), at[0] + 4, at[1] + view.getHeight() / 2 + 5);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				paint(((ViewGroup) view).getChildAt(i), g);
	}
}
