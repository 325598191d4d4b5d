package com.zenmevan.shared.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * AutoCompleteDocument implements an implementation of PlainDocument designed for
 * autocomplete combo boxes.  As the user types, the document will select and return
 * the closest match to what the user has typed.  The user will still be able to
 * modify the existing text. In essence, implementations will behave like a text
 * editor as well as a combo box.
 * 
 * <p>To implement an auto complete combo box, override the "lookup" method with the
 * logic necessary to find the next closes match given the user's input.  When used
 * in the appropriate scenario, the user can type 'u', immediately see "United States"
 * and then type 's' to further narrow the match (if it exists).  As the match gets
 * more specific the user only needs to type the last few letters of the potential
 * match, improving the navigation through large combo selections.</p>
 */
public class AutoCompleteDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;
	/** The text component used as the composite editor in the combo box. */
	private JTextComponent editor;
	/** The data model on which combo box operates on.  Used by lookup. **/
	private ComboBoxModel model;

	/**
	 * Constructs an empty auto complete document.
	 * @param comboBox the combo used to find an editor and data model from.
	 */
	public AutoCompleteDocument(JComboBox comboBox)	{
		this.model = comboBox.getModel();
		// The editor component is cast to JTextComponent, so a combo box with another kind of
		// editor throws ClassCastException here.
		this.editor = (JTextComponent)comboBox.getEditor().getEditorComponent();
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public final void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException {
		// Inserted first so that the lookup sees the full text, including what was just typed.
		super.insertString(offs, str, a);
		String content = editor.getText();
		String item = lookup(content);
		if (item != null) {
			// Setting unchanged text would insert it again and come back here without end.
			if (!item.equals(content)) {
				editor.setText(item);
			}
			// The typed part stays unselected and the completed remainder is selected, so the next
			// keystroke replaces it. Typing 'u' at offset 0 gives "United States" with characters
			// 1 to 13 selected.
			editor.setSelectionStart(offs+1);
			editor.setSelectionEnd(item.length());
		}
	}

	/**
	 * This methods returns the combobox item that closest matches the 
	 * content passed in.  The return value should be the closest matching item
	 * that is in the dataset or it should be null.  This should be overridden
	 * by implementations to define the matching logic to be used with this
	 * combo box.
	 * @param content the characters that define the basis for the lookup.
	 * @return the closest matching combo item or null if no close match found.
	 */
	protected String lookup(String content) {
		String match = null;
		
		// Case-insensitive prefix match that returns the first hit in model order; empty content
		// matches the first item.
		content = content.toLowerCase();
		
		for (int i=0; i<model.getSize(); i++) {
			// Items in the model must be Strings, or this cast fails.
			String item = (String)model.getElementAt(i);
			if (item.toLowerCase().startsWith(content)) {
				match = item;
				break;
			}
		}		
		
		return match;
	}
}
