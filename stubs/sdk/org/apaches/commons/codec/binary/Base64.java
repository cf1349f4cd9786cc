// Stand-in for the repackaged commons-codec Base64 of a vendor SDK (not served by any registry):
// hands on to commons-codec's own Base64.
package org.apaches.commons.codec.binary;

public class Base64 {

    public static String encodeBase64String(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
    }
}
