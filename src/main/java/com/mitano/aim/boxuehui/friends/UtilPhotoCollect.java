/*
 * Reads the EXIF orientation of an image file and converts it to degrees: 90, 180 or 270 for the
 * matching rotation tags, and 0 for anything else.
 */
package com.mitano.aim.boxuehui.friends;

import android.media.ExifInterface;

import java.io.IOException;

public class UtilPhotoCollect 
{
	    public static final int ORIENTATION_ROTATE_0 = 0;
	    public static final int ORIENTATION_ROTATE_90 = 90;
	    public static final int ORIENTATION_ROTATE_180 = 180;
	    public static final int ORIENTATION_ROTATE_270 = 270;
	    
		/**
		 * 	拍照后获取旋转角度
		 */
		public static int getPictureExifDegree(String aPath) 
		{
		    ExifInterface exifInterface;
		    try 
		    {
			        exifInterface = new ExifInterface(aPath);
		    } catch (IOException e) 
		    {
			    	e.printStackTrace();
			    	// A file that cannot be opened gives 0, the same as no rotation.
			    	return 0;
		    }
		    int result = 0;
		    int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
		            ExifInterface.ORIENTATION_NORMAL);
		    // A missing tag defaults to normal. Any tag not listed, including normal, undefined,
		    // flipped and transposed, leaves the result at 0.
		    switch (exifOrientation) {
		        case ExifInterface.ORIENTATION_ROTATE_90: {
		            result = ORIENTATION_ROTATE_90;
		            break;
		        }
		        case ExifInterface.ORIENTATION_ROTATE_180: {
		            result = ORIENTATION_ROTATE_180;
		            break;
		        }
		        case ExifInterface.ORIENTATION_ROTATE_270: {
		            result = ORIENTATION_ROTATE_270;
		            break;
		        }

		    }
		    return result;
	}
}
