/*
 * Sends one HTTP request at a time over the inherited line-based connection and parses the reply.
 * A do_ call sets the URL and action, and setHTTPAction connects (to the proxy if one is set) and
 * sends the request line, headers, cookies and any body. It then waits for the reply and the
 * disconnect. Reply bytes come back through fireDataIn, which moves from the status line to header
 * lines to the entity, raising header and cookie events and storing the entity in a local file or
 * a capped buffer. The action field, guarded by syncObj, blocks a second request while one runs.
 * Errors are held in pendingException and either rethrown or turned into a redirect retry.
 */
package lanrelin.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Request settings stay in fields until resetHeaders or a RESET action clears them, so each
 * request reuses the earlier settings unless the caller changes them.
 */
class CHTTP extends CIPPMsg {
	private static final int PORT = 80;

	/**
	 * Reply parse stages. fireDataIn only moves them forward, and each action sets them back to
	 * the status line.
	 */
	private static final int TRANSFER_STATUSLINE = 0;
	private static final int TRANSFER_HEADERS = 1;
	private static final int TRANSFER_ENTITY = 2;

	/**
	 * Values of followRedirects, read by checkReply and by the Location handling in fireDataIn.
	 */
	private static final int FR_NEVER = 0;
	private static final int FR_SAME_SCHEME = 1;
	private static final int FR_ALWAYS = 2;

	/**
	 * Action codes for setAction; IDLE interrupts instead of starting a request.
	 */
	static final int IDLE = 0;
	static final int GET = 1;
	static final int POST = 2;
	static final int HEAD = 3;
	static final int RESET = 4;
	static final int PUT = 5;

	/**
	 * Where the reply entity goes: nowhere, into transferredData, or into the local file.
	 */
	static final int STOCK_NOT = 0;
	static final int STOCK_BUFFER = 1;
	static final int STOCK_FILE = 2;
	private int action = IDLE;
	private int transferState;
	private int stockMethod;
	private int bytesTransferred;
	private boolean toWriteToLocalFile = true;

	private String url;
	private String urlScheme;
	private String urlServer;
	private String urlPath;
	private String user;
	private String password;
	private String authorization;
	private String accept;
	private String from;
	private String ifModifiedSince;
	private String referer;
	private String pragma;
	private String otherHeaders;
	private String statusLine;
	private String httpVersion = "HTTP/1.0";
	private String userAgent;
	private int urlPort;
	private byte postData[];
	private int postDataOffset;
	private int postDataLength;
	private String contentType;
	private String proxyServer = "";
	private int proxyPort = 80;
	private String httpMethod = "";
	private int followRedirects = 0; // never

	/**
	 * Cap in bytes on transferredData; 0 means no cap.
	 */
	private int maxTransferredData = 4096;

	/**
	 * Parallel lists: a cookie's name and value sit at the same index in cookieNames and
	 * cookieValues, and setCookieCount keeps their sizes equal.
	 */
	private Vector cookieNames = new Vector();

	private Vector cookieValues = new Vector();

	private String proxyUser;

	private String proxyPassword;

	private String proxyAuthorization;

	private StringBuffer transferredHeaders = new StringBuffer();
	private StringBuffer transferredData = new StringBuffer();

	private String redirectLocation = "";
	private int redirects; // followed so far by the current action
	/**
	 * Shared by updateAuthorization and updateProxyAuthorization to encode credentials; its format
	 * is set in the constructor.
	 */
	private CNetCode netcode = new CNetCode(null, new Object());

	/**
	 * Receiver of events; when it is null the fire methods only do their base-class work.
	 */
	private Http sink = null;

	/**
	 * resetHeaders must run here because it gives the URL and header strings their empty values;
	 * the request code calls length() on them, and they start out null.
	 */
	CHTTP(Http sink, Object component) {
		super(null, component);
		userAgent = "/n software's HTTP Control";
		this.sink = sink;
		try {
			// Failures are ignored, leaving the base class with whatever sizes it had.
			setInBufferSize(20000);
			setMaxLineLength(20000);
		} catch (IPWorksException ipw) {
		}
		netcode.format = Netcode.fmtBASE64;
		resetHeaders();
	}

