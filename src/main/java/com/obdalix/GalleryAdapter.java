/*
 * Feeds a grid or list with square image views whose pictures are downloaded from addresses in
 * GalleryConfig's static list. The constructor builds a GalleryConfig, which refills that list.
 * getCount, getItem and getView all read the list through the static getter, so its size and order
 * define the positions. getView reuses the recycled view when it can and starts one background
 * download per call through getBitmapFromURL.
 */
package com.obdalix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalleryAdapter extends BaseAdapter{
	private Context context;
	private GalleryConfig galleryConfig;
	int galleryItem = 0;
	TextView txtTitle;
	ImageView imageItem;
	
	public GalleryAdapter(Context ctx){
		this.context = ctx;
		System.out.println("galleryConfig111111="+galleryConfig);
		// Building it refills the shared static list from pagermainactivity.Imageurl; the adapter
		// reads that static list, not this instance.
		galleryConfig = new GalleryConfig();
		System.out.println("galleryConfig="+galleryConfig);
	}
	
	@Override
	public int getCount() {
		return galleryConfig.getGallery_list().size();
	}

	@Override
	public Object getItem(int position) {

		return galleryConfig.getGallery_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(this.context);
			// A fixed 220 by 220 pixel cell; AbsListView parameters are used because the parent is
			// a list or grid view.
			imageView.setLayoutParams(new AbsListView.LayoutParams(220, 220));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		String s = galleryConfig.getGallery_list().get(position);
		// The picture is fetched by a worker, not on the main thread, and set when it arrives unless
		// the view shows another address by then. A reused view is cleared first, and a null result
		// leaves it empty.
		imageView.setImageBitmap(null);
		imageView.setTag(s);
		new AsyncTask<Void, Void, Bitmap>() {
			protected Bitmap doInBackground(Void... none) {
				return getBitmapFromURL(s);
			}

			protected void onPostExecute(Bitmap photo) {
				if (s.equals(imageView.getTag())) imageView.setImageBitmap(photo);
			}
		}.execute();
		return imageView;
	}
	
	
	/**
	 * Returns the decoded picture, or null when the address is malformed, the connection or read
	 * throws, or the bytes are not a decodable image, since every exception is caught here.
	 */
	public static Bitmap getBitmapFromURL(String link) {
		try {
			URL url = new URL(link);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return myBitmap;
		} catch (Exception e) {
			return null;
		}
	}


}
