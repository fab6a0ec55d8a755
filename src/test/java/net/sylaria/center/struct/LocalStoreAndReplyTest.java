/*
 * Runs against a SQLite file built through TaxDbAdapter under Robolectric. It inserts push rows,
 * counts the unread ones, marks one read, inserts it again and reads a one-row page. A second test
 * checks that a notice reply whose list item lacks fields is refused with JSONException.
 */
package net.sylaria.center.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import net.sylaria.db.TaxDbAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local push table, and a reply item missing a key, as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStoreAndReplyTest {

	@Test
	public void pushTableCountsUnreadAndPagesNewestFirst() throws JSONException {
		SQLiteDatabase db = new TaxDbAdapter(RuntimeEnvironment.getApplication(), "t.db").getdb();
		// Three rows, ids m1 to m3, all starting unread.
		for (int i = 1; i <= 3; i++) {
			new TBLPushInfos(new JSONObject("{id:'m" + i + "',title:'t" + i + "',content:'c',fbrq:'2026-01-0" + i + "'}")).bInsertDB(db);
		}
		assertEquals(3, TBLPushInfos.getUnreadCount(db));
		// bSetReadFlag returns true for an existing id, and the unread count drops from 3 to 2.
		assertTrue(TBLPushInfos.bSetReadFlag(db, "m2"));
		assertEquals(2, TBLPushInfos.getUnreadCount(db));
		// a repeated push replaces its row and is unread again
		new TBLPushInfos(new JSONObject("{id:'m2',title:'again',content:'c',fbrq:'2026-01-02'}")).bInsertDB(db);
		assertEquals(3, TBLPushInfos.getUnreadCount(db));
		// A page of a single row; the replacement m2 row comes back in it, with its new title and
		// unread.
		java.util.ArrayList<TBLPushInfos> page = TBLPushInfos.getAllData(db, 1, 1);
		assertEquals(1, page.size());
		assertEquals("again", page.get(0).strTitle);
		assertFalse(page.get(0).isRead());
	}

	@Test(expected = JSONException.class)
	public void replyItemMissingKeyIsRejected() throws JSONException {
		// The list item carries only tgid, so reading the item's other fields throws out of the
		// constructor.
		new GetTzggListResObj(new JSONObject("{page_size:1,list:[{tgid:'1'}]}"));
	}
}
