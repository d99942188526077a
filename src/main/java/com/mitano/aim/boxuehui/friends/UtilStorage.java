/*
 * Static helpers for files on external storage: saving bitmaps, writing text, copying files and
 * raw resources, deleting files and folder trees, and splitting file names at their last dot.
 * Methods that build paths on the storage root call getSdCardDir, which gives null when storage is
 * not mounted; saveBitmap and deleteBitmap then fall back to the root-relative TEMP path. Most
 * methods catch their exceptions, print them, and report failure as false or null instead of
 * throwing. saveImage writes to a ".tmp" sibling and renames it into place, and saveAsJpeg and
 * saveAsPng only choose its extension, format and quality.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.Stack;

public class UtilStorage {
	/**
	 * Folder name appended to the storage root; because it starts with a slash, an unmounted card
	 * makes the folder "/temp/" at the filesystem root.
	 */
	private static final String TEMP = "/temp/";

	/**
	 * 把图片存入文件
	 * @param filename :文件名
	 * @param bit:文件内容
	 * @return
	 */
	public static File saveBitmap(String filename, Bitmap bit,String formatStr) {
		File dir;
		String str = getSdCardDir();
		if (str == null) {
			dir = new File(TEMP);
		} else {
			dir = new File(str + TEMP);
		}

		if (!dir.exists()) {
			// mkdir creates only the last path level; if it fails, createNewFile below throws and
			// the method returns null.
			dir.mkdir();
		}

		// The file goes inside the folder: "/sdcard/temp" and "a" + ".jpg" give
		// "/sdcard/temp/a.jpg". formatStr only sets the name; the data is always JPEG at quality 100.
		File f = new File(dir, filename + formatStr);
		try {
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();

		} catch (IOException e) {
			// A null return is how callers learn that the bitmap was not written.
			f = null;
			e.printStackTrace();
		}
		return f;
	}

	/**
	 *删除缓存的图片
	 */

	public static void deleteBitmap() {
		File dir;
		String str = getSdCardDir();
		if (str == null) {
			dir = new File(TEMP);
		} else {
			dir = new File(str + TEMP);
		}

		if (dir.exists()) {
			// A plain file sitting at the temp path is removed instead of treated as a folder.
			if(dir.isFile()){
				dir.delete();
				return;
			}
			File[] files=dir.listFiles();
			for(int i=0;i<files.length;i++){
			   // delete removes each entry recursively, but the temp folder itself is kept for
			   // later saves.
			   delete(files[i]);
			}
			
		}

	}

	/**
	 * 创建文本文件
	 * 
	 * @param strContent
	 *            内容
	 * @param file
	 *            路径名
	 * @return
	 */
	public static boolean createTxt(String strContent, File file) {
		boolean b = true;
		// Returns false whenever external storage is not mounted, even if the target file lies
		// elsewhere.
		if (!UtilStorage.checkSdcard()){
			return false;
		}
		File fileParent = file.getParentFile();
		if (!fileParent.exists()) {
			fileParent.mkdirs();
		}
		
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			// The file was just recreated empty, so append mode still writes from the start.
			fos = new FileOutputStream(file, true);
			// getBytes uses the platform default charset.
			fos.write(strContent.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		} finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	/**
	 * 检测sd卡
	 * 
	 * @return true表示 有SD卡
	 */
	public static Boolean checkSdcard() {
		// A read-only mount reports a different state, so this is false then too.
		Boolean isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return isSdCardExist;
	}

	/**
	 * 获取SD卡的根目录路径
	 * 
	 * @return 返回的是路径，String 字串。
	 */
	public static String getSdCardDir() {
		String str = null;
		if (checkSdcard()) {

			str = Environment.getExternalStorageDirectory().getPath();
		}
		return str;

	}

	/**
	 * 判断是否有空间去存储 fileLen文件大小
	 */
	public static boolean isSDCardAvailableBlocks(long fileLen) {
		File l_path = Environment.getExternalStorageDirectory();
		StatFs l_statfs = new StatFs(l_path.getPath());
		long l_llAvailaBlock = l_statfs.getAvailableBlocks();
		long l_llBlockSize = l_statfs.getBlockSize();
		// Both values are long, so the product cannot overflow int; with 1000 free blocks of 4096
		// bytes, fileLen must be below 4,096,000.
		return fileLen < (l_llAvailaBlock * l_llBlockSize);
	}

	/**
	 * 创建一个文件夹
	 * 
	 * @param dirPath
	 *              ：文件夹路径
	 * @return
	 */
	public static boolean makeDirectory(String dirPath) {
		if ((dirPath == null) || (dirPath.length() == 0)) {
			return false;
		}

		File file = new File(dirPath);
		if (!file.exists()) {
			// mkdir creates only the last segment, so the parent folder must already exist.
			file.mkdir();
		}
		return true;
	}

	/**
	 * 删除文件
	 * 
	 * @param fullPath
	 *              ：文件路径
	 * @return
	 */
	public static boolean deleteFile(String fullPath) {
		if ((fullPath == null) || (fullPath.length() == 0)) {
			return false;
		}
		boolean result = false;
		File file = new File(fullPath);
		// A directory gives false; a path that does not exist counts as already deleted and gives
		// true.
		if (!file.isDirectory()) {
			if (file.isFile() && file.exists()) {
				result = file.delete();
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 删除目录下的文件
	 * 
	 * @param dir
	 *              ：文件夹路径
	 * @param filename
	 *              ：文件名
	 * @return
	 */
	public static boolean deleteFile(String dir, String filename) {
		if ((filename == null) || (filename.length() == 0)) {
			return false;
		}

		if (dir == null) {
			dir = "";
		}

		// "/sdcard/a" and "b.png" give "/sdcard/a/b.png"; a null dir becomes "/" so the name
		// resolves at the root, as "/b.png".
		if (!dir.endsWith("/")) {
			dir += "/";
		}

		return deleteFile(dir + filename);
	}

	/**
	 * 删除目录和文件
	 * 
	 * @param dir
	 *              ：路径
	 * @return
	 */
	public static boolean deleteDir(String dir) {

		File file = new File(dir);
		return deleteDir(file);
	}

	/**
	 * 删除目录和文件
	 * 
	 * @param dir
	 *              ：路径
	 * @return
	 */
	public static boolean deleteDir(File dir) {

		boolean success = true;

		if (!dir.exists()) {
			// Unlike delete(File), a missing path counts as failure here.
			return false;
		}

		// listFiles gives null for a plain file, so a file passed in is deleted directly below.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// A subfolder or a file in dir that cannot be deleted keeps dir itself from being
				// removed, and the result is false.
				if (file.isDirectory()) {
					if (!deleteDir(file)) {
						success = false;
					}
				} else if (!file.delete()) {
					success = false;
				}
			}
		}

		if (success) {
			success = dir.delete();
		}

		return success;
	}

	/**
	 * 保存bitmap到文件
	 * 
	 * @param bitmap
	 *              位图
	 * @param dir
	 *              保存路径
	 * @param filename
	 *              文件名称
	 * @param extension
	 *              文件扩展名
	 * @param compressFormat
	 *              压缩格式
	 * @param quality
	 *              压缩质量
	 * @param override
	 *              如果文件存在 true--覆盖 false--不覆盖
	 * @return
	 */
	public static boolean saveImage(Bitmap bitmap, String dir, String filename, String extension, Bitmap.CompressFormat compressFormat, int quality,
			boolean override) {
		if (bitmap == null || compressFormat == null) {
			return false;
		}

		if ((filename == null) || (filename.length() == 0)) {
			return false;
		}

		if (quality < 0 || quality > 100) {
			return false;
		}

		// makeDirectory rejects a null or empty dir, so one must be given.
		if (!makeDirectory(dir)) {
			return false;
		}

		// 处理扩展名
		if (extension == null) {
			extension = "";
		}
		// "png" becomes ".png", ".png" stays as is, and an empty extension leaves the name without
		// one.
		if (extension.length() > 0 && !extension.startsWith(".")) {
			extension = "." + extension;
		}

		// 生成文件名
		File file = new File(dir + "/" + filename + extension);
		// With override false an existing file is refused before anything is written.
		if (!override && file.exists()) {
			return false;
		}

		// 先存到临时文件 再 mv到目标文件 避免写文件中意外中断等现象的出现
		File fileTmp = new File(dir + "/" + filename + ".tmp");
		OutputStream ostream = null;

		try {
			if (fileTmp.exists()) {
				fileTmp.delete();
			}
			fileTmp.createNewFile();
			ostream = new FileOutputStream(fileTmp);

			// When compress reports false the method falls through to false and the finally block
			// removes the temp file.
			if (bitmap.compress(compressFormat, quality, ostream)) {
				ostream.flush();
				// The old target is removed first so the rename has a free name to move to.
				if (file.exists()) {
					if (file.delete()) {
					} else {
						throw new Exception("delete file failed, file name: " + file.getName());
					}
				}

				if (fileTmp.renameTo(file)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ostream != null) {
				try {
					ostream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// After a successful rename the temp file no longer exists, so this cleanup only acts
			// on failed attempts.
			if (fileTmp.exists()) {
				fileTmp.delete();
			}
		}

		return false;
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath
	 *              源文件路径
	 * @param newPath
	 *              目标文件路径
	 * @return 是否成功
	 */
	public static boolean copyFile(String oldPath, String newPath) {

		boolean m_isCopySuccess = false;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			File f = new File(oldPath);
			// A missing source returns false without creating the target.
			if (f.exists()) {
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				m_isCopySuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The streams may already be closed above; closing them again here is harmless and
			// covers the exception path.
			closeStream(inStream);
			closeStream(fs);
		}
		return m_isCopySuccess;
	}

	public static boolean copyResFile(Context context, int raw, String fileDir, String filename) {
			// Defaults to not overwriting, so an existing file is kept and false is returned.
			return copyResFile(context, raw, fileDir, filename, false);
	}

	public static boolean copyResFile(Context context, int raw, String fileDir, String filename, boolean isForce) {

		boolean m_isCopySuccess = false;
		File ftmp = new File(fileDir);
		if(!ftmp.exists()){
			ftmp.mkdirs();
		}
		ftmp = new File(fileDir, filename);
		// Without isForce an existing file is left untouched and reported as false.
		if(!isForce&&ftmp.exists()){
			return false;
		}
		if(ftmp.exists()){
			ftmp.delete();
		}
		try {
			ftmp.createNewFile();
			// raw is a resource id, read from the app's raw resources.
			InputStream inStream = context.getResources().openRawResource(raw); // 读入原文件
			FileOutputStream fs = new FileOutputStream(ftmp);
			int byteread = 0;
			byte[] buffer = new byte[256];
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.flush();
			fs.close();
			m_isCopySuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m_isCopySuccess;
	}

	/**
	 * 复制文件
	 * 
	 * @param strSrcPathName
	 *              源文件路径
	 * @param strDstPathName
	 *              目标文件路径
	 * @param strNewFileName
	 *              目标文件名
	 * @return 是否成功
	 */
	public static boolean copyFile(String strSrcPathName, String strDstPathName, String strNewFileName) {
		boolean m_isCopySuccess = false;
		File srcFile = new File(strSrcPathName);
		if (srcFile.exists()) {
			File dstFile = new File(strDstPathName);
			if (!dstFile.exists()) {
				dstFile.mkdirs();
			}
			// The new file name is resolved against the absolute path of the target folder.
			dstFile = new File(dstFile.getAbsolutePath(), strNewFileName);
			if (dstFile.exists()) {
				dstFile.delete();
			}

			try {
				dstFile.createNewFile();
				FileInputStream lfisInputStream = new FileInputStream(srcFile);
				FileOutputStream lfosOutputStream = new FileOutputStream(dstFile);

				int liReadLength = 0;
				byte[] lbReadSize = new byte[256];

				while ((liReadLength = lfisInputStream.read(lbReadSize)) > 0) {
					lfosOutputStream.write(lbReadSize, 0, liReadLength);
				}
				lfosOutputStream.close();
				lfisInputStream.close();
				m_isCopySuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return m_isCopySuccess;
	}

	/**
	 * 保存位图到文件
	 * 
	 * @param bitmap
	 *              位图
	 * @param dir
	 *              保存路径
	 * @param filename
	 *              文件名称
	 * @param quality
	 *              压缩质量
	 * @param override
	 *              如果文件存在 true--覆盖 false--不覆盖
	 * @return
	 */
	public static boolean saveAsJpeg(Bitmap bitmap, String dir, String filename, int quality, boolean override) {
		// Writes dir/filename.jpg; saveImage rejects quality outside 0 to 100.
		return saveImage(bitmap, dir, filename, "jpg", Bitmap.CompressFormat.JPEG, quality, override);
	}

	/**
	 * 保存位图到文件
	 * 
	 * @param bitmap
	 *              位图
	 * @param dir
	 *              保存路径
	 * @param filename
	 *              文件名称
	 * @param override
	 *              如果文件存在 true--覆盖 false--不覆盖
	 * @return
	 */
	public static boolean saveAsPng(Bitmap bitmap, String dir, String filename, boolean override) {
		// PNG is lossless, so Android ignores the quality of 100 passed here.
		return saveImage(bitmap, dir, filename, "png", Bitmap.CompressFormat.PNG, 100, override);
	}

	/**
	 * 清除扩展名
	 * 
	 * @param filename
	 * @return
	 */
	public static String trimExtension(String filename) {
		if (filename == null) {
			return null;
		}

		String result = null;
		// "a.b.jpg" gives "a.b", and ".bashrc" gives an empty string.
		int index = filename.lastIndexOf(".");
		if (index == -1) {
			result = filename;
		} else {
			result = filename.substring(0, index);
		}
		return result;
	}

	/**
	 * 获取扩展名
	 * 
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		if ((filename == null) || (filename.length() == 0)) {
			return null;
		}

		String result = null;
		int index = filename.lastIndexOf(".");
		if (index != -1) {
			// "Photo.JPG" gives "jpg", "a." gives an empty string, and a name with no dot gives
			// null.
			result = filename.substring(index + 1).toLowerCase(Locale.getDefault());
		}

		return result;
	}

	/**
	 * 复制文件 使用 FileChannel
	 * 
	 * @param source
	 *              源文件
	 * @param target
	 *              目标文件
	 * @return 是否成功
	 */
	public static boolean copyFile(File source, File target) {

		FileInputStream in;
		FileOutputStream out;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// Copies in chunks of at most 8192 bytes: a 20000-byte file goes as 8192, 8192 and 3616.
		int bufSize = 8192;
		boolean success = false;

		FileChannel inC = in.getChannel();
		FileChannel outC = out.getChannel();

		try {
			long size = inC.size();
			for (;;) {
				// read advances the input channel's position, so the loop keeps going until that
				// position reaches the size taken at the start.
				long position = inC.position();
				if (position == size)
					break;
				int count;
				if (size - position < bufSize) {
					count = (int) (size - position);
				} else {
					count = bufSize;
				}
				ByteBuffer b = ByteBuffer.allocateDirect(count);

				inC.read(b);
				b.flip();

				outC.write(b);
				// Pushes each chunk's data to the device, without file metadata, before reading
				// the next.
				outC.force(false);
			}
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
				inC.close();
				outC.close();
			} catch (IOException e) {
			}
		}

		return success;
	}

	public static void closeStream(Closeable stream) {
		// Accepting null lets finally blocks pass streams that were never opened.
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Neither stream is flushed or closed here; the caller keeps ownership of both.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		final int BUF_SIZE = 2 * 1024;
		byte[] buf = new byte[BUF_SIZE];
		int re = 0;
		while ((re = is.read(buf, 0, BUF_SIZE)) != -1) {
			os.write(buf, 0, re);
		}
	}

	public static boolean delete(File file){
		// A path that does not exist counts as deleted.
		if (!file.exists())
			return true;
		if (!file.isFile()) {
			File[] fs = file.listFiles();
			for (int i = 0; i < fs.length; i++) {
				// Stops at the first entry that cannot be deleted, leaving the rest and the folder
				// in place.
				if (!delete(fs[i]))
					return false;
			}
			return file.delete();
		}
		return file.delete();
	}


	/**
	 * 作用：删除文件以及文件夹，采用非递归方式实现。
	 * 思想：利用栈，最初将目录节点压到栈中，在栈不空的情况下判断栈顶节点：
	 * 栈顶节点是文件或空文件夹，则删除；栈顶节点是已访问过的文件夹，则删除；否则将其子节点压到栈中。
	 * @param srcDir
	 */
	public static void deleteDirNonRecursion(File srcDir){
		Stack<File> fileStack = new Stack<File>();
		fileStack.push(srcDir);
		File preFile = null;
		while(!fileStack.empty()){
			File curFile = fileStack.peek();
			File[] fileLists = curFile.listFiles();
			// For folder D holding a and b, the stack becomes D,a,b; b and then a are deleted, and
			// since the last deleted file's parent is D, D is deleted next. A relative srcDir
			// never matches that path test, so its folders are removed by the empty-listing test
			// once their children are gone.
			if(curFile.isFile() || (preFile!=null && preFile.getParent().equals(curFile.getAbsolutePath())) || fileLists.length==0){  //当前是一个文件,或者当前是一个已经访问过的文件夹,或者文件夹下为空
				File popFile = fileStack.pop();
				popFile.delete();
				preFile = curFile;
			}else{
				for(File file:fileLists){
					fileStack.push(file);
				}
			}
		}
	}

	/**
	 * 把当前文件copy到一个目录下
	 * @param oldPath
	 * @param newPath
	 */
	public static boolean saveLocalFile(String oldPath, String newPath,boolean isPic) {
		boolean m_isCopySuccess = false;
		try {
			int byteread = 0;
			File f = new File(oldPath);
			if (f.exists()) {
				String fileName=f.getName();
				if(isPic){
					// "abc_s" gives "abc.jpg"; every "_s" is replaced, and a name without it gets
					// ".jpg" appended, as in "x.png.jpg".
					if(fileName.contains("_s")){
						fileName=fileName.replace("_s", ".jpg");
					}else{
						fileName=fileName+".jpg";
					}
				}
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				// The folder newPath must already exist, or createNewFile throws and false is
				// returned.
				File fileNew = new File(newPath+"/"+fileName);
				if(fileNew.exists()){
					fileNew.delete();
				}
				fileNew.createNewFile();
				FileOutputStream fs = new FileOutputStream(fileNew);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
				// Registers the copy with the media store through its "_data" path so the gallery
				// can list it; the type is image/jpeg even when isPic is false.
				ContentValues values = new ContentValues();
	            values.put("_data", fileNew.toString());
	            values.put("description","save image ---");
	            values.put("mime_type", "image/jpeg");
	            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
	            App.getContext().getContentResolver().insert(uri, values);
				// If the media store insert throws, the copy stays on disk but false is returned.
				m_isCopySuccess = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m_isCopySuccess;
	}
}
