/*
 * Holds the ThemeType enum, whose constant names double as stored strings, such as the theme type
 * preference the tests write.
 */
package com.torlato.emoji.keyboard.style.theme;

public class ThemeTypes {
	/**
	 * Which of the two apps a theme serves, and in which order they are checked. M: messages app,
	 * K: keyboard, O: only.
	 */
	public enum ThemeType {
		MO, MM, KO, MK
	}
}
