/*
 * Holds fixed gravity values for the player and for objects, plus the player's speed.
 */
package id.norverel.jungletrap.values;

public class Physics {
	public static final float PLAYER_GRAVITY = 25f;
	public static final float HIGH_VERT_GRAV = 30f;
	public static final float OBJ_GRAVITY = 15f;
	public static final float PLAYER_SPEED = 270f;
}
