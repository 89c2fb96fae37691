/*
 * Uses the base generator unchanged and adds no behavior.
 */
package lanrelin.ui.designer;

public class GenJavascript extends AbstractGenSourceCode{

}
