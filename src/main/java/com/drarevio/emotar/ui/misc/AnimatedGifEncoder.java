/*
 * Encodes bitmaps into an animated GIF on a stream the caller supplies. The caller sets options,
 * calls start, then addFrame once per frame, then finish once. Options are read as each frame is
 * written, so changing them between frames affects later frames only. The repeat count is the
 * exception: it is fixed once the first frame writes the header. Each frame goes through
 * buildPalette, then mapPixels to turn pixels into palette indices, then writeLzw, which packs
 * codes through CodeTable and BitWriter.
 */
package com.drarevio.emotar.ui.misc;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import timber.log.Timber;

/**
 * Writes an animated GIF89a: each frame gets its own colour table of at most 256 colours (median
 * cut over sampled pixels), LZW-compressed image data, a graphic control block with its delay and,
 * when enabled, a transparent index for pixels under half alpha. A repeat count writes the
 * NETSCAPE2.0 loop block. The screen size is the first frame's size.
 */
public class AnimatedGifEncoder {
    /**
     * A 12-bit code can name 4096 values; reaching this count forces a clear code.
     */
    private static final int MAX_CODES = 4096;
    private static final int MAX_CODE_SIZE = 12;

    /**
     * Null before start and after finish; addFrame needs it set.
     */
    private OutputStream mOut;
    /**
     * Set only after the first frame's bytes reach mOut, so a failed first frame writes the header
     * again on the next call.
     */
    private boolean mHeaderWritten;
    /**
     * -1 leaves the loop block out.
     */
    private int mRepeat = -1;
    private int mSampleStep = 10;
    private int mDelay;
    /**
     * Also lowers the palette to 255 colours, leaving room for the transparent index.
     */
    private boolean mTransparent;

    /**
     * Frames and the trailer go to the given stream; the header is written with the first frame.
     */
    public void start(OutputStream out) {
        mOut = out;
        mHeaderWritten = false;
    }

    /**
     * 0 loops forever, n plays n + 1 times; without a call the animation plays once.
     */
    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    /**
     * The palette is built from every quality-th pixel: 1 reads all, higher is faster and coarser.
     */
    public void setQuality(int quality) {
        // Zero or a negative value becomes 1, so every pixel is read.
        mSampleStep = Math.max(1, quality);
    }

    /**
     * Frame delay in hundredths of a second: 10 fps gives 10.
     */
    public void setFrameRate(float fps) {
        if (fps > 0) {
            // 24 fps gives round(4.17) = 4, that is 40 ms; a zero or negative rate keeps the
            // previous delay.
            mDelay = Math.round(100f / fps);
        }
    }

    /**
     * Pixels with alpha under 128 become transparent, and each frame is cleared before the next.
     */
    public void enableTransparent() {
        mTransparent = true;
    }

    public void addFrame(Bitmap frame) throws IOException {
        if (mOut == null) {
            throw new IllegalStateException("start was not called");
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] palette = buildPalette(pixels);
        // The transparent entry comes after the colours.
        int colourCount = palette.length + (mTransparent ? 1 : 0);
        // Finds the smallest table of 2^tableBits entries that holds all colours, with at least 2
        // entries. For example, 200 colours plus transparency make 201 entries, giving 8 bits and
        // 256 entries. Three colours give 2 bits and 4 entries.
        int tableBits = 1;
        while ((1 << tableBits) < colourCount) {
            tableBits++;
        }
        byte[] indices = mapPixels(pixels, palette);

        // Each frame is written whole, so a frame that fails leaves no part behind.
        ByteArrayOutputStream frameOut = new ByteArrayOutputStream();
        // Only the first frame carries the header, so its size becomes the screen size.
        if (!mHeaderWritten) {
            writeHeader(frameOut, width, height);
        }
        // Graphic control: disposal 2 (restore to background), transparency flag, delay, index.
        frameOut.write(0x21);
        frameOut.write(0xF9);
        frameOut.write(4);
        // Disposal sits in bits 4 to 2 and transparency in bit 0: 0x09 with transparency, 0x08
        // without.
        frameOut.write((2 << 2) | (mTransparent ? 1 : 0));
        writeShort(frameOut, mDelay);
        // Index palette.length is the extra entry that mapPixels gives transparent pixels.
        frameOut.write(mTransparent ? palette.length : 0);
        frameOut.write(0);
        // Image descriptor at the origin with a local colour table.
        frameOut.write(0x2C);
        writeShort(frameOut, 0);
        writeShort(frameOut, 0);
        writeShort(frameOut, width);
        writeShort(frameOut, height);
        // Local table flag plus size bits; the table holds 2^tableBits entries, so 8 bits means
        // 256 entries.
        frameOut.write(0x80 | (tableBits - 1));
        for (int i = 0; i < (1 << tableBits); i++) {
            // Entries past the palette, the transparent one included, are padded with black.
            int colour = i < palette.length ? palette[i] : 0;
            frameOut.write((colour >> 16) & 0xFF);
            frameOut.write((colour >> 8) & 0xFF);
            frameOut.write(colour & 0xFF);
        }
        // GIF allows no minimum code size below 2, so a 1-bit table still codes with 2.
        writeLzw(frameOut, indices, Math.max(2, tableBits));

        mOut.write(frameOut.toByteArray());
        mHeaderWritten = true;
    }

