package com.dalvitro.homematic.device.tempsqlmodel;

import static org.junit.Assert.assertEquals;

import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A favourite program shows the "aktive" icon when active is "true" in any case, else "placeholder". */
@RunWith(RobolectricTestRunner.class)
public class TempSqlFavoriteProgramTest {

	@Test
	public void iconFollowsTheActiveFlag() {
		assertEquals(R.drawable.aktive, program("TRUE").getIcon());
		assertEquals(R.drawable.placeholder, program("false").getIcon());
		assertEquals(R.drawable.placeholder, program(null).getIcon());
	}

	private static TempSqlFavoriteProgram program(String active) {
		return new TempSqlFavoriteProgram("1", "P", "0", active, "", "true", RuntimeEnvironment.getApplication(), "com.dalvitro.homematic.tablet", true);
	}
}
