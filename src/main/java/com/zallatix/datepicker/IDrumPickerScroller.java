/*
 * Declares one method through which implementers report a final Y value as an int.
 */
package com.zallatix.datepicker;

public interface IDrumPickerScroller
{
	int getFinalY();
}