	/**
	 * Synchronous: setAction runs the whole request and returns only after the reply has been
	 * checked, or throws.
	 */
	void do_Get(String url) throws IPWorksException {
		setURL(url);
		setAction(GET);
	}

	void do_Head(String url) throws IPWorksException {
		setURL(url);
		setAction(HEAD);
	}

	/**
	 * IDLE makes setHTTPAction call interrupt rather than start a request.
	 */
	void do_Interrupt() throws IPWorksException {
		setAction(IDLE);
	}

	void do_Post(String url) throws IPWorksException {
		setURL(url);
		setAction(POST);
	}

	void do_Put(String url) throws IPWorksException {
	    setURL(url);
	    setAction(PUT);
	}

	void do_ResetHeaders() throws IPWorksException {
		setAction(RESET);
	}

	/**
	 * Appends without looking for an existing cookie of the same name, so a repeated name is sent
	 * twice in the Cookie header.
	 */
	void do_AddCookie(String cookieName, String value) throws IPWorksException {
		cookieNames.addElement(cookieName);
		cookieValues.addElement(value);
	}

	/**
	 * Connects, then sends the request line and every non-empty header, each ending in CRLF, but
	 * not the blank line that ends the header block; the callers add that after any body headers.
	 */
	private void sendRequestHeaders(String method) throws IPWorksException {
		setEOL(CBase.CRLFB);

		//begin connection

		//connection endpoint setup
		if (urlServer.length() == 0)
			throw new IPWorksException(IPWorksException.MYERR_HTTP_NO_SERVER);
		//collecting endpointing info
		if (proxyServer.length() > 0) {
			// Through a proxy the URL scheme is not checked, because the proxy gets the full URL.
			// Failures setting host or port are swallowed.
			try {
				setRemoteHost(proxyServer);
				setRemotePort(proxyPort);
			} catch (IPWorksException ipw) {
			}
		} else {
			// A direct connection accepts only the http scheme, compared case-insensitively.
			if (!urlScheme.equalsIgnoreCase("http"))
				throw new IPWorksException(IPWorksException.MYERR_HTTP_UNKNOWN_SCHEME);
			try {
				setRemoteHost(urlServer);
				setRemotePort(urlPort);
			} catch (IPWorksException ipw) {
			}
		}
		//connecting
		blockConnect();

		//send address line
		StringBuffer request = new StringBuffer(method + " ");
		if (proxyServer.length() > 0) {
			request.append(urlScheme + "://" + urlServer);
			if (urlPort != PORT)
				request.append(":" + urlPort);
		}
		request.append(urlPath + " " + httpVersion + "\r\n");
		//send request specific headers
		if (authorization.length() > 0) {
			request.append("Authorization: " + authorization + "\r\n");
		}
		// Proxy credentials go out only when a proxy is in use.
		if (proxyServer.length() > 0 && proxyAuthorization.length() > 0) {
			request.append("Proxy-Authorization: " + proxyAuthorization + "\r\n");
		}

		if (accept.length() > 0) {
			request.append("Accept: " + accept + "\r\n");
		}
		if (from.length() > 0) {
			request.append("From: " + from + "\r\n");
		}
		if (userAgent.length() > 0) {
			request.append("User-Agent: " + userAgent + "\r\n");
		}

		if (ifModifiedSince.length() > 0) {
			request.append("If-Modified-Since: " + ifModifiedSince + "\r\n");
		}

		if (referer.length() > 0) {
			request.append("Referer: " + referer + "\r\n");
		}

		if (pragma.length() > 0) {
			request.append("Pragma: " + pragma + "\r\n");
		}

		// All cookies share one header: names a and b with values 1 and 2 give "Cookie: a=1; b=2".
		if (getCookieCount() > 0) {
			//send known cookies
			request.append("Cookie: ").append(cookieNames.elementAt(0)).append("=").append(cookieValues.elementAt(0));
			int i, nCookies = getCookieCount();
			for (i = 1; i < nCookies; i++)
				request.append("; ").append(cookieNames.elementAt(i)).append("=").append(cookieValues.elementAt(i));
			request.append("\r\n");

		}

		// Sent as stored by setOtherHeaders, after the built-in headers and before the terminator.
		if (otherHeaders.length() > 0)
			request.append(otherHeaders);

		blockSend(request.toString());
	}

