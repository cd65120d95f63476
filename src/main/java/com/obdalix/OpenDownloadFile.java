/*
 * Opens a file in another app. A null or missing file only shows a toast. Otherwise the extension
 * picks a MIME type and the file is shared through the app's FileProvider with read permission. A
 * toast reports when no app can view it.
 */
package com.obdalix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded file in an outside viewer, chosen by the file's extension.
 */
public class OpenDownloadFile {

	public OpenDownloadFile(Context context, File file) {
		if (file == null || !file.exists()) {
			Toast.makeText(context, "File not found.", Toast.LENGTH_LONG).show();
			return;
		}
		String name = file.getName();
		// Takes the text after the last dot, lowercased. A name with no dot yields the whole name,
		// because lastIndexOf returns -1 and substring then starts at 0.
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Uri uri = FileProvider.getUriForFile(context, "com.obdalix.fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An unknown extension has no MIME type, so the wildcard type lets any viewer offer
		// itself.
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
		}
	}
}
