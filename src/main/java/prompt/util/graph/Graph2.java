package prompt.util.graph;

/**
 * The graph that PropertyComparison.joinTrees makes of two trees.
 */
public class Graph2 extends Graph {

	private static final long serialVersionUID = 1L;
}
