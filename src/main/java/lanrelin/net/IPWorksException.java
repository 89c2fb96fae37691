package lanrelin.net;

/** Exception thrown by the toolkit on error.
 */
public class IPWorksException extends Exception {

  /**
   * No case maps 32000, so it is reported with its own value and "General unspecified error."
   */
  static final int MYERR_DISCONNECTED = 32000;

  /**
   * * Cannot change RemotePort while connected.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_REMOTE_PORT = 100;

  /**
   * * Cannot change RemoteHost while connected.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_REMOTE_HOST = 101;

  /**
   * * Non-numeric RemoteHost string passed.
   *
   */
  public static final int MYERR_INVALID_REMOTE_HOST = 102;

  /**
   * * Connect method failed because object is already
   * connected.
   *
   */
  public static final int MYERR_ALREADY_CONNECTED = 104;

  /**
   * * Cannot change LocalPort while connected.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_LOCAL_PORT = 106;

  /**
   * * Cannot change LineBuffer while connected.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_LINEBUFFER = 112;

  /**
   * * RemotePort cannot be zero.
   *
   */
  public static final int MYERR_REMOTE_PORT_CANTBEZERO = 116;

  /**
   * * Operation was interrupted.
   *
   */
  public static final int MYERR_INTERRUPTED = 301;

  /**
   * * Operation timed-out.
   *
   */
  public static final int MYERR_TIMEOUT = 201;

  /**
   * * Operation would block.
   *
   */
  public static final int MYERR_OPERATION_WOULD_BLOCK = 135;

  /**
   * * Cannot change UseConnection option while the control is Active.
   *
   */
  public static final int MYERR_CANT_WHEN_ACTIVE = 117;

  /**
   * * Action can only be done while control is active
   *
   */
  public static final int MYERR_NOT_ACTIVE = 109;

  /**
   * * Cannot open local file
   *
   */
  public static final int MYERR_CANT_OPEN_FILE = 302;

  /**
   * * Cannot open local file
   *
   */
  public static final int MYERR_CANT_OPEN_LOCAL_FILE = 303;

  /**
   * * Cannot write to local file
   *
   */
  public static final int MYERR_CANT_WRITE_LOCAL_FILE = 304;

  /**
   * Mapped to "GUI processing is impossible in the current environment." and reported unchanged as
   * 600.
   */
  public static final int MYERR_AWT_PROCESSING_IMPOSSIBLE = 600;

  /**
   * * Underlying platform raised an error
   *
   */
  public static final int SYSERR = 700;

  /**
   * * Connection failed.
   *
   */
  public static final int MYERR_CONNECTION_FAILED = 888;

  /**
   * * Function Not Implmented Yet.
   *
   */
  public static final int MYERR_NOT_IMPLEMENTED_YET = 999;

  /**
   * Internal codes 501 to 508 are package-private and all report as public code 118.
   */
  static final int FIREWALL_BASE = 500;

  /**
   * * Firewall Error.
   *
   */
  public static final int MYERR_FIREWALL_ERROR = 118;

  /**
   * * Cannot change FirewallType while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_TYPE = 501;

  /**
   * * Cannot change FirewallHost while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_SERVER = 502;

  /**
   * * Cannot change FirewallPort while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_PORT = 503;

  /**
   * * Cannot change FirewallUser while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_USER = 504;

  /**
   * * Cannot change FirewallPassword while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_PASSWORD = 505;

  /**
   * * Cannot change FirewallAuthorization while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_AUTHORIZATION = 506;

  /**
   * * Cannot change FirewallData while connected.
   *
   */
  static final int MYERR_CANNOT_CHANGE_FIREWALL_DATA = 507;

  /**
   * * Cannot intepret said data on the firewall.
   *
   */
  static final int MYERR_PROTOCOL_ERROR_FIREWALL = 508;

  /**
   * Codes 1105 to 1120 are public and are reported as themselves, not reduced by this base.
   */
  static final int BASE = 1000;

  /**
   * * That operation failed because connection attempt is in progress.
   *
   */
  public static final int MYERR_ALREADY_CONNECTING = 1105;

  /**
   * * Action can only be done while connected
   *
   */
  public static final int MYERR_NOT_CONNECTED = 1117;

  /**
   * * Non-numeric LocalHost string passed.
   *
   */
  public static final int MYERR_INVALID_LOCAL_HOST = 1118;

  /**
   * * Cannot change LocalHost while connected.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_LOCAL_HOST = 1119;

  /**
   * * Connection dropped by remote host.
   *
   */
  public static final int MYERR_CONNECTION_DROPPED_BY_REMOTE_HOST = 1120;

  /**
   * UDP internal codes 2104 to 2119 are remapped to shared public codes, e.g. 2106 to 106 and 2119
   * to 1119.
   */
  static final int UDP_BASE = 2000;

  /**
   * * Already active.
   *
   */
  static final int MYERR_ALREADY_ACTIVE_UDP = 2104;

  /**
   * * Cannot change LocalPort while Active.
   *
   */
  static final int MYERR_CANNOT_CHANGE_LOCAL_PORT_UDP = 2106;

  /**
   * * Cannot change LocalHost while Active.
   *
   */
  static final int MYERR_CANNOT_CHANGE_LOCAL_HOST_UDP = 2119;

  /**
   * * Cannot change MaxPacketSize while Active.
   *
   */
  static final int MYERR_CANNOT_CHANGE_MAX_PACKET_SIZE_UDP = 2112;

  /**
   * * Cannot change the RemoteHost when UseConnection is set and UDPPort is active.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_REMOTE_HOST_UDP = 114;

  /**
   * * Cannot change the RemotePort when UseConnection is set and UDPPort is active.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_REMOTE_PORT_UDP = 115;

  /**
   * * Cannot change the RemoteHost when UseConnection is set and UDPPort is active.
   *
   */
  public static final int MYERR_UDP_CANNOT_CHANGE_REMOTE_HOST = 114;

  /**
   * * Cannot change the RemotePort when UseConnection is set and UDPPort is active.
   *
   */
  public static final int MYERR_UDP_CANNOT_CHANGE_REMOTE_PORT = 115;

