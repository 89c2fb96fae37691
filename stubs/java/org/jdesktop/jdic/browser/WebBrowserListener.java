/*
 * Stand-in for the listener interface of a native embedded browser library, which can't be had
 * here. It declares exactly the seven methods the project's anonymous listeners implement.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {
    void downloadStarted(WebBrowserEvent event);

    void downloadCompleted(WebBrowserEvent event);

    void downloadProgress(WebBrowserEvent event);

    void downloadError(WebBrowserEvent event);

    void documentCompleted(WebBrowserEvent event);

    void titleChange(WebBrowserEvent event);

    void statusTextChange(WebBrowserEvent event);
}