    /**
     * Writes the trailer and flushes. False when no frame was written or the stream failed.
     */
    public boolean finish() {
        // Also false after an earlier finish, since finish clears mOut.
        if (mOut == null || !mHeaderWritten) {
            return false;
        }
        try {
            mOut.write(0x3B);
            mOut.flush();
            return true;
        } catch (IOException e) {
            Timber.w(e, "Failed to finish the gif.");
            return false;
        } finally {
            // Cleared on every path, so addFrame throws until start is called again; the stream is
            // flushed but never closed.
            mOut = null;
        }
    }

    private void writeHeader(OutputStream out, int width, int height) throws IOException {
        out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        writeShort(out, width);
        writeShort(out, height);
        // No global colour table, 8 bits of colour resolution, background 0, square pixels.
        out.write(0x70);
        out.write(0);
        out.write(0);
        if (mRepeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            // Sub-block of 3 bytes: id 1, then the repeat count as a little-endian short, then a
            // zero terminator.
            out.write(3);
            out.write(1);
            writeShort(out, mRepeat);
            out.write(0);
        }
    }

    /**
     * Median cut: the box with the widest channel range is split at its median along that channel
     * until there are enough boxes or none can be split; each colour is its box's mean.
     */
    private int[] buildPalette(int[] pixels) {
        // One index is held back for transparent pixels.
        int maxColours = mTransparent ? 255 : 256;
        // Sampling i = 0, step, 2 * step and so on takes at most length / step + 1 pixels. For
        // example, 100 pixels at step 10 reads indices 0 to 90, which is ten samples.
        int[] samples = new int[pixels.length / mSampleStep + 1];
        int count = 0;
        for (int i = 0; i < pixels.length; i += mSampleStep) {
            if (!isTransparent(pixels[i])) {
                // Alpha is dropped, so sorting and averaging see only 24-bit RGB.
                samples[count++] = pixels[i] & 0xFFFFFF;
            }
        }
        if (count == 0) {
            // The sampled pixels were all transparent: use every pixel.
            samples = new int[pixels.length];
            for (int pixel : pixels) {
                if (!isTransparent(pixel)) {
                    samples[count++] = pixel & 0xFFFFFF;
                }
            }
        }
        // Every pixel is transparent or the frame is empty: the palette is empty and mapPixels
        // sends all pixels to index 0.
        if (count == 0) {
            return new int[0];
        }

        // Boxes are ranges of the samples array: boxes[2k] is the start, boxes[2k + 1] the end.
        int[] boxes = new int[maxColours * 2];
        boxes[1] = count;
        int boxCount = 1;
        // Each pass splits one box, so the loop runs at most maxColours - 1 times and rescans
        // every box each time.
        while (boxCount < maxColours) {
            int widestBox = -1;
            int widestChannel = 0;
            int widestRange = 0;
            for (int b = 0; b < boxCount; b++) {
                for (int channel = 0; channel < 3; channel++) {
                    int range = channelRange(samples, boxes[2 * b], boxes[2 * b + 1], channel);
                    // The comparison is strict, so ties go to the earlier box, and to red before
                    // green before blue. A box of one repeated colour has range 0 and is never
                    // picked.
                    if (range > widestRange) {
                        widestRange = range;
                        widestBox = b;
                        widestChannel = channel;
                    }
                }
            }
            // Every box holds a single colour, so fewer than maxColours entries come out.
            if (widestBox < 0) {
                break;
            }
            int from = boxes[2 * widestBox];
            int to = boxes[2 * widestBox + 1];
            sortByChannel(samples, from, to, widestChannel);
            // A picked box has a range above 0 and so at least two samples, which keeps both
            // halves non-empty. For example, [7, 12) splits into [7, 9) and [9, 12).
            int middle = (from + to) / 2;
            boxes[2 * widestBox + 1] = middle;
            // The new box is appended; the split box keeps its index.
            boxes[2 * boxCount] = middle;
            boxes[2 * boxCount + 1] = to;
            boxCount++;
        }

        int[] palette = new int[boxCount];
        for (int b = 0; b < boxCount; b++) {
            long red = 0, green = 0, blue = 0;
            int from = boxes[2 * b];
            int to = boxes[2 * b + 1];
            for (int i = from; i < to; i++) {
                red += (samples[i] >> 16) & 0xFF;
                green += (samples[i] >> 8) & 0xFF;
                blue += samples[i] & 0xFF;
            }
            int n = to - from;
            // Rounded mean, (sum + n / 2) / n: channel values 10 and 11 average to 11.
            palette[b] = (int) ((red + n / 2) / n) << 16 | (int) ((green + n / 2) / n) << 8
                    | (int) ((blue + n / 2) / n);
        }
        return palette;
    }

