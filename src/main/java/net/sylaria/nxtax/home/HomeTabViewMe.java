/*
 * Builds the 我 tab: a header with the current user's name, phone and binding count, above a grid
 * of account entries made by HomeTabViewFenlei.addGrid. Each entry opens TARGETS at its tag index.
 * refreshMyself refills the header from TaxApplication and reaches the tab from anywhere through
 * the static me.
 */
package net.sylaria.nxtax.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sylaria.center.TaxApplication;
import net.sylaria.nxtax.AboutActivity;
import net.sylaria.nxtax.BaseTabView;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.login.BeforeLoginActivity;
import net.sylaria.nxtax.login.FrsqListActivity;
import net.sylaria.nxtax.login.NsrBindingActivity1;
import net.sylaria.nxtax.login.QyfrsqActivity;
import net.sylaria.nxtax.login.RegisterActivity;
import net.sylaria.nxtax.login.SwryBindingActivity;
import net.sylaria.nxtax.login.UserCheckActivity;
import net.sylaria.nxtax.notice.TsdzActivity;

/**
 * 我: the current user as MeActivity shows it, and entries to the account screens.
 */
public class HomeTabViewMe extends BaseTabView {
	/**
	 * The tab built last, which refreshMyself updates.
	 */
	private static HomeTabViewMe me = null;
	/**
	 * Header views, filled only by refreshMyself.
	 */
	private TextView tvname, tvtel, tvbindnum;

	/**
	 * Parallel to TARGETS by index.
	 */
	private static final String[] NAMES = { "用户管理", "登录", "注册", "身份绑定", "局端身份绑定",
			"用户验证", "法人授权", "授权管理", "推送定制", "关于" };
	private static final Class<?>[] TARGETS = { MeActivity.class,
			BeforeLoginActivity.class, RegisterActivity.class,
			NsrBindingActivity1.class, SwryBindingActivity.class,
			UserCheckActivity.class, QyfrsqActivity.class, FrsqListActivity.class,
			TsdzActivity.class, AboutActivity.class };

	public HomeTabViewMe(HomeActivity activity, int resid) {
		super(activity, resid);
	}

	public static View getView(HomeActivity activity) {
		// Assigned before init runs, so any refreshMyself call made while the view is built
		// reaches this tab.
		me = new HomeTabViewMe(activity, R.layout.home_tab_fragment_me);
		return me.init();
	}

	@Override
	protected void initPri(View view) {
		tvname = (TextView) view.findViewById(R.id.tvname);
		tvtel = (TextView) view.findViewById(R.id.tvtel);
		tvbindnum = (TextView) view.findViewById(R.id.tvbindnum);
		HomeTabViewFenlei.addGrid(activity, (LinearLayout) view.findViewById(R.id.ll_grid),
				NAMES, R.drawable.ic_tab_me_entry, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the entry's index, shared by NAMES and TARGETS.
						gotoActivity(TARGETS[(Integer) v.getTag()]);
					}
				});
		refreshMyself();
	}

	/**
	 * Shows the logged-in user's name, phone and number of bound enterprises.
	 */
	public static void refreshMyself() {
		// Nothing to update until the tab has been built once.
		if (me == null)
			return;
		TaxApplication center = TaxApplication.getCenter();
		// A logged-out user sees placeholders instead of details.
		if (center.currentUser == null) {
			me.tvname.setText("您还未登录");
			me.tvtel.setText("--");
			me.tvbindnum.setText("---");
		} else {
			me.tvname.setText("用户名称：" + center.currentUser.yhmc);
			me.tvtel.setText("电话号码：" + center.currentUser.dhhm);
			// Counts the bindings held in the application's arrayAllMyBinding.
			me.tvbindnum.setText("绑定企业数量：" + center.arrayAllMyBinding.size());
		}
	}
}
