/*
 * Stand-in for the client of the maker's message service and licence service, which can't be
 * had here. The message service has no messages; the licence server always refuses.
 */
package joyistar.website;

public class TestClient {
    public Message[] getNewMessage(String productId, String user) {
        return new Message[0];
    }

    /** A licence server that refuses every code: no licence. */
    public byte[] getLicense(String productId, String hostName, String serialNo) {
        return null;
    }
}
