/*
 * Two tests check that ColorPicker turns a colour into a position that Helper.getRgbwColor turns
 * back into that colour. One test sets colours directly. The other taps the drawn ring, so it
 * first measures and lays the view out to a 300-pixel square; the ring then has a size and the tap
 * point can be computed.
 */
package com.dalvitro.homematic.tablet.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.dalvitro.homematic.device.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HomeMatic RGBW position: 0..199 along the hue, 200 for white, read back by Helper. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	@Test
	public void positionFollowsTheHueAndHelperReadsItBackAsTheSameColour() {
		ColorPicker picker = new ColorPicker(RuntimeEnvironment.getApplication());
		// last starts at 0, and each hue may repeat the previous position but never go below it,
		// so the 360 hues must give non-decreasing positions within 0..199.
		int last = 0;
		for (int hue = 0; hue < 360; hue++) {
			picker.setColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
			int position = picker.getPositionForHMRgbw();
			assertTrue("hue " + hue, position >= last && position <= 199);
			last = position;
		}
		picker.setColor(Color.WHITE);
		assertEquals(200, picker.getPositionForHMRgbw());
		// Round trip over all 201 positions: the colour Helper gives for p, set on the picker,
		// must map to a position whose colour is the same colour again.
		for (int p = 0; p <= 200; p++) {
			int color = Helper.getRgbwColor(p);
			picker.setColor(color);
			assertEquals("position " + p, color, Helper.getRgbwColor(picker.getPositionForHMRgbw()));
		}
	}

	@Test
	public void draggingTheRingPicksTheHueAndItsPosition() {
		final ColorPicker picker = new ColorPicker(RuntimeEnvironment.getApplication());
		final int[] changed = new int[1];
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			public void onColorChanged(int color) {
				changed[0] = color;
				// The position is fetched inside the listener, right after the colour changes, so
				// getPositionForHMRgbw below reads the value for the tapped colour.
				picker.fetchPositionForHMRgbw();
			}
		});
		picker.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		picker.layout(0, 0, 300, 300);
		long now = SystemClock.uptimeMillis();
		// the ring's left edge: 180 degrees, cyan
		float x = 150 - (150 - 14 * picker.getResources().getDisplayMetrics().density);
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 150, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 150, 0));
		assertEquals(Color.CYAN, changed[0]);
		assertEquals(Color.CYAN, picker.getColor());
		assertEquals(102, picker.getPositionForHMRgbw());
	}
}
