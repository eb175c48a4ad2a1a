package com.valsatec.sound.top;

import java.awt.Color;

/**
 * Constants used for various controls in the program
 */
public class Constants  {
	/**
	 * Not final, so a reassignment changes the colour for every later reader.
	 */
	public static Color BACKGROUND 			= Color.white;
	public static Color BUTTON_BACKGROUND 	= new Color(200, 170, 150);
}
