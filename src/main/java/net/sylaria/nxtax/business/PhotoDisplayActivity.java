/*
 * Shows one photo from the static mAdapter's photo list, chosen by the string extra "position",
 * and can remove it when bCanDelete is set. Callers set both static fields before starting the
 * screen. Missing data or a bad index closes the screen with a toast before any layout is set.
 * Otherwise the decoded bitmap goes to mImageViewer and is recycled in onDestroy. Removal edits
 * the shared list in place and notifies the adapter so its views refresh.
 */
package net.sylaria.nxtax.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.sylaria.center.struct.YxzlInfo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class PhotoDisplayActivity extends BaseActivity {

	/**
	 * Static, so the caller sets it before launch and every instance shares it; removal edits
	 * mAdapter's own list.
	 */
	public static SsywGridAdapter mAdapter;
	public static boolean bCanDelete = false;
	
	private int position = -1;
	
	private ImageView ivPhoto;
	private HfImageViewer mImageViewer = new HfImageViewer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The index arrives as a string. Missing or unparsable text leaves -1, which the range
		// check below rejects.
		String strPosition = getIntent().getStringExtra("position");
		if (strPosition != null && strPosition.length() > 0)
			try {
				position = Integer.parseInt(strPosition);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				position = -1;
			}
		
		// These early returns come before setContentView, so the screen closes after the toast.
		if (mAdapter == null) {
			Toast.showToast(PhotoDisplayActivity.this, "尚未选择图片");
			finish();
			return;
		}
		
		YxzlInfo info = mAdapter.mYxzlInfo;
		if (info == null || info.photoList == null ||
				info.photoList.size() == 0) {
			Toast.showToast(PhotoDisplayActivity.this, "尚未选择图片");
			finish();
			return;
		}
		if (position < 0 || position >= info.photoList.size()) {
			Toast.showToast(PhotoDisplayActivity.this, "请重新点击图片");
			finish();
			return;
		}
		
		setContentView(R.layout.activity_photo_display);
		
		ivPhoto = (ImageView)findViewById(R.id.ivPhoto);
		
		showTitle("照片预览");
		
		showBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		PhotoData photo = info.photoList.get(position);
		Bitmap bitmap = PhotoMgr.photoToImage(PhotoDisplayActivity.this, photo, false);
		// If decoding fails, the screen stays open with no image and no remove button.
		if (bitmap == null) {
			Toast.showToast(PhotoDisplayActivity.this, "请重新选择图片");
			return;
		}
		
		mImageViewer.init(this, ivPhoto, bitmap);
		
		if (bCanDelete)
			showSaveButton("移除", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					queryDeletePhoto();
				}
			});
	}

	@Override
	protected void onDestroy() {
		if (mImageViewer.bitmap != null)
			mImageViewer.bitmap.recycle();
		
		super.onDestroy();
	}
	
	protected void queryDeletePhoto() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDisplayActivity.this);
		builder.setTitle("移除照片").setMessage("您确定要移除该照片吗？");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The checks repeat here because mAdapter and its list are static and shared, so
				// they may have changed since onCreate.
				if (mAdapter == null || mAdapter.mYxzlInfo == null ||
						mAdapter.mYxzlInfo.photoList == null ||
						position < 0 || position >= mAdapter.mYxzlInfo.photoList.size()) {
					return;
				}
				// Removes the photo by index from the shared list, then notifies the adapter
				// before closing.
				mAdapter.mYxzlInfo.photoList.remove(position);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
}
