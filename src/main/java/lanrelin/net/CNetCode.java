package lanrelin.net;

import java.util.Base64;

/**
 * The encoder behind Netcode, and the one CHTTP and CIPPort use to build Basic authorization
 * values. Setting an action runs it at once: netcodeEncodeToString turns DecodedData into
 * EncodedData and netcodeDecodeToString the other way, after which the action is idle again.
 * Only the Base64 format is implemented; the other formats and the file actions fail with
 * "Protocol error." (code 1).
 */
class CNetCode
{
	int format = 0;

	private int action = 0;
	private byte[] decodedData = new byte[0];
	private byte[] encodedData = new byte[0];
	private String fileName = "";
	private boolean intelliCode = true;
	private int maxFileSize = 0;
	private String mode = "0755";
	private boolean overwrite = false;
	private int progressStep = 1;

	private Netcode sink;

	/**
	 * @param sink receives progress; may be null
	 * @param syncObj the caller's lock object; the work is synchronous, so it is not needed here
	 */
	CNetCode(Netcode sink, Object syncObj)
	{
		this.sink = sink;
	}

	int getAction()
	{
		return action;
	}

	void setAction(int action) throws IPWorksException
	{
		switch (action)
		{
		case Netcode.netcodeIdle:
			break;
		case Netcode.netcodeEncodeToString:
			if (format != Netcode.fmtBASE64) throw new IPWorksException(IPWorksException.MYERR_NETCODE_PROTOCOL_ERROR);
			// One line, as an HTTP header needs it: no MIME line breaks.
			encodedData = Base64.getEncoder().encode(decodedData);
			break;
		case Netcode.netcodeDecodeToString:
			if (format != Netcode.fmtBASE64) throw new IPWorksException(IPWorksException.MYERR_NETCODE_PROTOCOL_ERROR);
			// Line breaks in the input, as mail bodies have them, are skipped.
			try {
				decodedData = Base64.getMimeDecoder().decode(encodedData);
			} catch (IllegalArgumentException e) {
				throw new IPWorksException(IPWorksException.MYERR_NETCODE_PROTOCOL_ERROR);
			}
			break;
		default:
			throw new IPWorksException(IPWorksException.MYERR_NETCODE_PROTOCOL_ERROR);
		}
		if (action != Netcode.netcodeIdle && sink != null) sink.fireProgress(100);
		this.action = Netcode.netcodeIdle;
	}

	void do_DecodeToFile() throws IPWorksException { setAction(Netcode.netcodeDecodeToFile); }
	void do_EncodeToFile() throws IPWorksException { setAction(Netcode.netcodeEncodeToFile); }
	void do_DecodeToString() throws IPWorksException { setAction(Netcode.netcodeDecodeToString); }
	void do_EncodeToString() throws IPWorksException { setAction(Netcode.netcodeEncodeToString); }

	byte[] getDecodedData()
	{
		return decodedData;
	}
	void setDecodedData(byte[] data)
	{
		decodedData = data == null ? new byte[0] : data;
	}
	/**
	 * The code page and character set arguments are not used: the bytes are taken as they are.
	 */
	void setDecodedData(byte[] data, int cpCodePage, int eCharSet)
	{
		setDecodedData(data);
	}

	byte[] getEncodedData()
	{
		return encodedData;
	}
	void setEncodedData(byte[] data)
	{
		encodedData = data == null ? new byte[0] : data;
	}
	void setEncodedData(byte[] data, int cpCodePage, int eCharSet)
	{
		setEncodedData(data);
	}

	/**
	 * Files written by the last decode to file; always 0, since that action is not implemented.
	 */
	int getFileCnt()
	{
		return 0;
	}

	String getFileName()
	{
		return fileName;
	}
	void setFileName(String fileName)
	{
		this.fileName = fileName == null ? "" : fileName;
	}

	int getFormat()
	{
		return format;
	}
	void setFormat(int format) throws IPWorksException
	{
		if (format < Netcode.fmtUUEncode || format > Netcode.fmtURL) throw new IPWorksException(IPWorksException.MYERR_NETCODE_PROTOCOL_ERROR);
		this.format = format;
	}

	boolean getIntelliCode()
	{
		return intelliCode;
	}
	void setIntelliCode(boolean intelliCode)
	{
		this.intelliCode = intelliCode;
	}

	int getMaxFileSize()
	{
		return maxFileSize;
	}
	void setMaxFileSize(int maxFileSize)
	{
		this.maxFileSize = maxFileSize;
	}

	String getMode()
	{
		return mode;
	}
	void setMode(String mode)
	{
		this.mode = mode;
	}

	boolean getOverwrite()
	{
		return overwrite;
	}
	void setOverwrite(boolean overwrite)
	{
		this.overwrite = overwrite;
	}

	int getProgressStep()
	{
		return progressStep;
	}
	void setProgressStep(int progressStep)
	{
		this.progressStep = progressStep;
	}
}
