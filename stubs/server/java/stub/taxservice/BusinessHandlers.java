// Stand-in for the tax bureau's web service: code tables, pushes and banners, tax-matter queries,
// invoices, credit grades, report upload, business items and their forms, returns, classes, videos,
// appointment requests, hall bookings, director's mailbox, complaints, feedback and personal income
// tax. Tables: business.json and service.json, plus groups, authorisations, users, swjg, bszndl,
// push_messages, push_subscriptions, topimg and identifiers of accounts.json and public.json.
// Uses the row helpers of PublicHandlers.
package stub.taxservice;

import static stub.taxservice.PublicHandlers.*;
import static stub.taxservice.Store.arg;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the tax bureau's web service calls, one lambda per path, each reading its parameters
 * through arg or in, querying the Store's tables and answering JSON. A rule failure either throws
 * Fail with a message or returns rescode "1" with a text, depending on the call. Most handlers
 * that record something take a number from Store.nextId, insert a row and often send the owner a
 * message through push, which getPushMessage later lists. Filing a return takes three calls in
 * order: checksbValidate opens an sbyw row in state "0", a get…sbb call computes the amount and
 * sets "1", and a submit call files it through filed and sets "2". Hall bookings are checked
 * against days(), the capacity of the YYSJD slot and booked counts.
 */
final class BusinessHandlers {
	/** Code types served from other tables: type, table, value key, name key[, filter key, value]. */
	private static final String[][] DERIVED = {{"DM_SWJG", "swjg", "swjg_dm", "swjg_mc"},
			{"DM_SJ_SWJG", "swjg", "swjg_dm", "swjg_mc", "jb", "2"}, {"TAXGUIDE_TYPE", "bszndl", "bsdl_dm", "bsdl_mc"}};

