/*
 * Gives Robolectric's SurfaceView a holder whose surface always reports valid and whose canvases
 * all draw into one shared 480x320 bitmap, so the app's render loop can run and a caller can read
 * the last frame from screen afterwards. Each lockCanvas call wraps the same bitmap in a new
 * Canvas, posting only pauses, and the callback and sizing calls do nothing.
 */
package com.dalvidex.windyvillage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's part of the SurfaceView, which Robolectric leaves out: a valid surface over a bitmap. */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	/**
	 * Static, so every SurfaceView shadow in the process draws into this one bitmap, and readers
	 * need no view to find it.
	 */
	public static final Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

	private final SurfaceHolder holder = new SurfaceHolder() {
		final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		/** Posting takes the compositor a moment, outside the loop's hold of the holder, when input gets in. */
		public void unlockCanvasAndPost(Canvas canvas) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}

		public Surface getSurface() {
			return surface;
		}

		public Rect getSurfaceFrame() {
			// The frame follows the bitmap's own size, so resizing screen is enough to change what
			// the app sees as its surface.
			return new Rect(0, 0, screen.getWidth(), screen.getHeight());
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}
	};

	/**
	 * Replaces SurfaceView.getHolder, so the view hands out this holder, which lives as long as
	 * the shadow.
	 */
	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
