/*
 * Reads a sound file's text header byte by byte up to the @data line. It fills clips from the
 * header's tab-separated lines and counts every byte read into dataStart, so that clips can later
 * be read from the same file at their offsets.
 */
package uk.co.renlelia.dictionaries.spell_game;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A product's sound file (README, "Dictionary files"): an index of words, each with the start and
 * length of its clip after the @data line, then the clips.
 */
final class SoundFile {

    final File file;

    /** Where the clips begin in the file: the byte after the @data line. */
    long dataStart;

    /** The clips by word: their start after dataStart and their length. */
    final Map<String, long[]> clips = new HashMap<String, long[]>();

    SoundFile(File file) throws IOException {
        this.file = file;
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                // Counted before the newline check, so the newline of the @data line is included
                // and dataStart ends on the first clip byte; e.g. a 20-byte header followed by
                // "@data\n" gives 26.
                dataStart++;
                if (b != '\n') {
                    line.write(b);
                    continue;
                }
                // Lines are split at the byte '\n' before decoding, which keeps multi-byte UTF-8
                // words whole, since that byte occurs in no multi-byte sequence.
                String text = line.toString("UTF-8");
                line.reset();
                // Only a line exactly equal to "@data" ends the header; with a "\r\n" ending, the
                // '\r' stays in the text and the line doesn't match.
                if (text.equals("@data")) {
                    return;
                }
                // Lines of other than three fields (the first line) name no clip.
                String[] fields = text.split("\t");
                if (fields.length == 3) {
                    // E.g. "house\t0\t1200" maps house to start 0 and length 1200; a later line
                    // for the same word replaces it.
                    clips.put(fields[0], new long[] {Long.parseLong(fields[1]), Long.parseLong(fields[2])});
                }
            }
            throw new IOException("No @data line in " + file);
        } finally {
            in.close();
        }
    }
}
