package prompt.util.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A graph given by its nodes (PropertyComparison.joinTrees takes two of them).
 */
public class Graph implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List nodes = new ArrayList();

	public List getNodes() {
		return nodes;
	}
}
