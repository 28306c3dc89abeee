/*
 * Switches on the hidden test-device button in Home24, clicks it twice and checks with SQL that
 * the second click leaves the counts unchanged and creates 25 channels and 25 function rows. It
 * then opens the Device view filtered to the function "Test" and expects one of these channels in
 * its texts.
 */
package com.dalvitro.homematic.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Device;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The developer's test devices: the hidden home button writes them (replacing earlier ones), the device view shows them. */
public class TestDevicesTest extends AppTest {

	/**
	 * The flag is static, so it is reset after each test to keep it from reaching other tests.
	 */
	@After
	public void hideTheButton() {
		GlobalDataPool.SET_TEST_DEVICES = false;
	}

	@Test
	public void theTestButtonReplacesTheTestDevicesWhichTheDeviceViewShows() {
		importCcu();
		GlobalDataPool.SET_TEST_DEVICES = true;
		Home24 home = host.start(Home24.class);
		host.run(200);
		View button = home.findViewById(R.id.TestDeviceCreate);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Joins the three counts into one "channels/functions/states" string, so a single
		// comparison covers all tables.
		String rows = "select (select count(*) from devicelist where channel_name like 'Test %') || '/' || (select count(*) from functionlist where function_name = 'Test')"
				+ " || '/' || (select count(*) from statelist where state_name = 'Bidcos.test')";
		button.performClick();
		List<String> once = query(rows);
		button.performClick();
		// Equal counts after the second click show the earlier test rows were replaced, not added.
		assertEquals(once, query(rows));
		assertTrue(once.toString(), once.get(0).startsWith("25/25/"));

		// The extras open the Device view on the function "Test".
		Device device = host.start(Device.class, new Intent(Host.app(), Device.class).putExtra("EXTRA_USER_CLICK", "Function").putExtra("EXTRA_USER_SELECT", "Test"));
		host.run(200);
		List<String> texts = Host.texts(device.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Test 1 Füllstandsmesser"));
	}
}
