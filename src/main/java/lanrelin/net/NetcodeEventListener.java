/*
 * Single callback that Netcode.fireProgress invokes for each progress event.
 */
package lanrelin.net;

import java.util.EventListener;

public interface NetcodeEventListener extends EventListener {

	public void progress(NetcodeProgressEvent e);
	
}
