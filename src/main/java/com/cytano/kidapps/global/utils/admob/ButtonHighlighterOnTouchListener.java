/*
 * Gives touch feedback for buttons: each press plays the "hit" sound and tints the target grey
 * until the finger lifts or the gesture is cancelled. The target is the image's drawable or the
 * text view's background, depending on the constructor used. The image wins if both are set, and
 * the no-argument form only plays the sound.
 */
package com.cytano.kidapps.global.utils.admob;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytano.kidapps.global.utils.manager.SoundsManager;

public class ButtonHighlighterOnTouchListener implements View.OnTouchListener { 
 
     /**
      * A light grey with alpha 155 of 255. Drawn with SRC_ATOP, it tints only the non-transparent
      * pixels of the target.
      */
     public static final int FILTERED_GREY = Color.argb(155, 185, 185, 185); 
     ImageView imageView; 
     TextView textView;

    public ButtonHighlighterOnTouchListener(ImageView imageView) { 
         super(); 
         this.imageView = imageView; 
     } 
     
     public ButtonHighlighterOnTouchListener(){ 
         super(); 
         this.imageView = null; 
    } 
     
     public ButtonHighlighterOnTouchListener(TextView textView) { 
         super(); 
         this.textView = textView; 
     }

     /**
      * Always returns false, so the event is not consumed and the view's click listener still
      * fires. A new SoundsManager is created on every press.
      */
     @Override
     public boolean onTouch(View ob, MotionEvent event) { 
    	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	     new SoundsManager(ob.getContext()).play("hit");
    	 }
    	 if(imageView!=null) {
	             if (event.getAction() == MotionEvent.ACTION_DOWN) { 
	                     imageView.getDrawable().setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
                             return false;
	             } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
              
	                     // Setting the filter to null removes the grey tint.
	                     imageView.getDrawable().setColorFilter(null);
                             return false;
	             } 
    	 }
    	 else if(textView!=null){
    		 if (event.getAction() == MotionEvent.ACTION_DOWN) { 
        		 textView.getBackground().setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
                    return false;
        	} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        		textView.getBackground().setColorFilter(null);
                return false;
        	}
    	 }
    	return false;
     } 
}
