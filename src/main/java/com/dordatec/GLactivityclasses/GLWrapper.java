package com.dordatec.GLactivityclasses;

import javax.microedition.khronos.opengles.GL;

/**
 * An interface for wrapping gl objects for debugging purposes.
 * <p/>
 * This can be used, for example, to check for GL errors.
 */
interface GLWrapper {
    /**
     * Wraps a gl interface in another gl interface.
     *
     * @param gl a GL interface that is to be wrapped.
     * @return either the input argument or another GL object that wraps the input argument.
     */
    GL wrap(GL gl);
}
