/*
 * Describes one photo either as a camera file name or as a picked Uri. Each constructor sets
 * isCamera, which decides which of the two fields isEmpty checks.
 */
package net.sylaria.nxtax.business;

import android.net.Uri;

public class PhotoData {
	public boolean isCamera = false;
	
	public String fileName = null;
	
	public Uri picUri = null;
	
	public PhotoData(String fn) {
		isCamera = true;
		fileName = fn;
	}
	
	public PhotoData(Uri _picUri) {
		isCamera = false;
		picUri = _picUri;
	}
	
	public boolean isEmpty() {
		boolean bEmpty = false;
		if (isCamera) {
			if (fileName == null || fileName.length() == 0)
				bEmpty = true;
		} else {
			if (picUri == null)
				bEmpty = true;
		}
		return bEmpty;
	}
}
