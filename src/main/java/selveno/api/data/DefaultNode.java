package selveno.api.data;

/**
 * A convenience implementation of the {@link JbNode} interface.
 */
public abstract class DefaultNode extends DefaultData implements JbNode
{
    private JbNode parent;


    public DefaultNode()
    {
        super();
        parent = null;
    }


    public JbNode parent()
    {
        return parent;
    }


    public void parent( JbNode parent )
    {
        this.parent = parent;
    }


    public void remove()
    {
        // Fires on every call, since old and new values differ. The parent link and cookies stay
        // as they are.
        changes.firePropertyChange( PROP_EXISTS, true, false );
    }


    /**
     * Responsible to visit all child nodes.
     */
    public abstract Object visit( JbNodeVisitor visitor, Object arg );

}
