/*
 * Stand-in for the event class of a native embedded browser library, which can't be had here.
 * A plain stand-in: its only use is to be passed to WebBrowserListener.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {
    public WebBrowserEvent(WebBrowser source) {
        super(source);
    }
}
