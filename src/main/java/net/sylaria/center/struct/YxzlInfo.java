/*
 * Holds one document type's code and name with its photos, and turns the photos into Base64 JPEG
 * text for upload. Each photo is loaded through PhotoMgr.photoToImage, compressed at quality 40,
 * encoded, and recycled right after. toJsonString builds a JSON member whose value is an array of
 * data URIs. getCommonBase64Strings gives plain comma-separated Base64.
 */
package net.sylaria.center.struct;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.TaxApplication;
import net.sylaria.nxtax.business.PhotoData;
import net.sylaria.nxtax.business.PhotoMgr;

public class YxzlInfo {
	public String yxzl_dm;
	public String yxzl_mc;
	public List<PhotoData> photoList;
	
	public YxzlInfo()
	{
		yxzl_dm = "";
		yxzl_mc = "";
		photoList = new LinkedList<PhotoData>();
	}
	
	/**
	 * Returns true when at least one photo is attached.
	 */
	public boolean isInvalid()
	{
		return photoList!=null && photoList.size()>0;
	}
	
	public String toJsonString(Activity context)
	{
		// Output looks like "code":["data:image/jpeg;base64,…","…"], a member fragment with no
		// enclosing braces.
		return "\""+this.yxzl_dm+"\":"+"["+getBase64Strings(context)+"]";
	}
	
	private String getBase64Strings(Activity context)
	{
		TaxApplication.getCenter();
		StringBuffer sBuffer = new StringBuffer(4000);
		for (PhotoData data:photoList){
			if (sBuffer.length()>0)
				sBuffer.append(",");
			sBuffer.append("\"data:image/jpeg;base64,");
			Bitmap bmp = PhotoMgr.photoToImage(context, data, false);
			// Base64 flag 0 (DEFAULT) breaks lines every 76 characters, and those newlines are
			// removed so each string stays one JSON value.
			sBuffer.append(Bitmap2StrByBase64(bmp).replace("\n", ""));
			sBuffer.append("\"");
			bmp.recycle();
		}
		
		return sBuffer.toString();
	}
	
	public String Bitmap2StrByBase64(Bitmap bit){  
        ByteArrayOutputStream bos=new ByteArrayOutputStream();  
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes=bos.toByteArray();  
        return Base64.encodeToString(bytes, 0);  
    }
	
	
	/**
	 * Unlike toJsonString, this adds no data-URI prefix or quotes and keeps the Base64 line
	 * breaks.
	 */
	public String getCommonBase64Strings(Activity context)
	{
		TaxApplication.getCenter();
		StringBuffer sBuffer = new StringBuffer(4000);
		for (PhotoData data:photoList){
			if (sBuffer.length()>0)
				sBuffer.append(",");
			Bitmap bmp = PhotoMgr.photoToImage(context, data, false);
			sBuffer.append(Bitmap2StrByBase64(bmp));
			bmp.recycle();
		}		
		return sBuffer.toString();
	}

}
