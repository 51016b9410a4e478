package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test host stand-in, first on the test class path: an EGL without a native library, which
 * initialises and offers one config, so that libGDX's view starts on the JVM.
 */
public abstract class EGLContext {
	private static final EGLConfig CONFIG = new EGLConfig() {};

	public static EGL getEGL() {
		return (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[]{EGL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("eglChooseConfig")) {
						if (args[2] != null) ((EGLConfig[]) args[2])[0] = CONFIG;
						((int[]) args[4])[0] = 1;
					}
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
	}

	public abstract GL getGL();
}
