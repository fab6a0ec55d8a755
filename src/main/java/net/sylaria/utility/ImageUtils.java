/*
 * Loads an image from a URL and shows it in an ImageView; the download and decode run on the
 * calling thread, and only setting the bitmap is posted to the view's thread.
 */
package net.sylaria.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

	/**
	 * 设置图片到指定控件中
	 * 
	 * @param path
	 *            图片Url地址
	 * @param view
	 *            显示图片的view
	 */
	public static void setImage(String path, final ImageView view) {
		try {
			URL url = new URL(path);
			InputStream is = url.openStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(is);
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setImageBitmap(bitmap);
				}
			});
			is.close();
		} catch (Exception ex) {
			// Any failure, such as a malformed URL or a network error, is only printed, and the
			// view keeps its current image.
			ex.printStackTrace();
		}
	}

}
