/*
 * Measures and deletes cache files, either in the app folder on external storage named by the
 * static path or in the context's external cache directory. The constructor sets the static path
 * that getSystemChache and the instance clearCache read, so an instance must be created first.
 * Deletion runs on a worker thread that posts one message per file to a Handler. That Handler
 * drives a progress bar in a dialog built from dialog_delete and closes the dialog when the count
 * reaches the file total.
 */
package com.mitano.aim.boxuehui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.aim.boxuehui.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存清理工具类。
 */
public class ClearCacheUtil {

	private TextView txt_pb;
	/**
	 * File count of the current deletion run; the handler divides by it for the percentage and
	 * compares against it to detect the end.
	 */
	private int max = 0;
	private ProgressBar pb;
	private Activity mContext;

	private static final String TAG = "CLearCacheUtil";

	public ClearCacheUtil(Activity context) {
		mContext = context;
		// Overwrites the static path shared by every instance and by getSystemChache.
		path = StaticUtils.FILEPATH + File.separator + context.getPackageName();
	}

	/**
	 * Written from the background thread in getSystemChache; it keeps the last computed text.
	 */
	static String cacheSize = "";

	static String path = null;

	/**
	 * 在子线程中计算缓存目录的大小，结果存入 cacheSize。
	 */
	public static void getSystemChache(final TextView txtChache,
			final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long fileS = 0;
				File filedir = new File(path);
				Log.e(TAG, "filedir:" + filedir);
				if (!filedir.exists()) {
					// Creating the missing folder lets a first run measure an empty folder; if
					// list() still returns null, the total stays 0.
					filedir.mkdirs();
				}
				String[] files = filedir.list();
				if (files != null) {
					for (String filename : files) {
						// Only direct children are summed, so files inside subfolders are not
						// counted.
						File f = new File(path + File.separator + filename);
						fileS += f.length();
					}
				}
				DecimalFormat df = new DecimalFormat("#.00");
				double b = fileS / 1024.00 / 1024.00;
				// The pattern #.00 drops the leading zero below 1, so 0.5 MB formats as .50 and
				// the prefix makes it 0.50M; 3.256 MB gives 3.26M.
				if (b < 1) {
					cacheSize = "0" + df.format(b) + "M";
				} else {
					cacheSize = df.format(b) + "M";
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}).start();
		Log.e(TAG, "缓存：" + cacheSize);
	}

	/**
	 * 确认后清除缓存目录中的文件。
	 */
	public void clearCache() {

		// 获取缓存路径
		File file = new File(path);
		Log.e(TAG, "file" + file);

		// 判断文件是否存在
		if (!file.exists()) {
			file.mkdirs();
		}

		// 获取文件
		String[] files = file.list();
		// 判断文件中是否有文件
		if (files != null) {
			// Any non-null listing, even an empty one, opens the confirmation dialog; only a null
			// listing, e.g. when the path is not a readable folder, shows the no-cache toast.
			new AlertDialog.Builder(mContext)
					.setMessage("您确定清除吗?")
					.setPositiveButton("清除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// Deletes the names captured when the dialog was built; files
									// added after that are not touched.
									deleteFile(files);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();

		} else {
			Toast.makeText(mContext, "当前没有缓存!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除文件。
	 * 
	 * @param files
	 */
	private void deleteFile(final String[] files) {
		// With zero files, max is 0, so the handler gets only the final message with what 0, shows
		// 0% and closes the dialog.
		max = files.length;
		// 创建Dialog。
		final Dialog dialog = new Dialog(mContext);
		setDialog(dialog);
		dialog.show();

		pb = (ProgressBar) dialog.findViewById(R.id.pb);
		// The dialog_delete layout must contain views with the ids pb and txt_pb.
		txt_pb = (TextView) dialog.findViewById(R.id.txt_pb);
		pb.setMax(max);
		// 接收子线程传递过来的信息。
		final Handler handler = new Handler() {
			// 接收。
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pb.setProgress(msg.what);
				if (max == 0) {
					txt_pb.setText("已清除" + msg.what + "%");
				} else {
					// Example: 3 of 8 files gives 3*100/8 = 37 with integer division.
					txt_pb.setText("已清除" + (msg.what * 100 / max) + "%");
				}
				// The loop sends indexes 0 to max-1, so only the final message carries max, and
				// the dialog closes once, after every delete.
				if (msg.what == max) {
					dialog.cancel();
					Toast.makeText(mContext, "恭喜您清除完毕", Toast.LENGTH_SHORT)
							.show();
				}
			};
		};
		// 开启子线程。
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 逐个删除文件夹中的文件。
				for (int i = 0; i < files.length; i++) {
					File f = new File(path + File.separator + files[i]);
					// The delete result is not checked; progress advances whether or not the file
					// was removed.
					f.delete();
					// what carries the zero-based index of the file just deleted.
					Message msg = Message.obtain(handler, i);
					msg.sendToTarget();
				}
				Message msg = Message.obtain(handler, max);
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * 按外部缓存目录的文件数显示清理进度对话框。
	 * 
	 * @param context
	 */
	public static void clearCache(final Context context) {

		// 获取文件的缓存路径。
		File file = context.getExternalCacheDir();
		// 外部存储不可用时没有缓存目录。
		if (file == null) {
			Toast.makeText(context, "当前没有缓存!", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e(TAG, file.getAbsolutePath());
		// Unlike the instance clearCache, this deletes without a confirmation dialog and lists
		// only direct children of the external cache directory.
		final String[] files = file.list();
		// A local count, separate from the instance field, captured by the handler and the worker
		// below.
		final int max = files.length;

		// 创建Dialog。
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_delete);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		// The context must be an Activity, since it is cast to one to read the screen width.
		DisplayMetrics d = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(d);
		// 按屏幕比例设置。
		params.width = (int) (d.widthPixels * 0.7);
		// Width is 70% of the screen, e.g. 1080 pixels gives 756, and the height follows the
		// content.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.pb);
		final TextView txt_pb = (TextView) dialog.findViewById(R.id.txt_pb);
		pb.setMax(max);

		// 接收子线程传递过来的信息。
		final Handler handler = new Handler() {
			// 接收。
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pb.setProgress(msg.what);
				if (max == 0) {
					txt_pb.setText("已清除" + msg.what + "%");
				} else {
					txt_pb.setText("已清除" + (msg.what * 100 / max) + "%");
				}
				if (msg.what == max) {
					dialog.cancel();
					Toast.makeText(context, "恭喜您清除完毕", Toast.LENGTH_SHORT).show();
				}
			};
		};
		// 开启子线程。
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < max; i++) {
					new File(file, files[i]).delete();
					Message msg = Message.obtain(handler, i);
					msg.sendToTarget();
				}
				Message msg = Message.obtain(handler, max);
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Setup used by the instance path: no title bar, the dialog_delete layout, 70% of the screen
	 * width, closable with Back but not by touching outside.
	 */
	private void setDialog(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_delete);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(d);
		// 按屏幕比例设置。
		params.width = (int) (d.widthPixels * 0.7);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

	}

}