  /**
   * MCast internal codes are remapped: 3104 to 104, 3106 to 106, 3109 to 109 and 3112 to 112.
   */
  static final int MCAST_BASE = 3000;

  /**
   * * Already active.
   *
   */
  static final int MYERR_ALREADY_ACTIVE_MCAST = 3104;

  /**
   * * Cannot change MaxPacketSize while Active.
   *
   */
  static final int MYERR_CANNOT_CHANGE_MAX_PACKET_SIZE_MCAST = 3112;

  /**
   * * Cannot change LocalPort while Active.
   *
   */
  static final int MYERR_CANNOT_CHANGE_LOCAL_PORT_MCAST = 3106;

  /**
   * * Action can only be done while control is active
   *
   */
  static final int MYERR_NOT_ACTIVE_MCAST = 3109;

  /**
   * 4001 is reported unchanged. MYERR_SUBOPTION_TOO_LONG (191) sits outside this range although it
   * is declared here.
   */
  static final int TELNET_BASE = 4000;

  /**
   * * Telnet subOption string is too long. Truncated.
   *
   */
  public static final int MYERR_SUBOPTION_TOO_LONG = 191;

  /**
   * * Unexpected or incorrect response from the remote host
   *
   */
  public static final int MYERR_TELNET_PROTOCOL_ERROR = 4001;

  /**
   * * Unexpected or incorrect response from the mail server
   *
   */
  public static final int MYERR_SMTP_PROTOCOL_ERROR = 161;

  /**
   * * Problem while communicating with mail server
   *
   */
  public static final int MYERR_SMTP_COMM_ERROR = 162;

  /**
   * * Must set Sender property of message
   *
   */
  public static final int MYERR_SMTP_NO_SENDER = 164;

  /**
   * * Must set Recipients property of message
   *
   */
  public static final int MYERR_SMTP_NO_RECIPIENT = 165;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_SMTP_BUSY = 166;

  /**
   * * Unexpected or incorrect response from the mail server
   *
   */
  public static final int MYERR_POP_PROTOCOL_ERROR = 171;

  /**
   * * Problem while communicating with the mail server
   *
   */
  public static final int MYERR_POP_COMM_ERROR = 172;

  /**
   * * property MailServer must be set
   *
   */
  public static final int MYERR_POP_NO_SERVER = 173;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_POP_BUSY = 174;

  /**
   * * Protocol implementation error by server
   *
   */
  public static final int MYERR_NNTP_PROTOCOL_ERROR = 181;

  /**
   * * Problem while communicating with the newsserver
   *
   */
  public static final int MYERR_NNTP_COMM_ERROR = 182;

  /**
   * * property NewsServer must be set
   *
   */
  public static final int MYERR_NNTP_NO_SERVER = 183;

  /**
   * * property Sender must be set for operation to succeed
   *
   */
  public static final int MYERR_NNTP_NO_SENDER = 184;

  /**
   * * property Subject must be set for operation to succeed
   *
   */
  public static final int MYERR_NNTP_NO_SUBJECT = 185;

  /**
   * * property Newsgroups must be set for operation to succeed
   *
   */
  public static final int MYERR_NNTP_NO_NEWSGROUPS = 186;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_NNTP_BUSY = 187;

  /**
   * * Connection ID is invalid.
   *
   */
  public static final int MYERR_INVALID_CONNECTION_ID = 127;

  /**
   * * Cannot change LocalPort when IPDaemon is listening.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_LOCAL_PORT_WHEN_LISTENING = 107;

  /**
   * * Cannot change LocalHost when IPDaemon is listening.
   *
   */
  public static final int MYERR_CANNOT_CHANGE_LOCAL_HOST_WHEN_LISTENING = 108;

  /**
   * * IPDaemon is already listening.
   *
   */
  public static final int MYERR_ALREADY_LISTENING = 105;

  /**
   * * Request queue is full
   *
   */
  public static final int MYERR_REQUEST_QUEUE_IS_FULL = 131;

  /**
   * * Protocol implementation error by server
   *
   */
  public static final int MYERR_SNPP_PROTOCOL_ERROR = 321;

  /**
   * * Problem while communicating with the pagerserver
   *
   */
  public static final int MYERR_SNPP_COMM_ERROR = 322;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_SNPP_BUSY = 323;

  /**
   * * Recipients property must not be empty
   *
   */
  public static final int MYERR_SNPP_NO_RECIPIENT = 324;

  /**
   * 5001 and 5002 are reported unchanged.
   */
  static final int CR_BASE = 5000;

  /**
   * * Address is in use.
   *
   */
  public static final int MYERR_ADDRESS_IN_USE = 5001;

  /**
   * * Busy performing other action.
   *
   */
  public static final int MYERR_CR_BUSY = 5002;

  /**
   * * Protocol implementation error by server
   *
   */
  public static final int MYERR_HTTP_PROTOCOL_ERROR = 151;

  /**
   * * property URI must be set
   *
   */
  public static final int MYERR_HTTP_NO_SERVER = 152;

  /**
   * * Specified URLScheme is invalid.
   *
   */
  public static final int MYERR_UNKNOWN_SCHEME = 153;

  /**
   * * Specified URLScheme is invalid.
   *
   */
  public static final int MYERR_HTTP_UNKNOWN_SCHEME = 153;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_HTTP_BUSY = 154;

  /**
   * * Does not understand. Cannot read and/or write request.
   *
   */
  public static final int MYERR_NETCODE_PROTOCOL_ERROR = 1;

  /**
   * * Can't create file.
   *
   */
  public static final int MYERR_FILE_CANT_CREATE = 3;

  /**
   * * Can't open file.
   *
   */
  public static final int MYERR_FILE_CANT_OPEN = 4;

  /**
   * * Can't read from file.
   *
   */
  public static final int MYERR_FILE_CANT_READ = 5;

  /**
   * * Can't write to file.
   *
   */
  public static final int MYERR_FILE_CANT_WRITE = 6;

