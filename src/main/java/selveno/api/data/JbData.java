package selveno.api.data;

import java.beans.PropertyChangeListener;
import java.util.Iterator;

/**
 * Top level data holder and change notification event management facility.
 * <p>
 * Allows listeners to be installed which will be notified when the exists property
 * changes. Exists can change because it has been destroyed whilst live.
 * <p>
 * Additionally, allows clients to add "cookies" to the object which
 * provide functions or interfaces to elements of a behavior. Cookies themselves are not restricted to
 * have only a single semantics, they can provide any behavior which is attached to the host object.
 * Their role is not to decorate other objects. A cookie implements an aspect of the parent object.
 */
public interface JbData
{
    /**
     * Add a listener for all property changes.
     */
    public void addPropertyChangeListener( PropertyChangeListener listener );

    /**
     * Remove a listener added with #addPropertyChangeListener.
     */
    public void removePropertyChangeListener( PropertyChangeListener listener );

    /**
     * Add a listener for property changes on a specific property.
     */
    public void addPropertyChangeListener( String prop, PropertyChangeListener listener );

    /**
     * Remove a listener added with #addPropertyChangeListener(String, PropertyChangeListener).
     */
    public void removePropertyChangeListener( String prop, PropertyChangeListener listener );


    /**
     * Add a new cookie to this object identified by the given key.
     * @param key an optional identity for the cookie object.
     * @param cookie the cookie object.
     * @return any previous cookie object attached under that key.
     */
    public Object addCookie( Object key, Object cookie );

    /**
     * Get the current cookie object identified by the given key.
     * @return the cookie object, or <code>null</code> if no cookie with that id is attached.
     */
    public Object getCookie( Object key );

    /**
     * Remove the current cookie object identified by the given key.
     * @return the cookie object, or <code>null</code> if no cookie with that id is attached.
     */
    public Object removeCookie( Object key );

    /**
     * Returns an iterator over all cookie keys added to this object.
     * This can be used to iterate over existing cookies as well as to
     * remove them without having to know their keys.
     */
    public Iterator getCookieKeys();

}
