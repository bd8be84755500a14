/*
 * Stand-in for a device's GL10 (the GPU and its driver are not here): every call does nothing and
 * answers 0, false or null, except that glGenTextures hands out fresh texture ids. Nothing renders
 * pixels. The run example and the tests hand it to the renderer.
 */
package com.obvora.framework.gl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL10 {
    static int lastTextureId;

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
                        int[] ids = (int[]) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++)
                            ids[(Integer) args[2] + i] = ++lastTextureId;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type.isPrimitive() && type != void.class)
                        return 0;
                    return null;
                });
    }
}
