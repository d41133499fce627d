package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;

/**
 * Reaches the Texture members that libGDX 0.9.9 keeps protected or package-private, so that
 * Assets can still reload the menu textures into their old Texture objects after a level.
 */
public class TextureAccess {

    /**
     * File name of a texture loaded from a file, e.g. "menu.png" for "pic/menu.png".
     */
    public static String getFileName(Texture texture) {
        // Holds only for textures built from a FileTextureData; any other texture data throws
        // ClassCastException here.
        return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
    }

    /**
     * Gives a disposed texture a new GL handle; dispose set the old one to 0.
     */
    public static void newGLHandle(Texture texture) {
        texture.glHandle = GLTexture.createGLHandle();
    }

    /**
     * Lists the texture again among the app's managed textures, which dispose removed it from,
     * so it is reloaded when the GL context is lost.
     */
    public static void addManagedTexture(Application app, Texture texture) {
        // The map is keyed by Application; the first texture of an app creates that app's list.
        Array<Texture> managed = Texture.managedTextures.get(app);
        if (managed == null) {
            managed = new Array<Texture>();
            Texture.managedTextures.put(app, managed);
        }
        // Nothing checks for duplicates, so a texture that is still listed would be listed twice.
        managed.add(texture);
    }
}
