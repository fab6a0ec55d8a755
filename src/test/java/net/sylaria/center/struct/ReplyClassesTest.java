/*
 * Feeds sample JSON to reply constructors and checks the fields they read. Paged classes take
 * page_size into iPageSize and read their items from list. Array classes read items from array,
 * and GetSwryUserInfoResObj takes a JSONArray directly. The last test shows a paged class refusing
 * an object that has no page_size.
 */
package net.sylaria.center.struct;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reply classes read the shapes the web service sends: paged {page_size, list} or a bare array. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplyClassesTest {

	@Test
	public void readsPagedAndArrayReplies() throws JSONException {
		GetGwxxListResObj gw = new GetGwxxListResObj(new JSONObject(
				"{page_size:20,list:[{ywid:'1',gwbt:'公文',gwbjsx:'',gwswrq:'',gwlevel:'',swry_dm:'s'}]}"));
		// page_size 20 becomes the int iPageSize.
		assertEquals(20, gw.iPageSize);
		assertEquals("公文", gw.arrayData.get(0).gwbt);
		ShowWtsqListResObj wt = new ShowWtsqListResObj(new JSONObject(
				"{page_size:10,list:[{dhhm:'1',yhmc:'u',nsrmc:'单位',yhid:'y',group_id:'g'}]}"));
		assertEquals("单位", wt.arrayData.get(0).nsrmc);
		// a bare array reply reaches the application as {array:[...]}
		GetUserGroupListResObj ug = new GetUserGroupListResObj(new JSONObject(
				"{array:[{yhid:'y',group_id:'g1',nsrmc:'甲'},{yhid:'y',group_id:'g2',nsrmc:'乙'}]}"));
		// Both items are kept, in order.
		assertEquals(2, ug.arrayData.size());
		assertEquals("g2", ug.arrayData.get(1).group_id);
		GetYysjdListResObj sjd = new GetYysjdListResObj(new JSONObject(
				"{array:[{kyysjd_dm:'1',kyysjd_mc:'上午',kyysjd_rs:'5'}]}"));
		assertEquals("上午", sjd.arrayData.get(0).kyysjd_mc);
		GetSwryUserInfoResObj swry = new GetSwryUserInfoResObj(new JSONArray(
				"[{yhid:'y',swry_dm:'d',swryxm:'张三',lxdh:'',bgdh:'',zw:'',sfswjg_mc:''}]"));
		assertEquals("张三", swry.arrayData.get(0).swryxm);
	}

	@Test(expected = JSONException.class)
	public void pagedReplyWithoutPageSizeIsRejected() throws JSONException {
		// The object has array but no page_size, which a paged class needs, so the constructor
		// throws.
		new GetBsfwtListResObj(new JSONObject("{array:[]}"));
	}
}
