/*
 * An Edit subclass that adds nothing; all behaviour comes from Edit.
 */
package lanrelin.ui.controls;

public class DBEdit extends Edit
{

        public DBEdit() {
            super();
        }

}
