/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads and how far it got. See README. */
package com.taobao.taopai.api.publish;

/**
 * A failed upload of a publication, with the uploader's code, sub-code and message.
 */
public class PublicationException extends Exception {

    public final String code;

    public final String subcode;

    public final String info;

    public PublicationException(String code, String subcode, String info) {
        super(code + "/" + subcode + ": " + info);
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
