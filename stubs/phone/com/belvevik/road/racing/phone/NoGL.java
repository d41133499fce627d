/*
 * Part of the phone stand-in: the GL ES 1.1 context the phone hands to libGDX's AndroidGraphics in
 * place of a GPU. Every call draws nothing; the few answers libGDX reads back are given as a
 * driver would: fresh names from glGen*, the driver strings from glGetString, a maximum texture
 * size, and zero (GL_NO_ERROR, false) for the rest.
 */
package com.belvevik.road.racing.phone;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

class NoGL implements InvocationHandler {

    private static final int GL_MAX_TEXTURE_SIZE = 0x0D33;

    private int lastName = 0;

    static GL10 create() {
        return (GL10) Proxy.newProxyInstance(NoGL.class.getClassLoader(),
                new Class<?>[]{GL10.class, GL11.class}, new NoGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "no-op GL ES 1.1";
            case "glGetString":
                return string((Integer) args[0]);
            case "glGenTextures":
            case "glGenBuffers":
                fill(args, -1);
                return null;
            case "glGetIntegerv":
                if ((Integer) args[0] == GL_MAX_TEXTURE_SIZE) {
                    fill(args, 4096);
                }
                // Other glGetIntegerv names leave the output untouched, unlike a driver.
                return null;
            default:
                return zero(method.getReturnType());
        }
    }

    private static String string(int which) {
        switch (which) {
            case GL10.GL_VENDOR:
                return "phone stand-in";
            case GL10.GL_RENDERER:
                return "no-op renderer";
            case GL10.GL_VERSION:
                return "OpenGL ES-CM 1.1";
            default:
                // GL_EXTENSIONS also gives "", where a driver lists its extensions, so libGDX sees
                // none.
                return "";
        }
    }

    /**
     * Writes the answer of a glGen / glGet call into its (count or name, IntBuffer) or
     * (count or name, int[], offset) arguments; value -1 gives each slot a fresh name.
     */
    private void fill(Object[] args, int value) {
        int count = value == -1 ? (Integer) args[0] : 1;
        for (int i = 0; i < count; i++) {
            int answer = value == -1 ? ++lastName : value;
            if (args[1] instanceof IntBuffer) {
                IntBuffer buffer = (IntBuffer) args[1];
                buffer.put(buffer.position() + i, answer);
            } else {
                ((int[]) args[1])[(Integer) args[2] + i] = answer;
            }
        }
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == double.class) return 0d;
        if (type == char.class) return (char) 0;
        return null;
    }
}
