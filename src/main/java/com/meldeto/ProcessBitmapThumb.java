/*
 * Applies one of several sketch-style effects, chosen by an integer index, to a bitmap and returns
 * the result, or the input itself when the chosen effect yields nothing. doInBackground stores the
 * input bitmap and the Resources in fields, then dispatches. Some indices go to external sketch
 * filters or GPUImage. Others build a pencil or colour sketch by grayscale, invert, blur and
 * colour-dodge, and indices 10 to 36 lay a drawable texture over that sketch with an overlay
 * blend. Most helpers read userBitmap's size and reuse the scratch fields src and result, so
 * doInBackground must run first and calls on one instance must not overlap.
 */
package com.meldeto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
import com.util.ActivityHandler;
import com.util.CSketchFilter;
import com.util.FilterForStackBlur;
import com.util.RandomColorBalance;
import com.util.SecondSketchFilter;
import com.util.SketchColorFilter;
import com.util.SketchColorFilter2;
import com.util.SketchFilter;
import com.util.SketchFilter2;

import java.nio.Buffer;
import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class ProcessBitmapThumb{
	private Context mycontext;
	private Bitmap effectiveBitmap;
	private Bitmap userBitmap;
	
	/**
	 * Scratch pixel arrays shared by the jhlabs helper methods; each helper overwrites them, so
	 * their contents only mean something right after the call that filled them.
	 */
	private int[] result;
    private int[] src;
    private Resources res;
    /**
     * Pencil sketch stored by effect 1 and reused by effects 24 to 36 when present; those effects
     * compute a fresh sketch when it is null but do not store it.
     */
    private Bitmap sketchedBitmap;
    /**
     * Colour sketch stored only by effect 9; effects 10 to 23 read it, and when it is null they
     * compute a fresh one without storing it. Nothing in the class resets it, so it lasts as long
     * as the instance.
     */
    private Bitmap colorSketchedBitmap=null;	
	private ActivityHandler activityHelper;
	
	/**
	 * Textures for effects 10 to 23: overlayEffect reads entry position minus 10, so these 14
	 * entries map one-to-one onto those 14 indices, e.g. effect 12 uses the third entry. A new
	 * colour effect index needs a matching entry here.
	 */
	private final int[] effect_Color_drawable = {R.drawable.screen13,R.drawable.overlay13,
			R.drawable.screen3,
			R.drawable.screen6,R.drawable.screen8,
			R.drawable.screen12,
			R.drawable.overlay11,R.drawable.sketch14,R.drawable.sketch17,
			R.drawable.sketchpa1,R.drawable.sketchpa16,R.drawable.texture_7,R.drawable.texture_16,R.drawable.zet_papertexture_2};
	
	/**
	 * Textures for effects 24 to 36, read at position minus 24; 13 entries for 13 indices, so
	 * effect 36 uses the last one.
	 */
	private final int[] effect_Pencil_drawable = {R.drawable.overlay3,	R.drawable.overlay11,R.drawable.overlay13,
			R.drawable.screen6,
			R.drawable.screen8,
			R.drawable.screen15,
					R.drawable.sketch1,
					R.drawable.sketch7,
					R.drawable.sketch9,
					R.drawable.sketch11,
					R.drawable.sketch16,R.drawable.texture_7,R.drawable.zet_papertexture_2};

	/**
	 * The context is cast to SketchEffectActivity here, so constructing with any other Context
	 * throws ClassCastException.
	 */
	public ProcessBitmapThumb(Context context) {
		mycontext = context;
		activityHelper = new ActivityHandler((SketchEffectActivity)mycontext, context);
	}

	/**
	 * params must hold the source Bitmap, the Resources used to decode textures and an Integer
	 * effect index, in that order. The first two go into fields that the helpers below read, which
	 * is why they are set before the switch. Index 0 and any index without a case leave
	 * effectiveBitmap null, so the input bitmap itself is returned.
	 */
	public Bitmap doInBackground(Object... params) {
		userBitmap = (Bitmap) params[0];
		res = (Resources) params[1];
		int selectedEffect = (Integer) params[2];
		// Reset because earlier calls, and the dst_ helpers, also write this field; without it
		// index 0 could return a bitmap left over from a previous call.
		effectiveBitmap = null;
		
		switch (selectedEffect) {
		case 0:
			effectiveBitmap = null;
			break;
		case 1:
			effectiveBitmap = getPencilSketch(userBitmap);
			// Stored so the texture effects 24 to 36 can skip recomputing the pencil sketch.
			sketchedBitmap = effectiveBitmap;
			break;
		case 2:
			effectiveBitmap = getFirstSketch(userBitmap);
			break;
		case 3:
			effectiveBitmap = transform(userBitmap);
			break;
		case 4:
			SketchFilter sketchFromBH = new SketchFilter((SketchEffectActivity)mycontext, activityHelper);
			// Any Throwable, including running out of memory, is only printed. effectiveBitmap
			// then stays null, so the input is returned.
			try {
				  effectiveBitmap =sketchFromBH.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 5:
			SketchFilter2 sketchFromBH2 = new SketchFilter2((SketchEffectActivity)mycontext, activityHelper);
			try {
				  effectiveBitmap =sketchFromBH2.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 6:
			 CSketchFilter sketchCFromBH = new CSketchFilter((SketchEffectActivity)mycontext, activityHelper);
			try {
				  effectiveBitmap =sketchCFromBH.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}

    		break;
		case 7:
			SketchColorFilter2 sketchColorFromBH2 = new SketchColorFilter2((SketchEffectActivity)mycontext, activityHelper);
			try {
				  effectiveBitmap =sketchColorFromBH2.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
    		break;
		case 8:
			 SketchColorFilter sketchColorFromBH = new SketchColorFilter((SketchEffectActivity)mycontext, activityHelper);
			try {
				  effectiveBitmap =sketchColorFromBH.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
    		
    		break;
    		// Color Sketch
		case 9:
			// The first call computes the colour sketch and keeps it; later calls return that same
			// Bitmap object, not a copy.
			if( colorSketchedBitmap != null){
				
					effectiveBitmap = colorSketchedBitmap;
			}
			else {
				effectiveBitmap = colorSketchedBitmap= ColorSketch(userBitmap);
			}
    		
    		break;
		case 10:
			if( colorSketchedBitmap != null){
				// Effects 10 to 23 share one pattern: overlay a colour texture on the colour
				// sketch, with false selecting effect_Color_drawable.
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			break;
		case 11:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
		
			break;
		case 12:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			break;
		case 13:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 14:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 15:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else{
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 16:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 17:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			
			break;
		case 18:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 19:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 20:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 21:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 22:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else {
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 23:
			if( colorSketchedBitmap != null){
				effectiveBitmap = overlayEffect(colorSketchedBitmap, selectedEffect, false);
			}
			else{
			effectiveBitmap = overlayEffect(ColorSketch(userBitmap), selectedEffect, false);
			}
			
			break;
		case 24:
			// Effects 24 to 36 overlay a pencil texture on the pencil sketch; true selects
			// effect_Pencil_drawable.
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else{
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 25:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 26:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 27:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 28:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 29:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else{
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 30:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 31:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else{
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 32:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 33:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else{
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 34:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else{
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			
			break;
		case 35:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			break;
		case 36:
			if( sketchedBitmap != null){
				effectiveBitmap = overlayEffect(sketchedBitmap, selectedEffect, true);
			}
			else {
			effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), selectedEffect, true);
			}
			break;
		
			
		}
		
		if (effectiveBitmap != null) {
			return effectiveBitmap;
		} else
			return userBitmap;
	}

	/**
	 * Delegates entirely to SecondSketchFilter and, unlike the helpers below, reads and writes
	 * none of this class's fields.
	 */
	public Bitmap getPencilSketch(Bitmap bmpOriginal) {
		SecondSketchFilter secondSketchFilter = new SecondSketchFilter();
		return secondSketchFilter.getSimpleSketch(bmpOriginal);
	}
	
	/**
	 * Runs GPUImage's sketch filter on the bitmap and reads back the filtered bitmap; a new
	 * GPUImage is built on every call, so none is kept between calls.
	 */
	public Bitmap transform(Bitmap bitmap) {
		GPUImage mGPUImage = new GPUImage(mycontext);
		mGPUImage.setImage(bitmap);
		mGPUImage.setFilter(new GPUImageSketchFilter());
		return mGPUImage.getBitmapWithFilterApplied();
	}
	
	
	
	
	
	/**
	 * Builds a grayscale copy and its inverse, blurs the inverse, then passes both arrays to
	 * RandomColorBalance to combine. It works only from the bitmap passed in, so unlike the dst_
	 * helpers it does not depend on userBitmap.
	 */
	public final Bitmap getFirstSketch(Bitmap bmpOriginal)
	{

		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		// Two full-size pixel arrays: a 1000 by 800 bitmap needs 800,000 ints, about 3.2 MB, for
		// each.
		int[] pixelsgray = new int[height * width];
		int[] pixelsinverted = new int[height * width];
		bmpOriginal.getPixels(pixelsgray, 0, width, 0, 0, width, height);
        int pixelval,invertedval;
		for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
           	 int index = y * width + x;
           	 
               // The weights 77+151+28 sum to 256, so the shift by 8 keeps the result in 0..255;
               // white gives 255*256>>8 = 255.
               pixelval = (Color.red(pixelsgray[index]) * 77 + Color.green(pixelsgray[index]) * 151 + Color.blue(pixelsgray[index]) * 28) >> 8;
               pixelsgray[index] = Color.rgb(pixelval, pixelval, pixelval);
               // Inverse gray: a pixel of gray 200 becomes 55.
               invertedval = 255-pixelval;
               pixelsinverted[index] = Color.rgb(invertedval, invertedval, invertedval);
           }

		}
		
	   final FilterForStackBlur filterForStackBlur = new FilterForStackBlur();
	   // Blur strength is set on the field before makeItBlur; the same array is read again
	   // afterwards, so the blur must act on it in place.
	   filterForStackBlur.blurValue=6;
	   filterForStackBlur.makeItBlur(pixelsinverted, width, height);
	   RandomColorBalance.getColorRGB(pixelsgray, pixelsinverted, width, height);
	   Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
	   // The output is built from pixelsinverted, so whatever getColorRGB leaves in that array is
	   // what is returned.
	   bmpGrayscale.setPixels(pixelsinverted, 0, width, 0, 0, width, height);
       // Requests a collection once the two large pixel arrays are no longer needed; the runtime
       // may ignore the request.
       System.gc();
		return bmpGrayscale;
	}

	/**
	 * Oil-paint filter with levels 240 and range 3. Pixels come from bitmap_src but width and
	 * height come from userBitmap, so bitmap_src must be userBitmap's size and doInBackground must
	 * have run first. The result also replaces effectiveBitmap.
	 */
	public Bitmap dst_OilFilter(Bitmap bitmap_src)
	{
		src = AndroidUtils.bitmapToIntArray(bitmap_src);
		OilFilter oilFilter = new OilFilter();
		oilFilter.setLevels(240);
		oilFilter.setRange(3);
		result = oilFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		return effectiveBitmap;
	}


	 /**
	  * High-pass filter with radius 8.5, under the same size rule: bitmap_src must be userBitmap's
	  * size.
	  */
	 public Bitmap dst_HighPassFilter(Bitmap bitmap_src)
	 {
		 src = AndroidUtils.bitmapToIntArray(bitmap_src);
		 HighPassFilter    highPassFilter = new HighPassFilter();
		 highPassFilter.setRadius(8.5f);
		 result = highPassFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		 effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		 return effectiveBitmap;
	 }
	 //dst_EmbossFilter->Original+Emboss
	 public Bitmap dst_EmbossFilter(Bitmap bitmap_src)
	 {
		 // Emboss with the filter's default settings; dimensions again come from userBitmap.
		 src = AndroidUtils.bitmapToIntArray(bitmap_src);
		 EmbossFilter embossFilter = new EmbossFilter();
		 result= embossFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		 effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		 return effectiveBitmap;
	 }  

	 //dst_BumpFilter->Original+Bump
	 public Bitmap dst_BumpFilter(Bitmap bitmap_src)
	 {
		 // Bump filter with its default settings; the same userBitmap size rule holds.
		 src = AndroidUtils.bitmapToIntArray(bitmap_src);
		 BumpFilter bumpFilter = new BumpFilter();
		 result =  bumpFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		 effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		 return effectiveBitmap;
	 }  


	 public Bitmap dst_DiffusionFilter(Bitmap bitmap_src)
	 {

		 // Error-diffusion dither to 8 levels with colour dithering and serpentine scanning, which
		 // alternates the direction of each row.
		 src = AndroidUtils.bitmapToIntArray(bitmap_src);
		 DiffusionFilter diffusionFilter = new DiffusionFilter();
		 diffusionFilter.setColorDither(true);
		 diffusionFilter.setSerpentine(true);
		 diffusionFilter.setLevels(8);
		 result = diffusionFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		 effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		 return effectiveBitmap;
	 }  

	
	/**
	 * Pencil sketch: grayscale, invert, Gaussian blur of radius 3, then colour-dodge with the
	 * grayscale. With isColorSketch true, ColorDodgeBlend also thresholds every pixel to pure
	 * black or white; it must not be null, as it is unboxed there. Sizes come from userBitmap, so
	 * inputBitmap must be that size.
	 */
	private Bitmap PencilSketch(Bitmap inputBitmap, Boolean isColorSketch) {
	    src = AndroidUtils.bitmapToIntArray(inputBitmap);
	    GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
	    grayscaleFilter.setDimensions(userBitmap.getWidth(),
	            userBitmap.getHeight());
	    result = grayscaleFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
	    Bitmap grayscaleBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
	            userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

	    // Each stage rereads the previous stage's bitmap into src and rewrites result, so the
	    // stages must run in this order.
	    src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(grayscaleBitmap));
	    InvertFilter invertFilter = new InvertFilter();
	    result = invertFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
	    Bitmap invertBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
	            userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

	    src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(invertBitmap));

	    GaussianFilter gaussianFilter = new GaussianFilter();
	    gaussianFilter.setRadius(3f);
	    result = gaussianFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
	    Bitmap blurBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
	            userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

	    // Blurred inverse is the base and grayscale the layer, so the divisor is 255 minus the
	    // blurred inverse. In a flat area of gray 100 the inverse stays 155, giving 25600/100 =
	    // 256, capped to white; near an edge where the blur reads 130, 25600/125 gives 204, a
	    // darker stroke.
	    Bitmap dodgeBitmap = ColorDodgeBlend(blurBitmap, grayscaleBitmap, isColorSketch);
	    return Bitmap.createBitmap(dodgeBitmap);
	}
	/**
	 * Same grayscale, invert and blur steps as PencilSketch, but the dodge layer is the colour
	 * original rather than the grayscale, so the output keeps the photo's colours and no
	 * thresholding is applied. This is the result effect 9 stores.
	 */
	private Bitmap ColorSketch(Bitmap inputBitmap) {
		src = AndroidUtils.bitmapToIntArray(inputBitmap);
		GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
		grayscaleFilter.setDimensions(userBitmap.getWidth(),
				userBitmap.getHeight());
		
		result = grayscaleFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		Bitmap grayscaleBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		
		src = AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(grayscaleBitmap));
		InvertFilter invertFilter = new InvertFilter();
		result = invertFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		Bitmap invertBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		src =AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(invertBitmap));

		GaussianFilter gaussianFilter = new GaussianFilter();
		gaussianFilter.setRadius(3f);
		result = gaussianFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
		Bitmap blurBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		// The layer is userBitmap itself; every call from doInBackground passes userBitmap as
		// inputBitmap, so the two match in size.
		Bitmap dodgeBitmap = ColorDodgeBlend(blurBitmap, userBitmap, false);
		
		return Bitmap.createBitmap(dodgeBitmap);
	}

	/**
	 * Colour-dodge of one channel: in2 is the base value and in1 the layer value, giving
	 * in1*256/(255-in2) capped at 255. A base of 255 returns 255 directly, which avoids dividing
	 * by zero. E.g. in1 = 50, in2 = 155 gives 12800/100 = 128, while in1 = 100 gives 256, capped
	 * to 255.
	 */
	private int colordodge(int in1, int in2) {
		float image = in2;
		return ((int) ((image == 255) ? image : Math.min(255.0f,
				(((long) in1 << 8) / (255.0f - image)))));
	}

	/**
	 * Returns a new mutable copy of source whose pixels are the per-channel dodge of source by
	 * layer, with alpha forced to 255. Both bitmaps need the same pixel count: the loop takes one
	 * int from each per output pixel, and an IntBuffer throws BufferUnderflowException if layer
	 * runs short.
	 */
	private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer,
			Boolean isColorSketch) {
		Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		// copyPixelsToBuffer advances the buffer's position, so rewinding lets the loop read from
		// the first pixel.
		base.copyPixelsToBuffer(buffBase);
		((Buffer) buffBase).rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		((Buffer) buffBlend).rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		((Buffer) buffOut).rewind();

		// One pass per pixel of base, since buffOut's limit is base's pixel count.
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
			int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

			int pixel = Color.argb(255, redValueFinal, greenValueFinal,
					blueValueFinal);
			// Threshold mode sets saturation to 0 and value to 0 or 1 around 0.90, so each pixel
			// becomes pure black or pure white; e.g. a dodge gray of 220 has value about 0.86 and
			// turns black, while 240, about 0.94, turns white.
			if (isColorSketch) {
				float[] hsv = new float[3];
				Color.colorToHSV(pixel, hsv);
				hsv[1] = 0;
				if (hsv[2] <= (0.90f)) {
					hsv[2] = 0;
				} else
					hsv[2] = 1;
				pixel = Color.HSVToColor(hsv);
			}
			buffOut.put(pixel);
		}

		((Buffer) buffOut).rewind();

		// buffOut was rewound so that copying starts at the first pixel; base accepts the write
		// because it was copied as mutable.
		base.copyPixelsFromBuffer(buffOut);
		// Only the temporary copy of layer is recycled; the caller's bitmaps are left intact.
		blend.recycle();

		return base;
	}

	/**
	 * position is the effect index from doInBackground: with isSketch it must be 24 to 36,
	 * otherwise 10 to 23, or the array lookup throws ArrayIndexOutOfBoundsException. The texture
	 * is decoded with res and stretched without filtering to the background's exact size, so
	 * overlay can pair pixels by index.
	 */
	private Bitmap overlayEffect(Bitmap background, int position,
			boolean isSketch) {

		Bitmap frontimage;

		if (isSketch) {

			frontimage = BitmapFactory.decodeResource(res,
					effect_Pencil_drawable[position - 24]);
		} else {
			frontimage = BitmapFactory.decodeResource(res,
					effect_Color_drawable[position - 10]);

		}
		Bitmap frontimageResized = Bitmap.createScaledBitmap(frontimage,
				background.getWidth(), background.getHeight(), false);

		return overlay(background, frontimageResized);
	}

	/**
	 * Overlay blend of frontimage onto backimage; both must have the same size, since one index
	 * serves both arrays. Each channel uses doubled multiply when the background value is below
	 * half and doubled screen otherwise: background 64 with front 200 gives 2*200*64/255 = 100,
	 * and background 200 with front 100 gives 255 - 2*155*55/255 = 189. Output alpha comes from
	 * the texture, and fully transparent texture pixels keep the background pixel as it is.
	 */
	private Bitmap overlay(Bitmap backimage, Bitmap frontimage) {
		int background_pix;
		int front_alpha, front_red, front_green, front_blue;
		int[] backimage_pix = new int[backimage.getHeight()
				* backimage.getWidth()];
		backimage.getPixels(backimage_pix, 0, backimage.getWidth(), 0, 0,
				backimage.getWidth(), backimage.getHeight());
		int[] frontimage_pix = new int[frontimage.getHeight()
				* frontimage.getWidth()];
		frontimage.getPixels(frontimage_pix, 0, frontimage.getWidth(), 0, 0,
				frontimage.getWidth(), frontimage.getHeight());
		int[] resultFinal = new int[backimage.getWidth() * backimage.getHeight()];

		for (int i = 0; i < backimage.getHeight() * backimage.getWidth(); i++) {
			background_pix = backimage_pix[i];
			int background_red = (background_pix >> 16) & 0xFF;
			int background_green = (background_pix >> 8) & 0xFF;
			int background_blue = (background_pix >> 0) & 0xFF;

			int pixel_int = frontimage_pix[i];

			front_alpha = (pixel_int >> 24) & 0xFF;
			front_red = (pixel_int >> 16) & 0xFF;
			front_green = (pixel_int >> 8) & 0xFF;
			front_blue = (pixel_int >> 0) & 0xFF;
			if (front_alpha != 0) {
				if (background_red < 128) {
					front_red = clamp(2 * front_red * background_red / 255);
				} else {
					front_red = clamp(255 - 2 * (255 - front_red)
							* (255 - background_red) / 255);
				}
				// For integer channels, testing against 127.5 splits exactly where the red
				// channel's test against 128 does, so all three channels switch mode at 128.
				if (background_green < 127.5) {
					front_green = clamp(2 * front_green * background_green
							/ 255);
				} else {
					front_green = clamp(255 - 2 * (255 - front_green)
							* (255 - background_green) / 255);
				}

				if (background_blue < 127.5) {
					front_blue = clamp(2 * front_blue * background_blue / 255);
				} else {
					front_blue = clamp(255 - 2 * (255 - front_blue)
							* (255 - background_blue) / 255);
				}
				resultFinal[i] = ((front_alpha << 24) & 0xFF000000)
						| ((front_red << 16) & 0x00FF0000)
						| ((front_green << 8) & 0x0000FF00)
						| ((front_blue << 0) & 0x000000FF);
			} else {
				resultFinal[i] = backimage_pix[i];
			}
		}
		return Bitmap.createBitmap(resultFinal, backimage.getWidth(),
				backimage.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Limits a channel to 0..255. For inputs in that range the blend formulas already stay inside
	 * it, reaching at most 2*255*127/255 = 254 in multiply and at least 255 - 254 = 1 in screen,
	 * so this only guards the bounds.
	 */
	int clamp(int value) {
		if (value > 255) {
			value = 255;
		} else if (value < 0) {
			value = 0;
		}
		return value;
	}
}
