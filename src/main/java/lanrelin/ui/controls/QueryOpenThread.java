/*
 * Sends one HTTP POST on its own thread, carrying a fixed XML query packet that asks for at most 5
 * rows of the query named client. The constructor builds the Http client and attaches a listener.
 * run, executed on the new thread after start, sets the target, the content type, a timeout of 10
 * and the body, then posts. Failures in either step are printed and not rethrown, so the thread
 * simply ends.
 */
package lanrelin.ui.controls;

import lanrelin.net.Http;
import lanrelin.net.HttpConnectedEvent;
import lanrelin.net.HttpDisconnectedEvent;
import lanrelin.net.HttpEndTransferEvent;
import lanrelin.net.HttpErrorEvent;
import lanrelin.net.HttpEventListener;
import lanrelin.net.HttpHeaderEvent;
import lanrelin.net.HttpSetCookieEvent;
import lanrelin.net.HttpStartTransferEvent;
import lanrelin.net.HttpTransferEvent;

public class QueryOpenThread extends Thread
{

    private Http http1;
    private DataSet query;

    public QueryOpenThread(DataSet query)
    {
        http1 = new Http();
        this.query = query;
        try
        {
            // Only transfer has a body; every other callback is empty.
            http1.addHttpEventListener(new HttpEventListener() {

                public void connected(HttpConnectedEvent e)
                {
                }

                public void disconnected(HttpDisconnectedEvent e)
                {
                }

                public void endTransfer(HttpEndTransferEvent e)
                {
                }

                public void error(HttpErrorEvent e)
                {
                }

                public void header(HttpHeaderEvent e)
                {
                }

                public void setCookie(HttpSetCookieEvent e)
                {
                }

                public void startTransfer(HttpStartTransferEvent e)
                {
                }

                public void transfer(HttpTransferEvent evt)
                {
                    if(evt.direction == 1)
                    {
                        new String(evt.text);
                    }
                }

            }
);
        }
        catch(Exception e)
        {
            // A failure here is printed and construction still completes, possibly without the
            // listener attached.
            e.printStackTrace();
        }
    }

    public void run()
    {
        String post = "<?xml version=\"1.0\"?><QUERYPACKET Version=\"1.0\"><DATABASES/><QUERYS><QUERY name=\"client\" maxrows=\"5\" masterlink=\"\" recno=\"0\"/></QUERYS></QUERYPACKET>";
        try
        {
            http1.setURL("http://query-host.example:8080/root(c)/clientopen.jsp");
            http1.setContentType("text/xml; charset=GB2312");
            http1.setTimeout(10);
            http1.setPostData(post.getBytes());
            // Posts the body to the URL read back from the client.
            http1.post(http1.getURL());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
