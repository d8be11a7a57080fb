/*
 * Renderer stand-in for GPUImage (jp.co.cyberagent.android.gpuimage). The served library renders
 * through OpenGL ES, which no machine here has; this one applies its filter on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	private Bitmap image;
	private GPUImageSketchFilter filter;

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageSketchFilter filter) {
		this.filter = filter;
	}

	/** A new bitmap: the image with the filter applied. */
	public Bitmap getBitmapWithFilterApplied() {
		return filter.apply(image);
	}
}
