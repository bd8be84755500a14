package com.obvora.framework;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Files in the app's private files directory.
 */
public class FileIO {
    final Context context;

    public FileIO(Context context) {
        this.context = context;
    }

    public FileInputStream readFile(String name) throws FileNotFoundException {
        return context.openFileInput(name);
    }

    /** Creates the file, or truncates it when it exists. */
    public FileOutputStream writeFile(String name) throws FileNotFoundException {
        return context.openFileOutput(name, Context.MODE_PRIVATE);
    }
}
