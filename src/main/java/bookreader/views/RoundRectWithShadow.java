/*
 * Concrete shadowed drawable; initStatic installs a helper that fills the content with
 * Canvas.drawRoundRect, and it must run before any instance draws.
 */
package bookreader.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectWithShadow extends RoundRectDrawableWithShadow {

	public RoundRectWithShadow(Resources resources, int backgroundColor,
			float radius) {
		super(resources, backgroundColor, radius);

	}

	public void initStatic() {
		// Replaces the static helper for every existing instance.
		sRoundRectHelper = new RoundRectHelper() {

			@Override
			public void drawRoundRect(Canvas canvas, RectF bounds,
					float cornerRadius, Paint paint) {
				canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
			}
		};
	}

}
