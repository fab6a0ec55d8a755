/*
 * Checks the account jobs: logging in by typing or picking a saved account, registering, finding
 * and changing a password, binding taxpayers and staff, and verifying the user with an ID photo.
 * Each test starts the app with start(), usually logs in, and reads toasts, dialogs and screen
 * text through the driver. The tests that need a code received by phone fill it through the
 * driver's sms, and one test reads a sent password straight from the server store.
 */
package net.sylaria.nxtax.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Accounts: log in, register, passwords, taxpayer and staff bindings, user
 * check. Users of the stand-in: 41 赵明 (legal person of two unbound taxpayers, not verified) and 42
 * 孙丽 (passwords); registration makes 13800000051.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/**
	 * Takes one description of the screen and checks every text against it, putting the
	 * description in the failure message.
	 */
	private void seen(String... texts) {
		String s = d.describe();
		for (String t : texts)
			assertTrue(t + " in " + s, s.contains(t));
	}

	/** The app's later start; the launcher's 1 s delay can outlast the driver's quiet spell. */
	private AppDriver start() {
		// Waits up to 5000 ms for 首页 to appear before any test taps.
		return d.home().waitFor("首页", 5000);
	}

	@Test
	public void logInTypedThenPickedFromSavedAccounts() {
		start().login("13800000003", "123456");
		d.tap("我").tap("登录");
		seen("当前用户：王强");
		// Switching user needs waitFor, since the home screen only shows the user name after the
		// login finishes.
		d.tap("切换用户").type("ettel", "13800000001").type("etpasswd", "123456").tap("btnlogin").waitFor("用户名称", 5000);
		assertEquals(HomeActivity.class, d.top().getClass());
		seen("用户名称：张伟", "电话号码：13800000001", "绑定企业数量：1");
		d.tap("首页");
		seen("张伟已登录，绑定：");
		d.tap("我").tap("登录").tap("切换用户");
		// immore opens the saved accounts; picking one fills in its phone, and only the password
		// is typed.
		d.tap("immore").tap("王强");
		assertEquals("13800000003", ((TextView) d.view("ettel")).getText().toString());
		d.type("etpasswd", "123456").tap("btnlogin").waitFor("用户名称", 5000);
		seen("用户名称：王强", "电话号码：13800000003", "绑定企业数量：0");
		d.tap("用户管理").tap("用户管理");
		seen("吴敏");
	}

	@Test
	public void logInMistakes() {
		start().tap("我").tap("登录").type("ettel", "13800000001").tap("btnlogin");
		assertEquals("请您填写密码", AppDriver.toast());
		d.type("etpasswd", "654321").tap("btnlogin");
		assertEquals("身份验证失败 请检查您的登录手机号和密码", AppDriver.toast());
		assertEquals(LoginActivity.class, d.top().getClass());
	}

	@Test
	public void registerMakesTheNewUserCurrent() {
		start().tap("我").tap("注册");
		d.type("ettelcode", "13800000051");
		// Moving focus off the phone field triggers the phone check, and leaving the name field
		// triggers the name check.
		d.tap("etname");
		d.type("etsfzcode", "640104199505055678").type("etname", "周婷");
		d.tap("etemail");
		d.type("etpassword1", "abc123").type("etpassword2", "abc123").tap("获取验证码");
		// sms fills the code field with the code sent for this registration; a successful
		// registration logs the new user in at once.
		d.sms("etyzm").tap("btnregister");
		assertEquals("注册成功", AppDriver.toast());
		seen("用户名称：周婷", "电话号码：13800000051", "绑定企业数量：0");
	}

	@Test
	public void registerMistakes() {
		start().tap("我").tap("注册");
		d.type("ettelcode", "13800000001");
		d.tap("etname");
		// The taken phone and the taken name are reported as each field loses focus, before any
		// submit.
		assertEquals("该手机号已注册", AppDriver.toast());
		d.type("etname", "张伟");
		d.tap("etemail");
		assertEquals("该用户名已被使用", AppDriver.toast());
		d.type("ettelcode", "13800000052").type("etsfzcode", "640104199505055679").type("etname", "钱多");
		d.type("etpassword1", "abc123").type("etpassword2", "abc124").tap("btnregister");
		assertEquals("你输入的密码两次不相同，请检查。", AppDriver.toast());
		d.type("etpassword2", "abc123").tap("获取验证码").type("etyzm", "000000x").tap("btnregister");
		// A wrong code is the last check, reached only after the two passwords match.
		assertEquals("验证码不符，请重新输入", AppDriver.toast());
	}

	@Test
	public void findThenChangePassword() throws Exception {
		start().tap("我").tap("用户管理").tap("找回密码");
		d.type("etname", "孙丽").type("ettelcode", "13800000042").tap("btnfind");
		assertEquals("密码已发送到您手机中，找回成功", AppDriver.toast());
		// The found password is sent by phone, so the test reads it from the server's users table
		// to log in.
		String sent = AppDriver.server().store().find("users", "yhid", "42").getString("passwd");
		d.backTo(HomeActivity.class).login("13800000042", sent);
		d.tap("我").tap("用户管理").tap("修改密码");
		seen("13800000042", "孙丽");
		d.type("password_old", sent).type("password_new", "newpw1").type("password_new_confirm", "newpw1").tap("account_modify");
		assertEquals("密码修改成功", AppDriver.toast());
		// Logging in again with the new password proves the change was stored.
		d.backTo(HomeActivity.class).tap("我").tap("登录").tap("切换用户");
		d.type("ettel", "13800000042").type("etpasswd", "newpw1").tap("btnlogin").waitFor("用户名称", 5000);
		seen("用户名称：孙丽");
	}

	@Test
	public void passwordMistakes() {
		start().tap("我").tap("用户管理").tap("找回密码");
		d.type("etname", "张伟").type("ettelcode", "13800000002").tap("btnfind");
		// Finding a password needs the name and the phone to belong to the same user.
		assertEquals("找回失败:用户名与手机号不匹配", AppDriver.toast());
		d.backTo(HomeActivity.class).login("13800000002", "123456");
		d.tap("我").tap("用户管理").tap("修改密码");
		d.type("password_old", "123456").type("password_new", "123456").type("password_new_confirm", "123456").tap("account_modify");
		// A new password equal to the old one is refused before the server is asked; a wrong old
		// password is refused by the server.
		assertEquals("您输入的新密码与原始密码相同，请检查。", AppDriver.toast());
		d.type("password_old", "111111").type("password_new", "abcdef").type("password_new_confirm", "abcdef").tap("account_modify");
		assertEquals("密码修改失败:原密码不正确", AppDriver.toast());
	}

	@Test
	public void bindTaxpayersThenUnbind() {
		start().login("13800000041", "123456");
		d.tap("我").tap("身份绑定").type("etsfzcode", "640202197506065678").tap("btnnext");
		assertEquals(NsrBindingActivity2.class, d.top().getClass());
		// Both choosers offer the legal person's enterprises, and item 1 is chosen in each.
		d.tap("ll_guoshui").dialogItem(1).tap("ll_dishui").dialogItem(1);
		seen("西岭市宏远建材有限公司", "西岭市顺达物流有限公司");
		d.tap("获取验证码").sms("etyzm").tap("确定绑定");
		// After binding, home shows the user with one bound enterprise, and the user screen lists
		// it until it is unbound.
		seen("用户名称：赵明", "绑定企业数量：1");
		d.tap("用户管理").tap("用户管理");
		seen("西岭市宏远建材有限公司");
		d.tap("解除绑定").dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.describe(), !d.screenText().contains("西岭市宏远建材有限公司"));
	}

	@Test
	public void bindingMistakes() {
		start().login("13800000041", "123456");
		d.tap("我").tap("身份绑定").tap("btnnext");
		// The checks go: empty ID number, an ID with no enterprise, then no enterprise chosen when
		// asking for the code.
		assertEquals("请填写法人身份证号", AppDriver.toast());
		d.type("etsfzcode", "640104199003034321").tap("btnnext");
		assertEquals("该身份号码未关联企业信息", AppDriver.toast());
		d.type("etsfzcode", "640202197506065678").tap("btnnext").tap("获取验证码");
		assertEquals("请选择绑定的企业", AppDriver.toast());
		d.tap("ll_dishui").dialogItem(1).tap("获取验证码").type("etyzm", "000000x").tap("确定绑定");
		assertEquals("验证码不符，请重新输入", AppDriver.toast());
	}

	@Test
	public void bindStaffThenRemove() {
		start().login("13800000041", "123456");
		d.tap("我").tap("局端身份绑定").type("etjsname", "16400000202").tap("获取验证码");
		// The code prompt shows the staff member's phone masked except for its first three and
		// last four digits.
		seen("已给您137****0202的手机发送了验证码");
		d.dialogButton(AlertDialog.BUTTON_POSITIVE).sms("etyzm").tap("btnok");
		assertEquals(HomeActivity.class, d.top().getClass());
		d.tap("用户管理").tap("用户管理");
		// The bound staff member is listed on the user screen until unbound.
		seen("黄丽");
		d.tap("解除绑定").dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.describe(), !d.screenText().contains("黄丽"));
	}

	@Test
	public void staffBindingMistakes() {
		start().login("13800000041", "123456");
		d.tap("我").tap("局端身份绑定").tap("btnok");
		// An empty name stops the submit; an unknown staff name fails when asking for the code.
		assertEquals("请填写金三用户名", AppDriver.toast());
		d.type("etjsname", "16499999999").tap("获取验证码");
		assertEquals("获取验证码失败,未找到该税务人员", AppDriver.toast());
	}

	@Test
	public void verifyUserWithIdCardPhoto() throws Exception {
		// Writes a small solid-colour 8 by 8 PNG into a temporary file; the driver returns it as
		// the camera photo of the ID card.
		File png = File.createTempFile("idcard", ".png");
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream o = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		d.answerFile = png;
		start().login("13800000041", "123456");
		d.tap("我").tap("用户验证");
		seen("赵明", "640202197506065678", "13800000041");
		d.type("ettruename", "赵明").tap("获取验证码").sms("etyzm");
		d.tap("btnok");
		// Without a photo the verification is refused; after 拍照 it succeeds and returns home.
		assertEquals("请上传身份证图片", AppDriver.toast());
		d.tap("imageview").tap("拍照");
		d.tap("btnok");
		assertEquals("验证成功", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void verifyUserMistakes() {
		start().login("13800000002", "123456");
		d.tap("我").tap("用户验证").type("ettelcode", "13800000001");
		d.tap("etyzm");
		// A taken phone is reported when focus leaves the phone field; submitting before asking
		// for a code is refused.
		assertEquals("该手机号已注册", AppDriver.toast());
		d.type("ettruename", "李娜").tap("btnok");
		assertEquals("请点击获取验证码", AppDriver.toast());
	}
}
