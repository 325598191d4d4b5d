/*
 * Asks for a folder name in a modal dialog and creates that folder inside a given directory. The
 * constructor builds the widgets through lazy getters, and the create button's listener checks the
 * trimmed name, makes the directory and stores its path in result before hiding the dialog. Cancel
 * hides the dialog and leaves result empty, which is how a caller tells the two outcomes apart
 * through getResult. A key listener on the name field warns about forbidden characters while the
 * user types, and the create button repeats that check before touching the file system.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Settings;
import com.zenmevan.shared.StringUtil;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog box for creating a subfolder.
 * 
 */
public class NewDirectoryDialog extends JDialog
{

    /** The version for Java serialization. */
    private static final long serialVersionUID = 1L;
    
    /** The dialog's content pane. */
    private JPanel jContentPane = null;

    /** The top panel. */
    private JPanel jPanel = null;

    /** The bottom panel. */
    private JPanel jPanel1 = null;

    /** The create button. */
    private JButton createButton = null;

    /** The text field for the filename. */
    private JTextField newFilenameTextField = null;

    /** The label for the filename. */
    private JLabel jLabel1 = null;

    /** The cancel button. */
    private JButton cancelButton = null;

    /** The result of the dialog. */
    private String result = "";

    /** The button for viewing help. */
    private JButton helpButton = null;

    /** The directory for the folder. */
    private File dir;
    
    /**
     * Sole constructor.
     * 
     * @param frame The parent of the dialog.
     * @param dir The directory in which the subfolder is created.
     */
    public NewDirectoryDialog(Frame frame, File dir)
    {
        super(frame);
        this.dir = dir;
        // initialize has to run before the next two calls, because helpButton and createButton are
        // only created while the content pane is built; calling them first would pass null.
        initialize();
        UserGuide.getInstance().enableHelpOnButton(helpButton, 
                "newDirectoryDialog");
        DialogUtil.standardize(this, frame, createButton);
    }

    /**
     * Initializes the dialog.
     */
    private void initialize()
    {
        this.setSize(434, 332);
        // Being modal, the dialog's setVisible(true) does not return until a listener hides it, so
        // a caller can read getResult right after showing it.
        this.setModal(true);
        this.setTitle(Messages.getString("title.new.directory")); //$NON-NLS-1$
        // The content pane getter builds the whole widget tree on its first call, including every
        // button and the text field.
        this.setContentPane(getJContentPane());
    }