	//no entity for the request
	private void sendRequestWithoutData(String method) throws IPWorksException {
		sendRequestHeaders(method);

		// Every header already ends in CRLF, so one more CRLF forms the blank line that ends the
		// request.
		blockSend(CBase.CRLFB); // terminate headers
		waitForReply();
		finalizeRequest();
	}

	//there is an entity for the request
	private void sendRequestWithData(String method) throws IPWorksException {
		sendRequestHeaders(method);

		// The body length is the post data plus the attached file: 10 post bytes and a 90-byte
		// file give Content-Length: 100. With both empty, no Content-Length is sent and no upload
		// transfer events fire.
		long contentLength = postDataLength + getAttachedFileSize();

		StringBuffer headers = new StringBuffer();

		if (contentType.length() > 0) {
			headers.append("Content-Type: " + contentType + "\r\n");
		}

		if (contentLength > 0) {
			headers.append("Content-Length: " + contentLength + "\r\n");
		}

		headers.append("\r\n"); // terminate headers

		try {
			// lastReply is cleared and reply parsing enabled before the headers go out, so a reply
			// the server sends while the body is still uploading is caught by fireDataIn.
			synchronized (syncObj) {
				lastReply = null;
				setAcceptData(true); // accept reply headers in fireDataIn
			}
			blockSend(headers.toString());
			if (contentLength > 0) {
				bytesSent = 0;
				fireStartTransfer(DIRECTION_CLIENT);
				// Post data goes first, then the file, in the order counted in contentLength.
				if (postDataLength > 0)
					blockSend(postData, postDataOffset, postDataLength, REPORT_DATA_SENT);
				if (attachedFile.length() > 0)
					sendAttachedFile(true, REPORT_DATA_SENT);
				fireEndTransfer(DIRECTION_CLIENT);
			}

			//wait for something from server
			synchronized (syncObj) {
				// Waiting is skipped when the reply already arrived during the upload.
				if (lastReply == null)
					waitForReply();
			}
			finalizeRequest();
		} catch (IPWorksException ipw) {
			// Nothing is thrown here; the first error is kept for setHTTPAction to rethrow or
			// treat as a redirect.
			if (pendingException == null)
				pendingException = ipw;
		}
	}

	private void finalizeRequest() throws IPWorksException {
		// The local file is closed before the reply is judged.
		closeLocalFile();
		statusLine = lastReply; // possibly null (exception)
		// checkReply runs in finally, so a failed reply status is still raised when waiting for
		// the disconnect throws.
		try {
			waitForDisconnect();
		} finally {
			checkReply();
		}
		// The download end event fires only if the header block finished and the entity stage
		// began.
		if (transferState == TRANSFER_ENTITY)
			fireEndTransfer(DIRECTION_SERVER);
	}

	private void checkReply() throws IPWorksException {
		int spacePos = statusLine.indexOf(' ');
		// The text after the first space is the code and reason: "HTTP/1.0 302 Found" gives "302
		// Found". A line with no space gets a fixed message, which also fails the 2xx test.
		String errMsg = spacePos != -1 ? statusLine.substring(spacePos + 1) : "No reply code from server.";
		if (!errMsg.startsWith("2")) {
			// anything but 2xx fails; the redirect location is kept only if it may be followed
			/*2xx Success
			3xx Redirection
			4xx Client Error
			5xx Server Error*/
			if (followRedirects == FR_NEVER || (((action == GET) || (action == HEAD)) && (errMsg.startsWith("304") || errMsg.startsWith("305"))) || (followRedirects == FR_SAME_SCHEME && !redirectLocation.startsWith(urlScheme + ":")))
				redirectLocation = "";
			throw new IPWorksException(IPWorksException.MYERR_HTTP_PROTOCOL_ERROR, errMsg);
		}
	}

