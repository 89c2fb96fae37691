/*
 * Holds the percentDone value that Netcode.fireProgress sets before delivery.
 */
package lanrelin.net;

import java.util.EventObject;

public class NetcodeProgressEvent extends EventObject {

	public int percentDone = 0;
	
	NetcodeProgressEvent(Object source) {
		super(source);
	}
	
}
