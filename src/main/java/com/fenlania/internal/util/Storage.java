/*
 * Writes a Serializable to the app's private files folder, using the configured TapResearch
 * context, with one file per key.
 */
package com.fenlania.internal.util;

import android.util.Log;

import com.fenlania.sdk.TapResearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves objects in the app's files folder
 */

public class Storage {

    /**
     * Serialises the object to a file named after the key, replacing an earlier one.
     * @param object object to save
     * @param key name of the file
     */
    public static void saveObject(Serializable object, String key) {
        File file = new File(TapResearch.getInstance().getContext().getFilesDir(), key);
        // Opening the stream truncates any earlier file, and an I/O error is only logged, not
        // thrown to the caller.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            Log.e("TRLogTag", "Could not save " + key, e);
        }
    }

}
