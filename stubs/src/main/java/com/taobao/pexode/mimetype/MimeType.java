/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode.mimetype;

/** An image format. */
public class MimeType {
    private final String name;

    public MimeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
