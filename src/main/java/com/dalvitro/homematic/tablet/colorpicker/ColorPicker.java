package com.dalvitro.homematic.tablet.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * Farbrad: der Benutzer zieht den Zeiger über den Farbton-Ring, die Mitte zeigt die Farbe.
 * 
 * Für HomeMatic RGBW wird die Farbe als Position 0..199 entlang des Farbtons geführt,
 * 200 = weiß (siehe positionFor).
 */
public class ColorPicker extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };
	private static final int WHITE_POSITION = 200;

	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float wheelRadius;
	private final float wheelThickness;
	private final float pointerRadius;
	private float hue = 0;
	private int color = Color.RED;
	private int oldCenterColor = Color.RED;
	private boolean showOldCenterColor = true;
	private int positionForHMRgbw = 2;
	private boolean dragging = false;
	private OnColorChangedListener onColorChangedListener;

	public ColorPicker(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		wheelRadius = 100 * density;
		wheelThickness = 16 * density;
		pointerRadius = 14 * density;
		wheelPaint.setShader(new SweepGradient(0, 0, HUES, null));
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(wheelThickness);
		pointerPaint.setStrokeWidth(3 * density);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		onColorChangedListener = listener;
	}

	public void setShowOldCenterColor(boolean show) {
		showOldCenterColor = show;
		invalidate();
	}

	/** Setzt Farbe, Zeiger und die HomeMatic Position; die gesetzte Farbe ist auch die alte Mitte. */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		this.color = color;
		hue = hsv[0];
		oldCenterColor = color;
		positionForHMRgbw = positionFor(color);
		invalidate();
	}

	public int getColor() {
		return color;
	}

	/** Übernimmt die Position der aktuellen Farbe. */
	public void fetchPositionForHMRgbw() {
		positionForHMRgbw = positionFor(color);
	}

	public int getPositionForHMRgbw() {
		return positionForHMRgbw;
	}

	public void setPositionForHMRgbw(int position) {
		positionForHMRgbw = position;
	}

	/**
	 * HomeMatic RGBW Position einer Farbe: wenig gesättigt (näher an weiß als am reinen
	 * Farbton) gibt 200, sonst Farbton * 200 / 360. Um 2 verschoben und höchstens 198, weil
	 * Helper.getRgbwColor 0 und 199 als weiß liest und Lila erst ab 152 zeigt: so ergibt
	 * jede Farbe, die Helper.getRgbwColor liefert, eine Position mit derselben Farbe.
	 */
	private static int positionFor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		if (hsv[1] < 0.5f) {
			return WHITE_POSITION;
		}
		return Math.min(198, Math.round(hsv[0] * 200f / 360f) + 2);
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f - pointerRadius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (2 * (wheelRadius + pointerRadius));
		int width = resolveSize(size, widthMeasureSpec);
		int height = resolveSize(size, heightMeasureSpec);
		size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		canvas.drawCircle(0, 0, r, wheelPaint);

		// Mitte: links die alte, rechts die neue Farbe, oder nur die neue
		float center = Math.max(r - wheelThickness - pointerRadius, 0);
		RectF oval = new RectF(-center, -center, center, center);
		centerPaint.setColor(showOldCenterColor ? oldCenterColor : color);
		canvas.drawArc(oval, 90, 180, true, centerPaint);
		centerPaint.setColor(color);
		canvas.drawArc(oval, 270, 180, true, centerPaint);

		double angle = Math.toRadians(hue);
		float x = (float) (r * Math.cos(angle));
		float y = (float) (r * Math.sin(angle));
		pointerPaint.setStyle(Paint.Style.FILL);
		pointerPaint.setColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
		canvas.drawCircle(x, y, pointerRadius, pointerPaint);
		pointerPaint.setStyle(Paint.Style.STROKE);
		pointerPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, pointerRadius, pointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// nur ein Druck auf den Ring beginnt das Ziehen
			dragging = Math.abs(Math.hypot(x, y) - radius()) <= pointerRadius + wheelThickness / 2;
			if (!dragging) {
				return super.onTouchEvent(event);
			}
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// weiter wie beim Ziehen
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				hue = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
				color = Color.HSVToColor(new float[] { hue, 1f, 1f });
				invalidate();
				if (onColorChangedListener != null) {
					onColorChangedListener.onColorChanged(color);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

}
