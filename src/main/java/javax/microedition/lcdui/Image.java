package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * J2ME image over an android.graphics.Bitmap.
 */
public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Decodes encoded image bytes (PNG). Returns null when they do not decode.
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (bitmap == null) {
			return null;
		}
		return new Image(bitmap);
	}

	/**
	 * An independent copy of source.
	 */
	public static Image createImage(Image source) {
		return new Image(source.bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}

	/**
	 * A mutable image, white as in J2ME, to draw into through getGraphics().
	 */
	public static Image createImage(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFFFFF);
		return new Image(bitmap);
	}

	/**
	 * A new Graphics drawing into this image; only for images from createImage(int, int).
	 */
	public Graphics getGraphics() {
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
