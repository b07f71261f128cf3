// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import javax.swing.JFrame;

public class FJFrame extends JFrame {
}
