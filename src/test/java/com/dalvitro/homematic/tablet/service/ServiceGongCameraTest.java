/*
 * Plays the CCU side of the door bell. ring() sends one request line naming a camera to port 51003
 * and returns the reply line, retrying while the service has not yet bound the port.
 * toggleGongCam() ticks or unticks the GongCam box on the camera settings page and returns to
 * Home24, which starts or stops the listening service. The test registers two cameras and checks
 * that ringing the encoded second name opens only that camera, and that "close" and "homescreen"
 * bring Home24 back. It also checks that unticking stops the listener, so a single attempt is
 * refused, and ticking again restores it.
 */
package com.dalvitro.homematic.tablet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalvitro.camera.BitmapView;
import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.CamActivity;
import com.dalvitro.homematic.tablet.CamActivityTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.preferences.CamFragment;
import com.dalvitro.homematic.tablet.preferences.SettingsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Door bell: with the GongCam setting, a request on port 51003 opens, leaves or closes a camera. */
public class ServiceGongCameraTest extends AppTest {

	/** What a CCU program does: one request line to the tablet; returns the reply line. */
	private static String ring(String name) throws Exception {
		// At most 51 attempts with 20 ms sleeps between them, about one second, before the last
		// ConnectException is passed on. Any other exception is not retried.
		for (int i = 0;; i++) {
			try {
				return ringOnce(name);
			} catch (ConnectException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(20); // the service's thread is still binding the port
			}
		}
	}

	private static String ringOnce(String name) throws IOException {
		try (Socket s = new Socket("127.0.0.1", 51003)) {
			s.getOutputStream().write(("GET /camname=" + name + " HTTP/1.1\r\n").getBytes(StandardCharsets.UTF_8));
			// Only the first reply line is read; the test expects it to echo the request line
			// after the "Request from Home24 Tablet " prefix.
			return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
	}

	/** Settings, cameras: the GongCam box is ticked or unticked, then back to Home24. */
	private void toggleGongCam(Home24 home) {
		// EXTRA_SHOW_FRAGMENT opens the settings straight on the camera page, skipping the header
		// list.
		home.startActivity(new Intent(home, SettingsActivity.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, CamFragment.class.getName()));
		host.step();
		SettingsActivity settings = (SettingsActivity) host.foreground();
		((CheckBox) settings.findViewById(R.id.checkBoxGongCam)).performClick();
		settings.finish();
		host.step(); // Home24 resumes and starts or stops the service
		host.run(200);
	}

	@Test
	public void gongOpensTheNamedCameraCloseAndHomescreenLeaveItAndTheSettingSwitchesItOff() throws Exception {
		configureCcu();
		// The door camera is registered second, so a single BitmapView for it shows the ring
		// picked the camera by name, not the first entry.
		CamActivityTest.cam("Garten", "http://127.0.0.1:" + ccu.port() + "/cam/mjpeg", "MJPEG");
		CamActivityTest.cam("Haustür", "127.0.0.1:" + ccu.port() + "/cam/snapshot.jpg", "JPEG");
		Home24 home = host.start(Home24.class);
		toggleGongCam(home);

		// "Haust%C3%BCr" is the percent-encoded UTF-8 form of "Haustür", so the service has to
		// decode the name to find the camera.
		assertEquals("Request from Home24 Tablet GET /camname=Haust%C3%BCr HTTP/1.1", ring("Haust%C3%BCr"));
		assertTrue(host.waitFor(() -> host.foreground() instanceof CamActivity, 3000));
		ViewGroup shown = (ViewGroup) host.foreground().findViewById(R.id.camLinearLayout2);
		assertEquals(1, shown.getChildCount());
		assertTrue("the door camera, not the first one", shown.getChildAt(0) instanceof BitmapView);

		ring("close");
		assertTrue(host.waitFor(() -> host.foreground() == home, 3000));
		ring("Haust%C3%BCr");
		assertTrue(host.waitFor(() -> host.foreground() instanceof CamActivity, 3000));
		ring("homescreen");
		// Any Home24 in front is accepted, not the original instance, so the toggles below use
		// whichever one is current.
		assertTrue(host.waitFor(() -> host.foreground() instanceof Home24, 3000));

		toggleGongCam((Home24) host.foreground());
		try {
			// A single attempt without retry: with the box unticked, a refused connection is the
			// expected result.
			ringOnce("Haust%C3%BCr");
			fail("the door bell still listens");
		} catch (ConnectException e) {
			// off
		}
		toggleGongCam((Home24) host.foreground());
		// ring() retries until the restarted service has bound the port again.
		ring("Haust%C3%BCr");
		assertTrue(host.waitFor(() -> host.foreground() instanceof CamActivity, 3000));
	}
}
