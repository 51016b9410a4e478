/*
 * Holds three fixed volume levels as floats, ordered from low to high.
 */
package id.norverel.jungletrap.values;

public class Audio {
	public static final float VOLUME_LOW = 0.1f;
	public static final float VOLUME_MEDIUM = 0.5f;
	public static final float VOLUME_HIGH = 0.9f;
}
