/*
 * Base activity for the app's screens. On create it joins the shared TaxApplication center as a
 * data listener, registers a broadcast receiver for push intents and tells the push agent the app
 * has started; on destroy it undoes both registrations. A static field tracks the most recently
 * resumed activity. The class also provides a reusable waiting dialog, title-bar helpers,
 * navigation shortcuts and a family of AlertDialog pickers that report results through
 * ISelectNsrSbh or ISelectList. Several single-choice pickers share mSelectedNsrsbh and
 * mSelectedNsrsmc, so those fields hold whatever the latest picker last chose. Subclasses override
 * OnGetNewPushInfo and getDataFromServerFinished.
 */
package net.sylaria.nxtax;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.DataManagerListener;
import net.sylaria.center.TaxApplication;
import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetUserGroupListItem;
import net.sylaria.utility.Toast;

public class BaseActivity extends FragmentActivity implements
		DataManagerListener {
	/**
	 * Result callback for most pickers; ok is false when the user backs out, usually with both
	 * strings null, and the strings' meaning depends on the picker (group id and name, code value
	 * and name, comma lists, or typed text).
	 */
	public interface ISelectNsrSbh {
		void onSelected(boolean ok, String nsrsbh, String nsrsmc);
	}

	/**
	 * Callback for the index-reporting list picker; a close or cancel reports ok false, a null
	 * item and index -1.
	 */
	public interface ISelectList {
		void onSelected(boolean ok, String item, int index);
	}

	/**
	 * 自定义Receiver
	 * 
	 */
	private class MyPushMsgReceiver extends BroadcastReceiver {
		/**
		 * Fires for the action registered in onCreate; the intent's extras are not used, and every
		 * broadcast simply triggers OnGetNewPushInfo.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras();
			OnGetNewPushInfo();
		}
	}

	/**
	 * One receiver per activity instance; it must stay paired with the registerReceiver in
	 * onCreate, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private MyPushMsgReceiver pushMsgReceiver = new MyPushMsgReceiver();

	private ProgressDialog progressDialog = null;// 等待框

	/**
	 * Null until onCreate assigns the shared center.
	 */
	public TaxApplication center = null;

	/**
	 * Last value chosen in setTypeCodeList, setTypeCodeListT or selectFromList; their confirm
	 * buttons report these fields, not the row that was tapped.
	 */
	private String mSelectedNsrsbh = null;
	private String mSelectedNsrsmc = null;
	/**
	 * Set in onResume; onDestroy clears it only while it still points at this instance, so an
	 * older activity being destroyed cannot wipe a newer one's entry.
	 */
	public static BaseActivity mTopActivity = null;

	/**
	 * Empty hook that subclasses override to refresh when a push broadcast arrives.
	 */
	protected void OnGetNewPushInfo() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once and reused by beginWaitting and stopWaitting.
		progressDialog = new ProgressDialog(this, R.style.NewDialogTheme);
		progressDialog.setMessage("请稍候...");
		center = TaxApplication.getCenter();
		// Registers this activity so the center can deliver getDataFromServerFinished; onDestroy
		// removes it so callbacks stop reaching a destroyed activity.
		center.registerListener(this);
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("net.sylaria.nxtax.RECEIVER");// 用Action进行过滤

		// 注册自定义Receiver

		registerReceiver(pushMsgReceiver, intentFilter);
		// Runs in every activity's onCreate, not only the first one.
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		center.unregisterListener(this);
		unregisterReceiver(pushMsgReceiver);

		if (this == mTopActivity) {
			mTopActivity = null;
		}
	}

	/**
	 * The isShowing checks make repeated begin or stop calls harmless, so nested requests never
	 * stack dialogs.
	 */
	public void beginWaitting() {
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	public void stopWaitting() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		mTopActivity = this;
		// Coming to the foreground also clears the app's notifications.
		TaxApplication.cancelNotification(this);
	}

	public void showTitle(String title) {
		// Requires the current layout to contain R.id.title; otherwise findViewById returns null
		// and setText throws. The same holds for R.id.back and R.id.save below.
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(title);
	}

	public void showBackButton(View.OnClickListener listener) {
		Button btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(listener);
	}

	/**
	 * A null btnTitle keeps the layout's own text; the button is returned so callers can change it
	 * further.
	 */
	public Button showSaveButton(String btnTitle, View.OnClickListener listener) {
		Button btn_save = (Button) findViewById(R.id.save);
		if (btnTitle != null) {
			btn_save.setText(btnTitle);
		}

		btn_save.setVisibility(View.VISIBLE);
		btn_save.setOnClickListener(listener);
		return btn_save;
	}

	/**
	 * Default ignores server results; subclasses override to handle the transaction code, return
	 * code, message and result object.
	 */
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
	}

	public void gotoActivity(Class<?> targetClass) {
		Intent intent = new Intent();
		intent.setClass(this, targetClass);
		this.startActivity(intent);
	}

	public void gotoActivity(Class<?> targetClass, String paramName,
			String paramValue) {
		Intent intent = new Intent();
		intent.setClass(this, targetClass);
		intent.putExtra(paramName, paramValue);
		this.startActivity(intent);
	}

	/**
	 * Lists the names in center.arrayAllMyBinding, preselects the row whose nsrmc equals the text
	 * view's current text, and on a tap reports that entry's group_id and nsrmc and dismisses.
	 * With no bindings it shows an alert and reports false immediately. The text view is only read
	 * here; updating it is left to the sink.
	 */
	public void setRatepayerNumber(TextView textView, final ISelectNsrSbh sink) {
		final ArrayList<GetUserGroupListItem> accountList;
		accountList = center.arrayAllMyBinding;
		if (accountList == null || accountList.size() == 0) {
			String msg = "请先绑定企业";
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("提示").setMessage(msg).setNegativeButton("关闭", null);
			b.show();

			if (sink != null) {
				sink.onSelected(false, null, null);
			}
			return;
		}

		String currentHmString = "";
		if (textView != null) {
			currentHmString = textView.getText().toString();
		}
		// -1 tells the dialog that no row is checked when the current text matches no binding.
		int index = -1;
		final String strings[] = new String[accountList.size()];
		for (int i = 0; i < accountList.size(); i++) {
			strings[i] = accountList.get(i).nsrmc;
			if (currentHmString.equals(accountList.get(i).nsrmc)) {
				index = i;
			}
		}

		Builder builder = new Builder(this);
		builder.setTitle("请选择纳税人");
		builder.setSingleChoiceItems(strings, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(true,
									accountList.get(which).group_id,
									accountList.get(which).nsrmc);
						}
						dialog.dismiss();
					}

				});
		// This button and cancelling both report false with nulls.
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 下拉列表类型选择框
	public boolean setTypeCodeList(final List<CodeInfo> codeList, String title,
			TextView textView, final ISelectNsrSbh sink) {
		// A null or empty list returns false without showing anything. Preselection matches the
		// text view's tag, which holds a code value, not its displayed text.
		if (codeList == null || codeList.size() == 0) {
			return false;
		}

		String currentHmString = "";
		if (textView != null) {
			currentHmString = (String) textView.getTag();
			if (currentHmString == null) {
				currentHmString = "";
			}
		}
		// Defaults to the first row, so when nothing matches, confirming without a tap reports
		// codeList's first entry.
		int index = 0;
		final String strings[] = new String[codeList.size()];
		for (int i = 0; i < codeList.size(); i++) {
			strings[i] = codeList.get(i).strCodeName;
			if (currentHmString.length() > 0
					&& currentHmString.equals(codeList.get(i).strCodeValue)) {
				index = i;
				// Also restores the displayed name from the stored tag when the dialog opens.
				textView.setText(strings[i]);
			}
		}
		// Seeds the shared fields so the confirm button has a result even if no row is tapped. For
		// example, a tag of "02" matching codeList[1] gives index 1, and confirming reports
		// codeList[1]'s value and name.
		mSelectedNsrsbh = codeList.get(index).strCodeValue;
		mSelectedNsrsmc = codeList.get(index).strCodeName;

		Builder builder = new Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(strings, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= 0 && which < codeList.size()) {
							mSelectedNsrsbh = codeList.get(which).strCodeValue;
							mSelectedNsrsmc = codeList.get(which).strCodeName;

							// Writing the name as text and the value as tag lets the next call
							// find this choice through the tag.
							if (textView != null) {
								textView.setText(mSelectedNsrsmc);
								textView.setTag(mSelectedNsrsbh);
							}
							if (sink != null) {
								sink.onSelected(true, mSelectedNsrsbh,
										mSelectedNsrsmc);
							}
							dialog.dismiss();
						}
					}

				});
		// Reports the shared fields, which hold either the seeded preselection or the last tap.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(true, mSelectedNsrsbh,
									mSelectedNsrsmc);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	// 下拉列表类型选择框,使用textview的字段值，而不是tag值做为选择依据
	public boolean setTypeCodeListT(final List<CodeInfo> codeList, String title,
			TextView textView, final ISelectNsrSbh sink) {
		// Same flow as setTypeCodeList, except the current choice is found by comparing the text
		// view's text with the code names, and the text is not rewritten when the dialog opens.
		if (codeList == null || codeList.size() == 0) {
			return false;
		}

		String currentHmString = "";
		if (textView != null) {
			currentHmString = textView.getText().toString();
			if (currentHmString == null) {
				currentHmString = "";
			}
		}
		int index = 0;
		final String strings[] = new String[codeList.size()];
		for (int i = 0; i < codeList.size(); i++) {
			strings[i] = codeList.get(i).strCodeName;
			if (currentHmString.length() > 0
					&& currentHmString.equals(strings[i])) {
				index = i;
			}
		}
		mSelectedNsrsbh = codeList.get(index).strCodeValue;
		mSelectedNsrsmc = codeList.get(index).strCodeName;

		Builder builder = new Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(strings, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= 0 && which < codeList.size()) {
							mSelectedNsrsbh = codeList.get(which).strCodeValue;
							mSelectedNsrsmc = codeList.get(which).strCodeName;

							if (textView != null) {
								textView.setText(mSelectedNsrsmc);
								textView.setTag(mSelectedNsrsbh);
							}
							if (sink != null) {
								sink.onSelected(true, mSelectedNsrsbh,
										mSelectedNsrsmc);
							}
							dialog.dismiss();
						}
					}

				});
		// Close still passes the held value and name alongside false, while cancel passes nulls;
		// callers can tell these two apart.
		builder.setPositiveButton("关闭",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(false, mSelectedNsrsbh,
									mSelectedNsrsmc);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	/**
	 * Maps code value to name for the currently ticked rows; it is cleared and rebuilt on each
	 * selectMultiFromList call.
	 */
	private Map<String, String> mMultiSelMap = new HashMap<String, String>();

	public boolean selectMultiFromList(String oriValues,
			final List<CodeInfo> codeList, String title, TextView textView,
			final ISelectNsrSbh sink) {
		// oriValues must not be null, since split is called on it. For example, "A,C" with code
		// values A, B and C ticks rows 0 and 2 and seeds the map with those two.
		if (codeList == null || codeList.size() == 0)
			return false;

		String oriArray[] = oriValues.split(",");
		mMultiSelMap.clear();

		final String items[] = new String[codeList.size()];
		final boolean checks[] = new boolean[codeList.size()];
		for (int i = 0; i < codeList.size(); i++) {
			CodeInfo info = codeList.get(i);

			items[i] = info.strCodeName;
			checks[i] = false;

			// The break stops after the first match, so each row is checked and recorded at most
			// once.
			for (int k = 0; k < oriArray.length; k++) {
				if (oriArray[k] != null && oriArray[k].equals(info.strCodeValue)) {
					checks[i] = true;
					mMultiSelMap.put(oriArray[k], info.strCodeName);
					break;
				}
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMultiChoiceItems(items, checks,
				new OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// Each toggle adds or removes the entry in the map, so the map always
						// reflects the ticked rows.
						if (which >= 0 && which < codeList.size()) {
							CodeInfo info = codeList.get(which);

							if (isChecked) {
								mMultiSelMap.put(info.strCodeValue,
										info.strCodeName);
							} else {
								mMultiSelMap.remove(info.strCodeValue);
							}
						}
					}
				});

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Builds both comma lists in one pass over the map, so codes and names
						// stay paired by position. The order follows HashMap iteration, not list
						// order. If nothing is ticked, both strings are empty and ok is still
						// true.
						String allcode = "";
						String allname = "";
						Set<String> keys = mMultiSelMap.keySet();
						for (Iterator<String> it = keys.iterator(); it
								.hasNext();) {
							String key = it.next();
							if (allcode.length() == 0) {
								allcode = key;
								allname = mMultiSelMap.get(key);
							} else {
								allcode += "," + key;
								allname += "," + mMultiSelMap.get(key);
							}
						}
						if (textView != null) {
							textView.setText(allname);
						}
						if (sink != null) {
							sink.onSelected(true, allcode, allname);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
						dialog.dismiss();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (sink != null) {
					sink.onSelected(false, null, null);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	// 下拉列表类型选择框
	public boolean setTypeCodeList(String typeName, String title,
			TextView textView, final ISelectNsrSbh sink) {
		// Loads the code list for typeName from CenterCommon; while it is not loaded yet, shows a
		// toast and returns false.
		List<CodeInfo> codeList = CenterCommon.getTypeList(typeName);
		if (codeList == null || codeList.size() == 0) {
			Toast.showToast(this, "编码数据暂时未获取，请稍后再试");
			return false;
		}
		return setTypeCodeList(codeList, title, textView, sink);
	}

	// 输入框
	public boolean showInputDialog(String title, String message,
			String defaultValue, final ISelectNsrSbh sink) {

		// Prefilled with defaultValue; confirm reports the typed text as the first value, with the
		// second null. There is no cancel button, so only cancelling the dialog reports false.
		final EditText etValue = new EditText(this);
		etValue.setText(defaultValue);
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message);
		builder.setView(etValue);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newValue = etValue.getText().toString();
						if (sink != null) {
							sink.onSelected(true, newValue, null);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	public boolean selectFromList(final String list[], String title,
			final ISelectNsrSbh sink) {
		// An empty list shows a toast and returns false. No row starts checked and the shared
		// field is reset to an empty string, so confirming without a tap reports true with "".
		if (list == null || list.length == 0) {
			Toast.showToast(this, "列表为空");
			return false;
		}

		int index = -1;

		mSelectedNsrsbh = "";

		Builder builder = new Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(list, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= 0 && which < list.length) {
							mSelectedNsrsbh = list[which];
						}
					}

				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(true, mSelectedNsrsbh, null);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	// 选中后主动关闭对话框
	public boolean selectFromList(final String list[], int oldSelIndex,
			String title, final ISelectList sink) {
		// oldSelIndex is the initially checked row, with -1 for none. A tap reports and dismisses
		// at once, but only when sink is non-null; with a null sink taps do nothing and the dialog
		// stays open.
		if (list == null || list.length == 0) {
			Toast.showToast(this, "列表为空");
			return false;
		}

		int index = oldSelIndex;

		Builder builder = new Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(list, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= 0 && which < list.length) {
							if (sink != null) {
								sink.onSelected(true, list[which], which);
								dialog.dismiss();
							}
						}
					}

				});
		builder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(false, null, -1);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, -1);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	public void showDialog(String title, String text, final Runnable runnable) {

		// Builds the dialog through showDialogEx and shows it straight away.
		AlertDialog.Builder b = showDialogEx(title, text, runnable);
		b.show();
	}

	/**
	 * Returns the builder unshown so callers can add buttons first. Because setCancelable(false)
	 * blocks the back key, the runnable normally runs from the confirm button; the cancel listener
	 * fires only if a caller makes the dialog cancelable again.
	 */
	public AlertDialog.Builder showDialogEx(String title, String text,
			final Runnable runnable) {
		Builder builder = new Builder(this);
		builder.setTitle(title).setMessage(text).setCancelable(false);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (runnable != null) {
							runnable.run();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (runnable != null) {
							runnable.run();
						}
					}
				});
		return builder;
	}

	// 打开确认对话框
	public void showConfirmDialog(String title, String text,
			final ISelectNsrSbh sink) {
		// Cannot be dismissed with back, so the user must pick confirm (true) or cancel (false);
		// both report null strings.
		Builder builder = new Builder(this);
		builder.setTitle(title).setMessage(text).setCancelable(false);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(true, null, null);
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (sink != null) {
							sink.onSelected(false, null, null);
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void hideSoftKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The view must be attached to a window so that its window token is valid.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shared listener that hides the keyboard whenever the view it is set on gains focus.
	 */
	public OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View veiw, boolean hasfocus) {
			if (hasfocus) {
				hideSoftKeyBoard(veiw);
			}
		}
	};

	/**
	 * Makes the view focusable and takes focus at once, so the keyboard is hidden now and again
	 * each time this view regains focus.
	 */
	public void initHideSoftKeyboard(View view) {

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
		view.setOnFocusChangeListener(mFocusChangeListener);
	}

	static public String getSystemDateString() {
		Calendar c = Calendar.getInstance();
		// Local time as year-month-day hour:minute:second; MONTH is zero-based, so January's 0
		// prints as 01.
		String systemTime = String.format(
				"%d-%02d-%02d %02d:%02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND));

		return systemTime;
	}

}
