/*
 * Holds one kyyrq_id and kyyrq pair read from a JSON object. The class is Serializable, so
 * instances can go through Java serialization.
 */
package net.sylaria.center.struct;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYwkyyrqListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public	String	kyyrq_id;
	public	String	kyyrq;
	
	public GetYwkyyrqListItem(JSONObject json) throws JSONException {
		this.kyyrq_id = "";
		this.kyyrq = "";
		
		// Both keys are required, so a missing one throws JSONException.
		this.kyyrq_id = json.getString("kyyrq_id");
		this.kyyrq = json.getString("kyyrq");
	}
}
