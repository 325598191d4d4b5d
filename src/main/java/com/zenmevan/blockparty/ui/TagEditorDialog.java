package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.ID3Tags;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Modal editor of the ID3 tags of one or more files. Each field starts with the
 * value all the files share, and is blank where they differ. The result holds
 * only the fields the user changed, so editing several files changes only what
 * was edited.
 */
public class TagEditorDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** The tag keys, in the order of the fields. */
    private static final String[] TAGS = { ID3Tags.TITLE, ID3Tags.ARTIST,
            ID3Tags.ALBUM, ID3Tags.YEAR, ID3Tags.TRACK_NO, ID3Tags.GENRE,
            ID3Tags.COMMENTS, ID3Tags.LYRICS };

    /** The label keys of the fields. */
    private static final String[] LABELS = { "label.title", "label.artist",
            "label.album", "label.year", "label.track.no", "label.genre",
            "label.comments", "label.lyrics" };

    private JTextComponent[] fields = new JTextComponent[TAGS.length];

    private String[] initialValues = new String[TAGS.length];

    private JButton okButton = null;

    private JButton cancelButton = null;

    private Properties result;

    /**
     * Create the dialog for the given files.
     * 
     * @param owner
     *            Owner frame
     * @param files
     *            the files whose tags are edited
     */
    public TagEditorDialog(Frame owner, File[] files) {
        super(owner);
        this.setModal(true);
        this.setTitle(Messages.getString("title.tag.editor"));

        // The value shared by all the files, or blank where they differ.
        for (int i = 0; i < files.length; i++) {
            Properties tags = ID3Tags.getTags(files[i]);
            for (int j = 0; j < TAGS.length; j++) {
                String value = tags.getProperty(TAGS[j]);
                if (i == 0) {
                    initialValues[j] = value;
                } else if (!initialValues[j].equals(value)) {
                    initialValues[j] = "";
                }
            }
        }

        JPanel fieldPanel = new JPanel(new GridBagLayout());
        for (int i = 0; i < TAGS.length; i++) {
            GridBagConstraints labelConstraints = new GridBagConstraints();
            labelConstraints.gridx = 0;
            labelConstraints.gridy = i;
            labelConstraints.anchor = GridBagConstraints.NORTHWEST;
            labelConstraints.insets = new Insets(4, 0, 0, 0);
            fieldPanel.add(new JLabel(Messages.getString(LABELS[i])), labelConstraints);

            GridBagConstraints fieldConstraints = new GridBagConstraints();
            fieldConstraints.gridx = 1;
            fieldConstraints.gridy = i;
            fieldConstraints.weightx = 1.0;
            fieldConstraints.fill = GridBagConstraints.BOTH;
            fieldConstraints.insets = new Insets(2, 6, 0, 0);
            // Comments and lyrics take several lines.
            if (TAGS[i] == ID3Tags.COMMENTS || TAGS[i] == ID3Tags.LYRICS) {
                fields[i] = new JTextArea(5, 30);
                fieldConstraints.weighty = 1.0;
                fieldPanel.add(new JScrollPane(fields[i]), fieldConstraints);
            } else {
                fields[i] = new JTextField(30);
                fieldPanel.add(fields[i], fieldConstraints);
            }
            fields[i].setText(initialValues[i]);
        }

        GridLayout gridLayout = new GridLayout();
        gridLayout.setRows(1);
        gridLayout.setHgap(4);
        JPanel buttonPanel = new JPanel(gridLayout);
        buttonPanel.add(getOkButton());
        buttonPanel.add(getCancelButton());

        JPanel contentPane = new JPanel(new GridBagLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        contentPane.add(fieldPanel, c);
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.insets = new Insets(10, 0, 0, 0);
        contentPane.add(buttonPanel, c1);
        this.setContentPane(contentPane);

        DialogUtil.standardize(this, owner, okButton);
    }

    /**
     * This method initializes okButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(Messages.getString("button.ok"));
            okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Only the fields the user changed go into the result.
                    result = new Properties();
                    for (int i = 0; i < TAGS.length; i++) {
                        String value = fields[i].getText();
                        if (!value.equals(initialValues[i])) {
                            result.setProperty(TAGS[i], value);
                        }
                    }
                    setVisible(false);
                }
            });
        }
        return okButton;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(Messages.getString("button.cancel"));
            cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    /**
     * Null when cancelled; otherwise the changed fields under ID3Tags' keys.
     */
    public Properties getResult() {
        return result;
    }

}
