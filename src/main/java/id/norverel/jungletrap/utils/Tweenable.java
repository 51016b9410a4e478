package id.norverel.jungletrap.utils;

/**
 * One animated value, such as a panel's scale, for the tween engine through TweenableAccessor.
 */
public class Tweenable {
	public float value;
}
