/*
 * Starts a one-connection loopback server that answers with an HTTP multipart stream of a red and
 * then a blue JPEG frame. The test checks that an MjpegView drawing through a proxied
 * SurfaceHolder posts one canvas per frame, scales the frame with black bars, sends the
 * credentials as a Basic Authorization header, and closes the connection when stopped. The static
 * bitmap, counter and holder are shared between the proxy, the view and the assertions.
 */
package com.dalvitro.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** The view reads a multipart JPEG stream from a loopback server and draws each frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MjpegViewTest {

	static final Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
	static final AtomicInteger posted = new AtomicInteger();
	/**
	 * The proxy stands in for the surface: lockCanvas draws into the 40x40 screen bitmap and
	 * unlockCanvasAndPost counts a posted frame.
	 */
	static final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
			SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				if (method.getName().equals("lockCanvas")) return new Canvas(screen);
				if (method.getName().equals("unlockCanvasAndPost")) posted.incrementAndGet();
				return null;
			});

	/** Draws on a bitmap, since Robolectric's surface gives no canvas. */
	static class Screen extends MjpegView {
		Screen(Context context) {
			super(context);
		}

		/**
		 * Overriding getHolder makes the view draw through the proxy instead of Robolectric's
		 * surface.
		 */
		@Override
		public SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * An 8x6 frame has a 4:3 shape, which the bar check below relies on.
	 */
	static byte[] jpeg(int color) {
		Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		frame.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test
	public void showsEachFrameWithBasicAuthUntilStopped() throws Exception {
		final byte[] red = jpeg(Color.RED), blue = jpeg(Color.BLUE);
		// Port 0 lets the system choose a free port; the server binds to loopback only.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final String[] auth = new String[1];
		Thread serving = new Thread(() -> {
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads the request headers up to the empty line and keeps the Authorization line.
				for (String line; (line = in.readLine()) != null && !line.isEmpty();)
					if (line.startsWith("Authorization:")) auth[0] = line;
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=f\r\n\r\n"
						+ "--f\r\nContent-Type: image/jpeg\r\nContent-Length: " + red.length + "\r\n\r\n").getBytes());
				out.write(red);
				// The second part has no Content-Length, so this frame tests reading without a
				// length.
				out.write("\r\n--f\r\nContent-Type: image/jpeg\r\n\r\n".getBytes());
				out.write(blue);
				out.write("\r\n--f\r\n".getBytes());
				out.flush();
				// Blocks until the view closes the socket, which ends the thread; the final
				// isAlive check depends on it.
				in.read(); // until the view closes the connection
			} catch (Exception e) {
			}
		});
		serving.start();

		MjpegView view = new Screen(RuntimeEnvironment.getApplication());
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, 40, 40);
		view.setSource(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getLocalPort() + "/video", "user", "pw");
		view.setDisplayMode(4);
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s until two frames were posted and the centre is blue, meaning the
		// second frame is on screen.
		while ((posted.get() < 2 || Color.blue(screen.getPixel(20, 20)) < 200) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		view.stopPlayback();
		serving.join(5000);
		server.close();

		// Exactly two posts: one per frame and none after stopPlayback.
		assertEquals(2, posted.get());
		// A 40 px wide surface at 4:3 gives a 30 px high frame; centred, that leaves rows 0 to 4
		// and 35 to 39 black.
		int center = screen.getPixel(20, 20);
		assertTrue(Color.blue(center) > 200 && Color.red(center) < 50);
		// best fit keeps 4:3, so the 40x30 frame leaves black bars above and below
		assertEquals(Color.BLACK, screen.getPixel(20, 1));
		assertEquals("Authorization: Basic dXNlcjpwdw==", auth[0]);
		assertFalse(serving.isAlive());
	}
}
