/*
 * Builds the station navigator tree: a root titled from Messages, then the favorites node, one
 * node per genre from Stations, and the now-playing and now-recording nodes only while they hold
 * stations. refresh rebuilds these children; it runs at construction and whenever genresChanged
 * arrives through StationsListener, while stationsChanged ignores station updates. The favorites,
 * now-playing and now-recording nodes are created once and re-added on every refresh, so their
 * station lists persist. Genre nodes are made fresh each time.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Stations;
import com.zenmevan.blockparty.StationsListener;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class StationNavigatorTreeModel extends DefaultTreeModel implements
    StationsListener {

  private static final long serialVersionUID = 1L;

  private FavoritesMutableTreeNode favoritesNode;

  private NowPlayingMutableTreeNode nowPlayingNode;

  private NowRecordingMutableTreeNode nowRecordingNode;

  private DefaultMutableTreeNode rootNode;

  public StationNavigatorTreeModel() {
    super(new DefaultMutableTreeNode(Messages.getString("treenode.stations")));
    this.rootNode = (DefaultMutableTreeNode) getRoot();
    this.favoritesNode = new FavoritesMutableTreeNode();
    this.nowPlayingNode = new NowPlayingMutableTreeNode();
    this.nowRecordingNode = new NowRecordingMutableTreeNode();

    refresh();
  }

  public TreePath findPathToNode(String nodeName) {
    return findPathToNode(rootNode, nodeName);
  }

  protected TreePath findPathToNode(DefaultMutableTreeNode node, String nodeName) {
    // Searches depth-first, checking the root first. The first node whose user object equals the
    // name wins, and null means no node matched.
    if (nodeName.equals(node.getUserObject())) {
      return new TreePath(getPathToRoot(node));
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      TreePath result = findPathToNode((DefaultMutableTreeNode) node
          .getChildAt(i), nodeName);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  public void genresChanged() {
    refresh();
  }

  public void refresh() {
    rootNode.removeAllChildren();
    rootNode.add(favoritesNode);
    Iterator genres = Stations.getInstance().getGenres().iterator();
    while (genres.hasNext()) {
      GenreMutableTreeNode genreNode = new GenreMutableTreeNode((String) genres.next());
      rootNode.add(genreNode);
    }
    // Whether these nodes appear is decided only here. Adding a first station to one of them shows
    // it only after the next refresh.
    if (nowPlayingNode.getStations().size() > 0) {
      rootNode.add(nowPlayingNode);
    }
    if (nowRecordingNode.getStations().size() > 0) {
      rootNode.add(nowRecordingNode);
    }
    // Tells listening trees that the root's whole subtree changed; without it a JTree keeps
    // showing the old children.
    nodeStructureChanged(rootNode);
  }

  public void stationsChanged() {
    // nothing to do here
  }

  public NowPlayingMutableTreeNode getNowPlayingNode() {
    return nowPlayingNode;
  }

  public NowRecordingMutableTreeNode getNowRecordingNode() {
    return nowRecordingNode;
  }

}
