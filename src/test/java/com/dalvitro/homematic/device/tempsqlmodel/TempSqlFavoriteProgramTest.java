package com.dalvitro.homematic.device.tempsqlmodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A favourite program shows the "aktive" icon when active is "true" in any case, else "placeholder". */
@RunWith(RobolectricTestRunner.class)
public class TempSqlFavoriteProgramTest {

	@Test
	public void iconFollowsTheActiveFlag() {
		final Context app = RuntimeEnvironment.getApplication();
		final Resources res = app.getResources();
		// The drawables may be absent from res/; these ids tell the two names apart.
		Context ctx = new ContextWrapper(app) {
			@Override
			@SuppressWarnings("deprecation")
			public Resources getResources() {
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public int getIdentifier(String name, String defType, String defPackage) {
						return name.equals("aktive") ? 1 : name.equals("placeholder") ? 2 : 0;
					}
				};
			}
		};
		assertEquals(1, program("TRUE", ctx).getIcon());
		assertEquals(2, program("false", ctx).getIcon());
		assertEquals(2, program(null, ctx).getIcon());
	}

	private static TempSqlFavoriteProgram program(String active, Context ctx) {
		return new TempSqlFavoriteProgram("1", "P", "0", active, "", "true", ctx, "com.dalvitro.homematic.tablet", true);
	}
}
