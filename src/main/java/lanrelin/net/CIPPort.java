/*
 * Connects a port to a remote host either directly or through a firewall, wrapping a
 * CIPPortNoFirewall that owns the socket. Connecting points the inner port at the firewall or at
 * the remote host. When the inner port reports connected, a handshake for the chosen type is sent:
 * an HTTP CONNECT tunnel, SOCKS4, SOCKS4A or SOCKS5. The replies are parsed in the inner port's
 * data-in callback until connectionState becomes CONNECTED. Only then do data, errors and
 * ready-to-send events reach the Ipport sink, and the caller's EOL, line length, accept-data and
 * timeout settings go to the inner port. Setters lock syncObj, and with a nonzero timeout
 * setConnected blocks until the state changes.
 */
package lanrelin.net;

import java.net.Socket;
import java.util.StringTokenizer;

class CIPPort extends CBase
{
	/**
	 * Values of firewallType; setFirewallType stores any int, and a value outside these starts no
	 * handshake once the socket connects.
	 */
	private static final int FIREWALL_NONE = 0;
	private static final int FIREWALL_TUNNEL = 1;
	private static final int FIREWALL_SOCKS4 = 2;
	// SOCKS5 is 3, as the public fwSOCKS5 of Http and Ipport; SOCKS4A has no public value.
	private static final int FIREWALL_SOCKS4A = 4;
	private static final int FIREWALL_SOCKS5 = 3;

	/**
	 * Address-type bytes placed first in the array from getSocksRemoteAddress; SOCKS4 accepts only
	 * the IPv4 form.
	 */
	private static final int IPV4ID = 1;
	private static final int DOMAIN_NAME_ID = 3;

	/**
	 * Values of connectionState. Connection and firewall parameters may change only in IDLE or
	 * DISCONNECTING, and data reaches the sink only in CONNECTED.
	 */
	private static final int IDLE = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;
	private static final int DISCONNECTING = 3;

	/**
	 * Values of firewallState, the SOCKS5 step: RESULT1 awaits the head of the connect reply and
	 * RESULT2 its tail.
	 */
	private static final int NOT_PERTINENT = 0;
	private static final int WAITING_AUTHENTICATION_METHOD_TO_USE = 1;
	private static final int WAITING_AUTHENTICATION_RESULT = 2;
	private static final int WAITING_AUTHENTICATION_RESULT1 = 3;
	private static final int WAITING_AUTHENTICATION_RESULT2 = 4;

	/**
	 * Values of flowingState: BLOCKING when the connect or disconnect began with a nonzero
	 * timeout, so the caller waits for the state to change.
	 */
	private static final int BLOCKING = 1;
	private static final int NOT_BLOCKING = 2;

	/**
	 * Version written in the tunnel CONNECT request line.
	 */
	private static final String httpVersion = "HTTP/1.0";

	/**
	 * Builds a port with no existing socket.
	 */
	CIPPort(Ipport ipport, Object callerSyncObj)
	{
		this(ipport, null, callerSyncObj);
	}

	CIPPort(Ipport ipport, Socket socket_, Object callerSyncObj)
	{
		super(callerSyncObj);

		sink = ipport;

		// The inner port gets no sink of its own; its overridden events route to the handlers
		// here, so the handshake can consume them before anything reaches the Ipport.
		ipportNoFirewall = new CIPPortNoFirewall(null, socket_, callerSyncObj)
		{
			void fireConnected(IPWorksException e) {ipportNoFirewallFireConnected(e);}
			void fireDisconnected(IPWorksException e) {ipportNoFirewallFireDisconnected(e);}
			void fireDataIn(byte[] t, boolean eol) {ipportNoFirewallFireDataIn(t, eol);}
			void fireError(IPWorksException e) {ipportNoFirewallFireError(e);}
			void fireReadyToSend() {ipportNoFirewallFireReadyToSend();}
			void fireDataOut(int len, byte[] t) {CIPPort.this.fireDataOut(len, t);}
		};
	}

	/**
	 * Host and port are set first, so calling this while connecting or connected throws
	 * CANNOT_CHANGE_REMOTE_HOST, not ALREADY_CONNECTED.
	 */
	void do_Connect(String remoteHost_, int remotePort_) throws IPWorksException
	{
		setRemoteHost(remoteHost_);
		setRemotePort(remotePort_);
		setConnected(true);
	}

	void do_Disconnect() throws IPWorksException
	{
		setConnected(false);
	}

	void do_Events() throws IPWorksException
	{
	}

	/**
	 * Sends only once CONNECTED; otherwise setDataToSend throws NOT_CONNECTED.
	 */
	void do_Send(byte[] t) throws IPWorksException
	{
		setDataToSend(t);
	}

	String getFirewallHost()
	{
		return firewallHost;
	}

