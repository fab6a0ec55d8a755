// Stand-in for the tax bureau's web service: one method of one interface.
package stub.taxservice;

import org.json.JSONArray;

public interface Handler {
	/** Returns the result (JSONObject, JSONArray or JSON text); throws Fail for rescode "1". */
	Object handle(Store s, JSONArray params) throws Exception;
}
