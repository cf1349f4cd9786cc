/*
 * Shows an address-deletion confirmation and handles camera photo capture: it launches the camera
 * with an output file, reads the result back as a Bitmap and saves a Bitmap as JPEG. takePhoto
 * returns the file name and path the camera writes to. The caller keeps that path and passes it to
 * getBitmap once the result arrives, and getBitmap decodes the file at reduced size through
 * getLoacalBitmap and calculateInSampleSize. On API 23 and above the target file comes from
 * createImageFile, which stores its name and path in static fields that takePhoto then returns.
 * Confirm reports the chosen address to the caller's Handler and leaves the deletion to it.
 */
package com.solverel.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.solverel.R;
import com.solverel.entity.Address;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialogUtil {
	/**
	 * Shared by all Confirm calls; both button handlers dismiss whatever it holds at click time.
	 */
	private static Dialog dialog;
	// 删除地址确认
	public static void Confirm(final Context context,
							   final int num, final List<Address> list, final Handler mHandler) {
		dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.custom_dialog,
				null);

		TextView textView = (TextView) view.findViewById(R.id.info_to_customer);
		textView
				.setText("您确定删除此地址？");
		Button button3 = (Button) view.findViewById(R.id.dialog_button_ok);
		Button button4 = (Button) view.findViewById(R.id.dialog_button_cancel);
		button3.setOnClickListener(new View.OnClickListener() {

			private Message msg;

			@Override
			public void onClick(View v) {
				// The address is looked up when OK is pressed, not when the dialog opens, so num
				// must still be a valid index into list then; the Handler gets what = 1 with the
				// Address as obj.
				Address address = list.get(num);
				msg = new Message();
				msg.obj = address;
				msg.what = 1;
				mHandler.sendMessage(msg);
				dialog.dismiss();
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Request code the caller's onActivityResult receives for this capture.
	 */
	private static final int REQ_TAKE_PHOTO = 101;
	/**
	 * Set only by createImageFile, or nulled when it fails, and returned by takePhoto on API 23+;
	 * they keep their last values between calls.
	 */
	private static String imageFileName;
	private static String mCurrentPhotoPath;
	public static String[] takePhoto(Activity activity) {
		// 图片名称 时间命名
		DateFormat format = new DateFormat();
		// Name shaped like yyyyMMdd_kkmmss.jpg, where kk is the 1–24 hour; only the pre-API-23
		// branch uses it.
		String name = format.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			File photoFile = null;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera starts only if some activity handles the capture intent and the file was
			// created.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				try {
					photoFile = createImageFile(activity);
				} catch (IOException ex) {
					// Error occurred while creating the File
					ex.printStackTrace();
					// On failure both fields are nulled, so the returned array holds nulls and the
					// camera is not started.
					imageFileName = null;
					mCurrentPhotoPath = null;
				}
				// Only pass the output Uri if the File was successfully created
				if (photoFile != null) {
					// The authority must match a FileProvider declared for the app, or
					// getUriForFile throws.
					Uri photoUri = FileProvider.getUriForFile(activity,
							"com.solverel.fileprovider",
							photoFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					activity.startActivityForResult(intent, REQ_TAKE_PHOTO);
				}
			}

			// The first element is the prefix given to createTempFile, not the final name, since
			// createTempFile inserts generated characters before .jpg; the second is the full
			// path. If no camera activity resolves, values from an earlier call are returned.
			return new String[]{imageFileName,mCurrentPhotoPath};

		}else {
			// Older devices get a plain file Uri in a folder under the external storage root;
			// mkdirs does nothing when the folder exists.
			String st = Environment.getExternalStorageDirectory().getPath() + "/solverelImg/";
			File file = new File(st);
			file.mkdirs();
			String path = Environment.getExternalStorageDirectory().getPath() + "/solverelImg/" + name;
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(new File(path));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			//获取uri 交给onActivityResult返回
			activity.startActivityForResult(openCameraIntent, REQ_TAKE_PHOTO);
			// Here the first element is the complete file name including .jpg.
			return new String[]{name,path};
		}
	}
	private static Bitmap getLoacalBitmap(String url) {
		try{
			// The first pass only fills outWidth and outHeight; the second decodes pixels.
			// Example: a 4000x3000 file with a 1000 target gives ratios 3 and 4, so sample 4 and
			// about 1000x750 pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// RGB_565 uses two bytes per pixel and has no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// 只读取图片尺寸
			BitmapFactory.decodeFile(url, options);
			options.inSampleSize = calculateInSampleSize(options, 1000,1000);

			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(url, options);
		}catch (Exception | OutOfMemoryError e){

			// Any exception or OutOfMemoryError retries with a 500 target: 4000x3000 gives ratios
			// 6 and 8, sample 8, about 500x375; an error in this retry propagates.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeFile(url, options);
			options.inSampleSize = calculateInSampleSize(options, 500,500);

			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(url, options);

		}
	}

	/**
	 * 得到图片的方法
	 *
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(Intent data,String path) {
		Bitmap bmp = null;
		// Returns null when external storage is not mounted, even if the intent carries a bitmap.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return bmp;
		}
		// The data extra is used only when the intent has both a data Uri and extras; otherwise
		// the file at path, such as the one takePhoto returned, is decoded at reduced size.
		if (data != null && data.getData() != null && data.getExtras() != null) {
            bmp = (Bitmap) data.getExtras().get("data");
    }else{
	    bmp = getLoacalBitmap(path);
    }
		return bmp;
	}
	public static String saveBitmapFromCamera(Bitmap bmp,String name){
		String fileName = "";
		// Returns an empty string when bmp or name is null.
		if (bmp!=null&&name!=null) {


			try {

				//压缩比例
				int SIZE = 100;
				int bWidth = bmp.getWidth();
				int bHeight = bmp.getHeight();
				// Quality drops to 50 when width exceeds 1920 or height exceeds 1080 (1920x1440
				// qualifies by height alone); otherwise it stays 100.
				if (bWidth > 1920 || bHeight > 1080) {
					SIZE = 50;
				}
				File file = new File(Environment.getExternalStorageDirectory().getPath() + "/sgoldtreebank/");
				file.mkdirs();// 创建文件夹
				String path = file.getAbsolutePath();
				fileName = path + "/" + name + ".jpg";
				File f = new File(fileName);
				// An existing file with this name is returned as is, and the new bitmap is not
				// written.
				if (f.exists()) {
					return fileName;
				}
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, SIZE, out);
					out.flush();
				} finally {
					out.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On any failure a partly written file is deleted and an empty string returned.
				if (!fileName.isEmpty()) {
					new File(fileName).delete();
				}
				fileName = "";
			}
			return fileName;
		}
		return fileName;
	}

	private static File createImageFile(Activity activity) throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		// Stored in the static field takePhoto returns; HH gives hours 00–23.
		imageFileName = "JPEG_" + timeStamp + "_";
		// App-specific external Pictures folder; if this is null, createTempFile falls back to the
		// default temp directory.
		File storageDir =activity.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	private static int calculateInSampleSize(BitmapFactory.Options options,
											 int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images within both limits keep sample 1; otherwise the larger rounded ratio wins.
		// Rounding lets a side up to about 1.5 times the target stay at 1: against 1000, 1400x900
		// gives 1, while 1500x1200 gives round(1.5) = 2.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width
					/ (float) reqWidth);
			// 选择宽和高中较大的比率作为inSampleSize的值
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

}
