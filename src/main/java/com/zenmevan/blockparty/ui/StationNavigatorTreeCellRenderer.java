/*
 * Renders every navigator tree node with one note icon while keeping the default label, colours
 * and selection look.
 */
package com.zenmevan.blockparty.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class StationNavigatorTreeCellRenderer extends DefaultTreeCellRenderer {

  private static final long serialVersionUID = 1L;

  private ImageIcon navIcon;

  public StationNavigatorTreeCellRenderer() {
    // The icon is loaded from the classpath once per renderer, not once per cell.
    navIcon = new ImageIcon(getClass().getResource("/com/zenmevan/blockparty/ui/note16.png"));
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean selected, boolean expanded, boolean leaf, int row,
      boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
        row, hasFocus);
    // Replaces whatever folder or leaf icon super chose, so expanded, collapsed and leaf nodes all
    // look alike.
    setIcon(navIcon);
    return this;
  }

}
