// Stand-in for the rotary knob library's Knob view: draws the knob and turns it by dragging.
package it.beppi.knoblibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalritor.voicesup.R;

public class Knob extends View {
	/** The states are spread over this many degrees, starting at START (0° points right, clockwise). */
	private static final float SWEEP = 300f, START = 120f;

	public interface OnStateChanged {
		void onState(int state);
	}

	private final int numberOfStates;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int state;
	private OnStateChanged listener;

	public Knob(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Knob);
		numberOfStates = Math.max(2, a.getInt(R.styleable.Knob_kNumberOfStates, 6));
		a.recycle();
	}

	/** Moves the knob without telling the listener; there is no animation. */
	public void setState(int state, boolean animate) {
		this.state = clamp(state);
		invalidate();
	}

	public int getState() {
		return state;
	}

	public void setOnStateChanged(OnStateChanged listener) {
		this.listener = listener;
	}

	private int clamp(int s) {
		return Math.max(0, Math.min(numberOfStates - 1, s));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
		paint.setColor(0xFF424242);
		canvas.drawCircle(cx, cy, r, paint);
		double angle = Math.toRadians(START + SWEEP * state / (numberOfStates - 1));
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(r / 10);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawLine(cx + (float) Math.cos(angle) * r * 0.3f, cy + (float) Math.sin(angle) * r * 0.3f,
				cx + (float) Math.cos(angle) * r * 0.85f, cy + (float) Math.sin(angle) * r * 0.85f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
		// Degrees past the start of the sweep; the gap below the knob snaps to the nearer end.
		float along = (float) ((degrees - START + 720) % 360);
		if (along > SWEEP) {
			along = along > (SWEEP + 360) / 2 ? 0 : SWEEP;
		}
		int newState = clamp(Math.round(along / SWEEP * (numberOfStates - 1)));
		if (newState != state) {
			state = newState;
			invalidate();
			if (listener != null) {
				listener.onState(state);
			}
		}
		return true;
	}
}
