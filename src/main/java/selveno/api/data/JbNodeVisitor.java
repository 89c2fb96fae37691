package selveno.api.data;

/**
 * A visitor for child nodes of a {@link JbNode}.
 */
public interface JbNodeVisitor
{
}
