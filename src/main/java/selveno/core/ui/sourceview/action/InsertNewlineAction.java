package selveno.core.ui.sourceview.action;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import selveno.api.manager.JbManager;
import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;

/**
 * Action for inserting a newline at the cursor. Holds the preferences and the
 * strategies used for indentation and the open brace search.
 * 
 */
public class InsertNewlineAction extends TextAction {
	public static final String NAME = "action.edit.insertNewline";

	/**
	 * If {@code True} automatic indentation will be performed.
	 */
	public static final String PROP_AUTO_INDENT = "source.indentation.autoBlockIndent";

	/**
	 * If {@code True} then extra indentation is added if the insert newline is
	 * added after an open brace.
	 */
	public static final String PROP_INDENT_AFTER_BRACE = "source.indentation.indentAfterBrace";

	// Strategy Classes
	protected JbManager prefs;
    protected SourceViewStrategy strategy;
	protected LanguageStrategy langStrategy;

	/**
	 * prefs must not be null, since canFindOpenChars reads it on every call; langStrategy may be
	 * null, which only turns off the open brace search.
	 */
	public InsertNewlineAction(JbManager prefs,
			SourceViewStrategy strategy, LanguageStrategy langStrategy) {
		super(null);
		this.prefs = prefs;
		this.strategy = strategy;
		this.langStrategy = langStrategy;
	}

	/**
	 * Invoking this action leaves the text unchanged unless a subclass overrides it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Do Nothing
	}

	/**
	 * Hook for adding additional text to the stringbuffer before it is
	 * inserted into the editor. Does nothing by default.
	 * 
	 * @param buffer
	 *            the buffer to be appended to
	 * @param comp
	 *            the current source view
	 */
	protected void addNewText(StringBuffer buffer, JTextComponent comp) {
	}

	/**
	 * This determines if the open brace search can be done. The result of this
	 * is false either if the search is not being performed or the search cannot
	 * be performed because a {@code null} language strategy was passed to
	 * {@linkplain #InsertNewlineAction(JbManager, SourceViewStrategy, LanguageStrategy)}.
	 * 
	 * @return {@code True} if the open brace search can be performed.
	 */
	protected boolean canFindOpenChars() {
		// The preference is read on each call, so a change applies to the next newline without
		// rebuilding the action.
		return prefs
				.getBooleanProperty(PROP_INDENT_AFTER_BRACE) && this.langStrategy != null;
	}

	/**
	 * This gets the stateful open character count for the current line. This
	 * should use brace count for this as necessary.
	 * 
	 * @param line
	 *            the line to find the stateful open brace count at the start.
	 * @param pos
	 *            the position to stop and return the count
	 * @return the stateful open brace count at the end of the line
	 */
	protected int getOpenCharCount(SourceViewStrategy.Line line, int pos, int braceCount) {
		// Counts '{' only and reads langStrategy, so callers must first get true from
		// canFindOpenChars, or a null strategy throws here.
		return this.langStrategy.getOpenCharCount(line, '{', pos);
	}
}
