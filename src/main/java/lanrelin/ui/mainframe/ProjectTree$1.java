/*
 * An empty package-private class with no fields or methods.
 */
package lanrelin.ui.mainframe;

class ProjectTree$1 {
}
