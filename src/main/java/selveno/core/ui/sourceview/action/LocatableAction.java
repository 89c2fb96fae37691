package selveno.core.ui.sourceview.action;

import java.awt.Point;

import javax.swing.Action;

/**
 * Allows an action that can be dropped elsewhere and given a location. This is
 * added to support the drop of items to somewhere else, such as in the case of
 * an item dropped on a toolbar.
 * 
 */
public interface LocatableAction extends Action {

	/**
	 * This clones the item if possible. The associated action and
	 * property listener are maintained across the two cloned items. The
	 * drag location is maintained by the clone as well.
	 * @return the cloned copy of this action
	 */
	public Object clone();

	/**
	 * Sets the location that this item was at. This is simply the point that
	 * the item was initially pressed down at. This is helpful in cases where
	 * the item is dropped and then needs to be placed at the original
	 * location. It also helps when sorting because things tend to fall a
	 * certain way and so it is best to have a place to sort by if another
	 * sorting method isn't given. This is GLOBAL to the screen, not relative
	 * to a component
	 * 
	 * @param point point indicates where this toolbar button was when it was
	 * picked up. This can be used in placing items, sorting, and more
	 */
	public void setLocation(Point point);
}
