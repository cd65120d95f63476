/*
 * Maps each URL to a file path inside one cache folder and can empty that folder; the folder is
 * chosen and created once, in the constructor.
 */
package com.obdalix;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    
    private File cacheDir;
    
    public FileCache(Context context){
        
    	System.out.println("iside FileCache1");
    	//Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"TempImages");
        }
        else
        {
        	System.out.println("iside FileCache1 else");
        }
        // This assignment runs whether or not storage is mounted, so the app's internal cache
        // directory replaces any external TempImages folder chosen above.
        cacheDir=context.getCacheDir();
        System.out.println("iside FileCache1 else cacheDir="+cacheDir);
        if(!cacheDir.exists())
        	{
            cacheDir.mkdirs();
        	}
    }
     
    public File getFile(String url){
    	System.out.println("iside getFile="+url);
        //Images are identified by the hashcode of their url
        String filename=String.valueOf(url.hashCode());
       System.out.println("iside getFile4444444444444444444");
        // Only a path is built here; the file is neither created nor checked.
        File f = new File(cacheDir, filename);
        System.out.println("iside f="+f);
        return f;
        
    }
    
    public void clear(){
    	System.out.println("iside clear");
        // listFiles returns null when the folder can't be listed. File.delete fails on a non-empty
        // subfolder, so only plain files and empty folders are removed.
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;
        for(File f:files)
            f.delete();
    }

}
