// Stand-in for the page indicator library's PageIndicatorView: one dot per page, the selected one larger and white.
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalritor.voicesup.R;

public class PageIndicatorView extends View {
	private final int count;
	private final float radius = 4 * getResources().getDisplayMetrics().density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selection;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
		// Reads only the count; other piv_ attributes the library honours, such as colours and
		// radius, are ignored here: dots stay white, 4 dp.
		count = a.getInt(R.styleable.PageIndicatorView_piv_count, 3);
		a.recycle();
	}

	public void setSelection(int selection) {
		this.selection = selection;
		invalidate();
	}

	public int getSelection() {
		return selection;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (radius * 3 * count), widthMeasureSpec),
				resolveSize((int) (radius * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = (getWidth() - radius * 3 * count) / 2, cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? 0xFFFFFFFF : 0x88FFFFFF);
			canvas.drawCircle(left + radius * (3 * i + 1.5f), cy, i == selection ? radius * 1.4f : radius, paint);
		}
	}
}
