/*
 * Runs one chosen sketch effect on a photo in the background and then shows the result in the
 * activity's image view. onPreExecute shows a progress dialog, doInBackground reads five
 * positional parameters and picks an effect by its integer id, and onPostExecute dismisses the
 * dialog and displays the bitmap. Ids 10–23 put a texture over a color sketch and ids 24–36 put
 * one over a pencil sketch; a sketch passed in by the caller is reused and is only computed when
 * it is null. The helper methods share the fields userBitmap, res, src, result and
 * effectiveBitmap, which doInBackground sets first, so the helpers that read userBitmap's size or
 * decode through res depend on doInBackground having run.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jabistudio.androidjhlabs.filter.BumpFilter;
import com.jabistudio.androidjhlabs.filter.DiffusionFilter;
import com.jabistudio.androidjhlabs.filter.EmbossFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.HighPassFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.OilFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.galvaro.sketchbook.R;
import com.galvaro.sketchbook.SketchEffectActivity;

import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

/**
 * The input type is a raw Object array, whose positions doInBackground defines; the output is the
 * bitmap that onPostExecute shows.
 */
public class ProcessBitmap  extends AsyncTask<Object, Void, Bitmap> {
	private ProgressDialog pd;
	private ImageView imgView;
	/**
	 * userBitmap and sketchedBitmap come straight from the task parameters. effectiveBitmap holds
	 * the chosen result, and every dst_ helper also writes its output into it.
	 */
	private Bitmap userBitmap, sketchedBitmap, effectiveBitmap;
	/**
	 * Scratch pixel arrays that each helper overwrites in turn, so their contents only mean
	 * something right after the call that filled them.
	 */
	private int[] src, result;
	private Context mycontext;
	
	
	/**
	 * Optional prebuilt color sketch taken from params[2]. When it is non-null, effects 9–23 use
	 * it and skip the grayscale, invert, blur and dodge pipeline in ColorSketch.
	 */
	private Bitmap colorSketchedBitmap =  null;
	
	/**
	 * Set from params[3] in doInBackground; overlayEffect decodes its textures through it, so it
	 * is null until the task runs.
	 */
	private Resources res ;
	
	
	// Overlay textures for color sketch effects 10..23
	private final int[] effect_Color_drawable = {
			R.drawable.screen13,
			R.drawable.overlay13,
			R.drawable.screen3,
			R.drawable.screen6,
			R.drawable.screen8,
			R.drawable.screen12,
			R.drawable.overlay11,
			R.drawable.sketch14,
			R.drawable.sketch17,
			R.drawable.sketchpa1,
			R.drawable.sketchpa16,
			R.drawable.texture_7,
			R.drawable.texture_16,
			R.drawable.zet_papertexture_2};
	
	// Overlay textures for pencil sketch effects 24..36
	private final int[] effect_Pencil_drawable = {

			R.drawable.overlay3,
			R.drawable.overlay11,
			R.drawable.overlay13,
			R.drawable.screen6,
			R.drawable.screen8,
			R.drawable.screen15,
			R.drawable.sketch1,
			R.drawable.sketch7,
			R.drawable.sketch9,
			R.drawable.sketch11,
			R.drawable.sketch16,			
			R.drawable.texture_7,
			R.drawable.zet_papertexture_2};
	
	/**
	 * Handed to each SketchFilter variant built in cases 4–8.
	 */
	ActivityHandler activityHelper;


