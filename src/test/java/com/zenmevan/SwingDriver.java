package com.zenmevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.zenmevan.blockparty.BlockParty;
import com.zenmevan.blockparty.Settings;
import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;
import com.zenmevan.blockparty.ui.BlockPartyFrame;
import com.zenmevan.shared.swing.LicenseAgreementDialog;

/**
 * Drives Swing windows from tests as a user would: finds windows and components, presses buttons.
 */
public final class SwingDriver {

    private SwingDriver() {
    }

    /**
     * Starts the program as its users do, with its files in the given folder (blockparty.settings,
     * recordings/ and stations.xml), the confirmations off and the given stations stored, accepts
     * the licence agreement and returns the main window.
     */
    public static BlockPartyFrame startFrame(File dir, Station... stations) {
        Settings.removeSetting("v2.0LicenseAccepted");
        Settings.putSetting("settings.properties.filename", new File(dir, "blockparty.settings").getPath());
        Settings.putSetting("recordings.output.directory", new File(dir, "recordings").getPath());
        Settings.putSetting("stations.file", new File(dir, "stations.xml").getPath());
        for (String confirm : new String[] { "exit", "file.removal", "station.removal", "recording.cancellation" }) {
            Settings.putSetting("confirm." + confirm, "false");
        }
        new File(dir, "recordings").mkdirs();
        for (Station station : stations) {
            Stations.getInstance().addStation(station);
        }
        try {
            Stations.getInstance().storeStations(new File(dir, "stations.xml"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        new Thread(() -> BlockParty.main(new String[0])).start();
        click(window(LicenseAgreementDialog.class), "Accept");
        return window(BlockPartyFrame.class);
    }

    /** Returns the Stations (0) or Files (1) tab of the main window, after choosing it. */
    public static Container tab(BlockPartyFrame frame, int index) {
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, t -> true);
        onEdt(() -> tabs.setSelectedIndex(index));
        return (Container) tabs.getComponentAt(index);
    }

    /** Returns the first column of the table, each value as the given function names it. */
    public static <T> List<String> names(JTable table, Function<T, String> name) {
        Vector<String> names = new Vector<String>();
        onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                @SuppressWarnings("unchecked")
                T value = (T) table.getValueAt(row, 0);
                names.add(name.apply(value));
            }
        });
        return names;
    }

    /** Runs the action on the event thread and waits for it. */
    public static void onEdt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the action on the event thread without waiting, for actions that open a modal dialog. */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Waits up to ten seconds for the condition. */
    public static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for a showing window of the given type and returns it. */
    public static <T extends Window> T window(Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        }, type.getSimpleName());
        return type.cast(found[0]);
    }

    /** Waits for a showing window that holds a component of the given type, and returns the component. */
    public static <T extends Component> T component(Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && (found[0] = find(w, type, c -> true)) != null) {
                    return true;
                }
            }
            return false;
        }, type.getSimpleName());
        return type.cast(found[0]);
    }

    /** Returns the main window's menu item with the given text. */
    public static JMenuItem menuItem(BlockPartyFrame frame, String text) {
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = frame.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                    return menu.getItem(i);
                }
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    /** Forgets the Stations singleton, so the next use loads the stations file as a new start does. */
    public static Stations restartStations() {
        try {
            Field instance = Stations.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return Stations.getInstance();
    }

    /** Reads a private field, for components the program keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the action with System.exit throwing a SecurityException, so a test can go through the exit path. */
    @SuppressWarnings("removal")
    public static void withoutExit(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Waits for a showing option pane and returns its dialog. */
    public static JDialog optionPane() {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, p -> true) != null) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        }, "an option pane");
        return (JDialog) found[0];
    }

    /** Returns the message of an option pane dialog. */
    public static String message(JDialog dialog) {
        return String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage());
    }

    /** Finds the first component of the type that meets the condition, or null. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> condition) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && condition.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds a button by its text, or by the file name of its icon. */
    public static AbstractButton button(Container root, String name) {
        AbstractButton b = find(root, AbstractButton.class, c -> name.equals(c.getText())
                || (c.getIcon() instanceof ImageIcon
                        && String.valueOf(((ImageIcon) c.getIcon()).getDescription()).endsWith("/" + name)));
        if (b == null) {
            throw new AssertionError("No button " + name);
        }
        return b;
    }

    /** Presses a button; the click runs later, so a modal dialog it opens doesn't block the test. */
    public static void click(Container root, String name) {
        AbstractButton b = button(root, name);
        later(b::doClick);
    }
}
