/*
 * Draws a centred row of equal dots, one per page, and measures itself to fit them. setPages sets
 * the count, stored in a static field that every instance shares, and remeasures. setCurrentItem
 * only redraws. Dot size and gaps scale with screen density.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under the main pager; the current page's dot is drawn solid white, the
 * others half transparent. mTotalItems is the page count last set, which MainActivity reads to
 * bound its page jumps.
 */
public class HcIndicateView extends View {

	/**
	 * Static, so the last setPages call of any instance sets the count for all of them.
	 */
	public static int mTotalItems = 0;

	private int mCurrentItem = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpace;

	public HcIndicateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Radius 3dp and gap 8dp; at density 2 these are 6px and 16px.
		mRadius = 3 * density;
		mSpace = 8 * density;
	}

	public void setPages(int pages) {
		mTotalItems = pages;
		// A current page beyond the new count falls back to the first dot.
		if (mCurrentItem >= pages) {
			mCurrentItem = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		mCurrentItem = item;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// n dots plus n-1 gaps: 3 pages at density 2 need 3*12 + 2*16 = 68px before padding, and
		// zero pages need no width.
		int width = (int) (mTotalItems * 2 * mRadius + Math.max(0, mTotalItems - 1) * mSpace)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = mTotalItems * 2 * mRadius + Math.max(0, mTotalItems - 1) * mSpace;
		// Starts at the left dot's centre, with the row centred in the view's actual width, which
		// may differ from the measured one.
		float x = (getWidth() - rowWidth) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mTotalItems; i++) {
			mPaint.setColor(i == mCurrentItem ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpace;
		}
	}
}
