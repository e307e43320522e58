/*
 * Static file helpers for an Android app. They extract a zip archive into a directory while
 * refusing entries that resolve outside it, check free space on external storage or /data, and
 * launch the package installer for an APK. They also delete directory contents recursively, purge
 * day-old .tmp files, and read localized strings from bundled properties resources. unzip passes
 * every entry path through resolveEntry, and deleteFolder and deleteAllFiles call each other to
 * remove nested directories from the bottom up.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作工具类
 *
 */
public class FileUtil {

	private static String tag = "FileUtil";
	
	/** 解压缩文件 */
	public static boolean unzip(File archivefile, String destroot) throws IOException {
		// The ZipFile is closed in the outer finally even when an entry fails. Any IOException
		// propagates, so a true return means every entry was written.
		ZipFile zipf = new ZipFile(archivefile);
		try {
			Enumeration<? extends ZipEntry> entries = zipf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				LogUtil.debug(tag, "unZipFile() -- entryName:" + entryName);
				String validatexml = "xml";
				String validatedoc = "doc";
				String tmpstr = entryName.substring((entryName.lastIndexOf(".") + 1), entryName.length()); // 得到当前文件的后缀
				if (tmpstr.equals(validatexml) && false) {
					entryName = "01.xml";
				} else if (tmpstr.equals(validatedoc) && false) {
					entryName = "01.doc";
				}
				if (entry.isDirectory()) {
					resolveEntry(destroot, entryName).mkdirs();
					continue;
				}

				File f = resolveEntry(destroot, entryName);

				BufferedInputStream bi = new BufferedInputStream(zipf.getInputStream(entry));

				File fileParent = f.getParentFile();
				if (null != fileParent && !fileParent.exists()) {
					fileParent.mkdirs();
				}
				// Copies one byte per read call through the buffered stream; both streams close in
				// the finally, so a failed write does not leave the entry stream open.
				FileOutputStream out = new FileOutputStream(f);
				try {
					while (true) {
						int data = bi.read();
						if (-1 == data) {
							break;
						}
						out.write(data);
					}
					out.flush();
				} finally {
					out.close();
					bi.close();
				}
			}
		} finally {
			zipf.close();
		}
		return true;
	}

	/**
	 * Builds the target by joining destroot and entryName as plain strings, so the base is
	 * destroot itself only when it ends with a separator, and otherwise its parent ("/a/out" +
	 * "x.txt" lands at "/a/outx.txt" in "/a"). With destroot "/a/out/", entry "../z" canonicalizes
	 * to "/a/z", which lacks the "/a/out/" prefix and throws. A null destroot becomes the text
	 * "null", and an empty one is checked against the working directory.
	 */
	private static File resolveEntry(String destroot, String entryName) throws IOException {
		String root = String.valueOf(destroot);
		File target = new File(root + entryName);
		File base;
		if (root.length() == 0) {
			base = new File(".");
		} else if (root.endsWith("/") || root.endsWith(File.separator)) {
			base = new File(root);
		} else {
			base = new File(root).getAbsoluteFile().getParentFile();
		}
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator in the prefix stops a sibling such as "/a/outer" from passing as
		// inside "/a/out".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("zip entry outside destination: " + entryName);
		}
		return target;
	}
	
	/**
	 * 判断存储空间是否足够
	 *
	 * @param storage
	 *            0 为SD卡，1 为/data
	 * @param size
	 *            所需空间大小，单位M
	 * @return 如果该存储位置有size(M)空间返回true
	 */
	public static boolean hasEnoughSpace(int storage, int size) {
		// Only 0 (external storage) and 1 (/data) are accepted, and unmounted external storage
		// throws rather than returning false.
		if (storage < 0 || storage > 1)
			throw new RuntimeException("LMError:判断内存大小时，参数不合法!");
		String storagePath = null;
		if (storage == 0) { // sd卡上
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				storagePath = Environment.getExternalStorageDirectory().getPath();
			} else {
				throw new RuntimeException("LMError:亲，下载失败！\r\n内存卡空间不足!");
			}
		} else if (storage == 1) {
			storagePath = "/data";
		}

		StatFs statFs = new StatFs(storagePath);
		long blocks = statFs.getBlockSize();
		long avail = statFs.getAvailableBlocks();

		// Multiplies in long so large volumes do not overflow int, then compares whole megabytes
		// strictly: 512 free blocks of 4096 bytes is 2 MB, so size 2 returns false.
		if (((avail * blocks) / (1024 * 1024)) > size) {
			return true;
		}else {
			return false;
		}
	}
	
	public static void installApk(File f, Context context) {
		if(f!=null && context!=null){
			Intent intent = new Intent();
			// NEW_TASK is required to start an activity from a context that is not an Activity; a
			// null file or context does nothing.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			intent.setDataAndType(Uri.fromFile(f), type);
			context.startActivity(intent);
		}
	}
	
	
	
	/**
	 * 删除文件夹里面的所有文件
	 *
	 * @param path
	 *            文件夹完整绝对路径
	 */
	public static void deleteFolder(String path) {
		// Empties the directory first because File.delete fails on a non-empty directory. Any
		// exception is logged and swallowed, so callers get no failure signal.
		try {
			deleteAllFiles(path); // 删除完里面所有内容
			File file = new File(path);
			file.delete(); // 删除空文件夹
		} catch (Exception e) {
			System.out.println("删除文件夹操作出错");
			LogUtil.printException(e);
		}
	}
	
	
	/**
	 * 删除指定文件夹下所有文件
	 *
	 * @param path
	 *            文件夹完整绝对路径
	 */
	public static void deleteAllFiles(String path) {
		LogUtil.debug(tag, "delAllFile() -- the path is:" + path);
		if (path == null || "".equals(path.trim())) {
			return;
		}
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// Subdirectories are emptied recursively and then removed through deleteFolder, which
			// empties them again before deleting.
			if (temp.isDirectory()) {
				deleteAllFiles(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				deleteFolder(path + "/" + tempList[i]);// 再删除空文件夹
			}
		}
	}
	
	
	public static void clearTempFiles(String path) {
		LogUtil.debug(tag, "clearAllRubishFile() -- the path is:" + path);
		if (path == null || "".equals(path.trim())) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			LogUtil.warn(tag, "clearAllRubishFile() -- the file is not exist");
			return;
		} else if (!file.isDirectory()) {
			LogUtil.warn(tag, "clearAllRubishFile() -- the file is not a directory");
			return;
		} else {
			String[] tempList = file.list();
			File temp = null;
			String s = null;
			Long lastModified = null;
			Long now = null;
			for (int i = 0; i < tempList.length; i++) {
				s = tempList[i];
				// Only names ending in .tmp are candidates. A regular file is deleted when it was
				// last modified more than 24 hours (86,400,000 ms) ago.
				if (!s.endsWith(".tmp")) {
					continue;
				}
				temp = new File(path + "/" + s);
				lastModified = temp.lastModified();
				now = System.currentTimeMillis();
				if (!temp.isFile() || !temp.exists() || now - lastModified <= 24 * 3600 * 1000) {
					continue;
				}
				temp.delete();
			}
		}
	}
	
	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 判断文件是否存在
	 * @param path
	 * @return
	 */
	public static boolean fileExists(String path){
		if(path == null || "".equals(path.trim())){
			return false;
		}
		return new File(path).exists();
	}
	
	/**
	 * 获取本地化字符串
	 * @param language 语言
	 * @param contentName 内容名字
	 * @return
	 */
	public static String getLocalizedString(String language, String contentName){ 
		String content = null;
		// Language "zh" selects the Chinese properties resource and any other non-null language
		// selects the English one. A null language, a missing key or any load error returns null.
		if(language != null){
			if(language.equals("zh")){
				Properties properties = new Properties(); 
				InputStream in = null;
				try { 
					in = FileUtil.class.getClassLoader().getResourceAsStream("cn/immob/sdk/util/immob_zh.properties");
					properties.load(in); 
					in.close(); 
					content = properties.getProperty(contentName);
					LogUtil.info(tag, "FileUtil_content="+content);
				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
				
			}else{
				Properties properties = new Properties(); 
				InputStream in = null;
				try { 
					in = FileUtil.class.getClassLoader().getResourceAsStream("cn/immob/sdk/util/immob_en.properties");
					properties.load(in); 
					in.close(); 
					content = properties.getProperty(contentName);
					LogUtil.info(tag, "FileUtil_content="+content);
				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
				
			}
		}
		
		return content;
	}

	
	
}
