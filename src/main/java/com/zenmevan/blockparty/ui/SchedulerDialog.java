/*
 * Shows a modal dialog where the user picks a block duration, a duration unit and a block quantity
 * for one or more stations, and returns them as a RecorderOptions. The constructor builds the
 * widget tree through lazy getters, then attaches key listeners to both spinner editors and sets
 * the station label, the total and the hours cap. Spinner changes, keystrokes in the editors and
 * the unit radio buttons all feed updateTotalLabel, which shows duration times quantity in the
 * current unit and repacks the dialog. Each unit button sets the duration spinner's maximum
 * through setDurationMaximum before recording the new unit. OK copies the spinner values and unit
 * into the result and hides the dialog; Cancel only hides it, and callers read getResult
 * afterward.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.RecorderOptions;
import com.zenmevan.blockparty.RecorderOptions.UnitType;
import com.zenmevan.blockparty.Station;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToggleButton.ToggleButtonModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Widgets live in fields that start null and are filled by the get methods; each getter builds its
 * widget once and returns that same instance on later calls.
 */
public class SchedulerDialog extends JDialog {

    private static final long    serialVersionUID      = 1L;
    private JPanel               jContentPane          = null;
    private JPanel               jPanel                = null;
    private JPanel               jPanel1               = null;
    private JLabel               jLabel                = null;
    private JButton              okButton              = null;
    private JButton              cancelButton          = null;
    private JLabel               stationNameLabel      = null;
    private JRadioButton         secondsRadioButton    = null;
    private JRadioButton         minutesRadioButton    = null;
    private JRadioButton         megabytesRadioButton  = null;
    private JPanel               jPanel2               = null;
    private JLabel               jLabel3               = null;
    private JLabel               jLabel2               = null;
    private JLabel               jLabel1               = null;
    private JRadioButton         hoursRadioButton      = null;
    private JSpinner             blockQuantitySpinner  = null;
    private JSpinner             blockDurationSpinner  = null;
    private JLabel               totalLabel            = null;
    /**
     * The radio buttons join this group through their models rather than through ButtonGroup.add;
     * ToggleButtonModel.setSelected still routes through the group, so selecting one unit
     * deselects the previous one.
     */
    private ButtonGroup          durationButtonGroup   = new ButtonGroup();
    /**
     * Current unit. It starts as HOURS to match the hours button and the 24 cap set in the
     * constructor, is read by updateTotalLabel and is copied into the result by OK.
     */
    private UnitType             units                 = UnitType.HOURS;
    private JSeparator           jSeparator            = null;
    private JLabel               jLabel4               = null;
    private JButton              helpButton            = null;
    /**
     * Stays null until OK is pressed; Cancel never touches it, so after a cancelled first showing
     * getResult returns null.
     */
    private RecorderOptions      result;

