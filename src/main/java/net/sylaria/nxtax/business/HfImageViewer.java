/*
 * Pans and pinch-zooms a bitmap by driving the ImageView's image matrix. init wires the view and
 * fits the bitmap once layout has sized the view. Each touch gesture stores the matrix at its
 * start in savedMatrix and rebuilds the shown matrix from that copy on every move, switching
 * between dragging and zooming as fingers go down and up.
 */
package net.sylaria.nxtax.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a photo in an ImageView, first fitted and centred, then moved with one finger and zoomed
 * with two. The caller owns bitmap and recycles it.
 */
public class HfImageViewer implements View.OnTouchListener {
	public Bitmap bitmap = null;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began. The current spacing divided by this is the zoom factor.
	 */
	private float oldDist = 1f;
	private boolean bZoom = false;

	public void init(Activity activity, final ImageView imageView, Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(this);
		// The view has its size only after layout.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				fit(imageView);
			}
		});
	}

	private void fit(ImageView imageView) {
		if (bitmap == null || imageView.getWidth() == 0 || imageView.getHeight() == 0)
			return;
		// The smaller ratio keeps the whole bitmap in view. For example, a 2000x1000 bitmap in a
		// 1000x1000 view scales by 0.5 and shifts down by (1000 - 500) / 2 = 250 to centre it.
		float scale = Math.min((float) imageView.getWidth() / bitmap.getWidth(),
				(float) imageView.getHeight() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((imageView.getWidth() - bitmap.getWidth() * scale) / 2,
				(imageView.getHeight() - bitmap.getHeight() * scale) / 2);
		imageView.setImageMatrix(matrix);
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			bZoom = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 pixels start no pinch, avoiding a near-zero divisor in the
			// scale.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				bZoom = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger drags from where it is now.
			bZoom = false;
			savedMatrix.set(matrix);
			int i = event.getActionIndex() == 0 ? 1 : 0;
			start.set(event.getX(i), event.getY(i));
			break;
		case MotionEvent.ACTION_MOVE:
			// Starting each move from savedMatrix keeps the change relative to the gesture's
			// start, so moves never compound. For example, spacing growing from 100 to 200 gives
			// scale 2 about mid.
			matrix.set(savedMatrix);
			if (bZoom && event.getPointerCount() > 1) {
				float scale = spacing(event) / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
			} else if (!bZoom) {
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			}
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		// Consuming every event keeps the rest of each gesture coming to this listener.
		return true;
	}
}