	/**
	 * Each handler receives the Store s and the request parameter array p, and is keyed by a
	 * service prefix plus a method name. The sbb and submit lambdas are each put under two keys.
	 */
	static void register(Map<String, Handler> m) {
		String C = "commonServicews/", Y = "ssywblServices/", D = "ssywDefineServicews/", X = "nsrxxServicews/",
				S = "sbbServicews/", Q = "nsrwqServicews/", N = "nssbServicews/", F = "yyfwServicews/", J = "yyjhServicews/";
		// code tables, pushes, banners, server date, identifiers
		m.put(C + "getCodeList", (s, p) -> {
			// Without type_list, t is null and the answer is an empty array. A type with no codes
			// still gets an entry, with an empty codelist.
			JSONArray r = new JSONArray(), t = arg(p).optJSONArray("type_list");
			for (int i = 0; t != null && i < t.length(); i++)
				r.put(obj("codetype", t.getString(i), "codelist", list(codes(s, t.getString(i)), "codevalue codename")));
			return r;
		});
		m.put(C + "getPushMessage", (s, p) -> {
			String y = arg(p).optString("yhid"), t = arg(p).optString("scrq");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : exact(s, "push_messages")) {
				String u = r.optString("yhid"), lb = r.optString("tslb_dm");
				// && binds tighter than ||, so a row passes if it is addressed to y, or if it is a
				// broadcast (empty yhid) with no category or with a category y subscribes to. With
				// y empty, every broadcast matches through the first test. fbrq is compared as
				// text, so an empty scrq lets every date through.
				if (r.optString("fbrq").compareTo(t) >= 0 && (u.equals(y) || u.isEmpty()
						&& (lb.isEmpty() || first(s, "push_subscriptions", "yhid", y, "tslb_dm", lb) != null))) l.add(r);
			}
			// Newest first, then paged by the request's paging parameters.
			return page(desc(l, "fbrq"), p, "id title content fbrq");
		});
		m.put(C + "getLastTopImgList", (s, p) -> {
			JSONArray l = new JSONArray();
			// Stored image paths are relative; the Store's base URL is prefixed.
			for (JSONObject r : exact(s, "topimg")) l.put(pick(r, "id img_name").put("img_url", s.baseUrl() + r.optString("img_url")));
			return obj("list", l);
		});
		m.put(C + "getTopImgText", (s, p) -> {
			JSONObject r = s.find("topimg", "id", arg(p).optString("imgId"));
			// A missing image repeats the same message in resmess and content.
			return r == null ? obj("rescode", "1", "resmess", "图片信息不存在", "content", "图片信息不存在")
					: obj("rescode", "0", "resmess", "", "content", r.optString("content"));
		});
		m.put(C + "getTsxxlbList", (s, p) -> {
			String y = arg(p).optString("yhid");
			JSONArray r = new JSONArray();
			for (JSONObject t : exact(s, "tslb"))
				r.put(pick(t, "tslb_dm tslb_mc gdbz").put("sfbd", first(s, "push_subscriptions", "yhid", y, "tslb_dm", t.optString("tslb_dm")) == null ? "0" : "1"));
			return r;
		});
		m.put(C + "saveUserTsxxdz", (s, p) -> {
			String y = user(s, arg(p)).optString("yhid"), l = arg(p).optString("tslb_dm");
			// Every code is validated before anything is deleted, so one unknown code leaves the
			// old subscriptions untouched.
			for (String c : l.split(",")) if (!c.isEmpty() && first(s, "tslb", "tslb_dm", c) == null) throw new Fail("推送类别不存在：" + c);
			// The update replaces the whole set: old rows go, then one row per non-empty code is
			// inserted. An empty tslb_dm clears every subscription, and a repeated code is
			// inserted twice.
			for (JSONObject r : exact(s, "push_subscriptions", "yhid", y)) drop(s, "push_subscriptions", r);
			for (String c : l.split(",")) if (!c.isEmpty()) s.insert("push_subscriptions", obj("yhid", y, "tslb_dm", c));
			return new JSONObject();
		});
		m.put(C + "getSystemDate", (s, p) -> obj("sysdate", now()));
		m.put(C + "getCommonIdentifier", (s, p) -> {
			String t = arg(p).optString("lxdh");
			// Only an 11-digit number starting with 1 is accepted.
			if (!t.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
			return obj("identifier", code(s, t, t));
		});
		m.put(C + "getSjswjgList", (s, p) -> list(exact(s, "swjg", "jb", "2"), "swjg_dm swjg_mc"));
		// tax-matter queries, invoices, credit grades, report upload
		m.put(C + "getSscxlxList", (s, p) -> list(codes(s, "DM_SSCX", "gdbz", arg(p).optString("gdbz_dm")), "codevalue codename"));
		m.put(C + "getSsqkList", (s, p) -> {
			JSONObject a = arg(p);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : exact(s, "sscx", "nsrsbh", nsr(s, a.optString("group_id")).optString("nsrsbh"), "ssqkdm",
					a.optString("ssqkdm"), "gdbz_dm", a.optString("gdbz_dm"))) {
				// rel fills sssq on rows that carry a month offset, so the range test below sees a
				// date relative to today. Bounds are compared as text.
				String d = rel(r).optString("sssq");
				if (d.compareTo(a.optString("sssq_q")) >= 0 && d.compareTo(a.optString("sssq_z")) <= 0) l.add(r);
			}
			// Paging runs on the raw rows, and only the page's rows are reshaped below.
			JSONObject pg = Store.page(desc(l, "sssq"), Store.start(p), PAGE);
			JSONArray g = pg.getJSONArray("list");
			for (int i = 0; i < g.length(); i++) {
				JSONObject o = g.getJSONObject(i);
				// Each row becomes a label list: the handling date first, then the items array
				// read as title/value pairs. For example, items ["A","1","B","2"] gives two more
				// labels. An odd last element is dropped by the j + 1 test.
				JSONArray x = o.getJSONArray("items"), r = new JSONArray().put(obj("label_title", "办理日期", "label_value", o.optString("sssq")));
				for (int j = 0; j + 1 < x.length(); j += 2) r.put(obj("label_title", x.getString(j), "label_value", x.getString(j + 1)));
				g.put(i, r);
			}
			return pg;
		});
		m.put(C + "getFpxx", (s, p) -> {
			JSONObject a = arg(p);
			// All four fields are required; fpzl_dm is only an extra match key.
			for (String k : "fpdm fphm fpje kjrq".split(" ")) if (a.optString(k).isEmpty()) throw new Fail("请输入完整的发票信息");
			double je = money(a.optString("fpje"));
			for (JSONObject r : exact(s, "fp", "fpdm", a.optString("fpdm"), "fphm", a.optString("fphm"), "kjrq", a.optString("kjrq"), "fpzl_dm", a.optString("fpzl_dm")))
				if (Math.abs(money(r.optString("fpje")) - je) < 0.005) return pick(r, "kjfmc fpdm fphm fpje kjrq");
			// With no match, the answer still has the same keys, picked from an empty object.
			return pick(new JSONObject(), "kjfmc fpdm fphm fpje kjrq");
		});
		m.put(C + "getGsFpkjxx", (s, p) -> {
			// Only fpzl_dm "2" rows are searched. kpje carries the row's fpje.
			JSONObject r = first(s, "fp", "fpzl_dm", "2", "fpdm", arg(p).optString("fpdm"), "fphm", arg(p).optString("fphm"));
			return r == null ? new JSONObject() : pick(r, "fpdm fphm fpzlmc kjrq swjgmc spfmc").put("kpje", r.optString("fpje"));
		});
		m.put(C + "getNsrxydjxx", (s, p) -> {
			JSONObject a = arg(p);
			// A four-digit year or empty.
			if (!a.optString("ssnd").matches("\\d{4}|")) throw new Fail("所属年度格式不正确");
			// Without a yhid, mine stays null and the public view applies.
			Set<String> mine = a.optString("yhid").isEmpty() ? null : bound(s, a.optString("yhid"));
			// ssnd is computed from each row's year offset before rows() filters on it; skipping
			// this step would leave offset rows unmatched by year.
			for (JSONObject x : exact(s, "xydj")) rel(x);
			JSONArray r = new JSONArray();
			// The public view shows the grade of every matching row. A user sees xyfs and kfmx,
			// but only for taxpayers bound to them; other rows are omitted entirely.
			for (JSONObject x : rows(s, "xydj", a, "nsrsbh", "nsrmc~", "ssnd"))
				if (mine == null) r.put(pick(x, "nsrsbh nsrmc ssnd xydj"));
				else if (mine.contains(x.optString("nsrsbh"))) r.put(pick(x, "nsrsbh nsrmc ssnd xydj xyfs kfmx"));
			return r;
		});
		m.put(C + "erwmSb", (s, p) -> {
			// Each match is <a,b,c>body</a,b,c>; the back-references make the closing tag repeat
			// the same three fields, and DOTALL lets the body span lines. Group 3 must be an SBB
			// code whose sj equals group 2; group 1 is not used.
			Matcher t = Pattern.compile("<([^<>,]+),([^<>,]+),([^<>,]+)>(.+?)</\\1,\\2,\\3>", Pattern.DOTALL).matcher(arg(p).optString("content"));
			List<String> l = new ArrayList<>();
			while (t.find()) {
				JSONObject b = first(s, "codes", "codetype", "SBB", "codevalue", t.group(3), "sj", t.group(2));
				if (b != null) l.add(b.optString("codename"));
			}
			// When nothing is recognised, no bbsb row is written.
			if (l.isEmpty()) return obj("rescode", "1", "resmess", "未识别到有效的报表数据");
			String no = s.nextId("bbsb", "slbh");
			s.insert("bbsb", obj("slbh", no, "bbmc", String.join("、", l), "sbsj", now()));
			// Names are joined with "、", and a report found twice appears twice.
			return obj("rescode", "0", "content", l.size() + "张报表已受理（" + String.join("、", l) + "），受理编号" + no);
		});
		// statement kinds
		m.put(S + "getSbbdlList", (s, p) -> kinds(s, "SBBDL", "sbbdl"));
		// Minor kinds are filtered by their parent major kind through sj, and statements by their
		// minor kind.
		m.put(S + "getSbbxlList", (s, p) -> kinds(s, "SBBXL", "sbbxl", "sj", arg(p).optString("sbbdl_dm")));
		m.put(S + "getSbbList", (s, p) -> kinds(s, "SBB", "sbb", "sj", arg(p).optString("sbbxl_dm")));
		// business items: list, permission, definition, cascades, read-only values, form submission
		m.put(Y + "getSswyblxxList", (s, p) -> {
			JSONArray r = new JSONArray();
			for (JSONObject y : exact(s, "ssyw", "ssyw_dldm", arg(p).optString("ssyw_dldm")))
				r.put(pick(y, "ssyw_dm ssyw_mc checknsr").put("ssyw_url", url(s, y)));
			return r;
		});
		m.put(C + "checkNsrssyw", (s, p) -> {
			// The taxpayer is looked up only when checknsr is "T". Otherwise n is empty, so an
			// item that requires a zzslx fails the check.
			JSONObject y = item(s, arg(p).optString("ywlx")), n = "T".equals(y.optString("checknsr")) ? nsr(s, arg(p).optString("group_id")) : new JSONObject();
			boolean ok = y.optString("zzslx").isEmpty() || y.optString("zzslx").equals(n.optString("zzslx"));
			// On success the list holds the ts notice, otherwise the xz text; an empty text gives
			// an empty list.
			return obj("rescode", ok ? "0" : "1", "list", contents(y.optString(ok ? "ts" : "xz")));
		});
		m.put(D + "getSsywDefineInfo", (s, p) -> {
			// The item is copied by reparsing its text, so the ywid and label_default written
			// below change only the answer.
			JSONObject y = new JSONObject(item(s, arg(p).optString("ywid")).toString());
			JSONObject n = "T".equals(y.optString("checknsr")) ? nsr(s, arg(p).optString("group_id")) : new JSONObject();
			JSONArray l = y.optJSONArray("zdybqList");
			for (int i = 0; l != null && i < l.length(); i++) {
				JSONObject b = l.getJSONObject(i).put("ywid", y.optString("ssyw_dm"));
				// An initlabel's default is the taxpayer field named by its label_id, or "" when
				// the taxpayer lacks it.
				if ("initlabel".equals(b.optString("label_type"))) b.put("label_default", n.optString(b.optString("label_id")));
			}
			return y.put("ssyw_url", url(s, y));
		});
		m.put(D + "getCascadeSelInfo", (s, p) -> {
			JSONObject c = conf(s, arg(p), "cascade"), o = c.getJSONObject("options");
			return obj("label_id", c.optString("child"), "clear_id", c.optString("clear"), "selList",
					o.has(arg(p).optString("label_value")) ? o.getJSONArray(arg(p).optString("label_value")) : new JSONArray());
		});
		m.put(D + "getReadonlyLabelValue", (s, p) -> {
			JSONObject c = conf(s, arg(p), "readonly");
			return obj("list", c.has(arg(p).optString("label_value")) ? c.getJSONArray(arg(p).optString("label_value")) : new JSONArray());
		});
		m.put(Y + "submitSsyw", (s, p) -> {
			JSONObject a = in(p), y = null;
			// The form is identified by shape: the first ssyw row with ssyw_sfys "2" all of whose
			// label_ids are present in the input. The labelled continue abandons a form at its
			// first missing key. Row order matters when one form's labels are a subset of
			// another's.
			forms: for (JSONObject x : exact(s, "ssyw", "ssyw_sfys", "2")) {
				JSONArray l = x.getJSONArray("zdybqList");
				for (int i = 0; i < l.length(); i++) if (!a.has(l.getJSONObject(i).optString("label_id"))) continue forms;
				y = x;
				break;
			}
			if (y == null) throw new Fail("无法识别的业务表单");
			JSONArray l = y.getJSONArray("zdybqList"), z = y.optJSONArray("yxzlList");
			for (int i = 0; i < l.length(); i++) {
				JSONObject b = l.getJSONObject(i);
				String v = a.optString(b.optString("label_id")), re = b.optString("label_regex");
				// label_isrequired is matched case-insensitively. An empty optional value skips
				// the format checks.
				if (v.isEmpty() && "T".equalsIgnoreCase(b.optString("label_isrequired"))) throw new Fail(b.optString("label_name") + "不能为空");
				// A numbertextbox takes an optional minus, digits and an optional fraction: "12.5"
				// passes, while ".5" and "1e3" fail.
				if (!v.isEmpty() && (!re.isEmpty() && !v.matches(re) || b.optString("label_type").equals("numbertextbox") && !v.matches("-?\\d+(\\.\\d+)?")))
					throw new Fail(b.optString("label_name") + "格式不正确");
			}
			// Each listed attachment type must be present as a non-empty array under its yxzl_dm.
			for (int i = 0; z != null && i < z.length(); i++)
				if (a.optJSONArray(z.getJSONObject(i).optString("yxzl_dm")) == null || a.getJSONArray(z.getJSONObject(i).optString("yxzl_dm")).length() == 0)
					throw new Fail("请上传" + z.getJSONObject(i).optString("yxzl_mc"));
			String no = s.nextId("ssywbl", "slbh");
			JSONObject g = s.find("groups", "group_id", a.optString("group_id"));
			// The record is inserted even when group_id names no group; only the push is skipped
			// then.
			s.insert("ssywbl", obj("slbh", no, "ssyw_dm", y.optString("ssyw_dm"), "group_id", a.optString("group_id"), "slrq", now()));
			if (g != null) push(s, g.optString("yhid"), "业务受理", y.optString("ssyw_mc") + "已受理，受理编号" + no + "。");
			return obj("content", y.optString("ssyw_mc") + "已受理，受理编号：" + no + "。办理结果将通过消息推送通知您。");
		});
		// returns: small-scale VAT (screen of its own and the two-step form) and enterprise income tax A
		m.put(Y + "checkXgmqysb", (s, p) -> {
			JSONObject n = nsr(s, arg(p).optString("group_id"));
			String e = why(s, n, "xgmqysb");
			// An eligible taxpayer gets its current sales amounts to prefill the screen.
			return e == null ? pick(n, "bqysfwe bqyshwlwe").put("rescode", "0") : obj("rescode", "1", "mess", e);
		});
		m.put(Y + "saveXgmqysbxx", (s, p) -> {
			JSONObject a = in(p), n = nsr(s, a.optString("group_id"));
			JSONArray l = a.optJSONArray("subList");
			String e = why(s, n, "xgmqysb");
			// Exactly 19 sub-rows are required. The 19th, index 18, holds the two amounts that are
			// summed.
			if (e == null && (l == null || l.length() != 19)) e = "申报数据不完整";
			if (e != null) return obj("rescode", "1", "resmess", e);
			// For example, bqyshwlwe "100" and bqysfwe "50.5" give "150.50".
			String se = fmt(num(l.getJSONObject(18), "bqyshwlwe") + num(l.getJSONObject(18), "bqysfwe")), no = filed(s, n, "xgmqysb", se);
			return obj("rescode", "0", "resmess", "申报成功", "content", "凭证序号：" + no + "，本期应补（退）税额：" + se + "元");
		});
		m.put(N + "checksbValidate", (s, p) -> {
			JSONObject a = arg(p), n = nsr(s, a.optString("group_id")), i = n.optJSONObject("init");
			// Only these two return types are accepted; any other type fails before a row is
			// created.
			String lx = a.optString("ywlx"), e = lx.matches("xgmqysb|qysdssb") ? why(s, n, lx) : "不支持的申报类型";
			if (e != null) return obj("rescode", "1", "failList", contents(e));
			String id = s.nextId("sbyw", "ywid"), q[] = period();
			// zt "0" means opened and not yet computed. A snapshot of the taxpayer is stored, and
			// submit re-checks it later.
			s.insert("sbyw", obj("ywid", id, "ywlx", lx, "zt", "0", "nsr", n));
			return obj("rescode", "0", "ywid", id, "initData", (i == null ? new JSONObject() : i).put("nsrsbh", n.optString("nsrsbh"))
					.put("nsrmc", n.optString("nsrmc")).put("skssqq", q[0]).put("skssqz", q[1]).put("sbblxdm", "1")
					.put("sbtx", "请核对" + n.optString("nsrmc") + "税款所属期" + q[0] + "至" + q[1] + "的申报数据，本月15日前完成申报。")
					.put("tbsm", "按税款所属期内实际发生的销售额（收入）填写，金额单位为元，保留两位小数；没有发生额的栏次填0。"));
		});
		Handler sbb = (s, p) -> {
			JSONObject a = arg(p), y = s.find("sbyw", "ywid", a.optString("ywid"));
			if (y == null) throw new Fail("申报业务不存在，请重新申报");
			if ("2".equals(y.optString("zt"))) throw new Fail("该申报表已提交");
			boolean q = "qysdssb".equals(y.optString("ywlx"));
			// Enterprise income tax: 25% of (profit − losses carried over) − exempt tax − tax
			// prepaid elsewhere; e.g. 0.25 × (1000 − 200) − 50 − 0 = 150. Small-scale VAT: 3% of
			// the two sales columns minus the two deductions; e.g. 0.03 × 10000 − 0 = 300.
			double se = q ? 0.25 * (num(a, "lrzeBq") - num(a, "mbyqndksBq")) - num(a, "jmsdseBq") - num(a, "tdywyjzsdseBq")
					: 0.03 * (num(a, "yzzzsbhsxse_1") + num(a, "yzzzsbhsxse_3")) - num(a, "bqynsejze_1") - num(a, "bqynsejze_3");
			// A negative amount is reported as 0.00. Calling again before submit recomputes the
			// amount and keeps zt at "1".
			y.put("zt", "1").put("ybtse", fmt(Math.max(se, 0)));
			return obj("ywid", y.optString("ywid"), "imgPaths", new JSONArray().put(s.baseUrl() + "/taxnet_gz/sbb/" + y.optString("ywlx") + ".png"));
		};
		Handler submit = (s, p) -> {
			JSONObject y = s.find("sbyw", "ywid", arg(p).optString("ywid"));
			// The checks go missing row, not computed ("0"), already filed ("2", quoting its
			// voucher), then eligibility again through why. A return for the same period filed in
			// the meantime therefore blocks this submit.
			String z = y == null ? "" : y.optString("zt"), e = y == null ? "申报业务不存在，请重新申报" : z.equals("0") ? "请先生成申报表"
					: z.equals("2") ? "该申报表已提交，凭证序号" + y.optString("pzxh") : why(s, y.getJSONObject("nsr"), y.optString("ywlx"));
			if (e != null) return obj("rescode", "1", "failList", contents(e));
			String no = filed(s, y.getJSONObject("nsr"), y.optString("ywlx"), y.optString("ybtse"));
			// zt "2" makes any later call to either handler fail.
			y.put("zt", "2").put("pzxh", no);
			return obj("rescode", "0", "pzxh", no, "ybtse", y.optString("ybtse"));
		};
		// The return type comes from the sbyw row, not the path, so either key serves both types.
		m.put(N + "getXgmnsrsbb", sbb);
		m.put(N + "getQysdssbbForA", sbb);
		m.put(N + "submitXgmnsrsbb", submit);
		m.put(N + "submitQysdssbbForA", submit);
		// classes and videos
		m.put(X + "getNsrkbmkcList", (s, p) -> {
			// syrs (maximum minus enrolled) is written onto every course row before listing.
			for (JSONObject k : exact(s, "kc")) k.put("syrs", String.valueOf(k.optInt("zdrs") - k.optInt("pxrs")));
			return page(exact(s, "kc"), p, "kcid kcmc kcdz kksj jssj swjg_mc zdrs pxrs syrs kcfy");
		});
		m.put(X + "getNsrxxKcxxDetail", (s, p) -> {
			JSONObject k = s.find("kc", "kcid", arg(p).optString("kcid"));
			return k == null ? obj("rescode", "1", "resmess", "该课程不存在", "content", "") : obj("rescode", "0", "resmess", "", "content", k.optString("nr"));
		});
		m.put(X + "saveNsrbmxx", (s, p) -> {
			JSONObject a = arg(p), k = s.find("kc", "kcid", a.optString("kcid")), n = nsr(s, a.optString("group_id"));
			// A missing bmrs reads as 0, which gives the message asking for a head count. A
			// missing course leaves zero places.
			int rs = a.optInt("bmrs"), sy = k == null ? 0 : k.optInt("zdrs") - k.optInt("pxrs");
			String e = k == null ? "该课程不存在" : rs <= 0 ? "请选择报名人数" : rs > sy ? "剩余名额不足，当前剩余" + sy + "人"
					: first(s, "kcbm", "kcid", k.optString("kcid"), "nsrsbh", n.optString("nsrsbh")) != null ? "该企业已报名本课程" : null;
			if (e != null) return obj("bmjg", "1", "mess", e);
			String no = s.nextId("kcbm", "bmbh");
			s.insert("kcbm", obj("bmbh", no, "kcid", k.optString("kcid"), "nsrsbh", n.optString("nsrsbh"), "bmrs", String.valueOf(rs), "bmrq", now()));
			// For example, zdrs 30, pxrs 25 and bmrs 3 give pxrs 28, so the next listing shows 2
			// places left.
			k.put("pxrs", String.valueOf(k.optInt("pxrs") + rs));
			return obj("bmjg", "0", "mess", "报名成功", "bmbh", no);
		});
		m.put(X + "getNsrxxVideo", (s, p) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject v : exact(s, "sp", "sptype", arg(p).optString("sptype"))) l.add(obj("spmc", v.optString("spmc"), "spdz", s.baseUrl() + v.optString("spdz")));
			return page(l, p, "spmc spdz");
		});
		// director's mailbox and complaints
		m.put(Q + "getJzxxList", (s, p) -> page(desc(exact(s, "jzxx", "yhid", user(s, arg(p)).optString("yhid")), "tjrq"), p,
				"ywid xxbt xxnr lxrxm lxrdh nsrsbh tjrq hfnr hfrq shzt email lxdz gdbz"));
		m.put(Q + "saveJzxx", (s, p) -> {
			JSONObject a = arg(p);
			need(a, "xxbt", "标题", "xxnr", "内容");
			String id = s.nextId("jzxx", "ywid");
			// nsrsbh is the user's first bound taxpayer, or "".
			s.insert("jzxx", pick(a, "yhid xxbt xxnr lxrxm lxrdh email lxdz gdbz hfnr hfrq").put("ywid", id)
					.put("nsrsbh", firstBound(s, user(s, a).optString("yhid"))).put("tjrq", now()).put("shzt", "待回复"));
			return obj("id", id);
		});
		m.put(Q + "getNsrwqxxList", (s, p) -> page(desc(exact(s, "nsrwq", "yhid", user(s, arg(p)).optString("yhid")), "tjrq"), p,
				"wqid wqbt wqnr wqrxm wqrlxfs nsrsbh tjrq hfnr hfrq shzt email lxdz tslx gdbz"));
		m.put(Q + "saveNsrwqxx", (s, p) -> {
			JSONObject a = arg(p);
			need(a, "wqnr", "内容");
			// The complaint type must be a single digit from 0 to 3.
			if (!a.optString("tslx").matches("[0-3]")) throw new Fail("举报投诉类型不正确");
			String y = a.optString("yhid"), id = s.nextId("nsrwq", "wqid");
			s.insert("nsrwq", pick(a, "yhid wqbt wqnr wqrxm wqrlxfs email lxdz tslx gdbz hfnr hfrq").put("wqid", id)
					.put("nsrsbh", y.isEmpty() ? "" : firstBound(s, user(s, a).optString("yhid"))).put("tjrq", now()).put("shzt", "待回复"));
			return obj("id", id);
		});
		// appointment requests and their replies
		m.put(F + "getYybsjg", (s, p) -> {
			// Called only so an unknown group fails with its message; the result is not used.
			nsr(s, arg(p).optString("group_id"));
			return list(exact(s, "yybsjg", "gdbz", arg(p).optString("gdlx_dm")), "swjg_dm swjg_mc");
		});
		m.put(F + "getYyfwApply", (s, p) -> {
			// Checks run in order: group, user, office, item code, then required fields.
			JSONObject a = arg(p), n = nsr(s, a.optString("group_id")), j = first(s, "yybsjg", "swjg_dm", a.optString("swjg_dm"), "gdbz", a.optString("gdlx_dm"));
			user(s, a);
			if (j == null) throw new Fail("请选择预约税务机关");
			if (first(s, "codes", "codetype", "ITEM_TYPE", "codevalue", a.optString("yysxlx")) == null) throw new Fail("请选择预约事项");
			need(a, "yybt", "预约标题", "yynr", "预约内容", "yyrq", "预约时间", "sqrxm", "申请人", "sqrdh", "申请人电话");
			String id = s.nextId("yyfw", "yybh");
			s.insert("yyfw", pick(a, "yhid yyrq yysxmc yysxlx yynr swjg_dm sqrxm sqrdh yybt gdbz").put("yybh", id).put("swjg_mc", j.optString("swjg_mc"))
					.put("sqrq", now()).put("nsrsbh", n.optString("nsrsbh")).put("nsrmc", n.optString("nsrmc")).put("yyzt", "待回复"));
			return obj("yybh", id);
		});
		m.put(F + "getYyhfqkList", (s, p) -> page(desc(exact(s, "yyfw", "yhid", user(s, arg(p)).optString("yhid")), "sqrq"), p,
				"yybh yybt yyrq yyzt yysxmc yysxlx"));
		m.put(F + "getYyfwReply", (s, p) -> {
			JSONObject r = s.find("yyfw", "yybh", arg(p).optString("yybh"));
			if (r == null) throw new Fail("该预约不存在");
			JSONArray h = new JSONArray();
			// The reply array holds one entry only once a reply text exists.
			if (!r.optString("yyhf_nr").isEmpty()) h.put(pick(r, "yybh yyhf_nr yyhf_hfr yyhf_hfrdh yyhf_bldz"));
			return pick(r, "nsrsbh yyrq yysxmc yysxlx yynr swjg_mc sqrxm sqrdh sqrq yybh yyhf_nr yyhf_hfr yyhf_hfrdh yyhf_bldz yyhf_blrq yybt hfrq gdbz nsrmc")
					.put("array", h);
		});
		// hall bookings: halls, business types, days, time slots, booking, my bookings, cancel
		m.put(J + "getBsfwtList", (s, p) -> page(rows(s, "bsfwt", arg(p), "bsfwtmc~swjg_mc"), p, "swjg_dm bsfwt_id bsfwtmc bsfwtdz bsfwtdh gdbz"));
		m.put(J + "getBsfwtYwxxList", (s, p) -> {
			JSONObject t = hall(s, arg(p));
			JSONArray r = new JSONArray(), yw = t.getJSONArray("yw");
			for (int i = 0; i < yw.length(); i++) {
				int n = 0;
				// Queue count: bookings for this hall and type whose date is not before now(),
				// compared as text.
				for (JSONObject b : exact(s, "yyjh", "bsfwt_id", t.optString("bsfwt_id"), "yyywlx_dm", yw.getString(i))) if (b.optString("yyrq").compareTo(now()) >= 0) n++;
				r.put(obj("bsfwt_id", t.optString("bsfwt_id"), "yyywlx_dm", yw.getString(i), "yyywlx_mc", first(s, "codes", "codetype", "YYYWLX", "codevalue",
						yw.getString(i)).optString("codename"), "dqddrs", String.valueOf(n), "dqblrs", t.optString("ck")));
			}
			return r;
		});
		m.put(J + "getYwkyyrqList", (s, p) -> {
			String ny = arg(p).optString("sqny");
			hall(s, arg(p));
			// sqny is yyyyMM; days() is filtered by that prefix.
			if (!ny.matches("\\d{6}")) throw new Fail("预约年月格式不正确");
			JSONArray r = new JSONArray();
			for (String d : days()) if (d.startsWith(ny)) r.put(obj("kyyrq_id", d, "kyyrq", dash(d)));
			return r;
		});
		m.put(J + "getYysjdList", (s, p) -> {
			JSONObject a = arg(p);
			hall(s, a);
			day(a);
			JSONArray r = new JSONArray();
			for (JSONObject c : codes(s, "YYSJD"))
				r.put(obj("kyysjd_dm", c.optString("codevalue"), "kyysjd_mc", c.optString("codename"), "kyysjd_rs", String.valueOf(c.optInt("rs") - booked(s, a, c))));
			return r;
		});
		m.put(J + "getYyrsxx", (s, p) -> {
			// slot runs before hall, so an unknown slot is reported first.
			JSONObject a = arg(p), c = slot(s, a);
			hall(s, a);
			day(a);
			return obj("totalYyrs", c.optString("rs"), "currentYyrs", String.valueOf(booked(s, a, c)));
		});
		m.put(J + "submitYyxx", (s, p) -> {
			JSONObject a = arg(p), t = hall(s, a), c = slot(s, a), w = first(s, "codes", "codetype", "YYYWLX", "codevalue", a.optString("yyywlx_dm"));
			// The type must be a YYYWLX code and also listed in the hall's yw array; the test
			// searches the array's JSON text for the quoted code. The slot must have room. The
			// same user may book a given hall, type and day only once, whatever the slot.
			String y = user(s, a).optString("yhid"), d = day(a), e = w == null || !t.getJSONArray("yw").toString().contains("\"" + a.optString("yyywlx_dm") + "\"")
					? "该服务厅不办理此项业务" : booked(s, a, c) >= c.optInt("rs") ? "该时间段预约人数已满"
					: first(s, "yyjh", "yhid", y, "bsfwt_id", t.optString("bsfwt_id"), "yyywlx_dm", a.optString("yyywlx_dm"), "kyyrq_id", d) != null
					? "您已预约当天的此项业务" : null;
			if (e != null) return obj("rescode", "1", "content", e);
			// The number is zero-padded to six digits, e.g. id "7" becomes "000007", and the QR
			// text is Base64 of "YYJH000007". nextId must give a decimal integer here.
			String no = String.format("%06d", Integer.parseInt(s.nextId("yyjh", "yyjhjhm"))),
					q = Base64.getEncoder().encodeToString(("YYJH" + no).getBytes(StandardCharsets.UTF_8));
			// kyyrq_id is kept in yyyyMMdd form for booked() and the duplicate check; yyrq is the
			// dashed form that is compared with now().
			s.insert("yyjh", obj("yyjhjhm", no, "yhid", y, "bsfwt_id", t.optString("bsfwt_id"), "bsfwtmc", t.optString("bsfwtmc"), "yyywlx_dm",
					a.optString("yyywlx_dm"), "yyywlx_mc", w.optString("codename"), "kyyrq_id", d, "yyrq", dash(d), "kyysjd_dm", c.optString("codevalue"),
					"yysjd_mc", c.optString("codename"), "yyjhjewm64", q));
			String text = "预约成功！预约叫号号码为" + no + "，请于" + dash(d) + c.optString("codename") + "到" + t.optString("bsfwtmc") + "办理" + w.optString("codename") + "。";
			push(s, y, "预约成功", text);
			return obj("rescode", "0", "content", text, "info", obj("yyjhjhm", no, "yyjhjewm64", q));
		});
		m.put(J + "getYyjhList", (s, p) -> list(exact(s, "yyjh", "yhid", user(s, arg(p)).optString("yhid")), "bsfwtmc yyywlx_mc yyrq yysjd_mc yyjhjhm yyjhjewm64"));
		m.put(J + "cancelYyjhxx", (s, p) -> {
			JSONObject r = s.find("yyjh", "yyjhjhm", arg(p).optString("yyjhjhm"));
			if (r == null) return obj("rescode", "1", "content", "该预约不存在");
			// A booking can be cancelled only before its date: a yyrq not later than now() is
			// refused.
			if (r.optString("yyrq").compareTo(now()) <= 0) return obj("rescode", "1", "content", "已到预约日期，不能取消");
			drop(s, "yyjh", r);
			return obj("rescode", "0", "content", "预约已取消");
		});
		// feedback and personal income tax
		m.put("yjfkServicews/saveYjfkxx", (s, p) -> {
			// Blank or whitespace-only feedback is rejected and nothing is stored.
			if (arg(p).optString("fknr").trim().isEmpty()) return obj("rescode", "1");
			s.insert("yjfk", pick(arg(p), "fkbt fknr").put("id", s.nextId("yjfk", "id")).put("fkrq", now()));
			return obj("rescode", "0");
		});
		m.put("grsdsServicews/getZrrGrsdsxx", (s, p) -> {
			JSONObject a = arg(p);
			// Upper-casing lets a final lower-case x pass the 18-character form.
			String id = a.optString("sfzhm").toUpperCase();
			if (!id.matches("\\d{15}|\\d{17}[\\dX]")) throw new Fail("身份证号码格式不正确");
			List<JSONObject> l = exact(s, "grsds", "sfzhm", id);
			// An unknown ID fails outright instead of answering an empty list.
			if (l.isEmpty()) throw new Fail("未查到该身份证号码的纳税记录");
			JSONArray r = new JSONArray();
			for (JSONObject x : l)
				if (rel(x).optString("sssqq").compareTo(a.optString("sssqq")) >= 0 && x.optString("sssqz").compareTo(a.optString("sssqz")) <= 0)
					r.put(pick(x, "sssqq sssqz se"));
			// nsrmc comes from the first record, even when the range filter leaves sdsxx empty.
			return obj("sfzhm", id, "nsrmc", l.get(0).optString("nsrmc"), "sdsxx", r);
		});
	}

	// ---- helpers ----

	/** The first parameter as an object; some screens send it as JSON text ['{...}']. */
	static JSONObject in(JSONArray p) throws JSONException {
		// A string in the first slot is parsed as a JSON object; anything else goes through arg.
		return p.opt(0) instanceof String ? new JSONObject(p.getString(0)) : arg(p);
	}

	static JSONArray list(List<JSONObject> rows, String keys) throws JSONException {
		JSONArray r = new JSONArray();
		for (JSONObject o : rows) r.put(pick(o, keys));
		return r;
	}

	/** A failure or notice list [{content}] (empty texts left out). */
	static JSONArray contents(String... texts) throws JSONException {
		JSONArray r = new JSONArray();
		// contents("") therefore gives an empty array.
		for (String t : texts) if (!t.isEmpty()) r.put(obj("content", t));
		return r;
	}

	/** Codes of one type as {codevalue, codename, ...}, further filtered by key/value pairs. */
	static List<JSONObject> codes(Store s, String type, String... kv) throws JSONException {
		// Derived types read another table and rename its columns. The filter pair comes from
		// DERIVED index 4 onward, e.g. DM_SJ_SWJG keeps swjg rows with jb "2". The caller's kv
		// filters are ignored for these types.
		for (String[] d : DERIVED)
			if (d[0].equals(type)) {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject r : exact(s, d[1], Arrays.copyOfRange(d, 4, d.length))) l.add(obj("codevalue", r.optString(d[2]), "codename", r.optString(d[3])));
				return l;
			}
		// The filter becomes ["codetype", type, kv...] for exact.
		String[] f = Arrays.copyOf(new String[] {"codetype", type}, kv.length + 2);
		System.arraycopy(kv, 0, f, 2, kv.length);
		return exact(s, "codes", f);
	}

	/** A statement kind list as [{k_dm, k_mc}]. */
	static JSONArray kinds(Store s, String type, String k, String... kv) throws JSONException {
		JSONArray r = new JSONArray();
		// Keys take the kind name, e.g. k "sbbdl" gives sbbdl_dm and sbbdl_mc.
		for (JSONObject c : codes(s, type, kv)) r.put(obj(k + "_dm", c.optString("codevalue"), k + "_mc", c.optString("codename")));
		return r;
	}

	/** The bound taxpayer of a group, with its filing data (nsrsb) and the owner's yhid. */
	static JSONObject nsr(Store s, String gid) throws Exception {
		JSONObject g = s.find("groups", "group_id", gid);
		if (g == null) throw new Fail("请选择已绑定的纳税人");
		JSONObject t = s.find("nsrsb", "nsrsbh", g.optString("nsrsbh"));
		// The filing row, or an empty object, is copied by reparsing, then overlaid with the
		// group's nsrsbh, nsrmc and owner yhid, so the group's values win and callers' puts do not
		// reach nsrsb.
		return new JSONObject(t == null ? "{}" : t.toString()).put("nsrsbh", g.optString("nsrsbh")).put("nsrmc", g.optString("nsrmc"))
				.put("yhid", g.optString("yhid"));
	}

	/** nsrsbh of the groups a user owns or is authorised for. */
	static Set<String> bound(Store s, String y) {
		// The LinkedHashSet keeps owned groups ahead of authorised ones and drops duplicates.
		Set<String> r = new LinkedHashSet<>();
		for (JSONObject g : exact(s, "groups", "yhid", y)) r.add(g.optString("nsrsbh"));
		for (JSONObject w : exact(s, "authorisations", "yhid", y)) {
			JSONObject g = s.find("groups", "group_id", w.optString("group_id"));
			// Authorisations pointing at a missing group are skipped.
			if (g != null) r.add(g.optString("nsrsbh"));
		}
		return r;
	}

	static String firstBound(Store s, String y) {
		// Owned groups come first, so an owner's own taxpayer is chosen over one they are
		// authorised for.
		for (String n : bound(s, y)) return n;
		return "";
	}

	static JSONObject item(Store s, String ywid) throws Fail {
		JSONObject y = s.find("ssyw", "ssyw_dm", ywid);
		if (y == null) throw new Fail("该业务不存在");
		return y;
	}

	/** An item's cascade or read-only table for the requested label. */
	static JSONObject conf(Store s, JSONObject a, String key) throws Fail {
		JSONObject c = item(s, a.optString("ywid")).optJSONObject(key);
		c = c == null ? null : c.optJSONObject(a.optString("label_id"));
		// Fails both when the item has no such table and when the table has no entry for the
		// label.
		if (c == null) throw new Fail("该项没有关联的选项");
		return c;
	}

	static String url(Store s, JSONObject y) {
		// An empty path stays empty rather than becoming the bare base URL.
		return y.optString("ssyw_url").isEmpty() ? "" : s.baseUrl() + y.optString("ssyw_url");
	}

	/** Why a taxpayer cannot file this return (xgmqysb or qysdssb) for the current period, or null. */
	static String why(Store s, JSONObject n, String lx) {
		String[] q = period();
		// qysdssb requires qysdslx "A"; any other type is treated as small-scale VAT and requires
		// zzslx "1".
		if (lx.equals("qysdssb") ? !"A".equals(n.optString("qysdslx")) : !"1".equals(n.optString("zzslx")))
			return lx.equals("qysdssb") ? "您不是企业所得税查账征收纳税人，不能使用本功能申报" : "您不是增值税小规模纳税人，不能使用本功能申报";
		// A second filing is refused when sbxx already has a row for this taxpayer, type and
		// period start.
		return first(s, "sbxx", "nsrsbh", n.optString("nsrsbh"), "sblx", lx, "skssqq", q[0]) == null ? null
				: "您税款所属期" + q[0] + "至" + q[1] + "的申报已完成，不能重复申报";
	}

	/** Records a filed return, its query row and a push to the owner; answers the voucher number. */
	static String filed(Store s, JSONObject n, String lx, String se) throws JSONException {
		String[] q = period();
		String no = s.nextId("sbxx", "pzxh"), d = now(),
				mc = lx.equals("qysdssb") ? "企业所得税月（季）度预缴纳税申报表（A类）" : "增值税纳税申报表（小规模纳税人适用）";
		s.insert("sbxx", obj("pzxh", no, "nsrsbh", n.optString("nsrsbh"), "sblx", lx, "skssqq", q[0], "skssqz", q[1], "ybtse", se, "sbrq", d));
		// The sscx row lets getSsqkList show the filing. Its items alternate label and value,
		// matching the pairing there, and sssq is the first ten characters of now().
		s.insert("sscx", obj("nsrsbh", n.optString("nsrsbh"), "ssqkdm", "101", "gdbz_dm", "1", "sssq", d.substring(0, 10),
				"items", new JSONArray(Arrays.asList("申报表名称", mc, "税款所属期", q[0] + "至" + q[1], "凭证序号", no, "应补（退）税额", se))));
		push(s, n.optString("yhid"), "申报成功", n.optString("nsrmc") + mc + "申报成功，凭证序号" + no + "，应补（退）税额" + se + "元。");
		return no;
	}

	static void push(Store s, String y, String title, String text) throws JSONException {
		// An empty yhid sends nothing. tslb_dm "" and the yhid make the message personal, so
		// getPushMessage shows it only to that user.
		if (!y.isEmpty())
			s.insert("push_messages", obj("id", s.nextId("push_messages", "id"), "tslb_dm", "", "title", title, "content", text, "fbrq", now(), "yhid", y));
	}

	static void need(JSONObject a, String... keyName) throws Fail {
		// Arguments are key/name pairs. A value is empty when it is missing or only whitespace.
		for (int i = 0; i < keyName.length; i += 2) if (a.optString(keyName[i]).trim().isEmpty()) throw new Fail(keyName[i + 1] + "不能为空");
	}

	static double money(String v) throws Fail {
		try {
			// Double.parseDouble also trims surrounding spaces and accepts forms such as "1e3".
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new Fail("金额格式不正确：" + v);
		}
	}

	static double num(JSONObject a, String k) throws Fail {
		// A missing or empty field counts as 0.
		return a.optString(k).isEmpty() ? 0 : money(a.optString(k));
	}

	static String fmt(double d) {
		// Two decimals, e.g. 150.5 gives "150.50". String.format uses the default locale's decimal
		// mark.
		return String.format("%.2f", d);
	}

	static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Rows dated relative to today: ysq (month offset) sets sssqq, sssq (the 15th) and sssqz; nd (year offset) sets ssnd. */
	static JSONObject rel(JSONObject r) throws JSONException {
		// The fields are written into r itself, which is also returned.
		Calendar c = Calendar.getInstance();
		if (r.has("nd")) r.put("ssnd", String.valueOf(c.get(Calendar.YEAR) + r.optInt("nd")));
		if (r.has("ysq")) {
			// Moving to day 1 before adding months keeps the month arithmetic exact and makes
			// getActualMaximum refer to the target month. For example, ysq -1 gives last month's
			// first day, its 15th and its last day.
			c.set(Calendar.DATE, 1);
			c.add(Calendar.MONTH, r.optInt("ysq"));
			r.put("sssqq", day(c)).put("sssq", day(c).substring(0, 8) + "15");
			c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
			r.put("sssqz", day(c));
		}
		return r;
	}

	/** The tax period now being filed: last month's first and last day. */
	static String[] period() {
		Calendar c = Calendar.getInstance();
		// Day 1 minus one day is the last day of the previous month; setting day 1 again gives
		// that month's first day. In any March this gives the 1st and the 28th or 29th of
		// February.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.DATE, -1);
		String z = day(c);
		c.set(Calendar.DATE, 1);
		return new String[] {day(c), z};
	}

	/** Bookable days (yyyyMMdd): weekdays from tomorrow to the end of next month. */
	static List<String> days() {
		List<String> l = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		// The month two ahead, wrapping: in November (10), end is (10 + 2) % 12 = 0, so the loop
		// stops on the first day of January and covers all of December.
		int end = (c.get(Calendar.MONTH) + 2) % 12;
		for (c.add(Calendar.DATE, 1); c.get(Calendar.MONTH) != end; c.add(Calendar.DATE, 1))
			if (c.get(Calendar.DAY_OF_WEEK) % 7 > 1) l.add(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		return l;
	}

	static String dash(String d) {
		// Inserts hyphens after the fourth and sixth characters, turning yyyyMMdd into yyyy-MM-dd.
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
	}

	static String day(JSONObject a) throws Fail {
		// Only dates listed by days() can be booked or queried.
		if (!days().contains(a.optString("kyyrq_id"))) throw new Fail("该日期不可预约，请重新选择");
		return a.optString("kyyrq_id");
	}

	static JSONObject hall(Store s, JSONObject a) throws Fail {
		JSONObject t = s.find("bsfwt", "bsfwt_id", a.optString("bsfwt_id"));
		if (t == null) throw new Fail("办税服务厅不存在");
		return t;
	}

	static JSONObject slot(Store s, JSONObject a) throws Exception {
		JSONObject c = first(s, "codes", "codetype", "YYSJD", "codevalue", a.optString("kyysjd_dm"));
		if (c == null) throw new Fail("请选择预约时间段");
		return c;
	}

	static int booked(Store s, JSONObject a, JSONObject slot) {
		// The count of bookings matching hall, business type, day and slot code; it is compared
		// with the slot's rs capacity.
		return exact(s, "yyjh", "bsfwt_id", a.optString("bsfwt_id"), "yyywlx_dm", a.optString("yyywlx_dm"), "kyyrq_id", a.optString("kyyrq_id"),
				"kyysjd_dm", slot.optString("codevalue")).size();
	}
}