	/**
	 * A missing file, including an empty name, reports length 0, so it adds nothing to the body.
	 */
	private long getAttachedFileSize() {
		File f = new File(attachedFile);
		return f.length();
	}

	/**
	 * The base class calls this with one line at a time until the headers end, then with raw
	 * entity chunks; transferState chooses how each call is handled.
	 */
	void fireDataIn(byte buffer[], boolean lastPart) {
		switch (transferState) {
			case TRANSFER_STATUSLINE :
				// The base class handles the status line; after it, parsing switches to header
				// lines.
				super.fireDataIn(buffer, lastPart);
				transferState = TRANSFER_HEADERS;

				setAcceptData(true); //reset to accept data
				break;
			case TRANSFER_HEADERS :
				// A non-empty buffer is one header line without its line ending; an empty one is
				// the blank line after the headers.
				if (buffer.length > 0) {
					String sHeader = new String(buffer);
					transferredHeaders.append(sHeader + "\r\n");

					String sField = CRfc822String.getField(sHeader);
					String sValue = CRfc822String.getValue(sHeader);
					fireHeader(sField, sValue);

					sField = sField.toLowerCase();
					// Location is recorded only when redirects may be followed, and checkReply may
					// still clear it.
					if (followRedirects != FR_NEVER && sField.startsWith("location")) {
						redirectLocation = sValue;
					}
					else if (sField.startsWith("set-cookie")) {
						// "id=7; path=/; secure" gives name id, value 7, path /, secure true, with
						// expires and domain left empty.
						StringTokenizer tokenizer = new StringTokenizer(sValue, ";");
						String expires = "";
						String domain = "";
						String path = "";
						boolean secure = false;
						String name = "";
						String value = "";
						try {
							// The attribute loop has no exit of its own: nextToken throws when
							// tokens run out, and the empty catch ends parsing. A first pair
							// without "=" throws before the name is set, so the event fires with
							// an empty name and value.
							String nvPair = tokenizer.nextToken().trim(); // first pair is name=value
							int eqPos = nvPair.indexOf("=");
							name = nvPair.substring(0, eqPos);
							value = nvPair.substring(eqPos + 1);
							while (true) {
								nvPair = tokenizer.nextToken().trim();
								eqPos = nvPair.indexOf("=");

								// attributes such as "secure" come without a value
								String key = eqPos < 0 ? nvPair : nvPair.substring(0, eqPos);
								String val = eqPos < 0 ? "" : nvPair.substring(eqPos + 1);

								// Attribute names match case-insensitively, and unknown ones are
								// skipped.
								if (key.equalsIgnoreCase("expires"))
									expires = val;
								else if (key.equalsIgnoreCase("domain"))
									domain = val;
								else if (key.equalsIgnoreCase("path"))
									path = val;
								else if (key.equalsIgnoreCase("secure"))
									secure = true;
							}
						} catch (Exception ex) {
						} // no more tokens
						// Fires once per Set-Cookie header. The cookie is not added to
						// cookieNames, so later requests send it only if the caller adds it.
						fireSetCookie(name, value, expires, domain, path, secure);
					}
				} else {
					// A local file name sends the entity to disk. If the file cannot be opened, an
					// error event fires and the entity is dropped, while transfer events still
					// fire.
					transferState = TRANSFER_ENTITY;
					if (localFile.length() > 0)
						try {
							openLocalFile();
							stockMethod = STOCK_FILE;
						} catch (IPWorksException ipw) {
							stockMethod = STOCK_NOT;
							fireError(ipw);
						}
					else
						stockMethod = STOCK_BUFFER;

					setEOL(CBase.BYTE0); // no more "lines"
					//perform the transfer
					bytesTransferred = 0;
					fireStartTransfer(DIRECTION_SERVER);
				}
				break;
			case TRANSFER_ENTITY :
				// The count covers every entity byte received, including bytes past the cap or not
				// stored at all.
				bytesTransferred += buffer.length;
				if (stockMethod == STOCK_BUFFER) {
					if (maxTransferredData != 0
						&& bytesTransferred > maxTransferredData) {
						// Keeps only the part of this chunk below the cap. With cap 4096, 4000
						// bytes before and a 200-byte chunk, the total is 4200 and mark is 96, so
						// 96 bytes are kept; later chunks give a negative mark and add nothing.
						int mark = maxTransferredData - (bytesTransferred - buffer.length);
						if (mark > 0)
							transferredData.append(new String(buffer, 0, mark, StandardCharsets.ISO_8859_1));
					} else
						transferredData.append(new String(buffer, StandardCharsets.ISO_8859_1));
				} else if (stockMethod == STOCK_FILE)
					try {
						// A write failure stops file storage for the rest of this reply and raises
						// an error event instead of throwing.
						writeToLocalFile(buffer);
					} catch (IPWorksException ipw) {
						stockMethod = STOCK_NOT;
						fireError(ipw);
					}
				// The position passed is the running total after this chunk.
				fireTransfer(DIRECTION_SERVER, bytesTransferred, buffer);
				break;
		}
	}

