/*
 * Picks photos from the gallery or the camera into a grid adapter, and decodes, sizes and scales
 * bitmaps from content URIs or files. A caller first calls init with the hosting activity, then
 * getImageFromAlbum or getImageFromCamera; each remembers the adapter and starts an activity for
 * result. The host must forward its onActivityResult arguments to onGetImageFrom, which wraps the
 * image in PhotoData and appends it to the remembered adapter's photo list. The instance keeps the
 * adapter, camera file name and counter between the request and its result. photoToImage picks
 * file or URI decoding by the PhotoData's isCamera flag.
 */
package net.sylaria.nxtax.business;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.sylaria.center.CenterCommon;
import net.sylaria.utility.Toast;

public class PhotoMgr {
	/**
	 * The host forwards these request codes; onGetImageFrom handles only PICK_IMAGE and
	 * CAPTURE_CAMEIA.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 1;
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	public static final int REQUEST_CODE_FILE_SELECT = 3;
	private SsywGridAdapter mPhotoGridAdapter;
	private Uri mImageUri;
	private Activity activity;
	/**
	 * Makes each camera capture's temporary name distinct. init resets it to 0, so after a re-init
	 * the names start again from cam_tmp_1.jpg.
	 */
	private int mTmpFileNo = 0;
	private String mTmpFileName = "";
	public void init(Activity a)
	{
		this.activity = a;
		mTmpFileNo = 0; // 初始化临时文件
	}
	/**
	 * 从相册获取
	 */
	public void getImageFromAlbum(SsywGridAdapter pa) {
		// Stored so onGetPhoto knows where to add the result; a later request replaces it.
		this.mPhotoGridAdapter = pa;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
	
	/**
	 * 从照相机获取
	 */
	public void getImageFromCamera(SsywGridAdapter pa) {
		this.mPhotoGridAdapter = pa;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// For example, the third capture after init writes cam_tmp_3.jpg under the base SD
			// path. mTmpFileName is kept so onGetImageFrom can read the same file back.
			mTmpFileNo++;
			mTmpFileName = "cam_tmp_" + mTmpFileNo + ".jpg";
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			mImageUri = Uri.fromFile(new File(CenterCommon.getBaseSdPath(), mTmpFileName));
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

			activity.startActivityForResult(getImageByCamera,
					REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.showToast(activity, "请确认已经插入SD卡");
		}
	}

	/**
	 * 处理相册或相机返回的图片
	 */
	public void onGetImageFrom(int requestCode, int resultCode, Intent data) {
		// resultCode is checked only for the camera. A cancelled album pick gives null data and is
		// ignored. A camera result is read only on RESULT_OK, and an empty photo is reported by onGetPhoto.
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (data != null) {
				Uri uri = data.getData();
				onGetPhoto(new PhotoData(uri));
			}
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == Activity.RESULT_OK) {
			onGetPhoto(new PhotoData(CenterCommon.getBaseSdPath()+mTmpFileName));
		}
	}
	
	private void onGetPhoto(PhotoData photo) {
		if (photo == null || photo.isEmpty()) {
			Toast.showToast(activity, "读取照片失败，请重试");
		} else {
			// Appends to the adapter's own YxzlInfo list, then notifies it so the grid redraws
			// with the new photo.
			mPhotoGridAdapter.mYxzlInfo.photoList.add(photo);
			mPhotoGridAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 通过MediaStore读取图片
	 */
	public static Bitmap uriToImage00(Activity activity, Uri originalUri, boolean isSmall) {
		ContentResolver resolver = activity.getContentResolver();
		Bitmap bitmap = null;
		if (originalUri != null) {
			try {
				if (isSmall) // 获取图片缩略图,
				{
					// The thumbnail URI is the original URI's last segment appended to the
					// thumbnails content URI. Either read failure leaves the result null.
					Uri uri = Uri.withAppendedPath(
							MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
							originalUri.getLastPathSegment());
					bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
				} else {
					bitmap = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/*
	 * 用stream的方式取图片
	 */
	public static Bitmap uriToImage(Activity activity, Uri originalUri, boolean isSmall) {
		try {
			// inSampleSize 8 decodes each dimension at one eighth, so 4000x3000 becomes 500x375.
			// Any open or read failure returns null.
			InputStream is = activity.getContentResolver().openInputStream(originalUri);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inTempStorage = new byte[100 * 1024];
			opt.inPreferredConfig = Bitmap.Config.RGB_565; // 在保持画质的前提下，可节省一半的内存
			opt.inPurgeable = true;
			opt.inSampleSize = isSmall ? 8 : 1; // 缩略图，取1/8
			opt.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns null when the file cannot be opened; otherwise it decodes with the same options as
	 * uriToImage.
	 */
	public static Bitmap fileToImage(String filename, boolean isSmall) {
		InputStream is;
		try {
			is = new FileInputStream(filename);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inTempStorage = new byte[100 * 1024];
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 在保持画质的前提下，可节省一半的内存
		opt.inPurgeable = true;
		opt.inSampleSize = (isSmall ? 8 : 1); // 缩略图，取1/8
		opt.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 根据原尺寸和目标尺寸计算缩放比例
	 */
	public static int reckonThumbnail(int oldWidth, int oldHeight,
			int newWidth, int newHeight) {
		// If the width exceeds the target, the ratio comes from the width, truncated and at least
		// 1; otherwise, if only the height exceeds it, from the height; otherwise the result is 1.
		// For example, 1000x800 into 300x300 gives 1000/300 = 3.33, which becomes 3, and 200x900
		// gives 900/300 = 3.
		if ((oldHeight > newHeight && oldWidth > newWidth)
				|| (oldHeight <= newHeight && oldWidth > newWidth)) {
			int be = (int) ((float) oldWidth / (float) newWidth);
			if (be <= 1)
				be = 1;
			return be;
		} else if (oldHeight > newHeight && oldWidth <= newWidth) {
			int be = (int) ((float) oldHeight / (float) newHeight);
			if (be <= 1)
				be = 1;
			return be;
		}
		return 1;
	}
	
	
	public static Bitmap PicZoom(Bitmap bmp, int width, int height) 
	{ 
		
		int bmpWidth = bmp.getWidth(); 
		int bmpHeght = bmp.getHeight(); 
		
		Matrix matrix = new Matrix(); 
		
		// Scales x and y separately, so the aspect ratio is not kept: 400x200 to 100x100 scales by
		// 0.25 and 0.5.
		matrix.postScale((float)width/ (float)bmpWidth, (float)height / (float)bmpHeght); 
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeght, matrix, true); 
		
	} 
	
	
	
	public static Bitmap photoToImage(Activity activity, PhotoData photo, boolean isSmall) {
		// A camera photo is read from its file path, and any other photo from its content URI.
		return photo.isCamera?fileToImage(photo.fileName, isSmall):
			uriToImage(activity, photo.picUri, isSmall);
	}
	
}
