package com.torvezo.framework.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper {

	/**
	 * FileName is opened as its own path, not inside FilePath. Only when FilePath does not exist
	 * yet is the directory made and the file written with "0". Otherwise file is returned untouched,
	 * whether or not the file exists.
	 */
	public static File makeFile(String FilePath, String FileName) {
		File dir = new File(FilePath);
		File file = new File(FileName);

		if (!dir.exists()) {
			dir.mkdir();

			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(String.valueOf(0).getBytes());
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	/**
	 * Overwrites the whole file and returns false on any IOException.
	 */
	public static boolean writeFile( File file, byte[] buffer) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
			
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;		
	}

	/**
	 * Reads the first line of the given file.
	 */
	public static String readTextFile(File file)
	{			
		// A file that cannot be opened, or an empty file, returns null.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		String numStr = null;
		
		try {
			numStr = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}

		return  numStr;
	}
}
