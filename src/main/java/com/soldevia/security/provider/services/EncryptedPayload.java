/*
 * Splits an encrypted buffer into a 16-byte slice starting at offset 6 and a body holding
 * everything from offset 70 onward; both arrays are copied once, in the constructor.
 */
package com.soldevia.security.provider.services;

class EncryptedPayload {

    private final byte[] header;
    private final byte[] body;

    public EncryptedPayload(byte[] bytes) {

        // 16 header bytes follow the 6-byte version prefix; the body starts after the 70-byte header block
        this.header = new byte[16];
        this.body = new byte[bytes.length - 70];
        System.arraycopy(bytes, 6, this.header, 0, this.header.length);
        System.arraycopy(bytes, 70, this.body, 0, this.body.length);
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }


}
