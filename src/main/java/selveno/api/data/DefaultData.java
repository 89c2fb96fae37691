/*
 * Gives any object listener registration and a cookie map. Listeners, for all properties or for
 * one named property, sit in a PropertyChangeSupport whose event source is this object, and
 * subclasses fire events through the protected field. Cookies live in a HashMap keyed by any
 * object, so a null key works, and adding under a key already in use returns the replaced cookie.
 */
package selveno.api.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A convenience implementation of the {@link JbData} interface.
 */
public class DefaultData implements JbData
{
    protected PropertyChangeSupport changes;
    private Map cookies;


    public DefaultData()
    {
        changes = new PropertyChangeSupport( this );
        cookies = new HashMap();
    }


    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changes.addPropertyChangeListener( listener );
    }


    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changes.removePropertyChangeListener( listener );
    }


    public void addPropertyChangeListener( String prop, PropertyChangeListener listener )
    {
        changes.addPropertyChangeListener( prop, listener );
    }


    public void removePropertyChangeListener( String prop, PropertyChangeListener listener )
    {
        changes.removePropertyChangeListener( prop, listener );
    }


    public Object addCookie( Object key, Object cookie )
    {
        return cookies.put( key, cookie );
    }


    public Object getCookie( Object key )
    {
        return cookies.get( key );
    }


    public Object removeCookie( Object key )
    {
        return cookies.remove( key );
    }


    public Iterator getCookieKeys()
    {
        // The iterator is backed by the key set, so removing through it removes the cookie itself.
        return cookies.keySet().iterator();
    }

}
