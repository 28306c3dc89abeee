/*
 * Drives the camera screen: four cameras are stored, opened from a WebCam home button, and each is
 * checked for the view class its codec gets and for the fetch or playback that view starts. HTTP
 * traffic is observed by swapping the JVM's default ProxySelector before each test and restoring
 * it after. HttpURLConnection asks that selector for every http URI it opens, so `fetched` records
 * the paths and `requests` counts the attempts. The surface lifecycle is played by hand through
 * `surface`, which calls the holder callbacks a real window would call. The second test points a
 * JPEG view at a closed port and checks that the number of attempts over 1.5 s stays between one
 * and five.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.dalvitro.camera.BitmapView;
import com.dalvitro.camera.CamModel;
import com.dalvitro.camera.MjpegView;
import com.dalvitro.camera.RtspVideoView;
import com.dalvitro.camera.RtspView;
import com.dalvitro.homematic.CamSettingsUtil;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;

import java.io.IOException;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Cameras: the WebCam home button opens the list; JPEG, MJPEG and RTSP cameras are shown. */
public class CamActivityTest extends AppTest {

	/** Clicks the view that shows text, or the nearest parent that takes the click. */
	static void click(View root, String text) {
		// Host.find gives the view that shows the text itself, which often has no click listener.
		View v = Host.find(root, text);
		// performClick returns false when no listener takes the click, so the loop climbs to the
		// first ancestor that handles it. If no ancestor does, the walk reaches a parent that is
		// not a View and the cast or call throws.
		while (!v.performClick()) {
			v = (View) v.getParent();
		}
	}