	/**
	 * The context must be a SketchEffectActivity, because it is cast for both the view lookup and
	 * the helper; any other Context throws ClassCastException here.
	 */
	public ProcessBitmap(Context context) {
		mycontext = context;
		imgView = ((SketchEffectActivity) context).findViewById(R.id.user_img);
		
		activityHelper = new ActivityHandler ((SketchEffectActivity) mycontext, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Runs on the UI thread before doInBackground starts, and onPostExecute takes the dialog
		// down again.
		pd = ProgressDialog.show(mycontext, "", "Sketching...");
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		// The parameters are positional: original bitmap, pencil sketch, color sketch, Resources,
		// effect id. A wrong type at any index throws ClassCastException, and a null id throws
		// NullPointerException when it is unboxed to int.
		userBitmap = (Bitmap) params[0];
		sketchedBitmap = (Bitmap) params[1];
		colorSketchedBitmap = (Bitmap) params[2];
		res = (Resources) params[3];
		
		int effectId = (Integer) params[4];
		
		// An id that matches no case leaves effectiveBitmap null, so the original bitmap is
		// returned below.
		switch (effectId) {
		case 0:
			// Effect 0 means no effect, and the fallback below returns the untouched original.
			effectiveBitmap = null;
			break;
		
		case 1:
			// Shows the caller's pencil sketch as it is; if that was null, the fallback returns
			// the original instead.
			effectiveBitmap = sketchedBitmap;
			break;	
		case 2:
			effectiveBitmap = getFirstSketch(userBitmap);
			break;
		case 3:
			effectiveBitmap = transform(userBitmap);
			break;	
		case 4:
			 // Cases 4–8 follow one pattern: build a filter on the activity and helper, then call
			 // getSketchFromBH. Any Throwable is only printed, which leaves effectiveBitmap null,
			 // so the user sees the original image rather than a crash.
			 SketchFilter sf = new SketchFilter  ((SketchEffectActivity) mycontext,activityHelper);
		      
		        
		        try {
					effectiveBitmap = sf.getSketchFromBH(userBitmap);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			break;
		case 5:
			SketchFilter2 sf2 = new SketchFilter2  ((SketchEffectActivity) mycontext,activityHelper);
			try {
				effectiveBitmap = sf2.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 6:
			CSketchFilter csf = new CSketchFilter  ((SketchEffectActivity) mycontext,activityHelper);
			try {
				effectiveBitmap = csf.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 7:
		     SketchColorFilter2 scf2 = new SketchColorFilter2  ((SketchEffectActivity) mycontext,activityHelper);
		   
		      
		        try {
					effectiveBitmap = scf2.getSketchFromBH(userBitmap);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			break;	
		case 8:
		     SketchColorFilter scf = new SketchColorFilter  ((SketchEffectActivity) mycontext,activityHelper);
		   
		      
		        try {
					effectiveBitmap = scf.getSketchFromBH(userBitmap);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			break;
		case 9:
			// Reuses the caller's color sketch when one was passed; otherwise it computes one from
			// the original.
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = colorSketchedBitmap;
        		
        	}
        	else
        	{
        		effectiveBitmap = ColorSketch(userBitmap);
        	}
			break;

		case 10:
			// Cases 10–23 differ only in the id, which overlayEffect turns into an index into the
			// color texture list. For example, 10 gives index 0 and 23 gives index 13, the last of
			// its 14 entries.
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
			
		case 11:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
			
		case 12:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 13:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 14:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 15:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 16:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 17:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 18:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 19:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 20:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 21:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 22:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 23:
			if(colorSketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(colorSketchedBitmap,effectId,false);
        		
        	}
        	else
        	{
        		Bitmap effect = ColorSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,false);
        	}
			break;
		case 24:
			// Cases 24–36 use the pencil sketch and the pencil texture list, with index = id − 24,
			// from 0 to 12. When no sketch was passed, they compute one with SecondSketchFilter.
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 25:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 26:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 27:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 28:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 29:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 30:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 31:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 32:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 33:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 34:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 35:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		case 36:
			if(sketchedBitmap != null)
        	{
				effectiveBitmap = overlayEffect(sketchedBitmap,effectId,true);
        		
        	}
        	else
        	{
        		Bitmap effect = getPencilSketch(userBitmap);
        		effectiveBitmap = overlayEffect(effect,effectId,true);
        	}
			break;
		}
		
		// A null result from any branch falls back to the original bitmap, so onPostExecute gets
		// that whenever the effect produced nothing.
		if(effectiveBitmap != null)
        	return effectiveBitmap;
        else
        	return userBitmap;

	

	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// Guards against the dialog having already been dismissed or cleared. Setting it to null
		// afterwards stops a second dismiss.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		

		// Runs on the UI thread, so touching the view here is allowed.
		imgView.setImageBitmap(result);

		
		imgView.invalidate();
	}
	
	
	/**
	 * Sketch filter applied on the GPU
	 * 
	 */
	public Bitmap transform(Bitmap source) {
	
		// Renders GPUImageSketchFilter through GPUImage and reads the filtered bitmap back; it is
		// used by effect 3.
		GPUImage mGPUImage = new GPUImage(mycontext);
	   
	    mGPUImage.setImage(source);
	    mGPUImage.setFilter(new GPUImageSketchFilter());
	    return mGPUImage.getBitmapWithFilterApplied();
	}

	
	public Bitmap getPencilSketch(Bitmap userBitmap)
	{
		// Builds the pencil sketch that effects 24–36 use when the caller passed none.
		SecondSketchFilter sf = new SecondSketchFilter();
		return sf.getSimpleSketch(userBitmap);
		 
	}

	/**
	 * First sketch
	 * 
	 */

	public final Bitmap getFirstSketch(Bitmap userBitmap) {
		
		// Fills two arrays from the same pixels: colorPixels becomes the grayscale image and
		// grayPixels its inverse. The inverse is blurred with stack blur, and both arrays then go
		// to RandomColorBalance.getColorRGB. The result bitmap is built from grayPixels, so
		// whatever that call leaves in grayPixels is what this method returns.
		int width = userBitmap.getWidth();
		int height = userBitmap.getHeight();
		int maskSize = width * height;
		int[] colorPixels = new int[width * height];       
	    int[] grayPixels = new int[maskSize];
		int grey, c;

		userBitmap.getPixels(colorPixels, 0, width, 0, 0, width, height);
		
		for (int sy = 0; sy < height; sy++) {
			for (int sx = 0; sx < width; sx++) {
				// The weights 77 + 151 + 28 add up to 256, so the shift by 8 keeps grey in 0..255.
				// For example, white gives 255 * 256 >> 8 = 255.
				grey = Color.red(colorPixels[sy * width + sx]) * 77
						+ Color.green(colorPixels[sy * width + sx]) * 151
						+ Color.blue(colorPixels[sy * width + sx]) * 28;
				// For example, a pure red pixel (255, 0, 0) gives 255 * 77 = 19635, and 19635 >> 8
				// = 76, so its inverse c below is 179.
				grey = (grey >> 8);
				colorPixels[sy * width + sx] = Color.rgb(grey, grey, grey);
				c = 255 - grey;				
				grayPixels[sy * width + sx] = Color.rgb(c, c, c);				
			}		
		}
		
		FilterForStackBlur fsb = new FilterForStackBlur();
		// This radius must be set before makeItBlur, which blurs grayPixels in place.
		fsb.blurValue = 6;
		
		
		fsb.makeItBlur(grayPixels, width, height);
		RandomColorBalance.getColorRGB(colorPixels, grayPixels,width, height);
		
		
		Bitmap toReturn = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888); // creates a blank bitmap
		// A new mutable ARGB_8888 bitmap is needed because setPixels cannot write into the
		// caller's bitmap.
		toReturn.setPixels(grayPixels, 0, width, 0, 0, width, height);		
		System.gc();
		return toReturn;

	}
	

	
	/**
	 * Overlays a texture, scaled to the sketch size, on the sketch
	 */
	private Bitmap overlayEffect(Bitmap gray, int effect_id, boolean pencil)
    {
		Bitmap overlayBitmap = null;
		if(pencil)
		{
			// Pencil ids map to index effect_id − 24, so only 24–36 are in range. doInBackground
			// only calls this with those ids, and any other id throws
			// ArrayIndexOutOfBoundsException.
			overlayBitmap = BitmapFactory.decodeResource(res, effect_Pencil_drawable[effect_id-24]);
		}
		else
		{
			// Color ids map to index effect_id − 10, which is 0–13 for ids 10–23.
			overlayBitmap = BitmapFactory.decodeResource(res, effect_Color_drawable[effect_id-10]);
		}
    	// Stretches the texture to the exact sketch size without filtering. overlay walks both
    	// pixel arrays by the same index, so the two sizes must match.
    	Bitmap scaledOverlay = Bitmap.createScaledBitmap(overlayBitmap,gray.getWidth(),
				gray.getHeight(), false);
    	return overlay(gray, scaledOverlay);
    	
    }

	/**
	 * High pass effect
	 * 
	 * @param dst_bitmap
	 * @return
	 */
	public Bitmap dst_HighPassFilter(Bitmap dst_bitmap) {

		// Reads pixels from dst_bitmap but sizes the filter and output from userBitmap. dst_bitmap
		// must therefore match userBitmap's size, and userBitmap must already be set. The same
		// holds for every dst_ helper below.
		src = AndroidUtils.bitmapToIntArray(dst_bitmap);

		HighPassFilter obj = new HighPassFilter();
		obj.setRadius(8.5f);

	
			result = obj.filter(src, userBitmap.getWidth(),
					userBitmap.getHeight());

			// Overwrites the shared effectiveBitmap field as well as returning it.
			effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
					userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		

		return effectiveBitmap;
	}

	/**
	 * Oil filter
	 * 
	 * @param dst_bitmap
	 * @return
	 */
	public Bitmap dst_OilFilter(Bitmap dst_bitmap) {

		src = AndroidUtils.bitmapToIntArray(dst_bitmap);

		OilFilter obj = new OilFilter();
		obj.setLevels(200);
		obj.setRange(3);

		
			result = obj.filter(src, userBitmap.getWidth(),
					userBitmap.getHeight());
			// Levels and range are set before filter is called, so this call uses them.
			effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
					userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		

		return effectiveBitmap;
	}

	public Bitmap dst_BumpFilter(Bitmap dst_bitmap) {

		src = AndroidUtils.bitmapToIntArray(dst_bitmap);

		BumpFilter obj = new BumpFilter();

		// The filter runs with its default settings, since none are set before the call.
		result = obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;
	}

	/**
	 * Diffusion Filter
	 * 
	 * @param dst_bitmap
	 * @return
	 */
	public Bitmap dst_DiffusionFilter(Bitmap dst_bitmap) {

		src = AndroidUtils.bitmapToIntArray(dst_bitmap);

		DiffusionFilter obj = new DiffusionFilter();
		// Serpentine scanning and color dithering are set before the call, with 8 output levels.
		obj.setColorDither(true);
		obj.setSerpentine(true);
		obj.setLevels(8);

		result = obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;

	}

	/**
	 * Emboss Filter
	 * 
	 * @param dst_bitmap
	 * @return
	 */
	public Bitmap dst_EmbossFilter(Bitmap dst_bitmap) {

		src = AndroidUtils.bitmapToIntArray(dst_bitmap);

		EmbossFilter obj = new EmbossFilter();

		// The filter runs with its default settings, just as in dst_BumpFilter.
		result = obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

	
		return effectiveBitmap;
	}

	/**
	 * Converts to grayscale, inverts it, blurs the inverse with a Gaussian radius of 3, then
	 * color-dodges the grayscale over the blurred inverse. Where the inverse is dark the grayscale
	 * shows through brightly, leaving mainly edges dark. A true rgba flag also thresholds every
	 * pixel to black or white in ColorDodgeBlend.
	 */
	private Bitmap PencilSketch(Bitmap bitmap,Boolean rgba) {
		
		src = AndroidUtils.bitmapToIntArray(bitmap);

		Bitmap toReturn = null;
		// Dimensions come from userBitmap, not from the bitmap argument, so the two must be the
		// same size.
		GrayscaleFilter filter = new GrayscaleFilter();
		filter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());

		result = filter
				.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		toReturn = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		
		// The grayscale image is re-read as the input of the invert step, while toReturn keeps the
		// grayscale for the final blend.
		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(toReturn));
		
		
		int width = userBitmap.getWidth();
		int height = userBitmap.getHeight();
		
		result = new InvertFilter().filter(src,  width,
				height);

		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(Bitmap
				.createBitmap(result, width, height,
						Bitmap.Config.ARGB_8888)));
		
		// ///Blur Filter
		GaussianFilter blur = new GaussianFilter();
		blur.setRadius(3.0f);
		result = blur.filter(src, width, height);		
		// The blurred inverse becomes the base in the dodge below.
		bitmap = Bitmap.createBitmap(result, width,
				height, Bitmap.Config.ARGB_8888);	
		
		// ///Blur Filter Ends Here
		
		

		bitmap = Bitmap.createBitmap(ColorDodgeBlend(bitmap, toReturn, rgba));
		
		return bitmap;
	}
	

