package app.data;

import c3.j_2;

import i2.v_2;

/**
 * Holds a byte array as a resource; get() hands back the held array itself.
 */
public class BytesResource implements v_2<byte[]> {
    private final byte[] bytes;

    public BytesResource(byte[] data) {
        bytes = j_2.d(data);
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int b() {
        // Reported size is the array length in bytes.
        return bytes.length;
    }

    @Override
    public Class<byte[]> c() {
        return byte[].class;
    }

    @Override
    public void d() {
        // Do nothing.
    }
}
