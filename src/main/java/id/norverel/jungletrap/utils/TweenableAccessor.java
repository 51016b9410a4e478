/*
 * Lets the tween engine read and write a Tweenable's single value, whatever the tween type.
 */
package id.norverel.jungletrap.utils;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenableAccessor implements TweenAccessor<Tweenable> {

	@Override
	public int getValues(Tweenable target, int tweenType, float[] returnValues) {
		returnValues[0] = target.value;
		return 1;
	}

	@Override
	public void setValues(Tweenable target, int tweenType, float[] newValues) {
		target.value = newValues[0];
	}
}
