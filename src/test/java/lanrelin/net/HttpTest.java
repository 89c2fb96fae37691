/*
 * Drives Http against a local ServerSocket whose replies each test scripts as a Peer lambda. serve
 * starts an accept loop on a daemon thread and keeps the socket in the server field, which stop
 * closes after each test; a test that serves twice closes the first socket itself. head counts
 * every request it reads in requests, which lets a test prove that a call never reached the
 * server. The tests cover binary bodies, redirects, bad URLs, proxy login, tunnel and SOCKS5
 * firewalls, and two helper classes of the library.
 */
package lanrelin.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Http against a server made here on a free loopback port, which plays the web server, an HTTP
 * proxy, or a SOCKS5 proxy that then answers as the web server itself.
 */
class HttpTest {
    /**
     * One connection's script: it gets the accepted socket with its input wrapped for byte-level
     * reads, and returns when its side of the exchange is done.
     */
    interface Peer {
        void talk(Socket s, DataInputStream in, OutputStream out) throws Exception;
    }

    ServerSocket server;
    final AtomicInteger requests = new AtomicInteger();

    /** Each connection is answered on its own thread and closed after the peer's turn. */
    int serve(Peer peer) throws IOException {
        // Port 0 lets the system pick a free port, bound to the loopback address only; serve
        // returns that port so each test builds its URLs from it.
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Stored before the accept thread starts, so peers that read server see this socket.
        server = ss;
        Thread t = new Thread(() -> {
            // Closing the socket in stop makes accept throw and isClosed turn true, which ends the
            // loop; other failures are ignored and accepting goes on.
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> {
                        // Closing the socket when the peer returns ends the reply, which is how
                        // the HTTP/1.0 answers here, sent without Content-Length, mark the end of
                        // their body.
                        try (s) {
                            peer.talk(s, new DataInputStream(s.getInputStream()), s.getOutputStream());
                        } catch (Exception e) {
                        }
                    }).start();
                } catch (IOException e) {
                }
            }
        });
        // A daemon thread does not keep the JVM alive if a socket is left open.
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    @AfterEach
    void stop() throws IOException {
        if (server != null)
            server.close();
    }

    /** Reads a request's head, up to its blank line. */
    String head(InputStream in) throws IOException {
        // Counted on entry, so every connection whose peer calls head counts once, even if it
        // sends nothing.
        requests.incrementAndGet();
        StringBuilder sb = new StringBuilder();
        int c;
        // The end test runs before each read, so reading stops right after the blank line and
        // leaves any following bytes in the stream; at end of stream the partial head is returned.
        while (!sb.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1)
            sb.append((char) c);
        return sb.toString();
    }

    static Http http() throws IPWorksException {
        Http http = new Http();
        // A short timeout makes a stalled exchange fail instead of blocking the test.
        http.setTimeout(5);
        return http;
    }

    static void answer(OutputStream out, String text) throws IOException {
        // ISO-8859-1 turns each char of the reply text into exactly one byte.
        out.write(text.getBytes("ISO-8859-1"));
        out.flush();
    }

    @Test
    void binaryBodyComesBackAsSent() throws Exception {
        // Bytes 0 to 255, one of each, so any trip through characters or any sign mistake would
        // change at least one of them.
        byte[] body = new byte[256];
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) i;
        int port = serve((s, in, out) -> {
            head(in);
            answer(out, "HTTP/1.0 200 OK\r\nContent-Type: image/png\r\n\r\n");
            // No length is sent; the body ends when the connection closes.
            out.write(body);
        });
        Http http = http();
        http.get("http://127.0.0.1:" + port + "/logo.png");
        assertArrayEquals(body, http.getTransferredData());
    }

    @Test
    void redirectLoopEndsWithTheRedirectReply() throws Exception {
        int port = serve((s, in, out) -> {
            head(in);
            // Every reply points back at the same path, so following redirects never reaches a
            // 200.
            answer(out, "HTTP/1.0 302 Found\r\nLocation: http://127.0.0.1:" + server.getLocalPort() + "/a\r\n\r\n");
        });
        Http http = http();
        http.setFollowRedirects(Http.frAlways);
        // The preemptive timeout turns an endless redirect loop into a failure after 30 s instead
        // of a hung run.
        IPWorksException e = assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> assertThrows(IPWorksException.class, () -> http.get("http://127.0.0.1:" + port + "/a")));
        assertEquals(151, e.getCode());
        // The error must carry the last reply's status text, so the caller sees where the chain
        // stopped.
        assertTrue(e.getMessage().contains("302 Found"), e.getMessage());
    }

    @Test
    void unparsableUrlDoesNotGoToTheLastServer() throws Exception {
        int port = serve((s, in, out) -> {
            head(in);
            answer(out, "HTTP/1.0 200 OK\r\n\r\nhello");
        });
        Http http = http();
        http.get("http://127.0.0.1:" + port + "/a");
        // A path with no scheme or host is not a full URL; it must fail with its own code rather
        // than reuse the host and port of the previous call.
        IPWorksException e = assertThrows(IPWorksException.class, () -> http.get("/b"));
        assertEquals(152, e.getCode());
        // Only the first get reached the server.
        assertEquals(1, requests.get());
    }

    @Test
    void proxyUserAndPasswordAreSent() throws Exception {
        // Basic credentials are the Base64 of the user and the password joined by a colon.
        String login = "Proxy-Authorization: Basic " + Base64.getEncoder().encodeToString("bob:secret".getBytes());
        int port = serve((s, in, out) -> {
            // Anything but the exact header line gets a 407, so reading hello back proves the
            // credentials were sent.
            answer(out, head(in).contains(login + "\r\n") ? "HTTP/1.0 200 OK\r\n\r\nhello"
                    : "HTTP/1.0 407 Proxy Authentication Required\r\n\r\n");
        });
        Http http = http();
        http.setProxyServer("127.0.0.1");
        // The proxy and the target URL are the same server, so one peer handles whatever request
        // arrives.
        http.setProxyPort(port);
        http.setProxyUser("bob");
        http.setProxyPassword("secret");
        http.get("http://127.0.0.1:" + port + "/a");
        assertEquals("hello", new String(http.getTransferredData()));
    }

    /** Keeps the status codes of the connected events. */
    static class Connects implements HttpEventListener {
        /**
         * Filled on the thread that fires the events, read by the test after get returns.
         */
        final List<Integer> codes = new ArrayList<>();

        public void connected(HttpConnectedEvent e) {
            codes.add(e.statusCode);
        }

        public void disconnected(HttpDisconnectedEvent e) {
        }

        public void endTransfer(HttpEndTransferEvent e) {
        }

        public void error(HttpErrorEvent e) {
        }

        public void header(HttpHeaderEvent e) {
        }

        public void setCookie(HttpSetCookieEvent e) {
        }

        public void startTransfer(HttpStartTransferEvent e) {
        }

        public void transfer(HttpTransferEvent e) {
        }
    }

    @Test
    void tunnelProxyRefusalFailsTheConnect() throws Exception {
        // The proxy hangs up on the CONNECT: the connected event carries the failure, not 0.
        int port = serve((s, in, out) -> head(in));
        Http http = http();
        http.setFirewallType(Http.fwTunnel);
        http.setFirewallHost("127.0.0.1");
        http.setFirewallPort(port);
        Connects connects = new Connects();
        http.addHttpEventListener(connects);
        // Port 1 is never contacted directly; the request has to go through the tunnel proxy.
        assertThrows(IPWorksException.class, () -> http.get("http://127.0.0.1:1/a"));
        // One connected event is fired for the failed attempt.
        assertEquals(1, connects.codes.size());
        assertNotEquals(0, connects.codes.get(0));
        // Closed here because stop only closes the socket of the last serve.
        server.close();

        // The proxy answers 502 and keeps the line open: the connect fails with that reply.
        port = serve((s, in, out) -> {
            head(in);
            answer(out, "HTTP/1.0 502 Bad Gateway\r\n\r\n");
            // Blocks until the client gives up, so the failure has to come from reading the 502
            // reply, not from the line closing.
            in.read();
        });
        http.setFirewallPort(port);
        IPWorksException e = assertThrows(IPWorksException.class, () -> http.get("http://127.0.0.1:1/a"));
        assertEquals(118, e.getCode());
        assertTrue(e.getMessage().contains("502 Bad Gateway"), e.getMessage());
    }

    /** Plays a SOCKS5 proxy for the given method, then the web server behind it. */
    Peer socks5(int method, byte[] bound) {
        // The greeting is read as the version byte, a method count and that many methods; the
        // answer picks the given method under version 5.
        return (s, in, out) -> {
            in.readUnsignedByte();
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[] {5, (byte) method});
            if (method == 2) {
                // RFC 1929: version 1, the name and the password, and a version 1 reply.
                int version = in.readUnsignedByte();
                String user = new String(in.readNBytes(in.readUnsignedByte()));
                String password = new String(in.readNBytes(in.readUnsignedByte()));
                boolean ok = version == 1 && user.equals("bob") && password.equals("secret");
                out.write(new byte[] {1, (byte) (ok ? 0 : 1)});
                if (!ok)
                    return;
            }
            // The connect request: version, command and reserved byte, then the address type.
            in.skipBytes(3);
            // Type 1 carries a four-byte IPv4 address; otherwise the next byte is taken as a name
            // length and that many bytes are skipped, before the two port bytes.
            in.skipBytes(in.readUnsignedByte() == 1 ? 4 : in.readUnsignedByte());
            in.skipBytes(2);
            // Reply: version 5, status 0, a reserved 0, the address type, the bound address and a
            // two-byte port; a 16-byte address goes as type 4, so for ::1 the reply is 4 + 16 + 2
            // = 22 bytes.
            byte[] reply = new byte[4 + bound.length + 2];
            reply[0] = 5;
            reply[3] = (byte) (bound.length == 16 ? 4 : 1);
            System.arraycopy(bound, 0, reply, 4, bound.length);
            // Port bytes 0 and 80 give a bound port of 80.
            reply[reply.length - 1] = 80;
            out.write(reply);
            // After the SOCKS exchange the same connection carries the HTTP request and reply.
            head(in);
            answer(out, "HTTP/1.0 200 OK\r\n\r\nhello");
        };
    }

    @Test
    void socks5LoginAndIpv6BoundAddress() throws Exception {
        // Method 2 makes the client log in with the firewall user and password before the connect;
        // a wrong pair gets status 1 and the connection ends.
        int port = serve(socks5(2, new byte[] {127, 0, 0, 1}));
        Http http = http();
        http.setFirewallType(Http.fwSOCKS5);
        http.setFirewallHost("127.0.0.1");
        http.setFirewallPort(port);
        http.setFirewallUser("bob");
        http.setFirewallPassword("secret");
        http.get("http://127.0.0.1:8080/a");
        assertEquals("hello", new String(http.getTransferredData()));
        server.close();

        byte[] ipv6 = InetAddress.getByName("::1").getAddress();
        // Method 0 asks for no login; the 16-byte bound address has to be read in full, or
        // leftover bytes would come before the HTTP status line checked below.
        port = serve(socks5(0, ipv6));
        http.setFirewallPort(port);
        http.get("http://127.0.0.1:8080/a");
        assertEquals("HTTP/1.0 200 OK", http.getStatusLine());
        assertEquals("hello", new String(http.getTransferredData()));
    }

    @Test
    void emptyMessageSetErrorKeepsItsCode() {
        // A code of 316 given to the constructor must come back unchanged from getCode.
        assertEquals(IPWorksException.MYERR_IMAP_INVALID_ARGUMENT_MESSAGE_SET, new IPWorksException(316).getCode());
    }

    @Test
    void dotAfterLeadingEmptyLineIsDoubled() {
        // A line holding only a dot is doubled even when an empty first line comes before it, and
        // the rest is left as is.
        assertEquals("\n..\nrest", CRfc822String.getDoubleDoted("\n.\nrest"));
    }
}
