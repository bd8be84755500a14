/*
 * Keeps the sound flag and a table of 100 best scores in static fields shared by all callers, and
 * stores them in the text file "hs.txt" with one value per line. loadSettings refills the fields
 * from that file, updateHighScore changes one slot in memory, and saveSettings writes the fields
 * back in the same layout loadSettings reads.
 */
package com.obvora.drparking;

import android.util.Log;

import com.obvora.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ScoreStorage {	
	public static boolean soundEnabled = true;
	public static final int[] highScores = new int[100];
	
	
// read highScores from file and set soundEnabled
    public static void loadSettings(FileIO fileIO) {
        FileInputStream fis = null;
        BufferedReader reader = null;
        // Every slot is reset to -1 before reading, so a missing file leaves all slots at -1 and a
        // read that fails partway leaves the unread slots at -1. soundEnabled keeps its earlier
        // value if the file cannot be opened.
        for(int i = 0; i < highScores.length; ++i) highScores[i] = -1;        
        
        try {
            fis = fileIO.readFile("hs.txt");
        } catch (Exception e) {
            Log.e("Settings", "FileInputStream" + e);
            return;
        }
        try {            
            reader = new BufferedReader(new InputStreamReader(fis));
            // Boolean.parseBoolean returns false for any text other than "true" (case ignored),
            // and for null at end of file.
            soundEnabled = Boolean.parseBoolean(reader.readLine());
            for(int i = 0; i < highScores.length; ++i) {
                // A short file makes readLine return null, so Integer.parseInt throws
                // NumberFormatException and the slots from that point on stay -1.
                highScores[i] = Integer.parseInt(reader.readLine());
            }
        } catch (IOException e) {
        	Log.e("Settings", "IOException" + e);
        	return;
        } catch (NumberFormatException e) {
            Log.e("Settings", "NumberFormatException" + e);
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }        
    
    public static boolean updateHighScore(int index, int score) {
        // index must be 0..99. Empty slots hold -1, so the first score of 0 or more always wins,
        // e.g. score 0 against -1 stores 0 and returns true.
        if (score > highScores[index]) {
            highScores[index] = score;
            return true;
        }
        return false;
    }
    
    // write soundEnabled and highScores to file
    public static void saveSettings(FileIO fileIO) {
        FileOutputStream fos = null;
        BufferedWriter writer = null;
        
        try {
            fos = fileIO.writeFile("hs.txt");
        } catch (Exception e) {
            Log.e("Settings", "FileInputStream" + e);
            return;
        }
        try {
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            // Writes the flag line first, then 100 score lines in index order, the order
            // loadSettings reads them in.
            writer.write(Boolean.toString(soundEnabled));
            writer.write("\n");
            for(int i = 0; i < highScores.length; ++i) {
                writer.write(Integer.toString(highScores[i]));
                writer.write("\n");
            }            
        } catch (IOException e) {
            Log.e("Settings", "IOException" + e);
        } finally {
            if (writer != null) {
                try {
                    // Closing the BufferedWriter flushes its buffer, so the text only reaches the
                    // file here.
                    writer.close();
                } catch (IOException e) {
                    Log.e("Settings", "IOException" + e);
                }
            }
        }
    }
}
