// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.flowjo.engine.net;

import com.treestar.lib.util.FJCommandLineUtil;

// runs a FlowJo command line as FJCommandLineUtil does
public class FJCommandLineExecuter extends FJCommandLineUtil {
}
