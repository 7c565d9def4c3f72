/*
 * Declares a hook returning a GL object to use in place of the given one.
 */
package app.wallpaper.render;

import javax.microedition.khronos.opengles.GL;

interface GlWrapper {
    GL wrap(GL gl);
}
