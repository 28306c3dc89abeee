/*
 * Checks the add menu's Copy choice. DAOHelper.CCU_ID is a static field that decides which CCU the
 * inserted home buttons belong to. The test switches it to a second CCU to give that CCU two
 * buttons, then restores the active one before Home24 starts. After the copy, the active CCU holds
 * exactly the copied buttons, renumbered 1 and 2. The own "Eigen" button is gone, and the source
 * CCU keeps its two rows.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** "Copy" in the add menu replaces the active CCU's home buttons with those of another CCU. */
public class CopyButtonTest extends AppTest {

	@Test
	public void copyTakesTheButtonsOfTheOtherCcu() {
		importCcu();
		// Saved so that the switch below can be undone before the home screen reads the buttons.
		int active = DAOHelper.CCU_ID;
		CcuSettingsUtil util = new CcuSettingsUtil(Host.app());
		CcuModel other = util.createNewCcu();
		other.setName("Ferienhaus");
		other.setIp("127.0.0.1:1");
		util.saveNewCcu(other);
		// Stored under the active CCU. Its absence later proves that the copy replaces buttons
		// rather than adding to them.
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Eigen", "DUMMY", "");
		DAOHelper.CCU_ID = other.getId();
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Licht", "Actuators", "1121");
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Urlaub", "Program", "1042");
		// Restored before Home24 starts, so the home screen and the copy target are the active
		// CCU.
		DAOHelper.CCU_ID = active;
		Home24 home = host.start(Home24.class);
		host.run(200);

		shadowOf(home).clickMenuItem(R.id.addButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonCopy).performClick();
		host.step();
		ListView ccus = (ListView) host.foreground().findViewById(R.id.listView1);
		assertEquals("Ferienhaus", ccus.getAdapter().getItem(0));
		// Only the other CCU is offered, never the active one.
		assertEquals(1, ccus.getAdapter().getCount());
		ccus.performItemClick(null, 0, 0);
		host.run(50);

		assertSame(home, host.foreground());
		assertEquals(Arrays.asList("Licht", "Urlaub"), Host.texts(home.findViewById(R.id.MainLayoutRight)));
		// The copies keep name, type and URL, and their sorting runs 1, 2 in the source order.
		assertEquals(Arrays.asList("Licht|Actuators|1121|1", "Urlaub|Program|1042|2"),
				query("select name || '|' || type || '|' || url || '|' || sorting from homebuttonlist where ccu = ? order by sorting", "" + active));
		// query returns the first column as strings, so the count is compared as "2".
		assertEquals("2", query("select count(*) from homebuttonlist where ccu = ?", "" + other.getId()).get(0));
	}
}
