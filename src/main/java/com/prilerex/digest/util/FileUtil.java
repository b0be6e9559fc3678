/*
 * Reads images from the app's private file storage with Context.openFileInput and decodes them
 * with BitmapFactory, either at full size or downsampled. It also checks whether a file exists and
 * deletes files by path.
 */
package com.prilerex.digest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtil {
	

	public static final String DATA_PATH = "/data/data/com.prilerex.digest/files/";
	
	/*检查本地文件是否存在*/
	public static boolean checkLocalFileExist(String path)
	{
		File f = new File(path);
		return f.exists();
	}
	/*删除文件*/
	public static void deleteFile(String filePath)
	{
		// A null path returns silently, and deleting a missing file does nothing.
		if(filePath==null)
			return;
		
		File f = new File(filePath);
		if(f.exists())
			f.delete();
	}
	public static Bitmap getBitmapFormFile(Context c,String file_name)
	{
		Bitmap bmpRet = null;
		FileInputStream fos = null;
		BufferedInputStream bis = null;
		try {
			fos = c.openFileInput(file_name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bis = new BufferedInputStream(fos);      
		try {
			// decodeStream returns null when the bytes are not a decodable image.
			bmpRet = BitmapFactory.decodeStream(bis);
		} finally {
			try {
				// Closing the buffered stream also closes the file stream under it.
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmpRet;
	}
	
	public static Bitmap getBitmapFormFile(Context c,String file_name,int zoom)
	{
		Bitmap bmpRet = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A zoom of 2 decodes at half width and half height, a quarter of the pixels; values of 1
		// or less decode at full size.
		options.inSampleSize = zoom;
		
		FileInputStream fos = null;
		BufferedInputStream bis = null;
		try {
			fos = c.openFileInput(file_name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bis = new BufferedInputStream(fos);      
		try {
			bmpRet = BitmapFactory.decodeStream(bis,null,options);  //此处bmp经过压缩处理
		} finally {
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bmpRet;
	}
}