    public SchedulerDialog(Frame parent, Station[] selections) {
    	super(parent);
        // initialize must run first, since it builds the spinners whose editors the listeners
        // below reach into.
        initialize();
        
        // JSpinner.setModel builds a fresh editor, so these key listeners are added only after the
        // getters have set the models; installing another model later would leave them on a
        // discarded editor.
        final JTextField durationTextField = ((JSpinner.DefaultEditor) blockDurationSpinner.getEditor()).getTextField();
        // Key release updates the total from the text being typed, before the spinner commits it
        // and fires its change listener. Example: in hours with 3 blocks, typing 12 shows 36
        // Hour(s) at once.
        durationTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                final String value = ((JSpinner.DefaultEditor) blockDurationSpinner.getEditor()).getTextField().getText();
                // Fallback for text that does not parse, such as an empty field: the total is then
                // shown for a duration of 1.
                Integer val = new Integer(1);
                try {
                    // The editor's own format reads the grouping separator it shows, as in "1,200".
                    val = ((JSpinner.NumberEditor) blockDurationSpinner.getEditor()).getFormat().parse(value).intValue();
                } catch (Exception ex) {}
                // The quantity comes from the committed spinner value, not from its editor text.
                Integer blocks = (Integer)blockQuantitySpinner.getValue();
                updateTotalLabel(val, blocks);
            }
         });
        
        final JTextField quantityTextField = ((JSpinner.DefaultEditor) blockQuantitySpinner.getEditor()).getTextField();
        quantityTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Mirror of the duration listener: the duration comes from the committed value and
                // the quantity from the raw editor text.
                final int durationValue = ((Integer)blockDurationSpinner.getValue()).intValue();
                final String quantityValue = ((JSpinner.DefaultEditor) blockQuantitySpinner.getEditor()).getTextField().getText();
                Integer val = new Integer(1);
                try {
                    // Plain Integer parsing. The quantity never exceeds 99, so its editor shows no
                    // grouping separator. Text that does not parse, such as an empty field, leaves
                    // val at 1.
                    val = new Integer(quantityValue);
                } catch (Exception ex) {}
                updateTotalLabel(durationValue, val);
            }
         });
        
        // Exactly one selection shows that station's name; any other length, including an empty
        // array, shows the multiple-stations message.
        if (selections.length == 1) {
            stationNameLabel.setText(selections[0].getName());
        }
        else {
            stationNameLabel.setText(Messages.getString("message.multiple.stations.selected")); //$NON-NLS-1$
        }
        
        // Fills the total label, which holds its initial text until now, and packs the dialog to
        // fit.
        updateTotalLabel();
        // The hours button got setSelected(true) on its first model, which setModel then replaced;
        // this call selects the grouped model the button now uses. setSelected fires no
        // ActionEvent, so the hours listener does not run, and the 24 cap is therefore set
        // directly on the next line.
        this.hoursRadioButton.setSelected(true);
        ((SpinnerNumberModel)blockDurationSpinner.getModel()).setMaximum(24);
        // getHelpButton adds no listener, so the help behaviour is attached here.
        UserGuide.getInstance().enableHelpOnButton(helpButton, "scheduler");
        DialogUtil.standardize(this, parent, okButton);
    }

    /**
     * Being modal, setVisible(true) blocks the caller until OK or Cancel hides the dialog. The
     * fixed size is only a starting point, because every updateTotalLabel call runs pack,
     * beginning with the constructor's.
     */
    private void initialize() {
        this.setSize(571, 186);
        this.setModal(true);
        this.setTitle("Recording Scheduler");
        this.setContentPane(getJContentPane());
    }
    
    /**
     * Both values come from the committed spinner models; the change listeners, the unit listeners
     * and the constructor use this overload.
     */
    protected void updateTotalLabel() {
        final Integer numBlocks = (Integer)blockQuantitySpinner.getValue();
        final int duration = ((Integer)blockDurationSpinner.getValue()).intValue();
        updateTotalLabel(duration, numBlocks);
    }

    /**
     * Multiplies duration by block count and appends the word for units. The largest product the
     * spinners allow is 86400 seconds times 99 blocks, 8553600, well inside int. Example: 30
     * minutes and 4 blocks gives 120 Minute(s).
     */
    protected void updateTotalLabel(int duration, int numBlocks) {
        StringBuffer buf = new StringBuffer();
        buf.append(duration * numBlocks).append(" ");
        switch (units) {
        case HOURS:
            buf.append("Hour(s)");
            break;
        case MINUTES:
            buf.append("Minute(s)");
            break;
        case SECONDS:
            buf.append("Second(s)");
            break;
        case MEGABYTES:
            buf.append("Megabyte(s)");
            break;
        }
        totalLabel.setText(buf.toString());
        // pack resizes the dialog to its preferred size, so the window grows or shrinks as the
        // total text changes length.
        pack();
    }

    /**
     * Sets the largest duration of the chosen unit and lowers a larger duration to it.
     */
    protected void setDurationMaximum(int maximum) {
        ((SpinnerNumberModel)blockDurationSpinner.getModel()).setMaximum(maximum);
        // Lowering the value fires the spinner's change listener, so the total is refreshed here
        // too, under whatever units held before the caller changes it.
        if ((Integer)blockDurationSpinner.getValue() > maximum) {
            blockDurationSpinner.setValue(maximum);
        }
    }

    /**
     * This method initializes blockDurationSpinner
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getBlockDurationSpinner() {
        if (blockDurationSpinner == null) {
            // The no-argument model starts at 0 with no bounds and step 1; the value is raised to
            // 1 and the minimum set to 1, while the maximum stays open until the constructor caps
            // it at 24.
            SpinnerNumberModel numModel = new SpinnerNumberModel();
            numModel.setValue(new Integer(1));
            numModel.setMinimum(new Integer(1));
            blockDurationSpinner = new JSpinner();
            blockDurationSpinner.setMinimumSize(new Dimension(75, 20));
            blockDurationSpinner.setPreferredSize(new Dimension(75, 20));
            // setModel gives the spinner a JSpinner.NumberEditor for this SpinnerNumberModel,
            // which the constructor's cast to NumberEditor relies on.
            blockDurationSpinner.setModel(numModel);
            blockDurationSpinner.setMaximumSize(new Dimension(75, 20));
            // Any committed value change, including one made by setDurationMaximum, refreshes the
            // total.
            blockDurationSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    updateTotalLabel();
                }
            });
        }
        return blockDurationSpinner;
    }

    /**
     * This method initializes blockQuantitySpinner
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getBlockQuantitySpinner() {
        if (blockQuantitySpinner == null) {
            final SpinnerNumberModel numModel = new SpinnerNumberModel();
            // Quantity ranges from 1 to 99.
            numModel.setMaximum(new Integer(99));
            numModel.setValue(new Integer(1));
            numModel.setMinimum(new Integer(1));
            blockQuantitySpinner = new JSpinner();
            blockQuantitySpinner.setPreferredSize(new Dimension(75, 20));
            blockQuantitySpinner.setMaximumSize(new Dimension(75, 20));
            blockQuantitySpinner.setModel(numModel);
            blockQuantitySpinner.setMinimumSize(new Dimension(75, 20));
            blockQuantitySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    updateTotalLabel();
                }
            });
        }
        return blockQuantitySpinner;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Hides the dialog without setting result, which ends the modal wait in the
                    // caller.
                    SchedulerDialog.this.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    /**
     * This method initializes helpButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getHelpButton() {
        if (helpButton == null) {
            helpButton = new JButton();
            helpButton.setText("Help");
            
        }
        return helpButton;
    }



    /**
     * This method initializes hoursRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getHoursRadioButton() {
        if (hoursRadioButton == null) {
            ToggleButtonModel model = new JToggleButton.ToggleButtonModel();
            // The model joins the group before it is installed on the button.
            model.setGroup(durationButtonGroup);
            hoursRadioButton = new JRadioButton();
            hoursRadioButton.setText("Hours");
            hoursRadioButton.setSelected(true);
            hoursRadioButton.setModel(model);
            // Hours cap a block at 24. A value chosen under another unit is lowered to the cap.
            hoursRadioButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The cap is set before units changes, so a lowered value's change event
                    // briefly labels the total in the old unit; the updateTotalLabel call below
                    // then relabels it. Example: 30 minutes becomes 24 and then reads as 24
                    // Hour(s) per block.
                    setDurationMaximum(24);
                    units = UnitType.HOURS;
                    updateTotalLabel();
                }
            });
        }
        return hoursRadioButton;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            // Two rows: the form panel at row 0 takes all extra space in both directions, and the
            // button row sits below it, centered, with a 10-pixel gap above.
            GridBagConstraints gridBagConstraintsJPanel11 = new GridBagConstraints();
            GridBagConstraints gridBagConstraintsHoursRadioButton = new GridBagConstraints();
            gridBagConstraintsHoursRadioButton.anchor = GridBagConstraints.WEST;
            gridBagConstraintsHoursRadioButton.gridx = 3;
            gridBagConstraintsHoursRadioButton.gridy = 1;
            gridBagConstraintsHoursRadioButton.insets = new java.awt.Insets(4, 6, 0, 0);
            GridBagConstraints gridBagConstraintsJPanel1 = new GridBagConstraints();
            gridBagConstraintsJPanel1.gridx = 0;
            gridBagConstraintsJPanel1.insets = new java.awt.Insets(10, 0, 0, 0);
            gridBagConstraintsJPanel1.gridy = 1;
            gridBagConstraintsJPanel11.gridx = 0;
            gridBagConstraintsJPanel11.weightx = 1.0D;
            gridBagConstraintsJPanel11.weighty = 1.0D;
            gridBagConstraintsJPanel11.fill = GridBagConstraints.BOTH;
            gridBagConstraintsJPanel11.gridy = 0;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
            jContentPane.add(getJPanel(), gridBagConstraintsJPanel11);
            jContentPane.add(getJPanel1(), gridBagConstraintsJPanel1);
        }
        return jContentPane;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            // Form grid: column 0 holds captions; row 0 is the station name, row 1 the duration
            // spinner with the unit buttons beside it, row 2 the quantity spinner with an x label,
            // row 3 a separator and row 5 the total. Row 4 holds nothing.
            GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
            gridBagConstraints17.gridx = 1;
            gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints17.weightx = 0.0D;
            gridBagConstraints17.insets = new java.awt.Insets(2, 6, 0, 0);
            gridBagConstraints17.anchor = GridBagConstraints.WEST;
            gridBagConstraints17.gridwidth = 2;
            gridBagConstraints17.gridy = 3;
            GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
            gridBagConstraints14.gridx = 2;
            gridBagConstraints14.insets = new java.awt.Insets(2, 6, 0, 0);
            gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints14.gridwidth = 2;
            gridBagConstraints14.gridy = 1;
            GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
            gridBagConstraints13.gridx = 2;
            gridBagConstraints13.insets = new java.awt.Insets(2, 6, 0, 0);
            gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints13.gridwidth = 1;
            gridBagConstraints13.gridy = 2;
            jLabel4 = new JLabel();
            jLabel4.setText("x");
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.gridx = 1;
            gridBagConstraints10.gridwidth = 2;
            gridBagConstraints10.anchor = GridBagConstraints.CENTER;
            gridBagConstraints10.insets = new java.awt.Insets(2, 6, 0, 0);
            gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints10.weightx = 0.0D;
            gridBagConstraints10.gridy = 5;
            totalLabel = new JLabel();
            // Initial text, replaced by the constructor's updateTotalLabel call.
            totalLabel.setText("JLabel");
            totalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.gridx = 0;
            gridBagConstraints21.anchor = GridBagConstraints.WEST;
            gridBagConstraints21.insets = new java.awt.Insets(4, 0, 0, 0);
            gridBagConstraints21.gridy = 5;
            jLabel3 = new JLabel();
            jLabel3.setText("Total:");
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.anchor = GridBagConstraints.EAST;
            gridBagConstraints5.insets = new java.awt.Insets(2, 6, 0, 0);
            gridBagConstraints5.gridwidth = 1;
            gridBagConstraints5.ipadx = 0;
            gridBagConstraints5.fill = GridBagConstraints.NONE;
            gridBagConstraints5.weightx = 1.0D;
            gridBagConstraints5.gridy = 1;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.insets = new java.awt.Insets(4, 0, 0, 0);
            gridBagConstraints4.gridy = 1;
            jLabel2 = new JLabel();
            jLabel2.setText("Recording Duration:");
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridwidth = 1;
            gridBagConstraints3.anchor = GridBagConstraints.EAST;
            gridBagConstraints3.insets = new java.awt.Insets(2, 6, 0, 0);
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.fill = GridBagConstraints.NONE;
            gridBagConstraints3.gridy = 2;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new java.awt.Insets(4, 0, 0, 0);
            gridBagConstraints2.gridy = 2;
            jLabel1 = new JLabel();
            jLabel1.setText("Block Quantity:");
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridwidth = 3;
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.insets = new java.awt.Insets(0, 6, 0, 0);
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.weightx = 0.0D;
            stationNameLabel = new JLabel();
            // Initial text, replaced by the constructor once it knows how many stations were
            // passed.
            stationNameLabel.setText("JLabel");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            jLabel = new JLabel();
            jLabel.setText("Station Name:");
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(jLabel, gridBagConstraints);
            jPanel.add(stationNameLabel, gridBagConstraints1);
            jPanel.add(jLabel2, gridBagConstraints4);
            jPanel.add(getBlockDurationSpinner(), gridBagConstraints5);
            jPanel.add(getJPanel2(), gridBagConstraints14);
            jPanel.add(jLabel1, gridBagConstraints2);
            jPanel.add(getBlockQuantitySpinner(), gridBagConstraints3);
            jPanel.add(jLabel4, gridBagConstraints13);
            jPanel.add(getJSeparator(), gridBagConstraints17);
            jPanel.add(jLabel3, gridBagConstraints21);
            jPanel.add(totalLabel, gridBagConstraints10);
        }
        return jPanel;
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            // One row of equal-width cells, so OK, Cancel and Help share the same width with 6
            // pixels between them.
            GridLayout gridLayout = new GridLayout();
            gridLayout.setRows(1);
            gridLayout.setHgap(6);
            GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.gridx = -1;
            gridBagConstraints12.gridy = -1;
            jPanel1 = new JPanel();
            jPanel1.setLayout(gridLayout);
            jPanel1.add(getOkButton(), null);
            jPanel1.add(getCancelButton(), null);
            jPanel1.add(getHelpButton(), null);
        }
        return jPanel1;
    }

    /**
     * This method initializes jPanel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if (jPanel2 == null) {
            FlowLayout flowLayout = new FlowLayout();
            // Unit buttons sit in a left-aligned row with no vertical gap, in the order Hours,
            // Minutes, Seconds, Megabytes.
            flowLayout.setVgap(0);
            flowLayout.setAlignment(FlowLayout.LEFT);
            jPanel2 = new JPanel();
            jPanel2.setLayout(flowLayout);
            jPanel2.add(getHoursRadioButton(), null);
            jPanel2.add(getMinutesRadioButton(), null);
            jPanel2.add(getSecondsRadioButton(), null);
            jPanel2.add(getMegabytesRadioButton(), null);
        }
        return jPanel2;
    }

    /**
     * This method initializes jSeparator
     * 
     * @return javax.swing.JSeparator
     */
    private JSeparator getJSeparator() {
        if (jSeparator == null) {
            jSeparator = new JSeparator();
        }
        return jSeparator;
    }

    /**
     * This method initializes megabytesRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getMegabytesRadioButton() {
        if (megabytesRadioButton == null) {
            ToggleButtonModel model = new JToggleButton.ToggleButtonModel();
            model.setGroup(durationButtonGroup);
            megabytesRadioButton = new JRadioButton();
            megabytesRadioButton.setText("Megabytes");
            megabytesRadioButton.setModel(model);
            // Megabyte blocks are capped at 1024. As with the other units, a larger current value
            // is lowered to the cap.
            megabytesRadioButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setDurationMaximum(1024);
                    units = UnitType.MEGABYTES;
                    updateTotalLabel();
                }
            });
        }
        return megabytesRadioButton;
    }

    /**
     * This method initializes minutesRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getMinutesRadioButton() {
        if (minutesRadioButton == null) {
            ToggleButtonModel model = new JToggleButton.ToggleButtonModel();
            model.setGroup(durationButtonGroup);
            minutesRadioButton = new JRadioButton();
            minutesRadioButton.setText("Minutes");
            minutesRadioButton.setModel(model);
            minutesRadioButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // 1440 is 24 times 60, so a minute block is capped at one day, the same span
                    // as the 24-hour cap.
                    setDurationMaximum(1440);
                    units = UnitType.MINUTES;
                    updateTotalLabel();
                }
            });
        }
        return minutesRadioButton;
    }

    /**
     * This method initializes okButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText("OK");
            okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // A new RecorderOptions is built on every OK from the committed spinner values
                    // rather than the editor text, so typed text the spinner has not yet committed
                    // is not read.
                    result = new RecorderOptions();
                    result.setDuration((Integer)blockDurationSpinner.getValue());
                    result.setDurationUnits(units);
                    result.setQuantity((Integer)blockQuantitySpinner.getValue());
                    // Hiding ends the modal wait; the caller then reads getResult.
                    SchedulerDialog.this.setVisible(false);
                }
            });
        }
        return okButton;
    }

    /**
     * @return the result
     */
    public RecorderOptions getResult() {
        // Returns the options from the latest OK press, or null if OK has not been pressed.
        return result;
    }

    /**
     * This method initializes secondsRadioButton
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getSecondsRadioButton() {
        if (secondsRadioButton == null) {
            ToggleButtonModel model = new JToggleButton.ToggleButtonModel();
            model.setGroup(durationButtonGroup);
            secondsRadioButton = new JRadioButton();
            secondsRadioButton.setText("Seconds");
            secondsRadioButton.setModel(model);
            secondsRadioButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // 86400 is 24 times 3600, one day in seconds, matching the hours and minutes
                    // caps.
                    setDurationMaximum(86400);
                    units = UnitType.SECONDS;
                    updateTotalLabel();
                }
            });
        }
        return secondsRadioButton;
    }

}
