/*
 * Helpers for taking photos with the camera app. getImageUri and getImageUriFromGivenLocation
 * create a target file and wrap it in a file or FileProvider URI, and getCameraIntent builds a
 * capture intent that writes to that URI. grabImage then loads the saved image and rotates it
 * upright using its EXIF orientation. dp2px converts density-independent pixels to pixels.
 */
package com.zenlara.mentor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Util class to handle camera operations
 */

public class CameraUtil {
	
	private static final Logger logger = Logger.getLogger(CameraUtil.class.getSimpleName());
	
	/**
	 * Reads EXIF from a content stream on API 24 and above, but from the URI path below that,
	 * which matches the file URIs getImageUri makes on older versions. Only 90, 180 and 270 degree
	 * rotations are applied, so flipped or undefined orientations leave the image as it is. Any
	 * failure is logged and returns null.
	 */
	public static Bitmap grabImage(Context context, Uri capturedImageUri) {
		Bitmap bitmap = null;
		try {
			ExifInterface ei;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			 try (InputStream in = context.getContentResolver().openInputStream(capturedImageUri)) {
			  ei = new ExifInterface(in);
			 }
			}else {
			 ei = new ExifInterface(capturedImageUri.getPath());
			}
			bitmap = MediaStore.Images.Media.getBitmap( context.getContentResolver(), capturedImageUri);
			 Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),true);
		       int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			   int	rotationInDegrees = 0;	   
		      switch(orientation) {
		      case ExifInterface.ORIENTATION_ROTATE_90:
		    	  rotationInDegrees = 90;
		          break;
		      case ExifInterface.ORIENTATION_ROTATE_180:
		    	  rotationInDegrees = 180;
		          break;
		      case ExifInterface.ORIENTATION_ROTATE_270:
		    	  rotationInDegrees = 270;
		          break;
		      }
				Matrix matrix = new Matrix();
			 	if (rotationInDegrees !=0){
					// Rotates about the image centre. With the matrix, createBitmap swaps width
					// and height for 90 and 270 degrees, so a 4000x3000 image becomes 3000x4000.
					matrix.postRotate(rotationInDegrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
				}
				return Bitmap.createBitmap(bitmapScaled, 0, 0, bitmapScaled.getWidth(), bitmapScaled.getHeight(), matrix, true);
			 
		}  
		catch (Exception e) {
			logger.error("error:" , e);
		}
		return null;
	}
	
	/**
	 * Creates a file with specified file name and path and returns an URI.
	 * @param context 
	 * @param imageName
	 * @return URI
	 */
	public static Uri getImageUri(Context context, String imageName) throws IOException {
		Uri uri;
		File file = FileUtils.getOutputMediaFile(imageName);
		// Below API 24 a plain file URI is used. From API 24 on, other apps reject file URIs, so a
		// FileProvider content URI is needed instead. The authority string must match the provider
		// declared in the manifest.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		} else {
			uri = FileProvider.getUriForFile(context, "com.zenlara.mentor.business.provider", file);
		}
		logger.info(" get Image Uri :" + uri.getPath());
		return uri;
	}

	public static Uri getImageUriFromGivenLocation(Context context, String directoryName, String imageName) throws IOException {
		Uri uri;
		File file = FileUtils.getOutputMediaFileFromLocation(directoryName, imageName);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		} else {
			uri = FileProvider.getUriForFile(context, "com.zenlara.mentor.business.provider", file);
		}
		logger.info(" get Image Uri From Given Location :" + uri.getPath());
		return uri;
	}

	public static Intent getCameraIntent(Context context, Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			// Besides setting the flag, this grants write access on the URI directly to every
			// package whose activity resolves the intent. A failure is only logged, and the intent
			// is still returned.
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : list) {
				String packageName = resolveInfo.activityInfo.packageName;
				context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				logger.info(" Camera package name:" + packageName);
			}
		}catch (Exception e){
			logger.error("Failed to add permission:" + e.getLocalizedMessage());
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
		// 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
		return (int) (dpValue * scale + 0.5f);
	}

}
