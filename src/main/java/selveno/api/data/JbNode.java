package selveno.api.data;

/**
 * A node is a logical component of a file (similer to the good old DOM).
 * <p>
 * It is possible to add arbitrary property key/value pairs to a node,
 * for a description see {@link JbData}.
 */
public interface JbNode extends JbData
{
    /**
     * DefaultNode.remove fires this property going from true to false. Listeners can watch it
     * alone through addPropertyChangeListener(String, ...).
     */
    public static final String PROP_EXISTS = "exists";

    /**
     * The id of a cookie that describes the file offset at which this node lives.
     */
    public static final Object LOCATION_KEY = new Object();


    /**
     * Get the parent node, or <code>null</code> if none exists.
     */
    public JbNode parent();

    /**
     * Set the parent node, or <code>null</code> to make it a top level node.
     */
    public void parent( JbNode parent );


    /**
     * Remove this node and dispose it's resources.
     */
    public void remove();


    /**
     * Let a visitor visit all child nodes.
     */
    public Object visit( JbNodeVisitor visitor, Object arg );

}
