package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * J2ME drawing over an android.graphics.Canvas. Translation, clip and colour stay as set between
 * frames, because one Graphics is reused for every frame.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private int translateX = 0;
	private int translateY = 0;
	/**
	 * Save count from before the current clip, so that setClip can drop the old clip instead of
	 * intersecting with it.
	 */
	private int clipSave;

	Graphics(Canvas canvas) {
		this.canvas = canvas;
		clipSave = canvas.save();
	}

	/**
	 * The Canvas drawn into, for drawing that adds getTranslateX/Y itself (text).
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void translate(int dx, int dy) {
		translateX += dx;
		translateY += dy;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	/**
	 * Replaces the clip, as J2ME does; the rectangle is in translated coordinates.
	 */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		x += translateX;
		y += translateY;
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		x += translateX;
		y += translateY;
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * Covers w + 1 by h + 1 pixels, as in J2ME.
	 */
	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		float fx = x + translateX + 0.5f;
		float fy = y + translateY + 0.5f;
		canvas.drawRect(fx, fy, fx + w, fy + h, paint);
	}

	/**
	 * arcW and arcH are the corner diameters.
	 */
	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		x += translateX;
		y += translateY;
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		float fx = x + translateX + 0.5f;
		float fy = y + translateY + 0.5f;
		canvas.drawRoundRect(new RectF(fx, fy, fx + w, fy + h), arcW / 2f, arcH / 2f, paint);
	}

	/**
	 * Angles in degrees, counter-clockwise from 3 o'clock (J2ME); Android counts clockwise.
	 */
	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		float fx = x + translateX + 0.5f;
		float fy = y + translateY + 0.5f;
		canvas.drawArc(new RectF(fx, fy, fx + w, fy + h), -startAngle, -arcAngle, false, paint);
	}

	/**
	 * Both end points are drawn.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		float ex = x2 + translateX + 0.5f;
		float ey = y2 + translateY + 0.5f;
		canvas.drawLine(x1 + translateX + 0.5f, y1 + translateY + 0.5f, ex, ey, paint);
		canvas.drawPoint(ex, ey, paint);
	}

	/**
	 * A null image draws nothing: missing art must not end the frame.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		canvas.drawBitmap(img.getBitmap(), anchorX(x, w, anchor) + translateX,
				anchorY(y, h, anchor) + translateY, null);
	}

	/**
	 * Draws the region (xSrc, ySrc, w, h) of src turned by a J2ME Sprite transform, then places
	 * the turned box by the anchor. A null src draws nothing.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
		if (src == null) {
			return;
		}
		// Where the region's pixel (px, py) goes in the turned box: (a*px + b*py + c, d*px + e*py + f).
		float[] m;
		switch (transform) {
		case 1: // TRANS_MIRROR_ROT180
			m = new float[] {1, 0, 0, 0, -1, h};
			break;
		case 2: // TRANS_MIRROR
			m = new float[] {-1, 0, w, 0, 1, 0};
			break;
		case 3: // TRANS_ROT180
			m = new float[] {-1, 0, w, 0, -1, h};
			break;
		case 4: // TRANS_MIRROR_ROT270
			m = new float[] {0, 1, 0, 1, 0, 0};
			break;
		case 5: // TRANS_ROT90
			m = new float[] {0, -1, h, 1, 0, 0};
			break;
		case 6: // TRANS_ROT270
			m = new float[] {0, 1, 0, -1, 0, w};
			break;
		case 7: // TRANS_MIRROR_ROT90
			m = new float[] {0, -1, h, -1, 0, w};
			break;
		default: // TRANS_NONE
			m = new float[] {1, 0, 0, 0, 1, 0};
			break;
		}
		// The rotations by 90 and 270 swap width and height.
		int dw = transform >= 4 ? h : w;
		int dh = transform >= 4 ? w : h;
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] {m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1});
		canvas.save();
		canvas.translate(anchorX(x, dw, anchor) + translateX, anchorY(y, dh, anchor) + translateY);
		canvas.concat(matrix);
		canvas.drawBitmap(src.getBitmap(), new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(0, 0, w, h), null);
		canvas.restore();
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}
}
