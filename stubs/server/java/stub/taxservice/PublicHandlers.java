// Stand-in for the tax bureau's web service: accounts and logins, staff binding, version, notices,
// policies, guides, halls, filing calendar, consultations, staff office (notices, documents,
// address book) and quizzes. Tables: accounts.json and public.json.
package stub.taxservice;

import static stub.taxservice.Store.arg;
import static stub.taxservice.Store.start;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PublicHandlers {
	static final int PAGE = 10;
	private static final Random RND = new Random();

	static void register(Map<String, Handler> m) {
		String L = "loginServicews/", W = "swryLoginServicews/", T = "tzggServicews/", B = "bsznServicews/",
				N = "nszxServicews/", O = "oaswServicews/", Z = "zxdtServicews/";
		// accounts: registration, login, passwords, identity check
		m.put(L + "getRegisterUserIdentifier", (s, p) -> {
			String t = arg(p).optString("dhhm");
			if (!t.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
			if (s.find("users", "dhhm", t) != null) throw new Fail("该手机号已注册");
			return obj("identifier", code(s, t, t));
		});
		m.put(L + "registerUserInfo", (s, p) -> {
			JSONObject a = arg(p);
			String err = s.find("users", "dhhm", a.optString("dhhm")) != null ? "该手机号已注册"
					: s.find("users", "yhmc", a.optString("yhmc")) != null ? "该用户名已被使用"
					: a.optString("dhhm").isEmpty() || a.optString("yhmc").isEmpty() || a.optString("passwd").isEmpty()
							? "请填写完整的注册信息" : null;
			if (err != null) return obj("rescode", "1", "content", err);
			JSONObject u = s.insert("users", pick(a, "dhhm sfzhm yhmc email passwd").put("yhid", s.nextId("users", "yhid")).put("sfyz", "1"));
			return obj("rescode", "0", "info", userInfo(s, u));
		});
		m.put(L + "checkUserName", (s, p) -> {
			JSONObject a = arg(p);
			boolean tel = "1".equals(a.optString("checktype"));
			return s.find("users", tel ? "dhhm" : "yhmc", a.optString("yhmc")) == null ? obj("rescode", "0", "content", "")
					: obj("rescode", "1", "content", tel ? "该手机号已注册" : "该用户名已被使用");
		});
		m.put(L + "userLogin", (s, p) -> {
			JSONObject a = arg(p), u = s.find("users", "dhhm", a.optString("dhhm"));
			if (u == null || !u.optString("passwd").equals(a.optString("passwd")))
				return obj("rescode", "1", "content", "手机号或密码错误");
			return obj("rescode", "0", "info", userInfo(s, u));
		});
		m.put(L + "resetUserPasswd", (s, p) -> {
			JSONObject a = arg(p), u = s.find("users", "yhmc", a.optString("yhmc"));
			if (u == null || !u.optString("dhhm").equals(a.optString("dhhm")))
				return obj("rescode", "1", "content", "用户名与手机号不匹配");
			u.put("passwd", digits(6));
			s.texts.add(u.optString("dhhm") + ": 【税务】您的新密码是" + u.optString("passwd") + "，请登录后修改。");
			return obj("rescode", "0", "content", "新密码已发送至手机" + u.optString("dhhm"));
		});
		m.put(L + "modifyPasswd", (s, p) -> {
			JSONObject a = arg(p), u = user(s, a);
			if (!u.optString("passwd").equals(a.optString("ymm"))) return obj("rescode", "1", "resmess", "原密码不正确");
			if (a.optString("xmm").length() < 6) return obj("rescode", "1", "resmess", "新密码至少6位");
			u.put("passwd", a.optString("xmm"));
			return obj("rescode", "0", "content", "密码修改成功");
		});
		m.put(L + "saveIDCardValidation", (s, p) -> {
			JSONObject a = arg(p), u = user(s, a);
			if (!a.optString("sfzhm").matches("\\d{17}[\\dXx]")) throw new Fail("身份证号码格式不正确");
			if (a.optString("zsxm").isEmpty()) throw new Fail("请填写真实姓名");
			u.put("sfzhm", a.optString("sfzhm")).put("zsxm", a.optString("zsxm")).put("sfyz", "0")
					.put("dhhm", a.optString("lxdh", u.optString("dhhm")));
			return obj("yhid", u.optString("yhid"));
		});
		// enterprise bindings (groups) and the legal person's authorisations
		m.put(L + "getUserNsrxx", (s, p) -> {
			String id = arg(p).optString("sfzhm");
			if (id.isEmpty()) throw new Fail("请输入身份证号码");
			JSONArray gs = new JSONArray(), ds = new JSONArray();
			for (JSONObject t : exact(s, "taxpayers", "fddbr_sfzhm", id))
				("1".equals(t.optString("hjlx_bz")) ? gs : ds).put(pick(t, "djxh dhhm hjlx_bz nsrmc nsrsbh"));
			return obj("dsList", ds, "gsList", gs);
		});
		m.put(L + "getNsrxxIdentifier", (s, p) -> {
			JSONObject a = arg(p);
			String g = a.optString("gsdjxh"), d = a.optString("dsdjxh");
			if (g.isEmpty() && d.isEmpty()) throw new Fail("请选择绑定的企业");
			for (String x : new String[] { g, d })
				if (!x.isEmpty() && s.find("taxpayers", "djxh", x) == null) throw new Fail("未找到纳税人信息");
			return obj("identifier", code(s, g + "/" + d, s.find("taxpayers", "djxh", g.isEmpty() ? d : g).optString("dhhm")));
		});
		m.put(L + "userBinding", (s, p) -> {
			JSONObject a = arg(p), u = user(s, a);
			String y = u.optString("yhid"), g = a.optString("gsdjxh"), d = a.optString("dsdjxh");
			JSONObject t = s.find("taxpayers", "djxh", g.isEmpty() ? d : g);
			if (t == null || !d.isEmpty() && s.find("taxpayers", "djxh", d) == null)
				return obj("rescode", "1", "content", "未找到纳税人信息");
			if (first(s, "groups", "yhid", y, "gsdjxh", g, "dsdjxh", d) != null) return obj("rescode", "1", "content", "已绑定该企业");
			JSONObject r = s.insert("groups", pick(t, "nsrsbh nsrmc swjg_dm").put("group_id", s.nextId("groups", "group_id"))
					.put("yhid", y).put("gsdjxh", g).put("dsdjxh", d));
			return obj("rescode", "0", "group", obj("group_id", r.optString("group_id"), "yhid", y));
		});
		m.put(L + "getUserGroupList", (s, p) -> {
			String y = user(s, arg(p)).optString("yhid");
			List<JSONObject> gs = exact(s, "groups", "yhid", y);
			for (JSONObject w : exact(s, "authorisations", "yhid", y)) gs.add(s.find("groups", "group_id", w.optString("group_id")));
			JSONArray r = new JSONArray();
			for (JSONObject g : gs) r.put(obj("yhid", y, "group_id", g.optString("group_id"), "nsrmc", g.optString("nsrmc")));
			return r;
		});
		m.put(L + "removeBinding", (s, p) -> {
			JSONObject a = arg(p);
			String y = user(s, a).optString("yhid"), gid = a.optString("group_id");
			JSONObject g = first(s, "groups", "group_id", gid, "yhid", y), w = first(s, "authorisations", "group_id", gid, "yhid", y);
			if (g == null && w == null) return obj("rescode", "1", "content", "未找到该绑定");
			if (g != null) {
				drop(s, "groups", g);
				for (JSONObject x : exact(s, "authorisations", "group_id", gid)) drop(s, "authorisations", x);
			} else drop(s, "authorisations", w);
			return obj("rescode", "0", "content", "解除绑定成功");
		});
		m.put(L + "getAuthorizeUserInfo", (s, p) -> {
			JSONObject u = s.find("users", "dhhm", arg(p).optString("dhhm"));
			if (u == null) throw new Fail("该手机号未注册");
			return obj("dhhm", u.optString("dhhm"), "sqrxm", u.optString("yhmc"), "yhid", u.optString("yhid"));
		});
		m.put(L + "applyUserAuthorize", (s, p) -> {
			JSONObject a = arg(p), agent = user(s, a), owner = s.find("users", "dhhm", a.optString("dhhm"));
			String gid = a.optString("group_id");
			String err = owner == null || first(s, "groups", "group_id", gid, "yhid", owner.optString("yhid")) == null
					? "您不是该企业的绑定人，不能授权" : agent == owner ? "不能授权给自己"
					: first(s, "authorisations", "yhid", agent.optString("yhid"), "group_id", gid) != null ? "已授权该用户" : null;
			if (err != null) return obj("rescode", "1", "failList", new JSONArray().put(obj("content", err)));
			s.insert("authorisations", obj("sqid", s.nextId("authorisations", "sqid"), "yhid", agent.optString("yhid"), "group_id", gid, "sqrq", now()));
			return obj("rescode", "0");
		});
		m.put(L + "showWtsqList", (s, p) -> {
			JSONObject a = arg(p);
			if (a.has("nsrsbh")) { // the enterprise's agents registered by qyfrSq, paged
				if (a.optString("nsrsbh").isEmpty()) throw new Fail("请输入纳税人识别号");
				return page(exact(s, "wtsq", "nsrsbh", a.optString("nsrsbh")), p, "dhhm yhlx yhid nsrmc sfzhm wtrxm");
			}
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject g : exact(s, "groups", "yhid", user(s, a).optString("yhid")))
				for (JSONObject w : exact(s, "authorisations", "group_id", g.optString("group_id"))) {
					JSONObject u = s.find("users", "yhid", w.optString("yhid"));
					l.add(obj("dhhm", u.optString("dhhm"), "yhmc", u.optString("yhmc"), "nsrmc", g.optString("nsrmc"),
							"yhid", u.optString("yhid"), "group_id", g.optString("group_id")));
				}
			return Store.page(l, 0, Math.max(PAGE, l.size()));
		});
		m.put(L + "qyfrQxsq", (s, p) -> {
			JSONObject a = arg(p), w = first(s, "authorisations", "yhid", a.optString("yhid"), "group_id", a.optString("group_id"));
			if (w == null) throw new Fail("未找到该授权");
			drop(s, "authorisations", w);
			return obj("rescode", "0");
		});
		// the older enterprise logins: the legal person (qyfrLogin) and agents registered by qyfrSq (login)
		m.put(L + "qyfrSq", (s, p) -> {
			JSONObject a = arg(p), t = s.find("taxpayers", "nsrsbh", a.optString("nsrsbh"));
			String err = t == null ? "未找到该纳税人" : a.optString("dhhm").isEmpty() || a.optString("passwd").isEmpty()
					|| a.optString("wtrxm").isEmpty() ? "请填写完整的委托人信息"
					: first(s, "wtsq", "nsrsbh", a.optString("nsrsbh"), "dhhm", a.optString("dhhm")) != null ? "该手机号已委托" : null;
			if (err != null) return obj("rescode", "1", "resmess", err);
			JSONObject w = s.insert("wtsq", pick(a, "dhhm passwd yhlx nsrsbh wtrxm").put("sfzhm", a.optString("zjhm"))
					.put("nsrmc", t.optString("nsrmc")).put("yhid", s.nextId("wtsq", "yhid")));
			return obj("rescode", "0", "content", w.optString("yhid"));
		});
		m.put(L + "qyfrLogin", (s, p) -> {
			JSONObject a = arg(p), u = s.find("users", "sfzhm", a.optString("zjhm"));
			JSONArray r = new JSONArray();
			for (JSONObject t : exact(s, "taxpayers", "nsrsbh", a.optString("nsrsbh"), "fddbr_sfzhm", a.optString("zjhm"), "passwd", a.optString("passwd")))
				r.put(loginItem(t, u == null ? "" : u.optString("yhid"), a));
			if (r.length() == 0) throw new Fail("纳税人识别号、证件号码或密码错误");
			return r;
		});
		m.put(L + "login", (s, p) -> {
			JSONObject a = arg(p);
			JSONArray r = new JSONArray();
			for (JSONObject w : exact(s, "wtsq", "nsrsbh", a.optString("nsrsbh"), "sfzhm", a.optString("zjhm"), "passwd", a.optString("passwd"), "yhlx", a.optString("yhlx")))
				r.put(loginItem(s.find("taxpayers", "nsrsbh", w.optString("nsrsbh")), w.optString("yhid"), a));
			if (r.length() == 0) throw new Fail("纳税人识别号、证件号码或密码错误");
			return r;
		});
		m.put(L + "secondValidNsrxx", (s, p) -> {
			JSONObject t = s.find("taxpayers", "djxh", arg(p).optString("djxh"));
			return t == null ? obj("rescode", "1", "resmess", "未找到该纳税人") : obj("rescode", "0", "content", t.optString("nsrmc"));
		});
		// tax staff identities bound to a user
		m.put(W + "getSwryBindingIdentifier", (s, p) -> {
			JSONObject r = s.find("staff", "swry_dm", arg(p).optString("swry_dm"));
			if (r == null) throw new Fail("未找到该税务人员");
			return obj("identifier", code(s, r.optString("swry_dm"), r.optString("lxdh")), "lxdh", r.optString("lxdh").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"));
		});
		m.put(W + "SwryUserBinding", (s, p) -> {
			JSONObject a = arg(p);
			String y = user(s, a).optString("yhid"), dm = a.optString("swry_dm");
			String err = s.find("staff", "swry_dm", dm) == null ? "未找到该税务人员"
					: first(s, "staff_bindings", "yhid", y, "swry_dm", dm) != null ? "已绑定该税务人员" : null;
			if (err != null) return obj("rescode", "1", "content", err);
			s.insert("staff_bindings", obj("yhid", y, "swry_dm", dm));
			return obj("rescode", "0", "content", "绑定成功");
		});
		m.put(W + "getSwryUserInfo", (s, p) -> {
			String y = user(s, arg(p)).optString("yhid");
			JSONArray r = new JSONArray();
			for (JSONObject b : exact(s, "staff_bindings", "yhid", y)) {
				JSONObject st = s.find("staff", "swry_dm", b.optString("swry_dm"));
				r.put(pick(st, "swry_dm swryxm lxdh bgdh zw").put("yhid", y).put("sfswjg_mc", deptName(s, st)));
			}
			return r;
		});
		m.put(W + "removeSwryUserBinding", (s, p) -> {
			JSONObject a = arg(p), b = first(s, "staff_bindings", "yhid", a.optString("yhid"), "swry_dm", a.optString("swry_dm"));
			if (b == null) return obj("rescode", "1", "content", "未找到该绑定");
			drop(s, "staff_bindings", b);
			return obj("rescode", "0", "content", "解除绑定成功");
		});
		m.put("versionInfoServicews/getVersionInfo", (s, p) -> {
			List<JSONObject> l = exact(s, "versions", "mobile_type", arg(p).optString("mobile_type"));
			if (l.isEmpty()) throw new Fail("暂无版本信息");
			JSONObject v = l.get(l.size() - 1);
			return pick(v, "version info version_date force").put("url", s.baseUrl() + v.optString("url"));
		});
		// notices and policies
		m.put(T + "getTzggList", (s, p) -> page(rows(s, "tzgg", arg(p), "swjg_dm^", "tglx=gglx_dm"), p, "tgid tglx tgbt fbrq gdbz"));
		m.put(T + "getTzggDetail", (s, p) -> detail(s, "tzgg", "tgid", p, "该通知不存在"));
		m.put(T + "getZcfgList", (s, p) -> page(rows(s, "zcfg", arg(p), "fgbt~", "fwrq>fwrq_q", "fwrq<fwrq_z", "fglb_dm", "fglx_dm", "zh~"), p, "fgid fgbt fwrq"));
		m.put(T + "getZcfgDetail", (s, p) -> detail(s, "zcfg", "fgid", p, "该法规不存在"));
		// guides, halls and the filing calendar
		m.put(B + "getBszndlList", (s, p) -> page(rows(s, "bszndl", arg(p)), p, "bsdl_dm bsdl_mc"));
		m.put(B + "getBsznwzList", (s, p) -> page(rows(s, "bszn", arg(p), "bsdl_dm", "swjg_dm^"), p, "wzid wzmc fbrq"));
		m.put(B + "getBsznDetail", (s, p) -> detail(s, "bszn", "wzid", p, "该办税指南不存在"));
		m.put(B + "getBsdtList", (s, p) -> page(rows(s, "bsdt", arg(p), "swjg_dm", "bsdtbt~"), p, "bsdtid bsdtbt fbrq bsdtxx bsdt_x bsdt_y"));
		m.put(B + "getBsznswjgList", (s, p) -> {
			JSONArray r = new JSONArray();
			for (JSONObject o : rows(s, "swjg", arg(p)))
				if (!exact(s, "bszn", "swjg_dm", o.optString("swjg_dm")).isEmpty()) r.put(pick(o, "swjg_dm swjg_mc"));
			return r;
		});
		m.put(B + "getZqrlMonth", (s, p) -> {
			JSONObject a = arg(p);
			String q = a.optString("sssq");
			if (!q.matches("\\d{6}")) throw new Fail("所属时期应为yyyyMM");
			String mm = q.substring(4), pre = q.substring(0, 4) + "-" + mm + "-";
			JSONObject z = s.find("zqrl", "yf", mm);
			if (z == null) throw new Fail("暂无该月征期");
			JSONArray l = new JSONArray(), ul = new JSONArray();
			for (JSONObject r : rows(s, "bssx", a, "swjg_dm^"))
				if (r.optString("yf").equals(mm)) l.put(obj("sssq", q + r.optString("rq"), "bssxsm", r.optString("bssxsm")));
			JSONObject day = null;
			for (JSONObject r : exact(s, "user_bssx", "yhid", a.optString("yhid"))) {
				if (!r.optString("sssq").startsWith(q)) continue;
				if (day == null || !day.optString("sssq").equals(r.optString("sssq")))
					ul.put(day = obj("sssq", r.optString("sssq"), "bssxsm", new JSONArray()));
				day.getJSONArray("bssxsm").put(obj("content", r.optString("content")));
			}
			return obj("gszqrqq", pre + "01", "gszqrqz", pre + z.optString("gszqrqz"), "dszqrqq", pre + "01",
					"dszqrqz", pre + z.optString("dszqrqz"), "bssxsm", z.optString("bssxsm"), "list", l, "userlist", ul);
		});
		// consultations: a user's own, and the public answered ones
		m.put(N + "getNszxQuessionList", (s, p) -> {
			List<JSONObject> l = desc(exact(s, "zx", "yhid", user(s, arg(p)).optString("yhid")), "zxrq");
			for (int i = 0; i < l.size(); i++)
				l.set(i, pick(l.get(i), "zxbh zxbt zxrq fwsl").put("hfzt", l.get(i).optString("hfnr").isEmpty() ? "待回复" : "已回复"));
			return page(l, p, "zxbh zxbt zxrq hfzt fwsl");
		});
		m.put(N + "getNszxgkxxList", (s, p) -> {
			List<JSONObject> l = rows(s, "zx", arg(p), "zxbt~");
			l.removeIf(r -> !"1".equals(r.optString("sfgk")) || r.optString("hfnr").isEmpty());
			return page(desc(l, "zxrq"), p, "zxbh zxbt zxrq fwsl");
		});
		m.put(N + "getNszxQuessionDetail", (s, p) -> pick(seen(s, p), "zxbh zxbt zxnr zxrq zxr zxrdh sfgk hfnr hfrq hfrxm gdbz"));
		m.put(N + "getNszxgkxxDetail", (s, p) -> {
			JSONObject r = seen(s, p);
			return pick(r, "zxbt zxnr zxrq zxr zxrdh sfgk hfnr hfrq gdbz").put("hfr", r.optString("hfrxm"));
		});
		m.put(N + "saveNszxQuession", (s, p) -> {
			JSONObject a = arg(p);
			user(s, a);
			if (a.optString("zxbt").isEmpty() || a.optString("zxnr").isEmpty()) throw new Fail("请填写咨询标题和内容");
			JSONObject r = s.insert("zx", pick(a, "yhid zxlx_dm zxbt zxnr zxr zxrdh zxrq sfgk gdbz hfnr hfrq hfrxm")
					.put("zxbh", s.nextId("zx", "zxbh")).put("fwsl", "0"));
			if (r.optString("zxrq").isEmpty()) r.put("zxrq", now());
			return obj("zxbh", r.optString("zxbh"));
		});
		// staff office: notices, documents, address book
		m.put(O + "getTzggList", (s, p) -> {
			JSONObject a = arg(p), st = staff(s, a);
			return page(rows(s, "oa_tzgg", obj("gglx_dm", a.optString("gglx_dm"), "gdbz", st.optString("gdbz")), "tglx=gglx_dm", "gdbz^"), p,
					"tgid tglx tgbt fbrq gdbz");
		});
		m.put(O + "getTzggDetail", (s, p) -> detail(s, "oa_tzgg", "tgid", p, "该通知不存在"));
		m.put(O + "getGwxxList", (s, p) -> page(exact(s, "gwxx", "swry_dm", staff(s, arg(p)).optString("swry_dm")), p,
				"ywid gwbt gwbjsx gwswrq gwlevel swry_dm"));
		m.put(O + "getGwxxDetail", (s, p) -> detail(s, "gwxx", "ywid", p, "该公文不存在"));
		m.put(O + "getRyAddressBookList", (s, p) -> {
			List<JSONObject> l = rows(s, "staff", arg(p), "swryxm~", "gdbz");
			for (int i = 0; i < l.size(); i++) l.set(i, person(s, l.get(i)));
			return page(l, p, "swry_dm swryxm zw lxdh bgdh gdbz swjg_mc");
		});
		m.put(O + "getSwjgAddressBookList", (s, p) -> {
			JSONArray r = new JSONArray();
			for (JSONObject st : rows(s, "staff", arg(p), "swjg_dm", "swry_dm")) r.put(person(s, st));
			return r;
		});
		m.put(O + "getTopSwjgList", (s, p) -> {
			JSONArray r = new JSONArray();
			for (JSONObject d : rows(s, "departments", arg(p), "gdbz"))
				if (d.optString("sjswjg_dm").isEmpty()) r.put(pick(d, "swjg_dm swjg_mc"));
			return r;
		});
		m.put(O + "getChildrenAddressSwjgList", (s, p) -> {
			JSONArray r = new JSONArray();
			for (JSONObject d : exact(s, "departments", "sjswjg_dm", arg(p).optString("swjg_dm")))
				r.put(pick(d, "swjg_dm swjg_mc").put("isleaf", isleaf(s, d)));
			return r;
		});
		m.put(O + "getSelfAddressSwjgList", (s, p) -> {
			JSONObject self = s.find("departments", "swjg_dm", arg(p).optString("swjg_dm"));
			if (self == null) throw new Fail("未找到该机构");
			List<JSONObject> ds = exact(s, "departments", "sjswjg_dm", self.optString("swjg_dm"));
			ds.add(0, self);
			JSONArray r = new JSONArray();
			for (JSONObject d : ds) {
				JSONArray l = new JSONArray();
				for (JSONObject st : exact(s, "staff", "swjg_dm", d.optString("swjg_dm"))) l.put(pick(st, "swry_dm swryxm zw"));
				r.put(pick(d, "swjg_dm swjg_mc").put("isleaf", isleaf(s, d)).put("swryList", l));
			}
			return r;
		});
		// quizzes
		m.put(Z + "checkValid", (s, p) -> {
			JSONObject u = s.find("users", "yhid", arg(p).optString("yhid"));
			return u == null ? obj("rescode", "1", "content", "用户不存在，请重新登录")
					: "0".equals(u.optString("sfyz")) ? obj("rescode", "0") : obj("rescode", "1", "content", "请先完成实名认证");
		});
		m.put(Z + "getTktsList", (s, p) -> {
			List<JSONObject> l = rows(s, "exams", arg(p));
			JSONArray r = new JSONArray();
			for (int i = Math.max(start(p), 0); i < l.size() && i < start(p) + PAGE; i++) r.put(pick(l.get(i), "ztkid ztkbt"));
			return r;
		});
		m.put(Z + "getExamList", (s, p) -> {
			String id = exam(s, arg(p)).optString("ztkid");
			JSONArray info = new JSONArray();
			for (JSONObject q : exact(s, "questions", "ztkid", id))
				info.put(pick(q, "exam_id exam_type exam_content exam_score max_selection").put("exam_option", q.getJSONArray("exam_option")));
			return obj("total", String.valueOf(info.length()), "ztkid", id, "info", info);
		});
		m.put(Z + "submitExamInfo", (s, p) -> {
			JSONObject a = arg(p);
			String y = user(s, a).optString("yhid"), id = exam(s, a).optString("ztkid");
			JSONArray sub = a.optJSONArray("submitInfo");
			int score = 0, right = 0, n = 0;
			for (JSONObject q : exact(s, "questions", "ztkid", id)) {
				n++;
				for (int i = 0; sub != null && i < sub.length(); i++) {
					JSONObject x = sub.getJSONObject(i);
					if (x.optString("exam_id").equals(q.optString("exam_id")) && sorted(x.optString("option_id")).equals(sorted(q.optString("answer")))) {
						score += q.optInt("exam_score");
						right++;
					}
				}
			}
			s.insert("exam_results", obj("yhid", y, "ztkid", id, "score", String.valueOf(score), "tjrq", now()));
			return obj("rescode", "0", "score", String.valueOf(score), "content", "共" + n + "题，答对" + right + "题");
		});
		m.put(Z + "getMyScore", (s, p) -> {
			int sum = 0;
			for (JSONObject r : exact(s, "exam_results", "yhid", user(s, arg(p)).optString("yhid"))) sum += r.optInt("score");
			return obj("score", String.valueOf(sum));
		});
	}

	// ---- helpers ----

	static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A copy holding the given keys as strings ("" when missing). */
	static JSONObject pick(JSONObject r, String keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys.split(" ")) o.put(k, r.optString(k));
		return o;
	}

	/** Rows with every key/value pair equal (empty values included). */
	static List<JSONObject> exact(Store s, String t, String... kv) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = s.table(t);
		next: for (int i = 0; i < a.length(); i++) {
			for (int j = 0; j < kv.length; j += 2)
				if (!a.optJSONObject(i).optString(kv[j]).equals(kv[j + 1])) continue next;
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	static JSONObject first(Store s, String t, String... kv) {
		List<JSONObject> l = exact(s, t, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	/**
	 * Rows filtered by the request's non-empty fields. A filter is "key" (equal), or "rowkey OP field":
	 * = equal, ~ contains, ^ equal or the row's value empty (applies to all), > at or after, < at or before
	 * (dates compared on the request value's length).
	 */
	static List<JSONObject> rows(Store s, String t, JSONObject a, String... filters) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray all = s.table(t);
		next: for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.optJSONObject(i);
			for (String f : filters) {
				int at = f.length() - 1;
				while (at >= 0 && "=~^<>".indexOf(f.charAt(at)) < 0) at--;
				char op = at < 0 ? '=' : f.charAt(at);
				String k = at < 0 ? f : f.substring(0, at), v = a.optString(at < 0 || at == f.length() - 1 ? k : f.substring(at + 1)), c = r.optString(k);
				if (v.isEmpty() || op == '^' && c.isEmpty()) continue;
				int cmp = c.substring(0, Math.min(c.length(), v.length())).compareTo(v);
				if (op == '~' ? !c.contains(v) : op == '>' ? cmp < 0 : op == '<' ? cmp > 0 : !c.equals(v)) continue next;
			}
			l.add(r);
		}
		return l;
	}

	/** One page from the request's start number: {page_size, list} with the given keys. */
	static JSONObject page(List<JSONObject> rows, JSONArray p, String keys) throws JSONException {
		JSONObject pg = Store.page(rows, start(p), PAGE);
		JSONArray l = pg.getJSONArray("list");
		for (int i = 0; i < l.length(); i++) l.put(i, pick(l.getJSONObject(i), keys));
		return pg;
	}

	/** A detail text by id: {rescode "0", content[, fjList]} or {rescode "1", resmess}. */
	static JSONObject detail(Store s, String t, String key, JSONArray p, String missing) throws JSONException {
		JSONObject r = s.find(t, key, arg(p).optString(key));
		if (r == null) return obj("rescode", "1", "resmess", missing);
		JSONObject o = obj("rescode", "0", "content", r.optString("content"));
		return r.has("fjList") ? o.put("fjList", r.getJSONArray("fjList")) : o;
	}

	static List<JSONObject> desc(List<JSONObject> l, String key) {
		l.sort((x, y) -> y.optString(key).compareTo(x.optString(key)));
		return l;
	}

	static void drop(Store s, String t, JSONObject row) {
		JSONArray a = s.table(t);
		for (int i = a.length() - 1; i >= 0; i--)
			if (a.opt(i) == row) a.remove(i);
	}

	static JSONObject user(Store s, JSONObject a) throws Fail {
		JSONObject u = s.find("users", "yhid", a.optString("yhid"));
		if (u == null) throw new Fail("用户不存在，请重新登录");
		return u;
	}

	static JSONObject userInfo(Store s, JSONObject u) throws JSONException {
		String id = u.optString("sfzhm");
		boolean legal = !id.isEmpty() && s.find("taxpayers", "fddbr_sfzhm", id) != null;
		return pick(u, "yhid dhhm sfzhm yhmc email sfyz").put("sfxx", legal ? "1" : "2");
	}

	static JSONObject loginItem(JSONObject t, String yhid, JSONObject a) throws JSONException {
		return pick(t, "nsrsbh nsrmc swjg_dm swjg_mc djxh").put("yhid", yhid).put("zjhm", a.optString("zjhm"));
	}

	static JSONObject staff(Store s, JSONObject a) throws Fail {
		JSONObject r = s.find("staff", "swry_dm", a.optString("swry_dm"));
		if (r == null) throw new Fail("未找到该税务人员");
		return r;
	}

	static String deptName(Store s, JSONObject staff) {
		JSONObject d = s.find("departments", "swjg_dm", staff.optString("swjg_dm"));
		return d == null ? "" : d.optString("swjg_mc");
	}

	static JSONObject person(Store s, JSONObject st) throws JSONException {
		return pick(st, "swry_dm swryxm zw lxdh bgdh gdbz").put("swjg_mc", deptName(s, st));
	}

	/** "1" when the department has sub-departments, "0" for a leaf (whose staff are listed). */
	static String isleaf(Store s, JSONObject d) {
		return exact(s, "departments", "sjswjg_dm", d.optString("swjg_dm")).isEmpty() ? "0" : "1";
	}

	static JSONObject exam(Store s, JSONObject a) throws Fail {
		JSONObject r = s.find("exams", "ztkid", a.optString("ztkid"));
		if (r == null) throw new Fail("该试卷不存在");
		return r;
	}

	/** A consultation by zxbh, its view count raised by one. */
	static JSONObject seen(Store s, JSONArray p) throws Exception {
		JSONObject r = s.find("zx", "zxbh", arg(p).optString("zxbh"));
		if (r == null) throw new Fail("该咨询不存在");
		return r.put("fwsl", String.valueOf(r.optInt("fwsl") + 1));
	}

	static String sorted(String options) {
		String[] o = options.replace(" ", "").split(",");
		Arrays.sort(o);
		return String.join(",", o);
	}

	/** A fresh verification code, kept with what it was sent for and sent to phone by text message. */
	static String code(Store s, String key, String phone) throws JSONException {
		String c = digits(6);
		s.insert("identifiers", obj("key", key, "identifier", c, "time", now()));
		s.texts.add(phone + ": 【税务】您的验证码是" + c + "，请勿告诉他人。");
		return c;
	}

	static String digits(int n) {
		StringBuilder b = new StringBuilder();
		while (b.length() < n) b.append(RND.nextInt(10));
		return b.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