  /**
   * * No filename specified.
   *
   */
  public static final int MYERR_NO_FILENAME = 7;

  /**
   * * File exists, and override was set to false.
   *
   */
  public static final int MYERR_FILE_EXISTS = 8;

  /**
   * * Unexpected or incorrect response from the FTP server
   *
   */
  public static final int MYERR_FTP_PROTOCOL_ERROR = 141;

  /**
   * * Problem while communicating with the FTP server
   *
   */
  public static final int MYERR_FTP_COMM_ERROR = 142;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_FTP_BUSY = 143;

  /**
   * * Local file error
   *
   */
  public static final int MYERR_FTP_LOCAL_FILE_ERROR = 144;

  /**
   * * Can't open LocalFile for reading
   *
   */
  public static final int MYERR_FTP_NO_LOCAL_FILE = 145;

  /**
   * * No remote file
   *
   */
  public static final int MYERR_FTP_NO_REMOTE_FILE = 146;

  /**
   * * Data interface error
   *
   */
  public static final int MYERR_FTP_DI_ERROR = 147;

  /**
   * * Error encoding data from VTree into local file
   *
   */
  public static final int MYERR_ASN_ENCODING_ERROR = 445;

  /**
   * * Error decoding data from local file into VTree
   *
   */
  public static final int MYERR_ASN_DECODING_ERROR = 446;

  /**
   * * No more data to decode from local file
   *
   */
  public static final int MYERR_ASN_NO_MORE_DATA = 447;

  /**
   * The public SNMP codes 301 to 307 share values with file, interrupt and RCP codes, so the
   * switch resolves them by whichever constant owns the label.
   */
  static final int SNMP_BASE = 6000;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_SNMP_BUSY = 307;

  /**
   * * Index out of range.
   *
   */
  public static final int MYERR_BAD_OBJIDX = 301;

  /**
   * * Value exceeds maximum number of objects to transmit.
   *
   */
  public static final int MYERR_OBJ_COUNT_TOO_LARGE = 302;

  /**
   * * Bad ip address.
   *
   */
  public static final int MYERR_BAD_IP_ADDRESS = 303;

  /**
   * * Invalid action code.
   *
   */
  public static final int MYERR_INVALID_ACTION_CODE = 304;

  /**
   * * A valid version is required for this operation.
   *
   */
  public static final int MYERR_UNSUPPORTED_VERSION = 305;

  /**
   * 306 is also MYERR_RCP_NO_LOCALFILE. A direct 306 always reads "Unknown pdu type."
   */
  public static final int MYERR_UNKNOWN_PDU_TYPE = 306;

  /**
   * 6301 to 6304 report as public codes 301 to 304 with SNMP messages. Passing 301 to 304 directly
   * gives different messages: "Interrupted.", "Can't open attached file.", "Cannot open local
   * file." and "Cannot write to local file."
   */
  static final int MYERR_OBJ_COUNT_TOO_LARGE_SNMP = 6302;

  static final int MYERR_BAD_IP_ADDRESS_SNMP = 6303;

  static final int MYERR_INVALID_ACTION_CODE_SNMP = 6304;

  static final int MYERR_BAD_OBJIDX_SNMP = 6301;

  /**
   * Only 7301 uses this range, and it reports as 301.
   */
  static final int LDAP_BASE = 7000;

  /**
   * * Bad attribute index.
   *
   */
  public static final int MYERR_LDAP_BAD_ATTRIDX = 331;

  /**
   * * Attribute count too large.
   *
   */
  public static final int MYERR_LDAP_ATTR_COUNT_TOO_LARGE = 332;

  /**
   * * Invalid action code.
   *
   */
  public static final int MYERR_LDAP_INVALID_ACTION_CODE = 333;

  /**
   * * Cannot perform the operation while busy.
   *
   */
  public static final int MYERR_LDAP_BUSY = 334;

  /**
   * * Error passing in supplied Filter string.
   *
   */
  public static final int MYERR_LDAP_ERROR_IN_FILTER = 335;

  /**
   * * Unexpected or incorrect response from the LDAP server.
   *
   */
  public static final int MYERR_LDAP_PROTOCOL_ERROR = 336;

  /**
   * Reports code 301 with "Index out of range.", the same result as MYERR_BAD_OBJIDX_SNMP.
   */
  static final int MYERR_BAD_OBJIDX_LDAP = 7301;

  /**
   * * Unexpected or incorrect response from the IMAP server
   *
   */
  public static final int MYERR_IMAP_PROTOCOL_ERROR = 311;

  /**
   * * Cannot perform the operation while busy
   *
   */
  public static final int MYERR_IMAP_BUSY = 312;

  /**
   * * action string is invalid
   *
   */
  public static final int MYERR_IMAP_INVALID_ACTION_CODE = 313;

  /**
   * * no mailbox is currently selected
   *
   */
  public static final int MYERR_IMAP_MUST_SELECT_MAILBOX = 314;

  /**
   * * A valid PartId is required for this Action
   *
   */
  public static final int MYERR_IMAP_INVALID_ARGUMENT = 315;

  /**
   * * MessageSet cannot be empty for this Action
   *
   */
  public static final int MYERR_IMAP_INVALID_ARGUMENT_MESSAGE_SET = 316;

  /**
   * * Invalid index
   *
   */
  public static final int MYERR_INVALID_PARTIDX = 280;

  /**
   * * Unknown mime-type
   *
   */
  public static final int MYERR_UNKNOWN_MIMETYPE = 281;

  /**
   * * No MIME-boundary found
   *
   */
  public static final int MYERR_NO_BOUNDARY_FOUND = 282;

  /**
   * * No file given
   *
   */
  public static final int MYERR_NOFILE = 283;

  /**
   * * Busy performing current action
   *
   */
  public static final int MYERR_BUSY = 284;

  /**
   * * Could not create a temporary file to decode the data
   *
   */
  public static final int MYERR_CANT_CREATE_TEMPFILE = 285;

  /**
   * * Can't read from Message file
   *
   */
  public static final int MYERR_CANT_READ_FROM_MESSAGE = 286;