	/**
	 * Clears the URL parts, body, file names, credentials, request headers, status and cookies.
	 * Proxy server and port, user agent, HTTP version, redirect policy and the data cap are kept.
	 */
	private void resetHeaders() {
		urlPort = PORT;
		url = urlServer = urlScheme = urlPath = "";
		postData = CBase.BYTE0;
		postDataOffset = postDataLength = 0;
		localFile = attachedFile = "";
		proxyPassword = proxyUser = proxyAuthorization = "";
		authorization = password = user = "";
		accept = ifModifiedSince = pragma = referer = otherHeaders = from = "";
		statusLine = "";
		httpMethod = contentType = "";
		redirectLocation = "";
		try {
			setCookieCount(0);
		} catch (IPWorksException ipw) {
		}
	}

	int getAction() {
		return action;
	}

	/**
	 * redirects is reset only here and not in setHTTPAction, so all redirect retries of one action
	 * share one limit.
	 */
	void setAction(int action) throws IPWorksException {
		redirects = 0;
		setHTTPAction(action);
	}

	/**
	 * Runs one action to completion on the calling thread, retrying through nested calls on
	 * redirects.
	 */
	private void setHTTPAction(int newValue) throws IPWorksException {
		if (newValue == IDLE) {
			interrupt();
			return;
		}
		synchronized (syncObj) {
			// Checked and set under syncObj so only one action runs at a time; a second caller
			// fails as busy.
			if (action != IDLE)
				throw new IPWorksException(IPWorksException.MYERR_HTTP_BUSY);
			restart();
			action = newValue;
		}
		// Per-action reply state is cleared before sending, so values from the previous reply do
		// not mix with the new one.
		statusLine = "";
		redirectLocation = "";
		transferState = TRANSFER_STATUSLINE;
		transferredHeaders.setLength(0);
		transferredData.setLength(0);
		try {
			switch (newValue) {
				case GET :
					sendRequestWithoutData("GET");
					break;
				case POST :
					sendRequestWithData("POST");
					break;
				case HEAD :
					sendRequestWithoutData("HEAD");
					break;
				case PUT :
					sendRequestWithData("PUT");
					break;    
				// RESET sends nothing; it only clears settings, then passes through the same
				// finally.
				case RESET:
					resetHeaders();
					break;
			}
		} catch (IPWorksException ipw) {
			if (pendingException == null)
				pendingException = ipw;
		} finally {
			// The file is closed on every path, including when an error skipped finalizeRequest.
			closeLocalFile();
			synchronized (syncObj) {
				action = IDLE;

				// Reached after every action, even a failed one. A 151 reply error with a kept
				// Location re-targets the URL, drops the connection and reruns the same action,
				// at most 20 times for one action; after that the redirect reply is rethrown.
				// The action was already set back to IDLE above, so the nested call does not fail
				// with 154. Any other pending error is rethrown.
				if (pendingException != null) {
					if (pendingException.getCode() == IPWorksException.MYERR_HTTP_PROTOCOL_ERROR
						&& redirectLocation.length() > 0 && redirects++ < 20) {
						setURL(redirectLocation);
						try {
							// The connection is dropped so the retried request connects again, now
							// to the new URL's host.
							setConnected(false, 0);
						} catch (IPWorksException ipw) {
						}
						setHTTPAction(newValue); // try again
					} else {
						// A timeout also drops the connection, so the next action has to connect
						// again.
						if (pendingException.getCode() == IPWorksException.MYERR_TIMEOUT) {
							try {
								setConnected(false, 0);
							} catch (IPWorksException ipw) {
							}
						}
						throw pendingException;
					}
				}
			}
		}
	}

