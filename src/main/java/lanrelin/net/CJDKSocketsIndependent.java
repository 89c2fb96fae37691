/*
 * Base socket-option helper in which every setter does nothing and every getter returns 0.
 * CJDKIndependent falls back to an instance of this class when its version-specific subclass
 * cannot be loaded, so callers still get an object to call, but option changes have no effect and
 * reads report 0.
 */
package lanrelin.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;

class CJDKSocketsIndependent {

  void socketSetReceiveBufferSize(Socket s, int l) throws SocketException {
  }

  int socketGetReceiveBufferSize(Socket s) throws SocketException {
    return 0;
  }

  void socketSetSendBufferSize(Socket s, int l) throws SocketException {
  }

  int socketGetSendBufferSize(Socket s) throws SocketException {
    return 0;
  }

  /**
   * Leaves the datagram socket unconnected.
   */
  void datagramSocketConnect(DatagramSocket ds, InetAddress ia, int i)
       throws IllegalArgumentException, SecurityException {
  }

  void datagramSocketSetReceiveBufferSize(DatagramSocket ds, int l)
       throws SocketException {
  }

  int datagramSocketGetReceiveBufferSize(DatagramSocket ds)
       throws SocketException {
    return 0;
  }

  void datagramSocketSetSendBufferSize(DatagramSocket ds, int l)
       throws SocketException {
  }

  int datagramSocketGetSendBufferSize(DatagramSocket ds)
       throws SocketException {
    return 0;
  }

  void multicastSocketSetTimeToLive(MulticastSocket ms, int l)
       throws IOException {
  }

  int multicastSocketGetTimeToLive(MulticastSocket ms)
       throws IOException {
    return 0;
  }

  /**
   * Leaves the packet's data, offset and length unchanged.
   */
  void setData(DatagramPacket datagramPacket, byte[] data, int offset, int length) {
  }

}
