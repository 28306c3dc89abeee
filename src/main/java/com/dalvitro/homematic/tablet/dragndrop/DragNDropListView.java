package com.dalvitro.homematic.tablet.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView, deren Zeilen per langem Druck gezogen werden. Während des Ziehens wird ein Bild
 * der Zeile am Finger gezeichnet; beim Loslassen folgen onStopDrag (dieselbe Zeile) und
 * onDrop(from, to) mit gültigen Positionen, wenn sich die Position geändert hat.
 */
public class DragNDropListView extends ListView {

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragListener mDragListener;

	private final Paint mDragPaint = new Paint();
	private Bitmap mDragBitmap;
	private View mDragItem;
	private int mStartPosition = INVALID_POSITION;
	private int mDragPointOffset;
	private int mDragY;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragPaint.setAlpha(160);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	/** Entfernen per Geste gibt es nicht; der Listener wird nur gehalten. */
	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragListener(DragListener l) {
		mDragListener = l;
	}

	private void startDrag(View item, int position) {
		mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		mDragItem = item;
		mStartPosition = position;
		mDragY = item.getTop() + item.getHeight() / 2;
		mDragPointOffset = item.getHeight() / 2;
		if (mDragListener != null) {
			mDragListener.onStartDrag(item);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragItem == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragY = y;
			invalidate();
			if (mDragListener != null) {
				mDragListener.onDrag(x, y, this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag(ev.getAction() == MotionEvent.ACTION_UP ? y : Integer.MIN_VALUE);
			break;
		}
		return true;
	}

	/** Beendet das Ziehen; y ist die Höhe des Ablegens, Integer.MIN_VALUE bei Abbruch. */
	private void stopDrag(int y) {
		View item = mDragItem;
		int from = mStartPosition;
		mDragItem = null;
		mDragBitmap = null;
		mStartPosition = INVALID_POSITION;
		invalidate();
		if (mDragListener != null) {
			mDragListener.onStopDrag(item);
		}
		if (y == Integer.MIN_VALUE || getCount() == 0) {
			return;
		}
		int to = pointToPosition(getWidth() / 2, y);
		if (to == INVALID_POSITION) {
			// über oder unter den Zeilen: erste bzw. letzte sichtbare Zeile
			to = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop())
					? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		to = Math.max(0, Math.min(to, getCount() - 1));
		if (to != from && mDropListener != null) {
			mDropListener.onDrop(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragPointOffset, mDragPaint);
		}
	}

}
