/*
 * Orders intervals by the number in their name, skipping a three-letter aug or dim prefix or else
 * one character. Ties compare first letters, so P4 precedes aug4 and M3 precedes m3. Names without
 * a trailing integer throw NumberFormatException.
 */
package com.valsatec.sound.interval;

import java.util.Comparator;

public class IntervalComparator implements Comparator<Interval> {

	public int compare(Interval interval1, Interval interval2) {
		String s1 = interval1.getName();
		String s2 = interval2.getName();
		int startIndexS1 = 1;
		int startIndexS2 = 1;
		if ( s1.startsWith("aug") 
				||s1.startsWith("dim")){
			startIndexS1 = 3;
		}
		if ( s2.startsWith("aug") 
				||s2.startsWith("dim")){
			startIndexS2 = 3;
		}
		int int1 = Integer.parseInt(s1.substring(startIndexS1));
		int int2 = Integer.parseInt(s2.substring(startIndexS2));
		
		if (int1 > int2){
			return 1;
		}else if (int1 < int2){
			return -1;
		}else { //if they are equal sort by the first character in the name
			return s1.substring(0,1).compareTo(s2.substring(0,1));
		}
	}
	
}
