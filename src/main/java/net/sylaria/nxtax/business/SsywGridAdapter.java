/*
 * Backs a photo grid for one YxzlInfo record: each photo in its photoList becomes a cell, and
 * while the list is below iMaxCount one extra trailing cell acts as an add button. Tapping a photo
 * hands this adapter to PhotoDisplayActivity through its static fields and opens it at that
 * position. Tapping the add cell opens a dialog that passes this adapter to the activity's photo
 * manager for camera or album input. The adapter keeps no photo list of its own, so changes to
 * mYxzlInfo.photoList appear after notifyDataSetChanged.
 */
package net.sylaria.nxtax.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.sylaria.center.struct.YxzlInfo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class SsywGridAdapter extends BaseAdapter {

	/**
	 * Record whose photoList the grid reads and which travels with this adapter to the photo
	 * screens; null leaves a grid holding only the add cell.
	 */
	public YxzlInfo mYxzlInfo = null;
	/**
	 * Upper bound on photos, and also the cell count once the limit is reached, which removes the
	 * add cell.
	 */
	public int iMaxCount = 9;
	/**
	 * Copied into PhotoDisplayActivity.bCanDelete each time a photo is opened.
	 */
	public boolean bCanDelete = true;

	private LayoutInflater inflater;
	private BaseActivity myActivity;

	/**
	 * The shorter constructors keep the field defaults of 9 photos with deletion allowed; the
	 * longer ones override them.
	 */
	public SsywGridAdapter(BaseActivity activity, YxzlInfo object) {

		this.inflater = LayoutInflater.from(activity);
		this.mYxzlInfo = object;
		this.myActivity = activity;
	}

	public SsywGridAdapter(BaseActivity activity, YxzlInfo object, int iMCount) {

		this.inflater = LayoutInflater.from(activity);
		this.mYxzlInfo = object;
		this.myActivity = activity;
		this.iMaxCount = iMCount;
	}

	public SsywGridAdapter(BaseActivity activity, YxzlInfo object, int iMCount, boolean bDelOpt) {

		this.inflater = LayoutInflater.from(activity);
		this.mYxzlInfo = object;
		this.myActivity = activity;
		this.iMaxCount = iMCount;
		this.bCanDelete = bDelOpt;
	}

	/**
	 * Counts the photos plus one add cell while below the limit. With iMaxCount 9, 4 photos give 5
	 * cells, 9 photos give 9 with no add cell, and a missing record or list gives 1.
	 */
	public int getCount() {
		if (mYxzlInfo != null && mYxzlInfo.photoList != null) {
			if (mYxzlInfo.photoList.size() < iMaxCount)
				return mYxzlInfo.photoList.size() + 1;

			// Also caps a list holding more than iMaxCount, so photos past the limit get no cell.
			return iMaxCount;
		}
		return 1;
	}

	/**
	 * Builds the bitmap on every call through PhotoMgr.photoToImage; the add cell's position and
	 * any out-of-range position return null.
	 */
	public Bitmap getItem(int position) {
		Bitmap ig = null;
		if (mYxzlInfo != null && mYxzlInfo.photoList != null && position >= 0 && position < mYxzlInfo.photoList.size()) {
			PhotoData data = mYxzlInfo.photoList.get(position);
			ig = PhotoMgr.photoToImage(this.myActivity, data, true);
		}
		return ig;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderGrid holder;
		// A recycled view without a holder tag is treated like a fresh one and inflated again.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.ssyw_photo_grid_item, null);

			holder = new ViewHolderGrid();
			holder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rlParent);
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolderGrid) convertView.getTag();
		}

		// The last position is the add cell only while the list is absent or below the limit; at
		// the limit the last cell is an ordinary photo, matching getCount.
		if (position == this.getCount() - 1 && (mYxzlInfo == null || mYxzlInfo.photoList == null || mYxzlInfo.photoList.size() < iMaxCount)) { // 最后一个
			holder.imageview.setImageResource(R.drawable.photo_add);
			// The listener is replaced on each bind, so a recycled view does not keep the handler
			// of the cell it showed before.
			holder.imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showPhotoAddDialog(myActivity, SsywGridAdapter.this);
				}
			});
		} else {
			Bitmap bmp = this.getItem(position);
			if (bmp != null) {
				holder.imageview.setImageBitmap(bmp);
				final int pos = position;
				holder.imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// PhotoDisplayActivity reads these statics, so they are set before
						// gotoActivity starts it; the position travels as a string extra.
						PhotoDisplayActivity.bCanDelete = bCanDelete;
						PhotoDisplayActivity.mAdapter = SsywGridAdapter.this;
						myActivity.gotoActivity(PhotoDisplayActivity.class, "position", Integer.toString(pos));
					}
				});
			}
		}
		return convertView;
	}

	public class ViewHolderGrid {
		RelativeLayout rlParent;
		ImageView imageview;
	}

	/**
	 * Re-checks the limit and shows a toast naming iMaxCount instead of the dialog when full. It
	 * dereferences adapter.mYxzlInfo.photoList, so both must be non-null.
	 */
	public static void showPhotoAddDialog(final BaseActivity context, final SsywGridAdapter adapter) {

		if (adapter.mYxzlInfo.photoList.size() >= adapter.iMaxCount) {
			Toast.showToast(context, "最多上传" + adapter.iMaxCount + "张图片");
		} else {

			LayoutInflater inflater = LayoutInflater.from(context);
			View mainView = inflater.inflate(R.layout.photo_add_dialog, null);

			Button btnCamera = (Button) mainView.findViewById(R.id.btnCamera);
			Button btnAlbum = (Button) mainView.findViewById(R.id.btnAlbum);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("请选择图片来源").setView(mainView);

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			// The dialog is shown before the button listeners are attached, so each listener can
			// dismiss this instance after handing the adapter to the photo manager.
			final AlertDialog dialog = builder.show();

			btnCamera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 拍照
					context.center.mPhotoMgr.getImageFromCamera(adapter);
					dialog.dismiss();
				}
			});

			btnAlbum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 图库
					context.center.mPhotoMgr.getImageFromAlbum(adapter);
					dialog.dismiss();
				}
			});
		}

	}
}