  /**
   * * Invalid mail message: no header separator found
   *
   */
  public static final int MYERR_NO_HEADER_SEPARATOR_FOUND = 287;

  /**
   * * No attachment separator found
   *
   */
  public static final int MYERR_NO_SEPARATOR_FOUND = 289;

  /**
   * Only 8127 uses this range, and it reports as 127.
   */
  static final int TFTP_BASE = 8000;

  /**
   * * Packet too large.
   *
   */
  public static final int MYERR_TFTP_PACKET_TOO_LARGE = 122;

  /**
   * * Wrong response from server.
   *
   */
  public static final int MYERR_TFTP_WRONG_RESPONSE = 123;

  /**
   * * Server error.
   *
   */
  public static final int MYERR_TFTP_SERVER_ERROR = 124;

  /**
   * * Invalid server response.
   *
   */
  public static final int MYERR_TFTP_INVALID_SERVER_RESPONSE = 125;

  /**
   * * LocalFile must be specified before a put.
   *
   */
  public static final int MYERR_TFTP_NO_LOCAL_FILE = 126;

  /**
   * * Can't open LocalFile for reading.
   *
   */
  public static final int MYERR_TFTP_CANT_OPEN_LOCAL_FILE = 127;

  /**
   * * Can't open LocalFile for writing.
   *
   */
  public static final int MYERR_TFTP_CANT_WRITE_LOCAL_FILE = 128;

  /**
   * * Can't read from LocalFile.
   *
   */
  public static final int MYERR_TFTP_CANT_READ_LOCAL_FILE = 129;

  /**
   * * Busy transmitting/receiving.
   *
   */
  public static final int MYERR_TFTP_BUSY = 130;

  /**
   * Reports code 127 with "Cannot open local file." Passing 127 directly gives "Invalid
   * connectionID.", because MYERR_INVALID_CONNECTION_ID has the same value.
   */
  static final int MYERR_CANT_OPEN_LOCAL_FILE_TFTP = 8127;

  /**
   * * Busy performing current action.
   *
   */
  public static final int MYERR_MX_BUSY = 530;

  /**
   * * Busy performing current action.
   *
   */
  public static final int MYERR_WHOIS_BUSY = 531;

  /**
   * * Busy performing current action.
   *
   */
  public static final int MYERR_WEBUPLOAD_BUSY = 532;

  /**
   * * could not identify to which whois server to connect
   *
   */
  public static final int MYERR_CANT_FIND_WHOIS_SERVER = 125;

  /**
   * The RCP public codes 305 to 307 and 311 collide with SNMP and IMAP codes, which is why 9305 to
   * 9307 exist as separate internal codes.
   */
  static final int RCP_BASE = 9000;

  /**
   * * Cannot perform operation while busy
   *
   */
  public static final int MYERR_RPC_BUSY = 305;

  /**
   * * LocalFile must be set first
   *
   */
  public static final int MYERR_RCP_NO_LOCALFILE = 306;

  /**
   * * RemoteFile must be set first
   *
   */
  public static final int MYERR_RCP_NO_REMOTEFILE = 307;

  /**
   * * LocalFile does not exist
   *
   */
  public static final int MYERR_RCP_CANT_OPEN_LOCALFILE = 309;

  /**
   * * Unexpected or incorrect response from the server
   *
   */
  public static final int MYERR_RCP_PROTOCOL_ERROR = 311;

  /**
   * * Cannot write to LocalFile
   *
   */
  public static final int MYERR_RCP_CANT_WRITE_LOCALFILE = 310;

  /**
   * * Can't read from LocalFile
   *
   */
  public static final int MYERR_RCP_CANT_READ_LOCALFILE = 344;

  /**
   * * Invalid argument
   *
   */
  public static final int MYERR_RCP_INVALID_ARGUMENT = 345;

  /**
   * * Cannot perform operation while busy
   *
   */
  public static final int MYERR_BUSY_RCP = 9305;

  /**
   * * LocalFile must be set first
   *
   */
  public static final int MYERR_NO_LOCALFILE_RCP = 9306;

  /**
   * * RemoteFile must be set first
   *
   */
  public static final int MYERR_NO_REMOTEFILE_RCP = 9307;

  /**
   * * Unexpected or incorrect response from the server
   *
   */
  public static final int MYERR_PROTOCOL_ERROR_RCP = 9311;

  /**
   * * Invalid file index.
   *
   */
  public static final int MYERR_BAD_FILEIDX = 158;

  /**
   * * Invalid form variable index.
   *
   */
  public static final int MYERR_BAD_FORMVARIDX = 159;

  /**
   * Only 10201 uses this range, and it reports as 201.
   */
  static final int XML_BASE = 10000;

  /**
   * * Unbalanced element tag.
   *
   */
  public static final int MYERR_XML_UNBALANCED_ELEMENT_TAG = 201;

  /**
   * * Unknown element prefix.
   *
   */
  public static final int MYERR_UNKNOWN_ELEMENT_PREFIX = 202;

  /**
   * * Unknown attribute prefix.
   *
   */
  public static final int MYERR_UNKNOWN_ATTRIBUTE_PREFIX = 203;

  /**
   * * Invalid XML markup.
   *
   */
  public static final int MYERR_INVALID_XML = 204;

  /**
   * * Invalid end state for parser.
   *
   */
  public static final int MYERR_BAD_END_STATE = 205;

  /**
   * * Unbalanced elements.
   *
   */
  public static final int MYERR_UNBALANCED_ELEMENTS = 206;

  /**
   * * Invalid XPath.
   *
   */
  public static final int MYERR_BAD_XPATH = 207;

  /**
   * * No such child.
   *
   */
  public static final int MYERR_NO_SUCH_CHILD = 208;

  /**
   * * Top element does not match start of path.
   *
   */
  public static final int MYERR_TOP_MISMATCH = 209;

  /**
   * * Must set BuildDOM property to true before parsing XML.
   *
   */
  public static final int MYERR_NO_DOM_TREE = 210;