	String getURL() {
		return url;
	}

	void setURL(String aURL) {
		url = aURL == null ? "" : aURL;
		try {
			URL theURL = new URL(url);
			urlScheme = theURL.getProtocol();
			urlServer = theURL.getHost();
			urlPort = theURL.getPort();
			if (urlPort == -1)
				urlPort = PORT;
			urlPath = theURL.getFile();
			if (urlPath.length() == 0)
				urlPath = "/";
			String ref = theURL.getRef();
			if (ref != null)
				urlPath = urlPath + "#" + ref;
		} catch (MalformedURLException ex) {
			// No target is left, so a request fails with 152 instead of going to the last one.
			urlScheme = urlServer = urlPath = "";
		}
	}

	String getURLScheme() {
		return urlScheme;
	}
	/**
	 * The parts can also be set one by one. setURL overwrites all of them, and these setters do
	 * not change url.
	 */
	void setURLScheme(String pScheme) {
		urlScheme = pScheme == null ? "" : pScheme;
	}
	String getURLServer() {
		return urlServer;
	}
	void setURLServer(String pServer) {
		urlServer = pServer == null ? "" : pServer;
	}
	int getURLPort() {
		return urlPort;
	}
	void setURLPort(int value) {
		urlPort = value;
	}
	String getURLPath() {
		return urlPath;
	}
	void setURLPath(String pPath) {
		urlPath = pPath == null ? "" : pPath;
	}

	String getProxyUser() {
		return proxyUser;
	}
	/**
	 * Each change rebuilds proxyAuthorization, replacing any value set through
	 * setProxyAuthorization.
	 */
	void setProxyUser(String pUser) {
		proxyUser = (pUser != null) ? pUser : "";
		updateProxyAuthorization();
	}

	String getProxyPassword() {
		return proxyPassword;
	}
	void setProxyPassword(String pPassword) {
		proxyPassword = (pPassword != null) ? pPassword : "";
		updateProxyAuthorization();
	}

	String getProxyAuthorization() {
		return proxyAuthorization;
	}
	/**
	 * Stored as given; it is replaced the next time the proxy user or password changes.
	 */
	void setProxyAuthorization(String pAuthorization) {
		proxyAuthorization = (pAuthorization != null) ? pAuthorization : "";
	}

	String getProxyServer() {
		return proxyServer;
	}
	void setProxyServer(String value) {
		proxyServer = value == null ? "" : value;
	}
	int getProxyPort() {
		return proxyPort;
	}
	void setProxyPort(int value) {
		proxyPort = value;
	}
	byte[] getPostData() {
		return postData;
	}
	/**
	 * The whole array becomes the body, and null means no body. The array is stored without a
	 * copy, so later changes by the caller alter what is sent.
	 */
	void setPostData(byte[] postData) {
		this.postData = postData == null? CBase.BYTE0 : postData;
		postDataOffset = 0;
		postDataLength = this.postData.length; 
	}

