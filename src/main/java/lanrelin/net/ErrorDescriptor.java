/*
 * Pairs a numeric error code with its message text, both set by the constructor.
 */
package lanrelin.net;

class ErrorDescriptor {

  int code;
  String message;

  ErrorDescriptor(int c, String str) {
    code = c;
    message = str;
  }

}