    /**
     * Returns the cancel button.
     * 
     * @return The cancel button.
     */
    private JButton getCancelButton()
    {
        // Each getter builds its widget once and then returns the same instance, so repeated calls
        // never attach a second listener.
        if (cancelButton == null)
        {
            cancelButton = new JButton();
            cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Hiding without touching result leaves it as the empty string, which marks
                    // the dialog as cancelled.
                    NewDirectoryDialog.this.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    /**
     * Returns the create button.
     * 
     * @return The create button.
     */
    private JButton getCreateButton()
    {
        if (createButton == null)
        {
            createButton = new JButton();
            createButton.setText(Messages.getString("button.create")); //$NON-NLS-1$
            createButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Trimming makes a name of only spaces count as empty and keeps leading or
                    // trailing spaces out of the folder name.
                    String subfolderName = newFilenameTextField.getText().trim();
                    // Rejects an empty name.
                    if (subfolderName.length() == 0)
                    {
                        JOptionPane.showMessageDialog(NewDirectoryDialog.this, 
                                                      Messages.getString("message.new.folder.name.required"), //$NON-NLS-1$
                                                      Messages.getString("title.error"), //$NON-NLS-1$
                                                      JOptionPane.ERROR_MESSAGE);
                    } 
                    else if (StringUtil.indexOfAny(subfolderName, 
                                                   Settings.getSetting("invalid.filename.characters")) == -1) //$NON-NLS-1$
                    {
                        // The code treats -1 from indexOfAny as finding none of the forbidden
                        // characters, and only then builds a path; for example, directory
                        // /home/u/music and name Live give /home/u/music/Live.
                        StringBuilder path = new StringBuilder(dir.getAbsolutePath());
                        // The separator comes from the platform's system property, so the same
                        // code gives a backslash on Windows.
                        path.append(System.getProperty("file.separator"));
                        path.append(subfolderName);
                        
                        File subfolder = new File(path.toString());
                        // mkdir creates a single level and returns false if the folder already
                        // exists or cannot be made, for example when the parent is missing; the
                        // dialog then stays open with an error and result is unchanged.
                        if (subfolder.mkdir())
                        {
                            // result is set before hiding so the path is already stored when the
                            // caller's modal setVisible call returns.
                            result = path.toString();
                            NewDirectoryDialog.this.setVisible(false);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(NewDirectoryDialog.this, 
                                    Messages.getString("message.unable.to.create.subfolder"), 
                                    Messages.getString("title.error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }

                    }
                    else
                    {
                        // This branch is reached when the name contains at least one character
                        // listed in the invalid.filename.characters setting.
                        JOptionPane.showMessageDialog(NewDirectoryDialog.this, 
                                Messages.getString("message.filename.contains.invalid.characters"), //$NON-NLS-1$
                                        Messages.getString("title.error"), //$NON-NLS-1$
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        }
        return createButton;
    }

    /**
     * Returns the help button.
     * 
     * @return The help button.
     */
    private JButton getHelpButton()
    {
        // No listener is attached here; the constructor passes this button to the user guide's
        // enableHelpOnButton once initialize has created it.
        if (helpButton == null)
        {
            helpButton = new JButton();
            helpButton.setText(Messages.getString("button.help")); //$NON-NLS-1$
        }
        return helpButton;
    }

    /**
     * Returns the dialog's content pane.
     * 
     * @return The content pane.
     */
    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            // gridBagConstraints1 keeps its defaults, zero weight and no fill, so the button row
            // keeps its preferred size. The top panel's weights of 1.0 and fill BOTH make it take
            // all extra space as the dialog is resized, and its REMAINDER width ends the row so
            // the button panel is placed below it.
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.ipady = 0;
            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            // The 10-pixel empty border pads all four edges of the dialog's contents.
            jContentPane.setBorder(BorderFactory.createEmptyBorder(
                    10, 10, 10, 10));
            jContentPane.add(getJPanel(), gridBagConstraints);
            jContentPane.add(getJPanel1(), gridBagConstraints1);
        }
        return jContentPane;
    }

    /**
     * Returns the top panel.
     * 
     * @return The top panel.
     */
    private JPanel getJPanel()
    {
        if (jPanel == null)
        {
            // The label in column 0 has weightx 0 and the text field in column 1 has weightx 1.0
            // with horizontal fill, so widening the dialog widens only the field; the 6-pixel left
            // inset keeps the field apart from the label.
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.gridy = 0;
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.insets = new Insets(2, 6, 0, 0);
            gridBagConstraints4.gridx = 1;
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.weightx = 0.0D;
            gridBagConstraints3.weighty = 0.0D;
            gridBagConstraints3.insets = new Insets(2, 0, 0, 0);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridy = 0;
            jLabel1 = new JLabel();
            jLabel1.setText(Messages.getString("label.new.folder.name")); //$NON-NLS-1$
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = GridBagConstraints.RELATIVE;
            gridBagConstraints2.ipadx = 0;
            gridBagConstraints2.gridwidth = 1;
            gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
            gridBagConstraints2.fill = GridBagConstraints.NONE;
            gridBagConstraints2.ipady = 0;
            gridBagConstraints2.gridy = GridBagConstraints.RELATIVE;
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(jLabel1, gridBagConstraints3);
            jPanel.add(getNewFilenameTextField(), gridBagConstraints4);
        }
        return jPanel;
    }

    /**
     * Returns the bottom panel.
     * 
     * @return The bottom panel.
     */
    private JPanel getJPanel1()
    {
        if (jPanel1 == null)
        {
            // A one-row GridLayout gives the three buttons equal widths with 4-pixel gaps, and the
            // order they are added in sets their left-to-right order.
            GridLayout gridLayout = new GridLayout();
            gridLayout.setRows(1);
            gridLayout.setHgap(4);
            jPanel1 = new JPanel();
            jPanel1.setLayout(gridLayout);
            jPanel1.add(getCreateButton(), null);
            jPanel1.add(getCancelButton(), null);
            jPanel1.add(getHelpButton(), null);
        }
        return jPanel1;
    }

    /**
     * Returns the text field for the filename.
     * 
     * @return The filename text field.
     */
    private JTextField getNewFilenameTextField()
    {
        if (newFilenameTextField == null)
        {
            newFilenameTextField = new JTextField();
            newFilenameTextField.setColumns(25);
            // keyReleased fires after the field's text has been updated, so getText already
            // includes the character just typed.
            newFilenameTextField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    String folderName = newFilenameTextField.getText().trim();
                    String invalidFilenameCharacters = Settings.getSetting(
                        "invalid.filename.characters"); //$NON-NLS-1$
                    // The check runs on every key release, so the message is shown again for each
                    // key released while a forbidden character is still in the field.
                    if (StringUtil.indexOfAny(folderName, 
                                invalidFilenameCharacters) != -1)
                    {
                        // The forbidden characters, passed through StringUtil.evenlySpace, are
                        // appended to the message so the user can see which ones to remove.
                        String evenlySpaced = StringUtil.evenlySpace(invalidFilenameCharacters);
                        JOptionPane.showMessageDialog(NewDirectoryDialog.this,
                                Messages.getString("message.invalid.characters") //$NON-NLS-1$
                                        + evenlySpaced,
                                        Messages.getString("title.error"), //$NON-NLS-1$
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        }
        return newFilenameTextField;
    }

    /**
     * Returns the result of the dialog.
     * 
     * @return The result of the dialog.
     */
    public String getResult()
    {
        // Gives the empty string when the dialog was cancelled or no folder was created, and
        // otherwise the full path of the new folder.
        return result;
    }
    
}