	void setPostData(byte[] pPostData, int pOffset, int pLength)
		throws IPWorksException {

		postData = pPostData == null ? CBase.BYTE0 : pPostData;
		// The two reads make sure the first and last byte of the range exist; an out-of-range
		// index throws before offset and length are stored.
		byte read = postData[pOffset];
		read = postData[pOffset + pLength - 1];
		postDataOffset = pOffset;
		postDataLength = pLength;
	}

	String getContentType() {
		return contentType;
	}
	void setContentType(String value) {
		contentType = value == null ? "" : value;
	}

	/**
	 * Builds "Basic " plus the encoded "user:password", taken as bytes in the platform default
	 * charset. With both empty, no Authorization header is sent. Changing user or password
	 * replaces any value given to setAuthorization.
	 */
	private void updateAuthorization() {
		if (user.length() == 0 && password.length() == 0)
			authorization = "";
		else {
			netcode.setDecodedData((user + ":" + password).getBytes());
			try {
				netcode.setAction(Netcode.netcodeEncodeToString); // encode the credentials
			} catch (IPWorksException ipw) {
			}
			authorization = "Basic " + (new String(netcode.getEncodedData()));
		}
	}

	private void updateProxyAuthorization() {
		// Built as updateAuthorization builds Authorization, and sent only to a proxy.
		if (proxyUser.length() == 0 && proxyPassword.length() == 0)
			proxyAuthorization = "";
		else {
			netcode.setDecodedData((proxyUser + ":" + proxyPassword).getBytes());
			try {
				netcode.setAction(Netcode.netcodeEncodeToString); // encode the credentials
			} catch (IPWorksException ipw) {
			}
			proxyAuthorization = "Basic " + (new String(netcode.getEncodedData()));
		}
	}

	String getUser() {
		return user;
	}
	void setUser(String value) {
		user = value == null ? "" : value;
		updateAuthorization();
	}

	String getPassword() {
		return password;
	}
	void setPassword(String value) {
		password = value == null ? "" : value;
		updateAuthorization();
	}
	String getAuthorization() {
		return authorization;
	}
	void setAuthorization(String value) {
		authorization = value == null ? "" : value;
	}
	String getAccept() {
		return accept;
	}
	void setAccept(String value) {
		accept = value == null ? "" : value;
	}
	String getFrom() {
		return from;
	}
	void setFrom(String value) {
		from = value == null ? "" : value;
	}
	String getUserAgent() {
		return userAgent;
	}
	void setUserAgent(String value) {
		userAgent = value == null ? "" : value;
	}
	String getIfModifiedSince() {
		return ifModifiedSince;
	}
	void setIfModifiedSince(String value) {
		ifModifiedSince = value == null ? "" : value;
	}
	String getReferer() {
		return referer;
	}
	void setReferer(String value) {
		referer = value == null ? "" : value;
	}
	String getPragma() {
		return pragma;
	}
	void setPragma(String value) {
		pragma = value == null ? "" : value;
	}
	String getOtherHeaders() {
		return otherHeaders;
	}
	/**
	 * Stored after toValidHeader and sent after the built-in headers.
	 */
	void setOtherHeaders(String pOtherHeaders) {
		otherHeaders = (pOtherHeaders == null) ? "" : toValidHeader(pOtherHeaders);
	}
	String getStatusLine() {
		return statusLine;
	}
	String getHTTPVersion() {
		return httpVersion;
	}
	/**
	 * Sent as given at the end of the request line.
	 */
	void setHTTPVersion(String value) {
		httpVersion = value == null ? "" : value;
	}
	/* never, same scheme, always
	   default never
	   - invalidates Location
	   - interpretation depends on action */
	int getFollowRedirects() {
		return followRedirects;
	}
	/**
	 * Not range-checked. Any value other than 0 and 1 acts as following always, since the code
	 * tests only for never and same scheme.
	 */
	void setFollowRedirects(int redir) {
		followRedirects = redir;
	}

