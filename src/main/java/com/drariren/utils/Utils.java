/*
 * Static helpers: joining and splitting int arrays as comma lists, a short vibration, shared
 * colour constants, touch listeners that change a view's background while it is pressed, choosing
 * among three plural word forms by number, and looking up resources by name through the
 * application instance.
 */
package com.drariren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.drariren.pdd.RulesApplication;
import com.drariren.platform.utils.Logger;

public class Utils {

	public Utils() {
	}

	/**
	 * {3, -1, 7} becomes "3,-1,7", and an empty array becomes "".
	 */
	public static String array2String(int[] array) {
		String result = "";

		for (int i = 0; i < array.length; i++) {
			result += array[i];

			if (i != (array.length - 1)) {
				result += ",";
			}
		}

		return result;
	}

	/**
	 * Reverses array2String, but "" splits into one empty value and Integer.valueOf throws
	 * NumberFormatException, so an empty array does not round-trip. Spaces around values also
	 * throw.
	 */
	public static int[] string2Array(String string) {
		String[] values = string.split(",");
		int[] result = new int[values.length];

		for (int i = 0; i < values.length; i++) {
			result[i] = Integer.valueOf(values[i]);
		}

		return result;
	}
	
	/**
	 * Vibrates for 50 ms and does nothing when the service is missing.
	 */
	public static void vibrate() {
		Vibrator v=(Vibrator) RulesApplication.instance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	   
		if(v != null){
			v.vibrate(50);
		}
	}
	
	public static int COLOR_RED = Color.argb(255, 239, 154, 154);
	public static int COLOR_GREEN = Color.argb(255, 197, 225, 165);
	/**
	 * These are black with low alpha, so they darken whatever is behind them. COLOR_GRAY is the
	 * default pressed colour.
	 */
	public static int COLOR_LITE_GRAY = Color.argb(11, 0, 0, 0);
	public static int COLOR_GRAY = Color.argb(20, 0, 0, 0);
	public static int COLOR_DARK_GRAY = Color.argb(170, 0, 0, 0);
	public static int COLOR_PURPLE = Color.rgb(155, 79, 151); 
	public static int COLOR_ORANGE = Color.argb(136, 250, 104, 0);	
	public static int COLOR_TRANSPARENT = Color.argb(0, 0, 0, 0);
	
	@SuppressLint("ClickableViewAccessibility")
	public static void setOnTouch(View w, final int colorRegular, final int colorPressed) {
		w.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View widget, MotionEvent event) {
            	if(event.getAction() == MotionEvent.ACTION_DOWN){
                	widget.setBackgroundColor(colorPressed);
                }
                
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                	widget.setBackgroundColor(colorRegular);
                }
                
                return false;
            }
        });
	}
	
	public static void setOnTouch(View w, final int colorRegular) {
		setOnTouch(w, colorRegular, Utils.COLOR_GRAY);
	}
	
	public static void setOnTouch(View w){
		setOnTouch(w, Utils.COLOR_TRANSPARENT);
	}
	
	/**
	 * Uses the last two digits. A tens digit of 1 (11–19) gives c, a units digit of 1 gives a, 2–4
	 * gives b, and anything else gives c. n = 21 gives a, 112 gives c, and 1000 gives tens 0 and
	 * units 0, so c. A negative n such as -2 gives units -2, which falls to the default, so a.
	 */
	public static String phrase(int n, String a, String b, String c) {
	    
	    // phrase(n, 'голос', 'голоса', 'голосов')
	    String phrase;
	    int hundreds = n / 100;
	    int tens = (n - hundreds * 100) / 10;
	    int units = (n - hundreds * 100) - tens * 10;

	    if (tens == 1) {
	        phrase = c; // голосов
	    } else {
	        switch (units) {
	            case 0:
	            case 5:
	            case 6:
	            case 7:
	            case 8:
	            case 9:
	                phrase = c; // голосов
	                break;
	            case 2:
	            case 3:
	            case 4:
	                phrase = b; // голоса
	                break;
	            default: 
	                phrase = a; // голос
	                break;
	        }
	    }

	    return phrase;
	}
	
	/**
	 * An unknown name makes getIdentifier return 0, and getString(0) then throws
	 * NotFoundException, which is caught. The method then returns "".
	 */
	public static String getStringResourceByName(String name)
    {
        String packageName = RulesApplication.instance().getPackageName();
        String resultString = "";
        try
        {
            int resId = RulesApplication.instance().getResources().getIdentifier(name, "string", packageName);
            resultString = RulesApplication.instance().getResources().getString(resId);
        }
        catch (Resources.NotFoundException ex)
        {}
        
        return resultString;
    }
	
	/**
	 * Unlike ExamProvider.getResId, this does not replace hyphens, and it logs a failed lookup
	 * through Logger.
	 */
	public static int getResId(Context c, String name, String type) {
		int id = c.getResources().getIdentifier(name,
				type, c.getPackageName());

		if (id == 0) {
			Logger.e(name);
		}

		return id;
	}
}
