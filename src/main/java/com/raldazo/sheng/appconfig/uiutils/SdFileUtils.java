/*
 * Lists the files in the app's external files directory whose names end in bin, creating the
 * directory when it is missing and printing each name to standard output.
 */
package com.raldazo.sheng.appconfig.uiutils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sdcard文件读取工具类
 */
public class SdFileUtils {

	/** 从应用外部文件目录获取以bin结尾的文件列表 **/
	public static List<File> getSdcardBinFiles(Context context) {
		final List<File> fileList = new ArrayList<>();
		// Any exception, including a null directory or listing when external storage is
		// unavailable, is caught and printed, so the caller gets an empty list instead of an
		// error.
		try {
			File file = context.getExternalFilesDir(null);
			if (!file.exists()) {
				file.mkdirs();
			}
			System.out.println("file ==== : " + file.toString() + "\n ===  " + context.getExternalFilesDir(null));
			final File[] files = file.listFiles();
			System.out.println("sdfileutils === : " + files.length);
			for (int i = 0; i < files.length; i++) {
				System.out.println("sdfileutils ===== : " + i + " = " + files[i].getName());
			}

			for (File f : files) {
				// The check is case-sensitive and needs no dot: "fw.bin" and "abin" both match,
				// but "FW.BIN" does not.
				if (f.getName().startsWith("") && f.getName().endsWith("bin")) {
					fileList.add(f);
				}
				System.out.println("sdfileutils getName().startsWith ===== : " + f.getName().startsWith("") + " & === " + f.getName().endsWith("bin"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}
}
