/*
 * Plain data holder tying a theme type name to the package names of its two apps.
 */
package com.torlato.emoji.keyboard.style.promotion.entry;

public class ThemeTypeInformation {
	// the name of a ThemeType constant
	public String type;
	// package names of the keyboard and the messages app
	public String keyboard;
	public String message;
}