  /**
   * Reports code 201 with "Unbalanced element tag." Passing 201 directly instead gives "Time
   * out.", because MYERR_TIMEOUT owns that label.
   */
  static final int MYERR_UNBALANCED_ELEMENT_TAG_XML = 10201;

  /**
   * Codes 11171 to 11173 report as 171 to 173. Those public values collide with the POP codes of
   * the same numbers.
   */
  static final int SOAP_BASE = 11000;

  /**
   * * Cannot perform operation while busy
   *
   */
  public static final int MYERR_SOAP_BUSY = 168;

  /**
   * * Invalid parameter index.
   *
   */
  public static final int MYERR_BAD_PARAMIDX = 169;

  /**
   * * Invalid namespace index.
   *
   */
  public static final int MYERR_BAD_NSIDX = 170;

  /**
   * * Must specify MethodName property.
   *
   */
  public static final int MYERR_NO_METHOD = 171;

  /**
   * * Must specify MethodURI property.
   *
   */
  public static final int MYERR_NO_METHODURI = 172;

  /**
   * * See FaultCode and/or FaultString.
   *
   */
  public static final int MYERR_SOAP_FAULT = 173;

  /**
   * The SOAP internal codes exist because 171, 172 and 173 already mean POP errors to the switch.
   * 11171 reports code 171 with the SOAP message, while a direct 171 reports "POP protocol error."
   */
  static final int MYERR_NO_METHOD_SOAP = 11171;

  static final int MYERR_NO_METHODURI_SOAP = 11172;

  static final int MYERR_SOAP_FAULT_SOAP = 11173;

  /**
   * Set by every constructor except the one taking only a String.
   */
  private int errorCode;

