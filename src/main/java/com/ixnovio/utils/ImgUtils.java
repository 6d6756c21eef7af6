package com.ixnovio.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo or picks one from the album, crops it and writes it as PNG to outputPath, then
 * runs the Runnable set by setRunImg. The crop extras (aspectX/Y, outputX/Y) come in an Intent.
 * The activity must pass its onActivityResult calls on to this class.
 */
public class ImgUtils {

	private static final int REQUEST_CAMERA = 0x3101;
	private static final int REQUEST_ALBUM = 0x3102;
	private static final int REQUEST_CROP = 0x3103;

	private String outputPath;
	private Activity activity;
	private boolean isCrop;
	private Intent cropExtras;
	private Runnable runImg;
	/**
	 * Where the camera writes the photo before it is cropped.
	 */
	private File tempFile;

	/**
	 * @param isCrop
	 *            true: crop in the system's crop screen; false: only cut to the output size
	 */
	public ImgUtils(String outputPath, Activity activity, boolean isCrop, Intent cropExtras) {
		this.outputPath = outputPath;
		this.activity = activity;
		this.isCrop = isCrop;
		this.cropExtras = cropExtras;
		this.tempFile = new File(new File(outputPath).getParentFile(), "camera_temp.jpg");
	}

	public void setRunImg(Runnable runImg) {
		this.runImg = runImg;
	}

	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openPhotoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CAMERA:
			handleImage(Uri.fromFile(tempFile));
			break;
		case REQUEST_ALBUM:
			if (data != null && data.getData() != null)
				handleImage(data.getData());
			break;
		case REQUEST_CROP:
			run();
			break;
		}
	}

	/**
	 * Opens the crop screen; when there is none (or no crop is wanted) the image is cut here.
	 */
	private void handleImage(Uri uri) {
		if (isCrop) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtras(cropExtras);
			intent.putExtra("crop", "true");
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivityForResult(intent, REQUEST_CROP);
				return;
			}
		}
		if (saveImage(uri))
			run();
	}

	/**
	 * Cuts the largest centred part with the output's proportions, scales it to outputX x outputY
	 * and writes it as PNG to outputPath. False when the image can't be read or written.
	 */
	private boolean saveImage(Uri uri) {
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null)
				return false;
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int outX = cropExtras.getIntExtra("outputX", w);
			int outY = cropExtras.getIntExtra("outputY", h);
			int cw = w;
			int ch = w * outY / outX;
			if (ch > h) {
				ch = h;
				cw = h * outX / outY;
			}
			Bitmap part = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
			Bitmap out = Bitmap.createScaledBitmap(part, outX, outY, true);
			FileOutputStream fos = new FileOutputStream(outputPath);
			out.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void run() {
		if (runImg != null)
			runImg.run();
	}
}
