package com.alipay.alipaysecuritysdk.common.encode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A class that can encode/convert bytes to/from a HexEncode
 */
public class HexEncode {
    /**
     * encode the input data producing a HexEncode encoded byte array.
     *
     * @return a byte array containing the HexEncode encoded data.
     */
    public static byte[] encode(byte[] data)
    {
        // Encodes the whole array. A null array throws before any output is written.
        return encode(data, 0, data.length);
    }

    /**
     * Whitespace is skipped. The rest should be an even number of hex digits, since bytes are
     * built from pairs.
     */
    public static byte[] decode(byte[] data)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            // Writing to a ByteArrayOutputStream does not fail in practice, so the IOException
            // from the codec signature is rethrown unchecked.
            encoder.decodeTo(data, 0, data.length, out);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding HexEncode string: " + e);
        }

        return out.toByteArray();
    }

    /**
     * One shared codec for all static methods. Its tables are filled in its constructor and only
     * read after that.
     */
    private static final HexEncode.HexCodec encoder = new HexEncode.HexCodec();

    public static String toHex(String text)
    {
        // getBytes() uses the platform default charset, so the hex output can differ between
        // devices for non-ASCII text.
        return toHex(text.getBytes());
    }

    /**
     * encode the input data producing a HexEncode encoded byte array.
     *
     * @return a byte array containing the HexEncode encoded data.
     */
    public static byte[] encode(byte[] data, int offset, int length)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            encoder.encodeTo(data, offset, length, out);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception encoding HexEncode string: " + e);
        }

        return out.toByteArray();
    }

    private static void appendHex(StringBuffer buffer, byte value)
    {
        String hexChars = "0123456789ABCDEF";
        // Both nibbles are masked with & 15, so the sign extension of a negative byte does no
        // harm. For example, -91 >> 4 is -6, and -6 & 15 is 10.
        buffer.append(hexChars.charAt(value >> 4 & 15)).append(hexChars.charAt(value & 15));
    }

    public static String toHex(byte[] data)
    {
        // A null array gives an empty string instead of an exception.
        if(data == null)
        {
            return "";
        }
        else
        {
            // Each byte becomes exactly two uppercase characters, so the capacity is exact. For
            // example, 3 bytes become 6 chars.
            StringBuffer buffer = new StringBuffer(2 * data.length);

            for(int i = 0; i < data.length; ++i)
            {
                appendHex(buffer, data[i]);
            }

            return buffer.toString();
        }
    }

    public static byte[] decode(String data)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            encoder.decodeTo(data, out);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding HexEncode string: " + e);
        }

        return out.toByteArray();
    }

    /**
     * Hex encode the byte data writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int encode(byte[] data, OutputStream out) throws IOException
    {
        return encoder.encodeTo(data, 0, data.length, out);
    }

    /**
     * Hex encode the byte data writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int encode(byte[] data, int offset, int length, OutputStream out) throws IOException
    {
        return encoder.encodeTo(data, offset, length, out);
    }

    /**
     * Hex decode the Hex encoded byte data writing it to the given output stream,
     * whitespace characters will be ignored.
     *
     * @return the number of bytes produced.
     */
    public static int decode(String data, OutputStream out) throws IOException
    {
        return encoder.decodeTo(data, out);
    }

    /**
     * Lowercase encoder. It decodes both cases and ignores the whitespace that isWhitespace
     * accepts.
     */
    public static class HexCodec {
        public final byte[] HEX_DIGITS = new byte[]{(byte) 0x30, (byte) 0x31, (byte) 0x32, (byte) 0x33 , (byte) 0x34, (byte) 0x35, (byte) 0x36, (byte) 0x37, (byte) 0x38, (byte) 0x39 , (byte) 0x61, (byte) 0x62, (byte) 0x63, (byte) 0x64 , (byte) 0x65, (byte) 0x66};
        public final byte[] DECODE_TABLE = new byte[128];

        public HexCodec()
        {
            initTables();
        }

        /*
         * set up the DECODE_TABLE.
         */

        public void initTables()
        {
            for (int i = 0; i < this.HEX_DIGITS.length; ++i)
            {
                this.DECODE_TABLE[this.HEX_DIGITS[i]] = (byte) i;
            }

            // Entries 65–70 copy the values at 97–102, so both index ranges decode to the same
            // digit values.
            this.DECODE_TABLE[65] = this.DECODE_TABLE[97];
            this.DECODE_TABLE[66] = this.DECODE_TABLE[98];
            this.DECODE_TABLE[67] = this.DECODE_TABLE[99];
            this.DECODE_TABLE[68] = this.DECODE_TABLE[100];
            this.DECODE_TABLE[69] = this.DECODE_TABLE[101];
            this.DECODE_TABLE[70] = this.DECODE_TABLE[102];
        }

        /**
         * encode the input data producing a Hex output stream.
         *
         * @return the number of bytes produced.
         */
        public int encodeTo(byte[] data, int offset, int length, OutputStream out) throws IOException
        {
            for (int i = offset; i < offset + length; ++i)
            {
                // Masking with 255 keeps the value in 0..255, so value >>> 4 stays a valid 0..15
                // index even for negative bytes.
                int value = data[i] & 255;
                out.write(this.HEX_DIGITS[value >>> 4]);
                out.write(this.HEX_DIGITS[value & 15]);
            }

            // Two output bytes per input byte, e.g. length 4 returns 8.
            return length * 2;
        }

        /**
         * decode the Hex encoded input data writing it to the given output stream,
         * whitespace characters will be ignored.
         *
         * @return the number of bytes produced.
         */
        public int decodeTo(byte[] data, int offset, int length, OutputStream out)
                throws IOException
        {
            int end;
            // Trailing whitespace is trimmed first. Otherwise a trailing newline would start a new
            // pair after the last real digit.
            for (end = length + offset; end > offset && this.isWhitespace((char) data[end - 1]); --end)
            {
                ;
            }

            int count = 0;
            while (offset < end)
            {
                // Whitespace is allowed between pairs and also between the two digits of one pair.
                while (offset < end && this.isWhitespace((char) data[offset]))
                {
                    ++offset;
                }

                byte high = this.DECODE_TABLE[data[offset++]];

                while (offset < end && this.isWhitespace((char) data[offset]))
                {
                    ++offset;
                }

                byte low = this.DECODE_TABLE[data[offset++]];
                // high and low are each 0..15. For example, digits 10 and 5 give (10 << 4) | 5 =
                // 165, and write keeps the low 8 bits.
                out.write((high << 4) | low);
                ++count;
            }

            return count;
        }

        /**
         * decode the Hex encoded String data writing it to the given output stream,
         * whitespace characters will be ignored.
         *
         * @return the number of bytes produced.
         */
        public int decodeTo(String data, OutputStream out) throws IOException
        {
            int end;
            // Same algorithm as the byte[] overload, but it reads chars from the String.
            for (end = data.length(); end > 0 && this.isWhitespace(data.charAt(end - 1)); --end)
            {
                ;
            }

            int count = 0;
            int position = 0;

            while (position < end)
            {
                while (position < end && this.isWhitespace(data.charAt(position)))
                {
                    ++position;
                }

                byte high = this.DECODE_TABLE[data.charAt(position++)];

                while (position < end && this.isWhitespace(data.charAt(position)))
                {
                    ++position;
                }

                byte low = this.DECODE_TABLE[data.charAt(position++)];
                out.write((high << 4) | low);
                ++count;
            }

            return count;
        }

        private boolean isWhitespace(char chr) {
            return (chr == '\n' || chr =='\r' || chr == '\t' || chr == ' ');

        }
    }
}
