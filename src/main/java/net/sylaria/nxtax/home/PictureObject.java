/*
 * Loads a downloaded top image from the same directory and file name that PicDownTask writes to,
 * and wraps it in a center-cropped ImageView. view stays null when the directory is unavailable or
 * the file cannot be decoded, so callers must check view before using it.
 */
package net.sylaria.nxtax.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.TblTopimage;

/**
 * 图片对象，封装ImageView及其ID
 */
public class PictureObject {

	public String imgId;

	public int resId;
	public Bitmap bmp;
	public ImageView view = null;

	public PictureObject(Context context, String id, String name, String url) {
		imgId = id;
		
		// 获取文件名
		String filename = TblTopimage.getFileName(name, url);
		
		// 获取目录
		String path = CenterCommon.getTopImgPath();
		if(path==null||path.length()==0){
			return;
		}
		String fullname = path + filename;
		
		// 加载图片
        loadPicFile(fullname);
		if(bmp!=null){
			view = new ImageView(context);
			view.setImageBitmap(bmp);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else {
			view=null;
		}
	}

	/**
	 * 加载图片
	 * @param fileName
	 */
	public void loadPicFile(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 decodes at half width and half height, so a 1200×800 file becomes a
		// 600×400 bitmap using about a quarter of the memory; decodeFile returns null for a
		// missing or unreadable file.
		options.inSampleSize = 2;
		bmp = BitmapFactory.decodeFile(fileName, options);
	}
}