	int getMaxTransferredData() {
		return maxTransferredData;
	}
	/**
	 * Zero or negative means no cap on the buffered entity.
	 */
	void setMaxTransferredData(int value) {
		maxTransferredData = value <= 0 ? 0 : value;
	}
	int getCookieCount() {
		return cookieNames.size();
	}
	/**
	 * Negative counts become 0. Growing pads both lists with null entries, to be filled through
	 * setCookieName and setCookieValue.
	 */
	void setCookieCount(int value) throws IPWorksException {
		if (value <= 0)
			value = 0;
		cookieNames.setSize(value);
		cookieValues.setSize(value);
	}

	/**
	 * Takes a 0-based index. The accessors pass their 1-based argument minus one, so index 1 names
	 * the first cookie.
	 */
	void checkCookieIndex(int index) throws IPWorksException {
		if (index < 0 || index >= cookieNames.size())
			throw new IPWorksException(301);
	}

	String getCookieName(int index) throws IPWorksException {
		//1-based param;
		index--;
		checkCookieIndex(index);
		return (String) cookieNames.elementAt(index);
	}
	void setCookieName(int index, String value) throws IPWorksException {
		//1-based param;
		index--;
		checkCookieIndex(index);
		cookieNames.setElementAt(value, index);
	}

	String getCookieValue(int index) throws IPWorksException {
		//1-based param;
		index--;
		checkCookieIndex(index);
		return (String) cookieValues.elementAt(index);
	}
	void setCookieValue(int index, String value) throws IPWorksException {
		//1-based param;
		index--;
		checkCookieIndex(index);
		cookieValues.setElementAt(value, index);
	}
	String getHTTPMethod() {
		return httpMethod;
	}
	void setHTTPMethod(String value) {
		httpMethod = (value != null) ? value : "";
	}
	//this is readonly; each char holds one byte of the entity, so binary data comes back as sent
	byte[] getTransferredData() {
		return transferredData.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
	// this is readonly
	String getTransferredHeaders() {
		return transferredHeaders.toString();
	}

	// event throwers

	void fireConnected(IPWorksException ipwex) {
		super.fireConnected(ipwex);
		// Connection events reach the sink even after an error, with code 0 and "OK" on success.
		if (sink != null) {
			if (ipwex != null)
				sink.fireConnected(ipwex.getCode(), ipwex.getMessage());
			else
				sink.fireConnected(0, "OK");
		}
	}

	void fireDisconnected(IPWorksException ipwex) {
		super.fireDisconnected(ipwex);
		if (sink != null) {
			if (ipwex != null)
				sink.fireDisconnected(ipwex.getCode(), ipwex.getMessage());
			else
				sink.fireDisconnected(0, "OK");
		}
	}

	void fireHeader(String field, String value) {
		// Header, transfer and cookie events are dropped once an error is pending, so the sink
		// hears nothing more from a request after its first failure.
		if (sink != null && pendingException == null)
			sink.fireHeader(field, value);
	}

	void fireStartTransfer(int direction) {
		if (sink != null && pendingException == null)
			sink.fireStartTransfer(direction);
	}

	/**
	 * Always reports the client direction, with the byte count as the position.
	 */
	void fireTransfer(int byteCount, byte[] buffer) {
		if (sink != null && pendingException == null)
			sink.fireTransfer(DIRECTION_CLIENT, byteCount, buffer);
	}

	void fireTransfer(int direction, int position, byte[] buffer) {
		if (sink != null && pendingException == null)
			sink.fireTransfer(direction, position, buffer);
	}

	void fireEndTransfer(int direction) {
		if (sink != null && pendingException == null)
			sink.fireEndTransfer(direction);
	}

	void fireError(IPWorksException x) {
		// Error events always reach the sink, even while another error is pending.
		if (sink != null)
			sink.fireError(x.getCode(), x.getMessage());
	}

	void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
		if (sink != null && pendingException == null)
			sink.fireSetCookie(name, value, expires, domain, path, secure);
	}
}
