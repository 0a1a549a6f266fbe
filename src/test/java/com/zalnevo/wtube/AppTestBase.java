package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as its launcher does, against the feed stand-in that the JVM's http proxy names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static final String FEED_PORT = System.getProperty("http.proxyPort");
	private Process ownFeed;

	@Before
	public void pointHostsAtFeed() throws Exception {
		// AQuery's image tasks outlive a test's looper: drop them, as an app's exit does.
		com.androidquery.callback.AbstractAjaxCallback.cancel();
		// AQuery's image loader takes no JVM proxy setting: its client gets the same proxy.
		Method client = com.androidquery.callback.AbstractAjaxCallback.class.getDeclaredMethod("getClient");
		client.setAccessible(true);
		ConnRouteParams.setDefaultProxy(((DefaultHttpClient) client.invoke(null)).getParams(),
				new HttpHost(System.getProperty("http.proxyHost"), Integer.parseInt(FEED_PORT)));
		// Robolectric's media player stands in for the device's: every source plays for a minute.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void stopOwnFeed() {
		if (ownFeed != null) {
			ownFeed.destroy();
		}
		System.setProperty("http.proxyPort", FEED_PORT);
	}

	/** Points the app's feed hosts, for this test, at a stand-in of its own answering from data. */
	public void useFeed(String data) throws Exception {
		File file = File.createTempFile("feed", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes());
		ownFeed = new ProcessBuilder("python3", "stubs/feed_server.py", file.getPath(), "0")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String line = new BufferedReader(new InputStreamReader(ownFeed.getInputStream())).readLine();
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
	}

	/** A feed of n posts named song-0 onwards, all filed under the category "big". */
	public static String bigFeed(int n) {
		List<String> posts = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			posts.add("{\"slug\":\"song-" + i + "\",\"url\":\"u\",\"categories\":[\"big\"],\"custom_fields\":{}}");
		}
		return "{\"categories\":[{\"slug\":\"big\"}],\"posts\":[" + String.join(",", posts) + "]}";
	}

	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, main).setup().get();
	}

	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for a cover from the stand-in: its covers are 120 pixels wide, the ic_launcher fallback 48. */
	public static void waitForCover(ImageView image) throws InterruptedException {
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
	}

	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Waits for the list to show rows, then lays them out. */
	public static void waitForRows(ListView list) throws InterruptedException {
		waitFor(() -> rows(list) > 0);
		shadowOf(list).populateItems();
	}
}
