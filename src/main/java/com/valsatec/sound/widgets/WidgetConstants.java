/*
 * Pixel sizes shared by widgets; GhostLabelPanel uses LABEL_HEIGHT for spacing.
 */
package com.valsatec.sound.widgets;

public class WidgetConstants
{
	public static int LABEL_HEIGHT = 16;

	public static int BORDER_SIZE = 5;
	
	public static int TEXTFIELD_HEIGHT = 25;
}