	void setFirewallHost(String firewallHost_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			// Refused while connecting or connected, since the connect path and the handshake read
			// these fields then; the same guard recurs in the other firewall and remote setters.
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_SERVER);

			// Null is stored as an empty host.
			if (firewallHost_ == null)
			{
				firewallHost = "";
				return;
			}

			firewallHost = firewallHost_;
		}
	}

	int getFirewallPort()
	{
		return firewallPort;
	}

	void setFirewallPort(int firewallPort_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_PORT);

			firewallPort = firewallPort_;
		}
	}

	int getFirewallType()
	{
		return firewallType;
	}

	void setFirewallType(int firewallType_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_TYPE);

			firewallType = firewallType_;

			// A zero port defaults to 1080 whatever the type, TUNNEL and NONE included; a port set
			// earlier is kept.
			if (firewallPort == 0)
				firewallPort = 1080;
		}
	}

	/**
	 * Builds the Basic credential for the tunnel header: base64 of user:password, so user a and
	 * password b give YTpi. When both are empty the header is left out.
	 */
	private void updateFirewallAuthorization()
	{
		if (firewallUser.length() == 0 && firewallPassword.length() == 0)
		{
			firewallAuthorization = "";
			return;
		}

		CNetCode nc = new CNetCode(null, new Object());
		nc.format = Netcode.fmtBASE64;
		nc.setDecodedData((firewallUser + ":" + firewallPassword).getBytes());

		try {nc.setAction(Netcode.netcodeEncodeToString);} catch (IPWorksException e) {;}

		firewallAuthorization = new String(nc.getEncodedData());
	}

	String getFirewallUser()
	{
		return firewallUser;
	}

	void setFirewallUser(String firewallUser_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_USER);

			firewallUser = (firewallUser_ == null) ? "" : firewallUser_;
			// Setting the user or the password recomputes firewallAuthorization and overwrites any
			// value set directly, so a direct authorization must be set after both.
			updateFirewallAuthorization();
		}
	}

	String getFirewallPassword()
	{
		return firewallPassword;
	}

	void setFirewallPassword(String firewallPassword_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_PASSWORD);

			firewallPassword = (firewallPassword_ == null) ? "" : firewallPassword_;
			updateFirewallAuthorization();
		}
	}

	String getFirewallAuthorization()
	{
		return firewallAuthorization;
	}

	void setFirewallAuthorization(String firewallAuthorization_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_AUTHORIZATION);

			// A value set here is written verbatim after "Proxy-authorization: basic ", with no
			// encoding step.
			firewallAuthorization = (firewallAuthorization_ == null) ? "" : firewallAuthorization_;
		}
	}

	byte[] getFirewallData()
	{
		return firewallData;
	}

	/**
	 * Stores a copy of size bytes from offset. Null stores the shared BYTE0, which the tunnel
	 * request tests by identity to leave the data out.
	 */
	void setFirewallData(byte[] firewallData_, int offset, int size) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_FIREWALL_DATA);

			if (firewallData_ == null)
			{
				firewallData = BYTE0;
				return;
			}

			firewallData = new byte[size];
			System.arraycopy(firewallData_, offset, firewallData, 0, size);
		}
	}

	void setFirewallData(byte[] firewallData_) throws IPWorksException
	{
		setFirewallData(firewallData_, 0, (firewallData_ == null) ? 0 : firewallData_.length);
	}

	/**
	 * Local endpoint, linger, keep-alive and buffer sizes go straight to the inner port, with no
	 * state check here.
	 */
	void setLocalHost(String localHost_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			ipportNoFirewall.setLocalHost(localHost_);
		}
	}

	String getLocalHost()
	{
		return ipportNoFirewall.getLocalHost();
	}

	void setLocalPort(int localPort_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			ipportNoFirewall.setLocalPort(localPort_);
		}
	}

	int getLocalPort()
	{
		return ipportNoFirewall.getLocalPort();
	}

	void setRemoteHost(String remoteHost_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_REMOTE_HOST);

			remoteHost = (remoteHost_ == null) ? "" : remoteHost_;
		}
	}

	String getRemoteHost()
	{
		return remoteHost;
	}

	void setRemotePort(int remotePort_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != IDLE && connectionState != DISCONNECTING)
				throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_REMOTE_PORT);

			remotePort = remotePort_;
		}
	}

	int getRemotePort()
	{
		return remotePort;
	}

	void setConnected(boolean connected_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connected_)
			{
				if (connectionState == CONNECTING)
					throw new IPWorksException(IPWorksException.MYERR_ALREADY_CONNECTING);
				if (connectionState == CONNECTED)
					throw new IPWorksException(IPWorksException.MYERR_ALREADY_CONNECTED);
			}

			// A nonzero timeout makes the call blocking: startTime is the wait origin, while 0
			// returns at once and leaves the result to events.
			long startTime = (timeout != 0) ? System.currentTimeMillis() : 0;

			setConnected(connected_, startTime);
		}
	}

	/**
	 * Reached with syncObj held by the overload above.
	 */
	void setConnected(boolean connected_, long startTime) throws IPWorksException
	{
		if (connected_)
		{
			// With a firewall the socket goes to the firewall, and remoteHost and remotePort
			// travel inside the handshake instead.
			if (firewallType != FIREWALL_NONE)
			{
				ipportNoFirewall.setRemoteHost(firewallHost);
				ipportNoFirewall.setRemotePort(firewallPort);
			}
			else
			{
				ipportNoFirewall.setRemoteHost(remoteHost);
				ipportNoFirewall.setRemotePort(remotePort);
			}

			connectionState = CONNECTING;
			pendingException = null;
		}
		else
		{
			// Disconnecting an inner port that is already idle does nothing and leaves the state
			// unchanged.
			if (ipportNoFirewall.isIdle())
				return;

			connectionState = DISCONNECTING;
		}

		flowingState = (startTime != 0) ? BLOCKING : NOT_BLOCKING;

		// The loop below ends when an event handler moves connectionState away from this value,
		// e.g. CONNECTING to CONNECTED on success or to IDLE on failure.
		int fromConnectionState = connectionState;

		ipportNoFirewall.setTimeout(timeout);

		// If the inner connect or disconnect throws, the state falls back to IDLE before the
		// exception is rethrown.
		try
		{ipportNoFirewall.setConnected(connected_, startTime);}
		catch (IPWorksException e)
		{connectionState = IDLE; throw e;}

		if (flowingState != BLOCKING)
			return;

		// Each wait processes events, which can run the handshake callbacks; a failed wait resets
		// to IDLE and drops the inner connection before rethrowing.
		while (fromConnectionState == connectionState)
		{
			try
			{waitWhileProcessingEvents(startTime);}
			catch (IPWorksException e)
			{connectionState = IDLE; ipportNoFirewall.setConnected(false, 0); throw e;}
		}
	}

	boolean getConnected()
	{
		return (connectionState == CONNECTED) ? true : false;
	}

	void setAcceptData(boolean acceptData_)
	{
		synchronized(syncObj)
		{
			acceptData = acceptData_;

			// While not CONNECTED the value is only stored, since the handshake owns the inner
			// port's settings; setWaitingProperties applies it on connect.
			if (connectionState == CONNECTED)
				ipportNoFirewall.setAcceptData(acceptData);
		}
	}

	boolean getAcceptData()
	{
		return acceptData;
	}

	void setEOL(byte[] eol_)
	{
		setEOL(eol_, 0, (eol_ == null) ? 0 : eol_.length);
	}

	public void setEOL(byte[] eol_, int offset, int size)
	{
		synchronized(syncObj)
		{
			if (eol_ == null)
			{
				eol = BYTE0;
			}
			else
			{
				eol = new byte[size];
				System.arraycopy(eol_, offset, eol, 0, size);
			}

			// As with acceptData, the inner port gets the EOL only once CONNECTED.
			if (connectionState != CONNECTED)
				return;

			ipportNoFirewall.setEOL(eol);
		}
	}

	byte[] getEOL()
	{
		return eol;
	}

	void setDataToSend(byte[] data) throws IPWorksException
	{
		setDataToSend(data, 0, data.length);
	}

	void setDataToSend(byte[] data, int offset, int size) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != CONNECTED)
				throw new IPWorksException(IPWorksException.MYERR_NOT_CONNECTED);

			ipportNoFirewall.setDataToSend(data, offset, size);
		}
	}

	/**
	 * The startTime and reportMode overloads pass through to the inner port after the same
	 * CONNECTED check.
	 */
	void setDataToSend(byte[] data, long startTime, int reportMode) throws IPWorksException
	{
		setDataToSend(data, 0, data.length, startTime, reportMode);
	}

	void setDataToSend(byte[] data, int offset, int size, long startTime, int reportMode) throws IPWorksException
	{
		synchronized(syncObj)
		{
			if (connectionState != CONNECTED)
				throw new IPWorksException(IPWorksException.MYERR_NOT_CONNECTED);

			ipportNoFirewall.setDataToSend(data, offset, size, startTime, reportMode);
		}
	}

	int getBytesSent()
	{
		synchronized(syncObj)
		{
			// Reports 0 until the handshake completes, even if the inner socket has already sent
			// handshake bytes.
			return (connectionState != CONNECTED) ? 0 : ipportNoFirewall.getBytesSent();
		}
	}

	void setMaxLineLength(int maxLineLength_)
	{
		synchronized(syncObj)
		{
			maxLineLength = maxLineLength_;

			// Held back during a handshake, which sets its own read limits.
			if (connectionState == CONNECTED)
				ipportNoFirewall.setMaxLineLength(maxLineLength);
		}
	}

	int getMaxLineLength()
	{
		return maxLineLength;
	}

	void setLinger(boolean linger_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			ipportNoFirewall.setLinger(linger_);
		}
	}

	boolean getLinger()
	{
		return ipportNoFirewall.getLinger();
	}

	void setKeepAlive(boolean keepAlive_)
	{
		synchronized(syncObj)
		{
			ipportNoFirewall.setKeepAlive(keepAlive_);
		}
	}

	boolean getKeepAlive()
	{
		return ipportNoFirewall.getKeepAlive();
	}

	void setInBufferSize(int inBufferSize_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			ipportNoFirewall.setInBufferSize(inBufferSize_);
		}
	}

	int getInBufferSize()
	{
		return ipportNoFirewall.getInBufferSize();
	}

	void setOutBufferSize(int outBufferSize_) throws IPWorksException
	{
		synchronized(syncObj)
		{
			ipportNoFirewall.setOutBufferSize(outBufferSize_);
		}
	}

	int getOutBufferSize()
	{
		return ipportNoFirewall.getOutBufferSize();
	}

	void setTimeout(int timeout_)
	{
		synchronized(syncObj)
		{
			timeout = timeout_;

			// A zero or negative timeout reaches the inner port only when CONNECTED; the connect
			// path copies timeout to the inner port itself.
			if (timeout_ > 0 || connectionState == CONNECTED)
				ipportNoFirewall.setTimeout(timeout_);

			// Wakes any thread waiting on syncObj.
			syncObj.notifyAll();
		}
	}

	int getTimeout()
	{
		return timeout;
	}

	//Tunneling
	private void sendTunnelConnectSequence() throws IPWorksException
	{
		// Builds e.g. "CONNECT host:443 HTTP/1.0" with CRLF, an optional proxy authorization line,
		// firewallData verbatim and an empty line ending the request, so firewallData needs its
		// own CRLF line endings.
		StringBuffer connectSequence = new StringBuffer();

		connectSequence.append("CONNECT " + remoteHost + ":" + remotePort);
		connectSequence.append(" " + httpVersion + "\r\n");
		if (firewallAuthorization.length() != 0)
			connectSequence.append("Proxy-authorization: basic " + firewallAuthorization + "\r\n");
		if (firewallData != BYTE0)
			connectSequence.append(new String(firewallData));
		connectSequence.append("\r\n");

		ipportNoFirewall.setDataToSend(connectSequence.toString().getBytes());
	}

	/**
	 * Chunks without an end of line are gathered in allDataIn until the first full line, which
	 * becomes the status line with a trailing CR removed. Later header lines are ignored until an
	 * empty line, or one starting with CR, where the status code decides the outcome.
	 */
	private void handleTunnelDataIn(byte[] t, boolean eol_) throws IPWorksException
	{
		if (firewallStatusLine == null)
		{
			if (eol_)
			{
				int i = t.length;
				if (t[t.length - 1] == '\r')
					i--;

				firewallStatusLine = (allDataIn.length() != 0) ?
						(allDataIn.toString() + new String(t, 0, i)) : (new String(t, 0, i));
			}
			else
			{
				allDataIn.append(new String(t));
			}
		}
		else if (eol_ && (t.length == 0 || t[0] == '\r'))
		{
			try
			{
				// Index 9 is the first digit of the status code, as in "HTTP/1.0 200 Connection
				// established". A 2xx code connects, and any other code fails with the whole status
				// line. A line under 10 characters gives 508.
				if (firewallStatusLine.charAt(9) == '2')
				{
					connectionState = CONNECTED;
					reportConnected();
				}
				else
					throw new IPWorksException(IPWorksException.MYERR_FIREWALL_ERROR, firewallStatusLine);
			}
			catch (IndexOutOfBoundsException e)
			{
				throw new IPWorksException(IPWorksException.MYERR_PROTOCOL_ERROR_FIREWALL);
			}
		}
	}

	//Basic Socks
	private void sendSocks4ConnectSequence() throws IPWorksException
	{
		// Needs a literal IPv4 host; a name throws FIREWALL_ERROR, which SOCKS4A catches to send
		// its name form.
		byte[] addr = getSocksRemoteAddress();

		if (addr[0] != IPV4ID)
			throw new IPWorksException(IPWorksException.MYERR_FIREWALL_ERROR, "Only regular ip addresses are accepted.");

		// The request is version 4, command 1, port, IPv4 address and user id, ended by one zero
		// byte: 9 bytes plus the user, so an empty user gives 9. Port 8080 (0x1F90) is written as
		// 0x1F, 0x90.
		byte[] connectSequence = new byte[9 + firewallUser.length()];

		//ver
		connectSequence[0] = 0x04;

		//cmd: CONNECT
		connectSequence[1] = 0x01;

		//dstport
		connectSequence[2] = (byte)(remotePort >> 8);
		connectSequence[3] = (byte)(remotePort & 0xFF);

		//dstip
		System.arraycopy(addr, 1, connectSequence, 4, 4);

		//userid
		System.arraycopy(firewallUser.getBytes(), 0, connectSequence, 8, firewallUser.length());

		//eou
		connectSequence[connectSequence.length - 1] = 0;

		ipportNoFirewall.setDataToSend(connectSequence);
	}

	/**
	 * Parses the 8-byte reply: the first byte must be 0, and 0x5A in the second means granted.
	 */
	private void handleSocks4DataIn(byte[] t, boolean eol_) throws IPWorksException
	{
		if (t[0] != 0)
		{
			firewallState = NOT_PERTINENT;
			throw new IPWorksException(IPWorksException.MYERR_PROTOCOL_ERROR_FIREWALL);
		}

		if (t[1] == 0x5A)
		{
			connectionState = CONNECTED;
			reportConnected();
			return;
		}

		String errorMessage = null;

		// Codes are offset from 0x5A into socks4Error, so 0x5B (91) gives index 1, "Request
		// rejected or failed."; codes outside the table keep only the number.
		try
		{errorMessage = new StringBuffer().append(t[1]).append(": ").append(socks4Error[t[1] - socks4BaseCode]).toString();}
		catch (ArrayIndexOutOfBoundsException e)
		{errorMessage = new StringBuffer().append(t[1]).append(": ").toString();}

		throw new IPWorksException(IPWorksException.MYERR_FIREWALL_ERROR, errorMessage);
	}

	private void sendSocks4AConnectSequence() throws IPWorksException
	{
		try
		{
			// Tries the plain SOCKS4 request first, so an IPv4 host is sent exactly as in SOCKS4.
			sendSocks4ConnectSequence();
		}
		catch (IPWorksException e)
		{
			if (e.getCode() != IPWorksException.MYERR_FIREWALL_ERROR)
				throw e;

			// Here the host is a name, so addr is [3, length, name] and addrLength - 2 is the name
			// length.
			byte[] addr = getSocksRemoteAddress();
			int addrLength = addr.length;

			// The size is the 8-byte header, the user, its zero, the name and a final zero: an
			// empty user and host a.b give 8+0+1+3+1 = 13.
			byte[] connectSequence = new byte[8 + firewallUser.length() + 1 + (addrLength - 2) + 1];

			//ver
			connectSequence[0] = 0x04;

			//cmd: CONNECT
			connectSequence[1] = 0x01;

			//dstport
			connectSequence[2] = (byte)(remotePort >> 8);
			connectSequence[3] = (byte)(remotePort & 0xFF);

			//dstip
			connectSequence[6] = 0;
			connectSequence[5] = 0;
			connectSequence[4] = 0;
			connectSequence[7] = 0x01;

			//userid
			System.arraycopy(firewallUser.getBytes(), 0, connectSequence, 8, firewallUser.length());

			//null after user
			connectSequence[8 + firewallUser.length()] = 0;

			//dest
			System.arraycopy(addr, 2, connectSequence, 9 + firewallUser.length(), addrLength - 2);

			//eou
			connectSequence[connectSequence.length - 1] = 0;

			ipportNoFirewall.setDataToSend(connectSequence);
		}
	}

	//Socks 5
	private void sendSocks5ImplementedAuthenticationMethodsSequence() throws IPWorksException
	{
		// Greeting that offers two methods, none and username/password; the 2-byte reply names the
		// server's choice.
		byte[] connectSequence = new byte[4];

		//VERSION
		connectSequence[0] = 0x05;

		//NMETHODS
		connectSequence[1] = 2;

		//METHODS[]
		connectSequence[2] = 0x00;//No Authentication Required
		connectSequence[3] = 0x02;//Username/Password

		ipportNoFirewall.setDataToSend(connectSequence);
	}

	private void sendSocks5UserPasswordAuthenticationSequence() throws IPWorksException
	{
		// Lengths are cast to one byte; user u and password pw give 3+1+2 = 6 bytes: 1, 1, u, 2,
		// p, w.
		byte userLength = (byte)firewallUser.length();
		byte passwordLength = (byte)firewallPassword.length();

		// The layout is version 1 (RFC 1929), user length, user, password length and password; each
		// length is one byte.
		byte[] connectSequence = new byte[3 + userLength + passwordLength];

		//VERSION
		connectSequence[0] = 0x01;

		//UNAME_LEN
		connectSequence[1] = userLength;

		//UNAME_TEXT
		System.arraycopy(firewallUser.getBytes(), 0, connectSequence, 2, userLength);

		//PASSWD_LEN
		connectSequence[2 + userLength] = passwordLength;

		//PASSWD_TEXT
		System.arraycopy(firewallPassword.getBytes(), 0, connectSequence, 3 + userLength, passwordLength);

		ipportNoFirewall.setDataToSend(connectSequence);
	}

	private byte[] getSocksRemoteAddress()
	{
		StringTokenizer st = new StringTokenizer(remoteHost, ".");

		byte[] addr = new byte[5];
		addr[0] = IPV4ID;

		//i == 6 marks the host as a domain name
		int i = 1;
		while (st.hasMoreTokens())
		{
			try
			{
				if (i <= 4)
				{
					int octet = Integer.parseInt(st.nextToken());
					if (octet < 0 || octet > 255)
						throw new NumberFormatException();
					addr[i++] = (byte)octet;
					continue;
				}
				i = 6;
			}
			catch (NumberFormatException e)
			{
				i = 6;
				continue;
			}
			break;
		}

		if (i == 6)
		{
			byte remoteHostLength = (byte)remoteHost.length();

			addr = new byte[2 + remoteHostLength];
			addr[0] = DOMAIN_NAME_ID;
			addr[1] = remoteHostLength;

			System.arraycopy(remoteHost.getBytes(), 0, addr, 2, remoteHostLength);
		}

		return addr;
	}

	private void sendSocks5ConnectSequence() throws IPWorksException
	{
		byte[] addr = getSocksRemoteAddress();
		int addrLength = addr.length;

		// The request is version 5, command 1, reserved 0, the address with its type byte and a
		// 2-byte port, 5 + addrLength in all, so an IPv4 host gives 10 bytes.
		byte[] connectSequence = new byte[5 + addrLength];

		//VERSION
		connectSequence[0] = 0x05;

		//CMD
		connectSequence[1] = 0x01;//CONNECT

		//RSV
		connectSequence[2] = 0x00;

		//ATYP
		System.arraycopy(addr, 0, connectSequence, 3, addrLength);

		//DST.PORT
		connectSequence[3 + addrLength] = (byte)(remotePort>>8);
		connectSequence[4 + addrLength] = (byte)(remotePort&0xFF);

		ipportNoFirewall.setDataToSend(connectSequence);
	}

	private void handleSocks5DataIn(byte[] t, boolean eol_) throws IPWorksException
	{
		// The final chunk of the connect reply is the tail of the address and the port, so it is
		// not checked for a leading version byte. The login reply carries version 1 (RFC 1929).
		if (t[0] != (firewallState == WAITING_AUTHENTICATION_RESULT ? 0x01 : 0x05) && firewallState != WAITING_AUTHENTICATION_RESULT2)
		{
			firewallState = NOT_PERTINENT;
			throw new IPWorksException(IPWorksException.MYERR_PROTOCOL_ERROR_FIREWALL);
		}

		// A method reply of 0x02 leads to the login step, and 0x00 goes straight to the connect
		// request with a 5-byte read limit for the head of its reply.
		if (firewallState == WAITING_AUTHENTICATION_METHOD_TO_USE)
		{
			if (t[1] == 0x02)
			{
				firewallState = WAITING_AUTHENTICATION_RESULT;
				sendSocks5UserPasswordAuthenticationSequence();
			}
			else if (t[1] == 0x00)
			{
				firewallState = WAITING_AUTHENTICATION_RESULT1;
				ipportNoFirewall.setMaxLineLength(5);

				sendSocks5ConnectSequence();
			}
			else if (t[1] == (byte)0xFF)
			{
				firewallState = NOT_PERTINENT;
				throw new IPWorksException(IPWorksException.MYERR_FIREWALL_ERROR, "No acceptable authentication methods.");
			}
			else
			{
				throw new IPWorksException(IPWorksException.MYERR_PROTOCOL_ERROR_FIREWALL);
			}
		}

		else if (firewallState == WAITING_AUTHENTICATION_RESULT)
		{
			// The login reply's second byte is 0 on success; it is 2 bytes long, since the read
			// limit is still 2.
			if (t[1] != 0)
			{
				firewallState = NOT_PERTINENT;
				throw new IPWorksException(IPWorksException.MYERR_FIREWALL_ERROR, "User " + firewallUser + " not accepted.");
			}

			firewallState = WAITING_AUTHENTICATION_RESULT1;
			ipportNoFirewall.setMaxLineLength(5);

			sendSocks5ConnectSequence();
		}

		else if (firewallState == WAITING_AUTHENTICATION_RESULT1)
		{
			// A nonzero reply code indexes socks5Error, so 5 gives "Connection refused."; codes
			// above 8, and bytes from 0x80 up, which are negative in Java, fall to "Unassigned".
			if (t[1] != 0)
			{
				firewallState = NOT_PERTINENT;

				String errorMessage = null;

				try
					{errorMessage = new StringBuffer().append(t[1]).append(": ").append(socks5Error[t[1]]).toString();}
				catch (ArrayIndexOutOfBoundsException e)
					{errorMessage = new StringBuffer().append(t[1]).append(": ").append("Unassigned").toString();}

				throw new IPWorksException(IPWorksException.MYERR_FIREWALL_ERROR, errorMessage);
			}

			firewallState = WAITING_AUTHENTICATION_RESULT2;
			// The first 5 bytes held VER, REP, RSV, ATYP and one address byte, and this sizes the
			// rest. An IPv4 address leaves 3 address bytes plus a 2-byte port, 5 in all, and an
			// IPv6 address 15 + 2 = 17. For a domain name t[4] is the name length, so a 9-byte name
			// leaves 9 + 2 = 11.
			ipportNoFirewall.setMaxLineLength((t[3] == 0x01) ? 5 : (t[3] == 0x04) ? 17 : t[4] + 2);
		}

		else if (firewallState == WAITING_AUTHENTICATION_RESULT2)
		{
			// The tail bytes are not checked; their arrival alone completes the handshake.
			connectionState = CONNECTED;
			reportConnected();
		}
	}

	/**
	 * Gives the caller's timeout, EOL, line length and accept-data back to the inner port,
	 * replacing the handshake values, then wakes threads waiting on syncObj.
	 */
	private void setWaitingProperties()
	{
		ipportNoFirewall.setTimeout(timeout);
		ipportNoFirewall.setEOL(eol);
		ipportNoFirewall.setMaxLineLength(maxLineLength);
		ipportNoFirewall.setAcceptData(acceptData);

		syncObj.notifyAll();
	}

	/**
	 * Runs when the inner socket connects or fails to; a failure ends the attempt at once and
	 * reaches the sink as a failed Connected event.
	 */
	private void ipportNoFirewallFireConnected(IPWorksException e)
	{
		if (e != null)
		{
			connectionState = IDLE;
			if (pendingException == null)
				pendingException = e;
			fireConnected(e);
			return;
		}

		try
		{
			// Without a firewall the connection is ready at once. Otherwise the inner port's EOL
			// or read limit is matched to the first reply before the request is sent, and any
			// other firewallType starts nothing and leaves the state CONNECTING.
			switch (firewallType)
			{
				case FIREWALL_NONE:
				{
					connectionState = CONNECTED;
					reportConnected();
					break;
				}
				case FIREWALL_TUNNEL:
				{
					// LFB splits the tunnel reply into lines, and the status-line buffers are
					// cleared of any earlier attempt.
					ipportNoFirewall.setEOL(LFB);
					allDataIn.setLength(0);
					firewallStatusLine = null;
					sendTunnelConnectSequence();
					break;
				}
				case FIREWALL_SOCKS4:
				{
					ipportNoFirewall.setMaxLineLength(8);
					sendSocks4ConnectSequence();
					break;
				}
				case FIREWALL_SOCKS4A:
				{
					ipportNoFirewall.setMaxLineLength(8);
					sendSocks4AConnectSequence();
					break;
				}
				case FIREWALL_SOCKS5:
				{
					firewallState = WAITING_AUTHENTICATION_METHOD_TO_USE;
					ipportNoFirewall.setMaxLineLength(2);

					sendSocks5ImplementedAuthenticationMethodsSequence();
					break;
				}
			}
		}
		catch (IPWorksException handshakeException)
		{
			// The first exception recorded is kept. A blocking caller is released by moving to
			// IDLE; otherwise the state stays CONNECTING, so the inner port's Disconnected event
			// reports pendingException as the connect result.
			if (pendingException == null)
				pendingException = handshakeException;
			if (flowingState == BLOCKING)
				connectionState = IDLE;
			try {ipportNoFirewall.setConnected(false, 0);} catch (IPWorksException ex){;}
		}
	}

	/**
	 * Once CONNECTED, data goes straight to the sink; during a handshake it feeds the parser for
	 * the firewall type, and once a failure is recorded further handshake data is dropped.
	 */
	private void ipportNoFirewallFireDataIn(byte[] t, boolean eol_)
	{
		if (connectionState == CONNECTED)
			{fireDataIn(t, eol_); return;}
		if (pendingException != null)
			return;

		try
		{
			switch (firewallType)
			{
				case FIREWALL_TUNNEL:
				{
					handleTunnelDataIn(t, eol_);
					break;
				}
				case FIREWALL_SOCKS4:
				case FIREWALL_SOCKS4A:
				{
					handleSocks4DataIn(t, eol_);
					break;
				}
				case FIREWALL_SOCKS5:
				{
					handleSocks5DataIn(t, eol_);
					break;
				}
			}
		}
		catch (IPWorksException handshakeException)
		{
			if (pendingException == null)
				pendingException = handshakeException;
			if (flowingState == BLOCKING)
				connectionState = IDLE;
			try {ipportNoFirewall.setConnected(false, 0);} catch (IPWorksException ex){;}
		}
	}

	/**
	 * A Disconnected during CONNECTING becomes a failed Connected event, carrying the protocol
	 * error when no cause was recorded. In IDLE, as after a failed blocking handshake, nothing is
	 * reported.
	 */
	private void ipportNoFirewallFireDisconnected(IPWorksException e)
	{
		if (pendingException == null)
			pendingException = e;

		if (connectionState == CONNECTING)
		{
			connectionState = IDLE;
			if (pendingException == null)
				pendingException = new IPWorksException(IPWorksException.MYERR_PROTOCOL_ERROR_FIREWALL);
			fireConnected(pendingException);
		}
		else if (connectionState != IDLE)
		{
			connectionState = IDLE;
			fireDisconnected(e);
		}
	}

	private void ipportNoFirewallFireError(IPWorksException e)
	{
		// Errors and ready-to-send events from the handshake phase are not passed on.
		if (connectionState == CONNECTED)
			fireError(e);
	}

	private void ipportNoFirewallFireReadyToSend()
	{
		if (connectionState == CONNECTED)
			fireReadyToSend();
	}

	/**
	 * Reports success to the sink before restoring the caller's settings on the inner port.
	 */
	private void reportConnected()
	{
		fireConnected(null);
		setWaitingProperties();
	}

	/**
	 * Data-out events from the inner port end here and do nothing; the method is package-visible
	 * and can be overridden.
	 */
	void fireDataOut(int bytesSent, byte[] t)
	{
	}

	void fireConnected(IPWorksException e)
	{
		// Each fire method turns an exception into the sink's code and message, sends 0 and OK for
		// success, and does nothing without a sink.
		if (sink == null)
			return;

		if (e != null)
			sink.fireConnected(e.getCode(), e.getMessage());
		else
			sink.fireConnected(0, "OK");
	}

	void fireDataIn(byte[] t, boolean eol_)
	{
		if (sink == null)
			return;

		sink.fireDataIn(t, eol_);
	}

	void fireError(IPWorksException e)
	{
		if (sink == null)
			return;

		sink.fireError(e.getCode(), e.getMessage());
	}

	void fireReadyToSend()
	{
		if (sink == null)
			return;

		sink.fireReadyToSend();
	}

	void fireDisconnected(IPWorksException e)
	{
		if (sink == null)
			return;

		if (e != null)
			sink.fireDisconnected(e.getCode(), e.getMessage());
		else
			sink.fireDisconnected(0, "OK");
	}

	/**
	 * Receives the public events; null when the port is built without an Ipport.
	 */
	private Ipport sink;

	/**
	 * Owns the socket; its EOL and read limit differ from the fields below while a handshake runs.
	 */
	private CIPPortNoFirewall ipportNoFirewall;

	private int connectionState = IDLE;
	/**
	 * Used by the SOCKS5 steps; SOCKS4 only resets it on a bad reply.
	 */
	private int firewallState = NOT_PERTINENT;
	/**
	 * Set on each connect or disconnect from whether startTime is nonzero.
	 */
	private int flowingState;

	/**
	 * The caller's values, held here and applied to the inner port only once CONNECTED.
	 */
	private boolean acceptData = true;
	private byte[] eol = BYTE0;
	private int maxLineLength = 2048;

	private int firewallPort = 0;
	private String firewallHost = "";
	private int remotePort = 0;
	private String remoteHost = "";
	private String firewallUser = "";
	private String firewallPassword = "";
	private String firewallAuthorization = "";
	private byte[] firewallData = BYTE0;
	private StringBuffer allDataIn = new StringBuffer();
	/**
	 * Null until the first full tunnel reply line arrives, built from any chunks held in
	 * allDataIn.
	 */
	private String firewallStatusLine = null;
	private int firewallType = FIREWALL_NONE;

	//Socks 5

	private static final String[] socks5Error = {"","General SOCKS server failure.","Connection not allowed by ruleset.",
	"Network unreachable.","Host unreachable.","Connection refused.","TTL expired.","Command not supported.","Address type not supported."};

	//End Socks 5

	//Socks 4

	private static final int socks4BaseCode = 0x5A;

	/**
	 * Indexed by the SOCKS4 reply code minus 0x5A; entry 0 is the granted code.
	 */
	private static final String[] socks4Error = {"","Request rejected or failed.",
	"Request rejected because SOCKS server cannot connect to identd on the client.",
	"Request rejected because the client program and identd report different user-ids."};

	//End Socks 4
}
