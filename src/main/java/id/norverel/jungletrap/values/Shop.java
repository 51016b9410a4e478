/*
 * Holds three parallel string arrays of six entries each, where the same index gives one shop
 * item's title, description and upgrade text.
 */
package id.norverel.jungletrap.values;

public class Shop {
	public static final String[] title = {"FLash", "Frezze 'em", "Shield", "Magnet", "Oxygen Tank", "Star"};
	public static final String[] description = {"Increase speed and jump height", "Freeze Enemies and move freely",
			"Protect you from Enemies", "Pull Goods that near by", "You need to breath under water",
			"Can't get enough Star to open new world?"};
	
	/**
	 * Each entry ends in "cost " with a trailing space, so a price can be appended directly.
	 */
	public static final String[] buyInfo = {"Increase Flash duration with cost ", "Increase Freeze time with cost ",
			"Increase Shield duration with cost ", "Increase Magnet distance with cost ",
			"Increase Oxygen capacity with cost ", "Get Star to open new World. Cost "};
}
