package selveno.api.manager;

import selveno.api.data.JbData;

/**
 * Container for arbitrary property name->value
 * mappings. The same keys may be used with different values
 * in different contexts.
 * <p>
 * Property values are always represented as strings.
 * Subinterfaces may add conversions from a specific property key
 * to a target value type.
 */
public interface JbPreferences extends JbData
{
    /**
     * Returns the value of a properties. If this item doesn't have the
     * property, the parent hierarchy is searched until
     * the property is found or we reach the top without a property value.
     * @return The value or <code>null</code>.
     */
    public String findProperty( String key );

    /**
     * Returns the value of the given property or <code>null</code> if no such
     * property could be found.
     */
    public String getProperty( String key );

    /**
     * Sets the value of the given property. The value <code>null</code>
     * removes the given property.
     */
    public void setProperty( String key, String value );

    /**
     * Variant of {@link #getProperty} which converts the property to
     * a int. If the property doesn't exist, throw an exception.
     */
    public int getIntProperty( String key );

    /**
     * Variant of {@link #getProperty} which converts the property to
     * an int. If it doesn't exist return the default value.
     */
    public int getSafeIntProperty( String key, int defaultVal );

    /**
     * Variant of {@link #setProperty} which converts the property from
     * an int.
     */
    public void setIntProperty( String key, int value );


    /**
     * Variant of {@link #getProperty} which converts the property to
     * a boolean. If the property doesn't exist, throw an exception.
     */
    public boolean getBooleanProperty( String key );

    /**
     * Variant of {@link #getProperty} which converts the property to
     * a boolean. If it doesn't exist return the default value.
     */
    public boolean getSafeBooleanProperty( String key, boolean defaultVal );

    /**
     * Variant of {@link #setProperty} which converts the property from
     * a boolean.
     */
    public void setBooleanProperty( String key, boolean value );

}