  // Maps an internal error number to the public code and its message.
  private static ErrorDescriptor getErrorDescriptor(int e) {
    // The code starts out equal to the input, and only cases that assign a new value change it.
    // Unmapped values, including the package-private ones, therefore reach getCode unchanged.
    int code = e;
    String message = "";
    // Java rejects two case labels with the same constant value, so each shared public value gets
    // exactly one label. Adding a case for another constant with an existing value will not
    // compile; MYERR_RCP_PROTOCOL_ERROR (311) is one example. Such a condition needs its own
    // package-private internal code that a case below maps back to the public value.
    switch(e) {
    // -1 yields an empty message and code -1. With a context string, the message then starts with
    // a space, e.g. " host".
    case -1: message = ""; 
        break;
    case MYERR_NETCODE_PROTOCOL_ERROR: message = "Protocol error."; 
        break;
    case MYERR_FILE_CANT_CREATE: message = "Can't create file."; 
        break;
    case MYERR_FILE_CANT_OPEN: message = "Can't open file."; 
        break;
    case MYERR_FILE_CANT_READ: message = "Can't read from file."; 
        break;
    case MYERR_FILE_CANT_WRITE: message = "Can't write file."; 
        break;
    case MYERR_NO_FILENAME: message = "Please supply a filename uuencoded data."; 
        break;
    case MYERR_FILE_EXISTS: message = "File exists and Overwrite was set to false."; 
        break;
    case MYERR_CANNOT_CHANGE_REMOTE_PORT: message = 
        "You cannot change the RemotePort at this time. A connection is in progress."; 
        break;
    case MYERR_CANNOT_CHANGE_REMOTE_HOST: message = 
        "You cannot change the RemoteHost at this time. A connection is in progress."; 
        break;
    case MYERR_INVALID_REMOTE_HOST: message = "The RemoteHost address is invalid."; 
        break;
    case MYERR_ALREADY_CONNECTED: message = 
        "Already connected. If you want to reconnect, close the current connection first."; 
        break;
    case MYERR_ALREADY_LISTENING: message = "IPDaemon is already listening."; 
        break;
    case MYERR_CANNOT_CHANGE_LOCAL_PORT: message = 
        "You cannot change the LocalPort at this time. A connection is in progress."; 
        break;
    case MYERR_CANNOT_CHANGE_LOCAL_PORT_WHEN_LISTENING: message = 
        "Cannot change LocalPort when IPDaemon is listening."; 
        break;
    case MYERR_CANNOT_CHANGE_LOCAL_HOST_WHEN_LISTENING: message = 
        "Cannot change LocalHost when IPDaemon is listening."; 
        break;
    case MYERR_NOT_ACTIVE: message = "UDPPort must be active for this operation."; 
        break;
    case MYERR_CANNOT_CHANGE_LINEBUFFER: message = 
        "You cannot change MaxLineLength at this time. A connection is in progress."; 
        break;
    // This label also covers MYERR_CANNOT_CHANGE_REMOTE_HOST_UDP, since both are 114. The same
    // holds for the RemotePort pair at 115.
    case MYERR_UDP_CANNOT_CHANGE_REMOTE_HOST: message = 
        "You cannot change the RemoteHost when UseConnection is set and UDPPort is active."; 
        break;
    case MYERR_UDP_CANNOT_CHANGE_REMOTE_PORT: message = 
        "You cannot change the RemotePort when UseConnection is set and UDPPort is active."; 
        break;
    case MYERR_REMOTE_PORT_CANTBEZERO: message = 
        "RemotePort cannot be zero. Please specify a valid service port number."; 
        break;
    case MYERR_CANT_WHEN_ACTIVE: message = 
        "Cannot change UseConnection option while the control is Active."; 
        break;
    case MYERR_FIREWALL_ERROR: message = "Firewall error."; 
        break;
    case MYERR_TFTP_PACKET_TOO_LARGE: message = "Packet too large."; 
        break;
    case MYERR_TFTP_WRONG_RESPONSE: message = "Wrong response from server."; 
        break;
    case MYERR_TFTP_SERVER_ERROR: message = "Server error."; 
        break;
    // 125 is also MYERR_CANT_FIND_WHOIS_SERVER, so that code gets this TFTP message.
    case MYERR_TFTP_INVALID_SERVER_RESPONSE: message = "Invalid server response."; 
        break;
    case MYERR_TFTP_NO_LOCAL_FILE: message = 
        "A valid local file must be provided for put operations."; 
        break;
    // 127 is also MYERR_TFTP_CANT_OPEN_LOCAL_FILE, so that code gets this message. Use
    // MYERR_CANT_OPEN_LOCAL_FILE_TFTP to get the file message.
    case MYERR_INVALID_CONNECTION_ID: message = "Invalid connectionID."; 
        break;
    case MYERR_TFTP_CANT_WRITE_LOCAL_FILE: message = "Cannot write to local file."; 
        break;
    case MYERR_TFTP_CANT_READ_LOCAL_FILE: message = "Cannot read from local file."; 
        break;
    case MYERR_TFTP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_REQUEST_QUEUE_IS_FULL: message = "Request queue is full."; 
        break;
    case MYERR_OPERATION_WOULD_BLOCK: message = "Operation would block."; 
        break;
    case MYERR_FTP_PROTOCOL_ERROR: message = "FTP protocol error."; 
        break;
    case MYERR_FTP_COMM_ERROR: message = "Communication error."; 
        break;
    case MYERR_FTP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_FTP_LOCAL_FILE_ERROR: message = "Local file error."; 
        break;
    case MYERR_FTP_NO_LOCAL_FILE: message = "Can't open LocalFile for reading."; 
        break;
    case MYERR_FTP_NO_REMOTE_FILE: message = "No remote file."; 
        break;
    case MYERR_FTP_DI_ERROR: message = "Data interface error."; 
        break;
    case MYERR_HTTP_PROTOCOL_ERROR: message = "HTTP protocol error."; 
        break;
    case MYERR_HTTP_NO_SERVER: message = "No server specified in URL."; 
        break;
    // This label also serves MYERR_UNKNOWN_SCHEME, which has the same value, 153.
    case MYERR_HTTP_UNKNOWN_SCHEME: message = "Specified URLScheme is invalid."; 
        break;
    case MYERR_HTTP_BUSY: message = "Busy performing other action."; 
        break;
    case MYERR_BAD_FILEIDX: message = "Invalid file index (out of range)."; 
        break;
    case MYERR_BAD_FORMVARIDX: message = "Invalid form variable index (out of range)."; 
        break;
    case MYERR_SMTP_PROTOCOL_ERROR: message = "SMTP protocol error."; 
        break;
    case MYERR_SMTP_COMM_ERROR: message = "Error communicating with server."; 
        break;
    case MYERR_SMTP_NO_SENDER: message = "Please specify a sender (From)."; 
        break;
    case MYERR_SMTP_NO_RECIPIENT: message = "Please specify a recepient (To)."; 
        break;
    case MYERR_SMTP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_SOAP_BUSY: message = "Busy performing current operation."; 
        break;
    case MYERR_BAD_PARAMIDX: message = "Invalid param index (out of range)."; 
        break;
    case MYERR_BAD_NSIDX: message = "Invalid namespace index (out of range)."; 
        break;
    // 171 to 173 resolve to POP messages even when the throwing code means a SOAP condition with
    // those numbers.
    case MYERR_POP_PROTOCOL_ERROR: message = "POP protocol error."; 
        break;
    case MYERR_POP_COMM_ERROR: message = "Error communicating with server."; 
        break;
    case MYERR_POP_NO_SERVER: message = "Please specify a valid MailServer"; 
        break;
    case MYERR_POP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_NNTP_PROTOCOL_ERROR: message = "NNTP protocol error."; 
        break;
    case MYERR_NNTP_COMM_ERROR: message = "Error communicating with server."; 
        break;
    case MYERR_NNTP_NO_SERVER: message = "Please specify a valid NewsServer"; 
        break;
    case MYERR_NNTP_NO_SENDER: message = "Please specify a sender (From)."; 
        break;
    case MYERR_NNTP_NO_SUBJECT: message = "Please specify a subject (Subject)."; 
        break;
    case MYERR_NNTP_NO_NEWSGROUPS: 
        message = 
        "Please specify at least a newsgroup to post to (CurrentGroup or Newsgroups)."; 
        break;
    case MYERR_NNTP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_SUBOPTION_TOO_LONG: message = 
        "SubOption string too long. Truncated."; 
        break;
    // 201 is also MYERR_XML_UNBALANCED_ELEMENT_TAG. The XML meaning is reached only through 10201.
    case MYERR_TIMEOUT: message = "Time out."; 
        break;
    case MYERR_UNKNOWN_ELEMENT_PREFIX: message = 
        "Unknown element prefix (can't find namespace)."; 
        break;
    case MYERR_UNKNOWN_ATTRIBUTE_PREFIX: 
        message = "Unknown attribute prefix (can't find namespace)."; 
        break;
    case MYERR_INVALID_XML: message = "Invalid XML markup."; 
        break;
    case MYERR_BAD_END_STATE: message = "Invalid end state for parser.."; 
        break;
    case MYERR_UNBALANCED_ELEMENTS: message = "Document contains unbalanced elements."; 
        break;
    case MYERR_BAD_XPATH: message = "Invalid XPath."; 
        break;
    case MYERR_NO_SUCH_CHILD: message = "No such child."; 
        break;
    case MYERR_TOP_MISMATCH: message = "Top element does not match start of path."; 
        break;
    case MYERR_NO_DOM_TREE: message = 
        "DOM tree unavailable (set BuildDOM to true and reparse)."; 
        break;
    case MYERR_INVALID_PARTIDX: message = "Invalid PartIdx index."; 
        break;
    case MYERR_UNKNOWN_MIMETYPE: message = "Unknown MIME type."; 
        break;
    case MYERR_NO_BOUNDARY_FOUND: message = "No MIME-boundary found."; 
        break;
    case MYERR_NOFILE: message = "No file given."; 
        break;
    case MYERR_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_CANT_CREATE_TEMPFILE: 
        message = "Could not create a temporary file to decode the data."; 
        break;
    case MYERR_CANT_READ_FROM_MESSAGE: message = "Can't read from Message file."; 
        break;
    // 301 is also MYERR_BAD_OBJIDX, which therefore reads "Interrupted." The SNMP and LDAP index
    // errors use 6301 and 7301 to get "Index out of range."
    case MYERR_INTERRUPTED: message = "Interrupted."; 
        break;
    case MYERR_CANT_OPEN_FILE: message = "Can't open attached file."; 
        break;
    case MYERR_CANT_OPEN_LOCAL_FILE: message = "Cannot open local file."; 
        break;
    case MYERR_CANT_WRITE_LOCAL_FILE: message = "Cannot write to local file."; 
        break;
    case MYERR_UNSUPPORTED_VERSION: message = "Unsupported version."; 
        break;
    case MYERR_UNKNOWN_PDU_TYPE: message = "Unknown pdu type."; 
        break;
    case MYERR_RCP_CANT_OPEN_LOCALFILE: message = 
        "A valid local file is required for this operation."; 
        break;
    case MYERR_RCP_CANT_WRITE_LOCALFILE: message = "Cannot write to local file."; 
        break;
    // The message here is empty, so getMessage is empty unless a context string is supplied. 311
    // is also MYERR_RCP_PROTOCOL_ERROR, which lands here too.
    case MYERR_IMAP_PROTOCOL_ERROR: message = ""; 
        break;
    case MYERR_IMAP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_IMAP_INVALID_ACTION_CODE: message = "Invalid Action code"; 
        break;
    case MYERR_IMAP_MUST_SELECT_MAILBOX: message = "Please select a mailbox first."; 
        break;
    case MYERR_IMAP_INVALID_ARGUMENT: 
        message = "A valid PartId is required for this Action."; 
        break;
    case MYERR_IMAP_INVALID_ARGUMENT_MESSAGE_SET: 
        message = "MessageSet cannot be empty for this Action."; 
        break;
    case MYERR_SNPP_PROTOCOL_ERROR: message = "SNPP protocol error."; 
        break;
    case MYERR_SNPP_COMM_ERROR: message = "Error communicating with server."; 
        break;
    case MYERR_SNPP_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_SNPP_NO_RECIPIENT: message = "Please specify a pagerId."; 
        break;
    case MYERR_LDAP_BAD_ATTRIDX: message = "Bad attribute index."; 
        break;
    case MYERR_LDAP_ATTR_COUNT_TOO_LARGE: message = "Attribute count too large."; 
        break;
    case MYERR_LDAP_INVALID_ACTION_CODE: message = "Invalid action code."; 
        break;
    case MYERR_LDAP_BUSY: message = "Busy performin current action."; 
        break;
    case MYERR_LDAP_ERROR_IN_FILTER: 
        message = "Error in filter."; 
        break;
    case MYERR_LDAP_PROTOCOL_ERROR: 
        message = "Protocol error."; 
        break;
    case MYERR_RCP_CANT_READ_LOCALFILE: 
        message = "Cannot read from local file."; 
        break;
    case MYERR_ASN_ENCODING_ERROR: message = "Error encoding."; 
        break;
    case MYERR_ASN_DECODING_ERROR: message = "Error decoding."; 
        break;
    case MYERR_ASN_NO_MORE_DATA: message = "No more data."; 
        break;
    // Every firewall internal code from 501 to 508 reports public code 118, the same as
    // MYERR_FIREWALL_ERROR. Callers can tell them apart only by the message.
    case MYERR_CANNOT_CHANGE_FIREWALL_TYPE: message = 
        "You cannot change the firewallType at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_CANNOT_CHANGE_FIREWALL_SERVER: message = 
        "You cannot change the firewallServer at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_CANNOT_CHANGE_FIREWALL_PORT: 
        message = 
        "You cannot change the firewallPort at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_CANNOT_CHANGE_FIREWALL_USER: message = 
        "You cannot change the firewallUser at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_CANNOT_CHANGE_FIREWALL_PASSWORD: message = 
        "You cannot change the firewallPassword at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_CANNOT_CHANGE_FIREWALL_AUTHORIZATION: message = 
        "You cannot change the firewallAuthorization at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_CANNOT_CHANGE_FIREWALL_DATA: 
        message = 
        "You cannot change the firewallData at this time. A connection is in progress."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_PROTOCOL_ERROR_FIREWALL: 
        message = "Firewall protocol error."; 
        code = MYERR_FIREWALL_ERROR;
        break;
    case MYERR_MX_BUSY: message = "Busy performing current action."; 
        break;
    case MYERR_AWT_PROCESSING_IMPOSSIBLE: 
        message = "GUI processing is impossible in the current environment."; 
        break;
    case SYSERR: message = "Error from underlying platform."; 
        break;
    case MYERR_NOT_IMPLEMENTED_YET: message = 
        "This functionality is not available in this release."; 
        break;
    case MYERR_ALREADY_CONNECTING: message = 
        "Already connecting. If you want to reconnect, close the current connection first."; 
        break;
    case MYERR_NOT_CONNECTED: message = "You need to connect before."; 
        break;
    case MYERR_CANNOT_CHANGE_LOCAL_HOST: message = 
        "You cannot change the LocalHost at this time. A connection is in progress."; 
        break;
    case MYERR_CONNECTION_DROPPED_BY_REMOTE_HOST: message = 
        "Connection dropped by remote host."; 
        break;
    // The UDP and MCast internal codes report the shared public codes 104, 106, 109 and 112. Only
    // the message names the component.
    case MYERR_ALREADY_ACTIVE_UDP: message = "Already active."; 
        code = 104;
        break;
    case MYERR_CANNOT_CHANGE_LOCAL_PORT_UDP: message = 
        "You cannot change the LocalPort while UDPPort is active."; 
        code = MYERR_CANNOT_CHANGE_LOCAL_PORT;
        break;
    case MYERR_CANNOT_CHANGE_MAX_PACKET_SIZE_UDP: message = 
        "You cannot change the MaxPacketSize while UDPPort is active."; 
        code = 112;
        break;
    // This UDP code reports 1119, the value of MYERR_CANNOT_CHANGE_LOCAL_HOST. It does not report
    // 119.
    case MYERR_CANNOT_CHANGE_LOCAL_HOST_UDP: message = 
        "You cannot change the LocalHost while UDPPort is active."; 
        code = MYERR_CANNOT_CHANGE_LOCAL_HOST;
        break;
    case MYERR_ALREADY_ACTIVE_MCAST: message = "Already active."; 
        code = 104;
        break;
    case MYERR_CANNOT_CHANGE_LOCAL_PORT_MCAST: message = 
        "You cannot change the LocalPort while MCast is active."; 
        code = MYERR_CANNOT_CHANGE_LOCAL_PORT;
        break;
    case MYERR_NOT_ACTIVE_MCAST: message = "MCast must be active for this operation."; 
        code = MYERR_NOT_ACTIVE;
        break;
    case MYERR_CANNOT_CHANGE_MAX_PACKET_SIZE_MCAST: message = 
        "You cannot change the MaxPacketSize while MCast is active."; 
        code = 112;
        break;
    case MYERR_TELNET_PROTOCOL_ERROR: message = 
        "Error in telnet protocol implementation by other side."; 
        break;
    case MYERR_ADDRESS_IN_USE: message = 
        "Address (All addresses) is (are) in use in this moment."; 
        break;
    case MYERR_CR_BUSY: message = "Busy performing other action."; 
        break;
    case MYERR_BAD_OBJIDX_SNMP: message = "Index out of range."; 
        code = MYERR_BAD_OBJIDX;
        break;
    case MYERR_OBJ_COUNT_TOO_LARGE_SNMP: message = 
        "Value exceeds maximum number of objects allowed."; 
        code = MYERR_OBJ_COUNT_TOO_LARGE;
        break;
    case MYERR_BAD_IP_ADDRESS_SNMP: message = "Bad ip address."; 
        code = MYERR_BAD_IP_ADDRESS;
        break;
    case MYERR_INVALID_ACTION_CODE_SNMP: message = "Invalid action code."; 
        code = MYERR_INVALID_ACTION_CODE;
        break;
    case MYERR_BAD_OBJIDX_LDAP: message = "Index out of range."; 
        code = MYERR_BAD_OBJIDX;
        break;
    case MYERR_CANT_OPEN_LOCAL_FILE_TFTP: message = "Cannot open local file."; 
        code = MYERR_TFTP_CANT_OPEN_LOCAL_FILE;
        break;
    // 9305 to 9307 report as 305 to 307. A direct 305 gives "Unsupported version." and a direct
    // 306 gives "Unknown pdu type." A direct 307 has no case and falls to the default.
    case MYERR_BUSY_RCP: message = "Busy performing current action."; 
        code = MYERR_RPC_BUSY;
        break;
    case MYERR_NO_LOCALFILE_RCP: message = 
        "A valid local file is required for this operation."; 
        code = MYERR_RCP_NO_LOCALFILE;
        break;
    case MYERR_NO_REMOTEFILE_RCP: message = 
        "A valid remote file is required for this operation."; 
        code = MYERR_RCP_NO_REMOTEFILE;
        break;
    case MYERR_UNBALANCED_ELEMENT_TAG_XML: message = "Unbalanced element tag."; 
        code = MYERR_XML_UNBALANCED_ELEMENT_TAG;
        break;
    case MYERR_NO_METHOD_SOAP: message = 
        "No method name. Please specify a valid MethodName."; 
        code = MYERR_NO_METHOD;
        break;
    case MYERR_NO_METHODURI_SOAP: message = 
        "No method URI. Please specify a valid MethodURI."; 
        code = MYERR_NO_METHODURI;
        break;
    case MYERR_SOAP_FAULT_SOAP: message = 
        "SOAP Fault. See the FaultCode or FaultString property for details."; 
        code = MYERR_SOAP_FAULT;
        break;
    // An unmatched value keeps its own number as the code. For example, MYERR_DISCONNECTED (32000)
    // yields code 32000 with this message.
    default: message = "General unspecified error."; 
        break;
    }
    // The descriptor pairs the public code with its message. The code may differ from the input
    // for the remapped internal codes.
    return new ErrorDescriptor(code, message);
  }

