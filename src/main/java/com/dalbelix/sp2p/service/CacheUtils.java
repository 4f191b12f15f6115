/*
 * Saves strings to a named file in the cache directory and reads them back with Java object
 * serialization. The directory is the external cache while external storage is mounted, and the
 * internal cache otherwise; it is recomputed into the shared static CacheRoot on every call.
 * writeJson either overwrites the file or appends one more string, keeping a single stream header
 * so readJson can read every entry back as a list in write order. I/O errors are printed and
 * swallowed, so callers get no signal of failure.
 */
package com.dalbelix.sp2p.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 获取手机中的缓存文件 并将其写入和读出数据成字符串链表
 * 
 */
public class CacheUtils {

	public static File CacheRoot;
	
	/**
	 * With append set and an existing file, the string is added after the earlier entries.
	 * Otherwise the file is replaced by a stream holding only this string.
	 */
	public static void writeJson(Context context, String json, String fileName ,boolean append){
		//获取手机上储存目录空间
		CacheRoot =  Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			//获取一个 File对象
			File file = new File(CacheRoot, fileName);
			//判断这个文件是否存在
			boolean exists = file.exists();
			//文件输出流对象
			// FileOutputStream(File file, boolean append)   
			// FileOutputStream(File file) 就是 FileOutputStream(File file, false) 。
			//true为追加文件
			fileOutputStream = new FileOutputStream(file,append);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			// when appending, drop the 4-byte stream header just written so the file stays one readable stream
			if (append&&exists) {
				FileChannel channel = fileOutputStream.getChannel();//Retrieve the channel for this FileOutputStream.
				// For example, with an existing 100-byte file the header moves the position to
				// 104, and truncating drops back to 100, before the string is written.
				channel.truncate(channel.position()-4);
			}
			//把字符串 写入 文件里
			objectOutputStream.writeObject(json);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			//最后需关闭输出流
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns an empty list when the file is missing. It stops early, keeping the entries read so
	 * far, when the stream is corrupt or holds a non-String object.
	 */
	public static List<String> readJson(Context context, String fileName){
		
		CacheRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() :context.getCacheDir();
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		List<String> jsonList = new ArrayList<String>();
		File file = new File(CacheRoot, fileName);
		try {
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			//判断是否仍然有可读取字节
			while (fileInputStream.available()>0) {
				String o = (String) objectInputStream.readObject();
				jsonList.add(o);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally { 
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonList;
	}
	/**  
	 * 判断SD卡上的文件缓存目录是否可用  
	 */  
     public static boolean avaiableMedia(){   
         // True only for the MEDIA_MOUNTED state; read-only media or no media give false.
         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {   
             return true;   
         }   
         return false;   
     } 
}
