/*
 * An empty class with no fields and no methods of its own.
 */
package selveno.api.module;

public class DefaultStrategy
{
}