	/**
	 * Runs the same grayscale, invert and blur steps as PencilSketch, but dodges the original
	 * color userBitmap over the blurred inverse, with rgba false. The result keeps the photo's
	 * colors in sketch form, and it feeds effect 9 and the color overlays.
	 */
	private Bitmap ColorSketch(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);

		Bitmap toReturn = null;
		GrayscaleFilter filter = new GrayscaleFilter();
		filter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());

		result = filter
				.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		toReturn = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(toReturn));
		int width = userBitmap.getWidth();
		int height = userBitmap.getHeight();
		
		result = new InvertFilter().filter(src,  width,
				height);

		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(Bitmap
				.createBitmap(result, width, height,
						Bitmap.Config.ARGB_8888)));

		GaussianFilter blur = new GaussianFilter();
		blur.setRadius(3.0f);
		result = blur.filter(src, width, height);
		bitmap = Bitmap.createBitmap(result, width,
				height, Bitmap.Config.ARGB_8888);
		
		// ///Blur Filter Ends Here
		
		
		bitmap = Bitmap.createBitmap(ColorDodgeBlend(bitmap, userBitmap,false));

		

		return bitmap;
	}
	
	/**
	 * in2 is the base (blurred inverse) and in1 the blend layer; the result is min(255, in1 * 256
	 * / (255 − in2)). A base of 255 returns 255 directly, which avoids dividing by zero. For
	 * example, base 100 and layer 50 give 12800 / 155 ≈ 82.6, stored as 82, while base 200 and
	 * layer 100 give 465, clamped to 255.
	 */
	private int colordodge(int in1, int in2) {
		float image = in2;
		float mask = in1;
		// The numerator is a long and the divisor a float, so the division is done in floating
		// point and cut to an int at the end.
		return ((int) ((image == 255) ? image:Math.min(255, (((long)mask << 8 ) / (255 - image)))));
	}
	
	/**
	 * Walks the base and layer pixel buffers in step and dodges each channel separately, always
	 * writing alpha 255. The loop runs for base's pixel count, so the layer needs at least that
	 * many pixels. Both callers give same-size images, since both are sized from userBitmap.
	 */
	private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer, Boolean rgba) {
		// The base is copied as mutable so copyPixelsFromBuffer can write the result into it. The
		// layer copy is only read and is recycled at the end.
		Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		// copyPixelsToBuffer leaves the position at the end, so without this rewind the first get
		// would underflow. The same holds for the blend and output buffers.
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());
		buffOut.rewind();

		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffBlend.get();
			int srcInt = buffBase.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);
			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);

			int redValueFinal = colordodge(redValueFilter, redValueSrc);
			int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
			int blueValueFinal = colordodge(blueValueFilter,blueValueSrc);

			int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);
			// When rgba is true, saturation drops to zero and brightness snaps to 0 or 1 with a
			// cutoff at 0.90. For example, a dodged pixel with value 0.95 turns white, and one at
			// 0.85 turns black.
			if (rgba)
			{
			 float[] hsv = new float[3];
			    Color.colorToHSV(pixel, hsv);
			    hsv[1] = 0.0f;
			    if(hsv[2] <= 0.90f)
			    	hsv[2] = 0.0f;
			    else
			    	hsv[2] = 1.0f;
			    pixel = Color.HSVToColor(hsv);
			}

			buffOut.put(pixel);

		}

		buffOut.rewind();

		// The output buffer was rewound first, so the whole base bitmap is overwritten from its
		// start.
		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();

		return base;
	}
	
	/**
	 * Applies the overlay blend per channel with bmp1 as the base and bmp2 as the texture. Below
	 * 128 the result is 2·o·b/255, otherwise 255 − 2·(255−o)·(255−b)/255. For example, b=100 and
	 * o=200 give 156, while b=200 and o=100 give 255 − 17050/255 = 255 − 66 = 189. bmp2 needs at
	 * least as many pixels as bmp1, which overlayEffect ensures by scaling the texture.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    //Create int arrays  
	    int src[] = new int[bmp1.getHeight()*bmp1.getWidth()];
	    bmp1.getPixels(src ,0,bmp1.getWidth(),0,0,bmp1.getWidth(),bmp1.getHeight());
	    int overlayPixels[] = new int[bmp2.getHeight()*bmp2.getWidth()];      
	    bmp2.getPixels(overlayPixels ,0,bmp2.getWidth(),0,0,bmp2.getWidth(),bmp2.getHeight());    
	    int[] blended = new int[bmp1.getWidth()*bmp1.getHeight()];    

	    // Overlay blend loop; fully transparent texture pixels keep the source pixel
	    for(int i =0;i<bmp1.getHeight()*bmp1.getWidth();i++)
	    {
	            int bck = src[i];
	            int r = bck >> 16 & 0xff;
	            int g = bck >> 8 & 0xff;
	            int b = bck & 0xff;
	            int overlay = overlayPixels[i];
	            int a = overlay >> 24 & 0xff;
	            int or = overlay >> 16 & 0xff;
	            int og = overlay >> 8 & 0xff;
	            int ob = overlay & 0xff;

	            // A fully transparent texture pixel leaves the sketch pixel unchanged, alpha
	            // included.
	            if(a!=0)
	            {         
	            int finalRed;
	            if(r<128){
	                    finalRed =  clamp(2*or*r/255);
	            }else{
	                    int temp = 255 - or;   
	                    finalRed =   255-clamp(2*temp * (255-r)/255);
	            }
	            int finalGreen;
	            if(g<128){
	                    finalGreen =clamp(2*og*g/255);
	            }else{
	             int temp = 255 - og;      
	             finalGreen = 255-clamp(2*temp * (255-g)/255);
	            }
	       
	            int finalBlue;
	            if(b<128){
	                    finalBlue =  clamp(2*ob*b/255);
	            }else{
	                    int temp = 255 - ob;      
	                    finalBlue = 255-clamp(2*temp * (255-b)/255);
	            }
	       
	            // The alpha comes from the texture, not the sketch, so a partly transparent
	            // texture pixel also makes the result pixel partly transparent.
	            blended[i] =  a << 24 & 0xff000000 |finalRed  << 16 & 0x00ff0000| finalGreen << 8 & 0x0000ff00| finalBlue & 0x000000ff;
	            }
	            else
	            {
	            	blended[i] = src[i];
	            }
	    }
	    // Builds a new bitmap from the blended array, so neither input bitmap is changed.
	    Bitmap bmOverlay = Bitmap.createBitmap(blended , bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    return bmOverlay;
	}
	
	/**
	 * Bounds a computed channel to 0..255 before it is shifted into place, so an out-of-range
	 * value cannot spill into a neighboring channel.
	 */
	int clamp(int c) {
	    if (c > 255)
	        return 255;
	    else if (c < 0)
	        return 0;
	    else
	        return c;
	}

		


}