	/** The host's part: the surface of a camera view comes (true) or goes (false). */
	static void surface(View view, boolean created) {
		// The view's real holder is passed to every callback registered on the shadow's fake
		// holder. Only surfaceCreated and surfaceDestroyed are sent, never surfaceChanged.
		SurfaceHolder holder = ((SurfaceView) view).getHolder();
		for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				cb.surfaceCreated(holder);
			} else {
				cb.surfaceDestroyed(holder);
			}
		}
	}

	/**
	 * Saves a camera with the given name, URL and codec through the app's own settings helper. The
	 * remaining constructor arguments are fixed for every camera.
	 */
	public static void cam(String name, String url, String codec) {
		new CamSettingsUtil(Host.app()).saveCam(new CamModel(0, name, url, codec, "", "", false));
	}

	/** URLs the app opened over HTTP, seen through the JVM's proxy selector (the stand-in logs no camera requests). */
	private final Set<String> fetched = ConcurrentHashMap.newKeySet();
	/**
	 * Counts every http lookup, repeats included, while `fetched` keeps each path only once. The
	 * retry test needs the count, not the set.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * Captured when the test instance is built and put back in unwatchHttp, so one test's selector
	 * does not carry over into later tests in the same JVM.
	 */
	private final ProxySelector proxies = ProxySelector.getDefault();

	@Before
	public void watchHttp() {
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only http URIs are watched. RTSP sources go through the media player and never
				// reach the selector.
				if ("http".equals(uri.getScheme())) {
					requests.incrementAndGet();
					fetched.add(uri.getPath());
				}
				// NO_PROXY keeps the connection direct to the loopback address.
				return List.of(Proxy.NO_PROXY);
			}

			// Nothing is done on a failed connect. A refused connection has already been counted,
			// because select runs before the connect.
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	@After
	public void unwatchHttp() {
		ProxySelector.setDefault(proxies);
	}

	@Test
	public void webCamButtonListsCamerasAndShowsJpegMjpegAndRtsp() {
		configureCcu();
		String base = "127.0.0.1:" + ccu.port();
		cam("A Haustür", base + "/cam/snapshot.jpg", "JPEG");
		cam("B Garten", "http://" + base + "/cam/mjpeg", "MJPEG");
		// Nothing needs to listen on port 8554: playback of these URIs is handled by
		// ShadowMediaPlayer.
		cam("C Einfahrt", "rtsp://127.0.0.1:8554/stream", "RTSP");
		cam("D Hof", "rtsp://127.0.0.1:8554/live.sdp", "RTSP");
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Kameras", "WebCam", "");
		Home24 home = host.start(Home24.class);
		host.run(200);
		click(home.getWindow().getDecorView(), "Kameras");
		host.run(200);
		CamActivity cams = (CamActivity) host.foreground();
		ListView list = (ListView) cams.findViewById(R.id.camListView1);
		// The letter prefixes make the sort order and the insertion order the same, so the
		// expected list holds under either.
		assertEquals("[A Haustür, B Garten, C Einfahrt, D Hof]", Host.texts(list).toString());
		ViewGroup shown = (ViewGroup) cams.findViewById(R.id.camLinearLayout2);

		// The first camera is shown as soon as the screen opens, with no list click.
		View jpeg = shown.getChildAt(0);
		assertTrue(jpeg instanceof BitmapView);
		surface(jpeg, true);
		assertTrue(host.waitFor(() -> fetched.contains("/cam/snapshot.jpg"), 3000));
		// The surface goes and comes back, as when the app returns from the background.
		surface(jpeg, false);
		// Clearing the set makes the next wait prove a fresh fetch after the surface came back,
		// not the one from before.
		fetched.clear();
		surface(jpeg, true);
		assertTrue(host.waitFor(() -> fetched.contains("/cam/snapshot.jpg"), 3000));

		// Selecting "B Garten" swaps the content. The replaced JPEG view is then given its
		// surface-destroyed callback by hand, as a detached window would.
		list.performItemClick(null, 1, 1);
		surface(jpeg, false);
		// Only one camera view is shown at a time.
		assertEquals(1, shown.getChildCount());
		assertTrue(shown.getChildAt(0) instanceof MjpegView);
		assertTrue(host.waitFor(() -> fetched.contains("/cam/mjpeg"), 3000));

		List<MediaPlayer> players = new ArrayList<>();
		// The create listener collects each MediaPlayer the RTSP view makes. addMediaInfo
		// registers a duration of 10000 ms and a preparation delay of 0 for that exact URI;
		// without it the shadow player has no media to prepare.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtsp://127.0.0.1:8554/stream"), new ShadowMediaPlayer.MediaInfo(10000, 0));
		list.performItemClick(null, 2, 2);
		assertEquals(1, shown.getChildCount());
		assertTrue(shown.getChildAt(0) instanceof RtspView);
		surface(shown.getChildAt(0), true);
		// One host step lets the work queued on surface creation run before playback is checked.
		host.step();
		assertTrue(players.get(0).isPlaying());

		list.performItemClick(null, 3, 3);
		// Switching to the `.sdp` camera must stop the previous player.
		assertFalse(players.get(0).isPlaying());
		VideoView sdp = (VideoView) shown.getChildAt(0);
		assertTrue(sdp instanceof RtspVideoView);
		// For this URI the app uses a VideoView subclass, which is given the URI directly and
		// plays without a surface callback from the test.
		assertEquals("rtsp://127.0.0.1:8554/live.sdp", shadowOf(sdp).getVideoURIString());
		assertTrue(sdp.isPlaying());
	}

	@Test
	public void anUnreachableJpegCameraIsTriedAgainAfterAPause() throws IOException {
		configureCcu();
		int closedPort;
		// Binding port 0 and closing the socket at once yields a port that nothing listens on, so
		// every fetch is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			closedPort = free.getLocalPort();
		}
		// The view is built directly, without CamActivity, so only its own retry behaviour is
		// measured.
		BitmapView view = new BitmapView(Host.app(), "127.0.0.1:" + closedPort + "/cam/snapshot.jpg", "", "");
		surface(view, true);
		host.run(1500);
		surface(view, false);
		// Over 1500 ms at least one attempt must happen, and no more than five. That means a pause
		// between tries, not a tight loop. The message shows the count on failure.
		assertTrue(requests.get() + " requests", requests.get() >= 1 && requests.get() <= 5);
	}
}
