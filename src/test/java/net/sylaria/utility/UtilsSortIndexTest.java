/*
 * Tests Utils.getSortIndex, which gives the upper-case pinyin initial of a name or # for names not
 * starting with a Chinese character, and the sorting of a staff address book parsed from JSON,
 * whose entries get their index and pinyin when built. Runs under the manifest's application so
 * Utils can read its settings.
 */
package net.sylaria.utility;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import net.sylaria.center.struct.GetRyAddressBookListResObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs with the manifest's TaxApplication, which Utils reads its settings from. */
@RunWith(RobolectricTestRunner.class)
public class UtilsSortIndexTest {

	@Test
	public void staffSortUnderPinyinInitials() throws Exception {
		assertEquals("Z", Utils.getSortIndex("张三"));
		// the surname table wins over the first pinyin reading ("di")
		assertEquals("Z", Utils.getSortIndex("\u7fdf\u660e"));
		assertEquals("#", Utils.getSortIndex("1号"));
		// org.json accepts the unquoted keys and single-quoted values.
		GetRyAddressBookListResObj res = new GetRyAddressBookListResObj(new JSONObject("{page_size:20,list:["
				+ "{swry_dm:'1',swryxm:'王五',zw:'',lxdh:'',bgdh:'',gdbz:'1',swjg_mc:''},"
				+ "{swry_dm:'2',swryxm:'李四',zw:'',lxdh:'',bgdh:'',gdbz:'1',swjg_mc:''}]}"));
		// Sorted by pinyin, the L entry comes before the W entry although it was listed second.
		Collections.sort(res.arrayData);
		assertEquals("L", res.arrayData.get(0).strIndex);
		assertEquals("lisi", res.arrayData.get(0).strNickPinyin);
	}
}
