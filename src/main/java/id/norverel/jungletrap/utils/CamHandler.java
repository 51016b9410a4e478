package id.norverel.jungletrap.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

/**
 * Keeps the camera on a point of the level, never showing past the level's ends.
 */
public class CamHandler {

	public final OrthographicCamera camera;

	public CamHandler(OrthographicCamera camera) {
		this.camera = camera;
	}

	/**
	 * A level narrower than the view stays at its left end.
	 */
	public void follow(float x, float levelWidth) {
		float half = camera.viewportWidth * camera.zoom / 2f;
		camera.position.x = Math.max(half, MathUtils.clamp(x, half, levelWidth - half));
		camera.update();
	}
}
