/*
 * Draws progress as a ring: a light grey full circle, then a yellow arc over it whose sweep is
 * progress out of max. Each setter stores its value and invalidates the view so onDraw runs again.
 */
package com.zenrenia.quiz.logo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A level's progress drawn as an arc over a grey ring.
 */
public class RoundProgress extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int max = 100;
	private int progress = 0;

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.min(getWidth(), getHeight()) / 8f;
		paint.setStrokeWidth(stroke);
		bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(bounds, 0, 360, false, paint);
		paint.setColor(Color.YELLOW);
		// Starts at -90 degrees, the top, and sweeps clockwise: 25 of 100 gives 90 degrees; a max
		// of 0 or less draws no arc.
		canvas.drawArc(bounds, -90, max > 0 ? 360f * progress / max : 0, false, paint);
	}
}