  /**
   * The code and message both come from the descriptor, so the message always matches the table
   * entry for the input code.
   */
  private IPWorksException(ErrorDescriptor e) {
    super(e.message);
    errorCode = e.code;
  }

  private IPWorksException(ErrorDescriptor e, String context) {
    // The context follows the table message after one space. For example, 1117 with context "x"
    // gives "You need to connect before. x". A null context is appended as the text "null".
    super(new StringBuffer().append(e.message).append(" ").append(context).toString());
    errorCode = e.code;
  }

  /**
   * Without arguments, the exception reports 999 with "This functionality is not available in this
   * release."
   */
  IPWorksException() {
    this(getErrorDescriptor(MYERR_NOT_IMPLEMENTED_YET));
  }

  /**
   * These constructors are package-private, so only classes in lanrelin.net can raise a coded
   * exception. Outside callers can only read the code.
   */
  IPWorksException(int e) {
    this(getErrorDescriptor(e));
  }

  IPWorksException(int e, String context) {
    this(getErrorDescriptor(e), context);
  }

  /**
   * The code is always SYSERR (700), and the message is the cause's toString, i.e. its class name
   * plus any message. A null argument throws NullPointerException. The cause is not attached as
   * the exception's cause.
   */
  IPWorksException(Throwable e) {
    super(e.toString());
    errorCode = SYSERR;
  }

  /**
   * This constructor leaves errorCode at its default 0, which matches none of the codes above.
   * Subclasses that use it report 0 from getCode.
   */
  protected IPWorksException(String message) {
    super(message);
  }

  /** Obtains the error code.
   * If a network action on a Lanrelin component fails, an exception will be
   * thrown. The actual exception is an instance of IPWorksException. This
   * method will retrieve the error code.
   * @return The error code that trigerred the Exception.
   */
  public int getCode() {
    // Returns the public code after remapping, so package-private internal codes such as 2106 come
    // back as 106.
    return errorCode;
  }
}
