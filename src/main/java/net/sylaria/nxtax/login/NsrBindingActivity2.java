/*
 * Lets the user pick a company from each of two static lists, ask the server for a code for that
 * pair, and submit the binding once the typed code matches the code the server returned. Each
 * chooser stores the picked index and that item's djxh. doGetCode sends the request and starts a
 * 60-second countdown, which handler and runnable drive. Replies come back through
 * getDataFromServerFinished: one stores the code, and a successful binding leads to a group-list
 * request whose reply refreshes center's binding array and closes the screen. So the expected
 * order is select, get code, type it, submit.
 */
package net.sylaria.nxtax.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetNsrxxIdentifierResObj;
import net.sylaria.center.struct.GetUserGroupListResObj;
import net.sylaria.center.struct.GetUserNsrxxListItem;
import net.sylaria.center.struct.UserBindingResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class NsrBindingActivity2 extends BaseActivity {

	private EditText	etyzm;
	private TextView	tvgetcode;
	private TextView	tvgsname;
	private TextView	tvdsname;
	private LinearLayout ll_dishui;			// 地税
	private LinearLayout ll_guoshui;		// 国税
	private Button		btnnext;
	
	/**
	 * Code taken from the 6605 reply; it stays empty until then, and doSubmit refuses to go on
	 * while it is empty.
	 */
	private String		strYzmGet = "";
	/**
	 * Position in the chooser list, where 0 is the leading "不选" entry and n maps to gsList item
	 * n-1; it is passed back in so the chooser reopens on the last choice.
	 */
	private int			iGsIndex = 0;
	private int			iDsIndex = 0;
	/**
	 * djxh of the chosen company, or "" when none is chosen; doGetCode and doSubmit both require
	 * at least one of the two to be non-empty.
	 */
	private String		strGsdjhx = "";
	private String		strDsdjhx = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding3);
		
		etyzm = (EditText)findViewById(R.id.etyzm);
		tvgetcode = (TextView)findViewById(R.id.tvgetcode);
		tvgsname = (TextView)findViewById(R.id.tvgsname);
		tvdsname = (TextView)findViewById(R.id.tvdsname);
		ll_guoshui = (LinearLayout)findViewById(R.id.ll_guoshui);
		ll_dishui = (LinearLayout)findViewById(R.id.ll_dishui);
		btnnext = (Button)findViewById(R.id.btnnext);
		
		ll_guoshui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				selectGuoshui();
			}
		});
		ll_dishui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				selectDishui();
			}
		});
		
		tvgetcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				doGetCode();
			}
		});
		btnnext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				doSubmit();
			}
		});
		
		initDisplay();
		
		tvgetcode.setText("获取验证码");
		tvgetcode.setTextColor(Color.rgb(0, 0x7a, 0xff));
		// Zero means no countdown is running, which is the only state in which doGetCode sends a
		// request.
		iRemainTime = 0;
		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				displayRemainSec();
			}
		};
	}
	
	private void initDisplay() {
		showTitle("身份绑定");
		showBackButton(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Static, so other code must fill these before the screen is used; a null or empty list makes
	 * the chooser show a toast instead of opening.
	 */
	public static ArrayList<GetUserNsrxxListItem> gsList = null;
	public static ArrayList<GetUserNsrxxListItem> dsList = null;

	private void selectGuoshui() {
		if (gsList != null && gsList.size() > 0) {
			// One slot larger than the list because slot 0 holds the "no choice" entry, so 3
			// companies give 4 entries.
			String[] listData = new String[gsList.size() + 1];
			
			listData[0] = "不选";
			for (int i = 0; i < gsList.size(); i++) {
				listData[i + 1] = gsList.get(i).nsrmc;
			}
			selectFromList(listData, iGsIndex, "选择企业", new ISelectList() {
				public void onSelected(boolean isSuccess, String selectedValue, int selectedIndex) {
					if (isSuccess) {
						iGsIndex = selectedIndex;
						
						if (selectedIndex == 0) {
							strGsdjhx = "";
							tvgsname.setText("请选择国税企业");
						} else {
							// Subtracting one undoes the leading entry, so selectedIndex 2 picks
							// gsList item 1.
							strGsdjhx = gsList.get(selectedIndex - 1).djxh;
							tvgsname.setText(selectedValue);
						}
					}
				}
			});
		} else {
			Toast.showToast(this, "没有关联的国税企业");
		}
	}

	private void selectDishui() {
		if (dsList != null && dsList.size() > 0) {
			String[] listData = new String[dsList.size() + 1];
			
			listData[0] = "不选";
			for (int i = 0; i < dsList.size(); i++) {
				listData[i + 1] = dsList.get(i).nsrmc;
			}
			selectFromList(listData, iDsIndex, "选择企业", new ISelectList() {
				public void onSelected(boolean isSuccess, String selectedValue, int selectedIndex) {
					if (isSuccess) {
						iDsIndex = selectedIndex;
						
						if (selectedIndex == 0) {
							strDsdjhx = "";
							tvdsname.setText("请选择地税企业");
						} else {
							strDsdjhx = dsList.get(selectedIndex - 1).djxh;
							tvdsname.setText(selectedValue);
						}
					}
				}
			});
		} else {
			Toast.showToast(this, "没有关联的地税企业");
		}
	}
	
	private Handler	handler;
	/**
	 * Seconds left before another code may be requested.
	 */
	private int		iRemainTime;
	private Runnable runnable;
	
	/**
	 * Each call shows the count, lowers it by one and reposts itself after 1000 ms. Starting at
	 * 60, the label shows 60 down to 1, and the 61st call restores the label and colour.
	 */
	private void displayRemainSec() {
		if (iRemainTime > 0) {
			tvgetcode.setText(iRemainTime + "");
			iRemainTime--;
			handler.postDelayed(runnable, 1000);
		} else {
			tvgetcode.setText("获取验证码");
			tvgetcode.setTextColor(Color.rgb(0, 0x7a, 0xff));
		}
	}

	private void doGetCode() {
		if (strGsdjhx.equals("") && strDsdjhx.equals("")) {
			Toast.showToast(this, "请选择绑定的企业");
			return;
		}
		
		// Taps during a countdown are ignored, so at most one request goes out per 60 seconds; the
		// countdown runs whether or not the request succeeds.
		if (iRemainTime == 0) {
			iRemainTime = 60;
			tvgetcode.setTextColor(Color.rgb(0xaa, 0xaa, 0xaa));
			displayRemainSec();
			
			center.bGetNsrxxIdentifier(strGsdjhx, strDsdjhx);
			beginWaitting();
		}
	}

	private void doSubmit() {
		if (strGsdjhx.equals("") && strDsdjhx.equals("")) {
			Toast.showToast(this, "请选择绑定的企业");
			return;
		}
		
		if (TextUtils.isEmpty(strYzmGet)) {
			Toast.showToast(this, "请点击获取验证码");
			return;
		}
		String strYzm = etyzm.getText().toString();
		if (TextUtils.isEmpty(strYzm)) {
			Toast.showToast(this, "请输入验证码");
			return;
		}
		// Exact string match against the stored server code; nothing is sent unless they match.
		if (!strYzmGet.equals(strYzm)) {
			Toast.showToast(this, "验证码不符，请重新输入");
			return;
		}
		
		// Sends the current user's yhid and both djxh values, one of which may be "".
		center.bUserBinding(center.currentUser.yhid, strGsdjhx, strDsdjhx);
		beginWaitting();
	}
	
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// The 6606 reply is read as UserBindingResObj. On rescode "0" it chains into a group-list
		// request and shows the wait indicator again, so the screen closes only after the 6607
		// reply.
		if (iTransCode == 6606) {
			stopWaitting();
			if (iRetCode == 0) {
				UserBindingResObj netRes = (UserBindingResObj)objRet;
				if (netRes != null && netRes.rescode.equals("0")) {
					center.bGetUserGroupList(center.currentUser.yhid);
					beginWaitting();
				} else {
					if (netRes != null && netRes.content != null && netRes.content.length() > 0) {
						Toast.showToast(this, "操作失败:" + netRes.content);
					} else {
						Toast.showToast(this, "操作失败");
					}
				}
			} else {
				Toast.showToast(this, "操作失败," + strRetMsg);
			}
		} else if (iTransCode == 6605) {
			stopWaitting();
			if (iRetCode == 0) {
				GetNsrxxIdentifierResObj netRes = (GetNsrxxIdentifierResObj)objRet;
				strYzmGet = netRes.identifier;
			} else {
				Toast.showToast(this, "获取验证码失败," + strRetMsg);
			}
		} else if (iTransCode == 6607) {
			stopWaitting();
			GetUserGroupListResObj listRes = (GetUserGroupListResObj)objRet;
			if (iRetCode == 0 && listRes != null) {
				center.refreshMyBindingArray(listRes.arrayData);
			}
			// The screen closes even when that reply failed; center's binding array changes only
			// on success with a non-null list.
			finish();
		}
	}
	
}
