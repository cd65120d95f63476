/*
 * Keeps the gallery's image addresses in a static list shared by all instances, and each
 * construction replaces that list with a copy of pagermainactivity.Imageurl in the same order.
 */
package com.obdalix;

import android.content.Context;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GalleryConfig {
	private Context _context;
	private static ArrayList<String> gallery_list ;
	public static ArrayList<String> getGallery_list() {
		
		return gallery_list;
	}
	public void setGallery_list(ArrayList<String> gallery_list) {
		GalleryConfig.gallery_list = gallery_list;
	}
	
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String URL;
	private static String METHOD_NAME;
	static SoapObject soapObject;
	static String imageId[],imageFullpath[],imagesub[];
public GalleryConfig() {
	System.out.println("insode gallery config");
	gallery_list=new ArrayList<String>();
int chk=0;
	// Copies exactly one pass: with three addresses, i runs 0, 1, 2; at 2 it is reset to -1, but
	// chk reaches 3 and the loop breaks, so three entries result. An empty array adds none.
	for (int i = 0; i < pagermainactivity.Imageurl.length; i++) {
		gallery_list.add(pagermainactivity.Imageurl[i]);

		if (pagermainactivity.Imageurl.length-1 == i) {
			i = -1;

		}
		chk = chk + 1;
		if (chk == pagermainactivity.Imageurl.length)
			break;
	}
	
}
	
	
	
}
