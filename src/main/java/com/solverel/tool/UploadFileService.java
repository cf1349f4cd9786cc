/*
 * Uploads a local image to OSS through MyOSSUtils and reports the resulting URL or failure to a
 * listener. getParamInstance bundles the context, uid, path and type. Passing that bundle to the
 * constructor starts the upload at once. uploadFile picks a folder by type, renames the file with
 * DataUtils.getOssFilname and the original extension, and then calls upImage.
 */
package com.solverel.tool;

import android.content.Context;

import com.solverel.utility.DataUtils;
import com.solverel.utility.FileUtil;
import com.solverel.utility.MyOSSUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadFileService {
	public static ParamsUploadEntity getParamInstance(Context context,
													  String uid,
													  String fileUrl,String type) {
		return new ParamsUploadEntity(context,uid,fileUrl,type);
	}

	public ParamsUploadEntity paramsUploadEntity;

	public UploadFileService(ParamsUploadEntity paramsUploadEntity,
							 OnUploadFileListener onUploadFileListener) {
		this.paramsUploadEntity = paramsUploadEntity;
		this.onUploadFileListener = onUploadFileListener;
		// The upload starts during construction. A FileNotFoundException is printed and never
		// reaches the listener.
		try {
			uploadFile(paramsUploadEntity);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private OnUploadFileListener onUploadFileListener;

	public static class ParamsUploadEntity {
		private Context context;
		private String uid;
		private String fileUrl;
		private String type;


		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public ParamsUploadEntity(Context context, String uid, String fileUrl, String type) {
			this.context = context;
			this.uid = uid;
			this.fileUrl = fileUrl;
			this.type = type;
		}

		public Context getContext() {
			return context;
		}

		public String getUid() {
			return uid;
		}

		public String getFileUrl() {
			return fileUrl;
		}
	}

	public interface OnUploadFileListener {

		void onUploadSuccess(String url);

		void onUploadFailure(String code, String url);

	}


	private void uploadFile(ParamsUploadEntity paramsEntity) throws FileNotFoundException {
		/**
		 * 获取图片后上传到OSS
		 */
		String mfile = "user_img/pick_up_goods";
		// Example: path /sdcard/a.jpg with type "3" uploads to
		// user_img/unbind_card/0<generated>.jpg. Any other type uses user_img/pick_up_goods.
		if("3".equals(paramsEntity.type)){
			//解绑定的时候的文件夹路径
			mfile = "user_img/unbind_card";
		}
		File file = new File(paramsEntity.getFileUrl());
		String fileName = file.getName();
		// 取文件名
		String EndNmae = FileUtil.getExtensionName(fileName);
		// 取扩展名
		fileName = "0" + DataUtils.getOssFilname() + "." + EndNmae;
		mfile += "/" + fileName;
		MyOSSUtils myOSSUtils = MyOSSUtils.getInstance();
		// An image success or failure is forwarded to the listener; the video and progress callbacks
		// are ignored.
		myOSSUtils.upImage(paramsEntity.context, new MyOSSUtils.OssUpCallback() {
			@Override
			public void successImg(String url) {
				onUploadFileListener.onUploadSuccess(url);
			}

			@Override
			public void successVideo(String video_url) {

			}

			@Override
			public void inProgress(long progress, long zong) {

			}

			@Override
			public void failImg(String status, String message) {
				onUploadFileListener.onUploadFailure(status, message);
			}
		}, mfile, paramsEntity.getFileUrl());
	}









}
