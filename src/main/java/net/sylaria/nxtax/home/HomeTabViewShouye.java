/*
 * Builds the home tab page from its layout and wires each tile and image on it to another screen.
 * initPri looks up four tiles and five images in the given parent view and gives each a click
 * listener. The tax business and tax filing tiles read the signed-in user and the binding list
 * from the shared application center when clicked, so they route to login or binding screens until
 * those exist. The other items open a notice list, a help list, a feedback screen, in-app web
 * pages, or a dialog that places a phone call.
 */
package net.sylaria.nxtax.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.TaxApplication;
import net.sylaria.net.http.WJWebservice_Holytax;
import net.sylaria.nxtax.BaseTabView;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.business.SsywActivity;
import net.sylaria.nxtax.business.WebActivity;
import net.sylaria.nxtax.login.LoginActivity;
import net.sylaria.nxtax.login.NsrBindingActivity1;
import net.sylaria.nxtax.notice.NoticeActivity;
import net.sylaria.nxtax.tools.SuggestionFeedBackActivity;
import net.sylaria.nxtax.xgmsbb.XgmqysbNew0613Activity;

/**
 * 首页
 */
public class HomeTabViewShouye extends BaseTabView {
	/**
	 * Passes the host activity and layout resource to BaseTabView; the activity field the
	 * listeners below use is inherited from it.
	 */
	public HomeTabViewShouye(HomeActivity activity, int resid) {
		super(activity, resid);
	}

	/**
	 * Factory used by the home screen: it constructs the tab with its fixed layout and returns
	 * whatever init() yields as the tab's view.
	 */
	public static View getView(HomeActivity activity) {
		return new HomeTabViewShouye(activity, R.layout.home_tab_fragment_shouye).init();
	}

	private LinearLayout ll_tzggt;
	private LinearLayout ll_ssblt;
	private LinearLayout ll_nssbt;
	private LinearLayout ll_12366t;

	private ImageView iv_shouyefxxz;
	private ImageView iv_shouyeczyd;
	private ImageView iv_shouyeyjfk;
	private ImageView iv_shouyegzgs;//国家税务局网址
	private ImageView iv_shouyegzds;//地方税务局网址

	/**
	 * Each findViewById result is cast and used without a null check, so every id below must exist
	 * in the layout; a missing one throws a NullPointerException when its listener is set.
	 */
	@Override
	protected void initPri(View parentView) {
		ll_tzggt = (LinearLayout) parentView.findViewById(R.id.ll_tzggt);
		ll_ssblt = (LinearLayout) parentView.findViewById(R.id.ll_ssblt);
		ll_nssbt = (LinearLayout) parentView.findViewById(R.id.ll_nssbt);
		ll_12366t = (LinearLayout) parentView.findViewById(R.id.ll_12366t);

		iv_shouyefxxz = (ImageView) parentView.findViewById(R.id.iv_shouyefxxz);
		iv_shouyeczyd = (ImageView) parentView.findViewById(R.id.iv_shouyeczyd);
		iv_shouyeyjfk = (ImageView) parentView.findViewById(R.id.iv_shouyeyjfk);
		iv_shouyegzgs = (ImageView) parentView.findViewById(R.id.iv_shouyegzgs);
		iv_shouyegzds = (ImageView) parentView.findViewById(R.id.iv_shouyegzds);
		// 税收业务
		ll_ssblt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The user is checked on every click rather than once at setup, so logging in
				// later changes where the same tile leads.
				if (TaxApplication.getCenter().currentUser == null) {
					gotoActivity(LoginActivity.class);
				} else {
					gotoActivity(SsywActivity.class);
				}
			}
		});
		// 热线
		ll_12366t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 定义一个弹出框
				AlertDialog.Builder b = new AlertDialog.Builder(
						activity);
				// The call starts only from the positive button; the negative button has a null
				// listener, which just dismisses the dialog. ACTION_CALL dials directly instead of
				// opening the dialer and needs the CALL_PHONE permission.
				b.setTitle("提示").setMessage("拨打12366纳税服务热线").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:12366"));
								activity.startActivity(intent);

							}
						}).setNegativeButton("取消", null);
				b.show();

			}
		});
		// 通知公告
		ll_tzggt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Passes only the notice type as a string, while the help image below passes its
				// type under the key "param", so two different gotoActivity overloads store the
				// value for NoticeActivity.
				gotoActivity(NoticeActivity.class, Integer.toString(CenterCommon.NOTICE_TZ));
			}
		});

		// App分享
		iv_shouyefxxz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The share page opens inside the app's web activity, using the URL constant from
				// the web service class.
				WebActivity.showWebActivity(
						activity, WJWebservice_Holytax.SHARE_URL, "App分享");

			}
		});
		iv_shouyeczyd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoActivity(NoticeActivity.class, "param", Integer.toString(CenterCommon.NOTICE_HELP));
			}
		});
		iv_shouyeyjfk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gotoActivity(SuggestionFeedBackActivity.class);
			}
		});
		// 国家税务局
		iv_shouyegzgs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both tax bureau sites open in the in-app web activity with a fixed title rather
				// than in an external browser.
				WebActivity.showWebActivity(
						activity, "http://www.nxgs.gov.cn/", "宁夏国税");

			}
		});
		// 地方税务局
		iv_shouyegzds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebActivity.showWebActivity(
						activity, "http://www.nxds.gov.cn/", "宁夏地税");

			}
		});
		// 纳税申报
		ll_nssbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Filing needs a signed-in user and at least one bound taxpayer: a logged-in user
				// with 0 bindings goes to NsrBindingActivity1, and one with 2 bindings goes to
				// XgmqysbNew0613Activity.
				if (TaxApplication.getCenter().currentUser == null) {
					gotoActivity(LoginActivity.class);
				} else {
					if (TaxApplication.getCenter().arrayAllMyBinding
							.size() == 0) {
						gotoActivity(NsrBindingActivity1.class);
					} else {
						gotoActivity(XgmqysbNew0613Activity.class);
					}
				}
			}
		});
	}
}