    private static int channelRange(int[] samples, int from, int to, int channel) {
        // Channel 0 is red at bits 16 to 23, 1 is green, 2 is blue.
        int shift = 16 - 8 * channel;
        int min = 255, max = 0;
        for (int i = from; i < to; i++) {
            int value = (samples[i] >> shift) & 0xFF;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return max - min;
    }

    /**
     * Rotates the channel to the top byte of the 24-bit colour, sorts, and rotates back.
     */
    private static void sortByChannel(int[] samples, int from, int to, int channel) {
        int rotate = 8 * channel;
        for (int i = from; i < to; i++) {
            samples[i] = rotateLeft24(samples[i], rotate);
        }
        // All values are non-negative 24-bit ints, so numeric order is the order of the rotated
        // top channel, with the other channels breaking ties.
        Arrays.sort(samples, from, to);
        for (int i = from; i < to; i++) {
            samples[i] = rotateLeft24(samples[i], 24 - rotate);
        }
    }

    private static int rotateLeft24(int value, int bits) {
        // rotateLeft24(0x112233, 8) is 0x223311, and rotating that by 16 restores 0x112233; 0 bits
        // leaves the value unchanged.
        return ((value << bits) | (value >>> (24 - bits))) & 0xFFFFFF;
    }

    /**
     * Nearest palette colour by squared distance, remembered per 15-bit colour cell.
     */
    private byte[] mapPixels(int[] pixels, int[] palette) {
        byte[] indices = new byte[pixels.length];
        // One slot per cell of 5 bits per channel, 32768 in all; -1 means the cell is not yet
        // searched.
        int[] nearest = new int[1 << 15];
        Arrays.fill(nearest, -1);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // palette.length is the transparent index; with an empty palette it is 0.
            if (isTransparent(pixel) || palette.length == 0) {
                indices[i] = (byte) palette.length;
                continue;
            }
            int red = (pixel >> 16) & 0xFF, green = (pixel >> 8) & 0xFF, blue = pixel & 0xFF;
            // Colour (200, 100, 50) falls in cell 25 << 10 | 12 << 5 | 6. Every colour in a cell
            // reuses the entry found for the first one seen there, so the match is approximate.
            int cell = (red >> 3) << 10 | (green >> 3) << 5 | (blue >> 3);
            if (nearest[cell] < 0) {
                int best = 0;
                int bestDistance = Integer.MAX_VALUE;
                for (int p = 0; p < palette.length; p++) {
                    int dr = red - ((palette[p] >> 16) & 0xFF);
                    int dg = green - ((palette[p] >> 8) & 0xFF);
                    int db = blue - (palette[p] & 0xFF);
                    int distance = dr * dr + dg * dg + db * db;
                    // The comparison is strict, so the lowest index wins ties.
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = p;
                    }
                }
                nearest[cell] = best;
            }
            indices[i] = (byte) nearest[cell];
        }
        return indices;
    }

    private boolean isTransparent(int pixel) {
        // Always false when transparency is off, so alpha is then ignored.
        return mTransparent && (pixel >>> 24) < 128;
    }

    /**
     * GIF's LZW: variable-width codes from minCodeSize + 1 up to 12 bits, least significant bit
     * first, in sub-blocks of at most 255 bytes. The table starts with a clear code and is cleared
     * again when it fills.
     */
    private static void writeLzw(OutputStream out, byte[] indices, int minCodeSize)
            throws IOException {
        // The minimum code size byte precedes all sub-blocks.
        out.write(minCodeSize);
        BitWriter bits = new BitWriter(out);
        // minCodeSize 2 gives clear code 4, end code 5, first free code 6 and 3-bit codes.
        int clearCode = 1 << minCodeSize;
        int endCode = clearCode + 1;
        CodeTable table = new CodeTable();
        int nextCode = endCode + 1;
        int codeSize = minCodeSize + 1;
        bits.write(clearCode, codeSize);

        // prefix is the code of the longest run matched so far. -1 marks an empty frame, which
        // writes only the clear and end codes.
        int prefix = indices.length > 0 ? indices[0] & 0xFF : -1;
        for (int i = 1; i < indices.length; i++) {
            int symbol = indices[i] & 0xFF;
            int code = table.get(prefix, symbol);
            // The run extended by this symbol is already in the table, so matching keeps extending
            // it.
            if (code >= 0) {
                prefix = code;
                continue;
            }
            bits.write(prefix, codeSize);
            // The decoder widens its codes when its table reaches 1 << codeSize, one entry behind.
            int added = nextCode++;
            table.put(prefix, symbol, added);
            // With minCodeSize 2, codes stay 3 bits until entry 8 is added, and the next code
            // written uses 4 bits; widening stops at 12.
            if (added == (1 << codeSize) && codeSize < MAX_CODE_SIZE) {
                codeSize++;
            }
            // Adding entry 4095 fills the 12-bit space: the clear code goes out at the current
            // width and everything restarts from the first free code.
            if (nextCode == MAX_CODES) {
                bits.write(clearCode, codeSize);
                table.clear();
                nextCode = endCode + 1;
                codeSize = minCodeSize + 1;
            }
            // The new run starts at the symbol that broke the match.
            prefix = symbol;
        }
        if (prefix >= 0) {
            bits.write(prefix, codeSize);
            // The decoder adds an entry for this code too before it reads the end code.
            if (nextCode == (1 << codeSize) && codeSize < MAX_CODE_SIZE) {
                codeSize++;
            }
        }
        // The end code uses the width the decoder expects after its last entry.
        bits.write(endCode, codeSize);
        bits.finish();
    }

    /**
     * Open addressing from (prefix code, symbol) to code.
     */
    private static class CodeTable {
        /**
         * Fewer than 4096 live entries keep the table under half full, so every probe loop ends at
         * an empty slot.
         */
        private static final int SIZE = 1 << 13;
        private final int[] mKeys = new int[SIZE];
        private final int[] mCodes = new int[SIZE];

        CodeTable() {
            clear();
        }

        void clear() {
            // Only keys are reset; a slot's code is read only when its key matches.
            Arrays.fill(mKeys, -1);
        }

        int get(int prefix, int symbol) {
            // prefix is under 4096 and symbol under 256, so the key fits in 20 bits and is never
            // negative, leaving -1 free to mark empty slots.
            int key = prefix << 8 | symbol;
            for (int slot = hash(key); ; slot = (slot + 1) & (SIZE - 1)) {
                if (mKeys[slot] == key) {
                    return mCodes[slot];
                }
                if (mKeys[slot] < 0) {
                    return -1;
                }
            }
        }

        void put(int prefix, int symbol, int code) {
            int key = prefix << 8 | symbol;
            int slot = hash(key);
            // put assumes the key is absent; writeLzw calls it only after get missed.
            while (mKeys[slot] >= 0) {
                slot = (slot + 1) & (SIZE - 1);
            }
            mKeys[slot] = key;
            mCodes[slot] = code;
        }

        private static int hash(int key) {
            // Multiplicative hash: the top 13 bits of the 32-bit product pick the slot.
            return (key * 0x9E3779B1 >>> 19) & (SIZE - 1);
        }
    }

    private static class BitWriter {
        private final OutputStream mOut;
        private final byte[] mBlock = new byte[255];
        private int mBlockLength;
        private int mBuffer;
        private int mBufferBits;

        BitWriter(OutputStream out) {
            mOut = out;
        }

        void write(int code, int size) throws IOException {
            // Fewer than 8 bits stay pending between calls, so a 12-bit code shifted in fits
            // within 20 bits.
            mBuffer |= code << mBufferBits;
            mBufferBits += size;
            while (mBufferBits >= 8) {
                // Low bits go out first: a 3-bit 4 followed by a 3-bit 5 fill the pending byte as
                // 0b101100.
                writeByte(mBuffer & 0xFF);
                mBuffer >>>= 8;
                mBufferBits -= 8;
            }
        }

        void finish() throws IOException {
            // Leftover bits become a last byte whose high bits are zero.
            if (mBufferBits > 0) {
                writeByte(mBuffer & 0xFF);
            }
            flushBlock();
            // The zero-length block ends the image data.
            mOut.write(0);
        }

        private void writeByte(int value) throws IOException {
            mBlock[mBlockLength++] = (byte) value;
            // The length prefix is one byte, so a block goes out as soon as it reaches 255 bytes.
            if (mBlockLength == mBlock.length) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (mBlockLength > 0) {
                mOut.write(mBlockLength);
                mOut.write(mBlock, 0, mBlockLength);
                mBlockLength = 0;
            }
        }
    }

    /**
     * Little-endian: 300 writes 0x2C then 0x01.
     */
    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
