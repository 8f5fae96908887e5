/*
 * Stores a named directed graph as adjacency lists: vertexsMap maps each name to its vertex, and
 * each vertex heads a singly linked chain of labelled edges. insertVertex and insertEdge build the
 * map. topoSort then orders the vertices and appends them to vertexList. getNext(String),
 * peekLink, getLastLink, getIdx and BFSTraverse read only vertexList, so they need topoSort to
 * have run first. getNext(String, String) and getPrevious walk the edge chains through the map and
 * work right after insertion.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * E is the payload type given to insertVertex; each Vertex keeps it as data.
 */
public class Graph<E> {
	/**
	 * Keeps insertion order, which sets the seed order of topoSort and the order of print and
	 * getPrevious.
	 */
	Map<String, Vertex> vertexsMap = new LinkedHashMap<>();//图的邻接表实现；vertexsMap
	/**
	 * Filled only by topoSort, which appends to it.
	 */
	List<Vertex>        vertexList = new LinkedList<>();

	 /**Edge of the adjacency list. */
	 private static final class Edge {
		/**
		 * Name of the target vertex, looked up by name in vertexsMap or vertexList.
		 */
		private String name;
		/**
		 * Label that getNext(String, String) matches to choose one outgoing edge.
		 */
		private String branch;
        private Edge next;

		Edge(String name, String branch, Edge next) {
			this.name = name;
			this.branch = branch;
			this.next = next;
		}
	}

	/**Vertex holding its data and the head of its edge list. */
	public static final class Vertex<ET> {
		public String name;
		public ET     data;
        public Edge   next;
		/**
		 * Counts only edges added by insertEdge after this vertex existed; topoSort ignores it and
		 * counts degrees itself.
		 */
		public int    inDegree;

		public Vertex(String name, Edge next) {
			this.inDegree = 0;
			this.name = name;
			this.next = next;
		}

		Vertex(String name, ET data, Edge next) {
			this.inDegree = 0;
			this.name = name;
			this.data = data;
			this.next = next;
		}
	}

	/**get next vertex. */
	public Vertex getNext(String vertex) { //通过点获取下一个点
		// If the name is absent, i ends at size; if it is the last entry, i + 1 equals size.
		// Either way get throws IndexOutOfBoundsException.
		int i = 0;
		for (; i < vertexList.size(); i++) {
			if (vertex.equals(vertexList.get(i).name)) {
				break;
			}
		}
		return vertexList.get(i + 1);
	}

	/**get the vertex after the head. */
	public Vertex peekLink() {
		// Index 0 is the first sorted vertex. With edges S->A->B the list is S, A, B, so this
		// returns A.
		if (vertexList.size() > 1) {
			return vertexList.get(1);
		}
		return null;
	}

	/**get last vertex. */
	public Vertex getLastLink() { // 返回最后一个结点
		if (vertexList.size() > 0) {
			return vertexList.get(vertexList.size() - 1);
		}
		return null;
	}

	/**topoSort. */
	public void topoSort() {
		// Kahn's algorithm: count incoming edges per known name, start from the zero counts, and
		// queue each target once its count drops to zero. Edges to names missing from vertexsMap
		// are skipped.
		Map<String, Integer> degree = new LinkedHashMap<>();
		for (String key : vertexsMap.keySet()) {
			degree.put(key, 0);
		}
		for (Vertex v : vertexsMap.values()) {
			for (Edge e = v.next; e != null; e = e.next) {
				Integer d = degree.get(e.name);
				if (d != null) {
					degree.put(e.name, d + 1);
				}
			}
		}
		LinkedList<Vertex> queue = new LinkedList<>();
		for (Map.Entry<String, Integer> cur : degree.entrySet()) {
			if (cur.getValue() == 0) {
				queue.addLast(vertexsMap.get(cur.getKey()));
			}
		}
		List<Vertex> sorted = new ArrayList<>();
		while (!queue.isEmpty()) {
			Vertex v = queue.removeFirst();
			sorted.add(v);
			for (Edge e = v.next; e != null; e = e.next) {
				Integer d = degree.get(e.name);
				if (d != null) {
					degree.put(e.name, d - 1);
					if (d - 1 == 0) {
						queue.addLast(vertexsMap.get(e.name));
					}
				}
			}
		}
		// Vertices on a cycle never reach zero and are appended in insertion order. For edges
		// S->A, A->B, B->A the counts are S0, A2, B1; draining S only lowers A to 1, so the result
		// is S, A, B.
		for (Vertex v : vertexsMap.values()) {
			if (!sorted.contains(v)) {
				sorted.add(v);
			}
		}
		vertexList.addAll(sorted);

		for (Vertex vertex : vertexList) {
			Log.e("GraphDebug","sort--->"+vertex.name);
		}

		print();
	}

	/**insert vertex. */
	public void insertVertex(final String name, final E data) {
		// put replaces any vertex already stored under this name, including one created by
		// insertEdge, and drops its edge chain. Vertices should therefore be inserted before their
		// edges.
		Vertex vertex = new Vertex(name, data, null);
		vertexsMap.put(name, vertex);
	}

	/**insert Edge. */
	public void insertEdge(String source, String dest, String branch) {
		Vertex src = vertexsMap.get(source);
		if (src == null) {
			// An unknown source gets a vertex without data so the edge is not lost.
			src = new Vertex(source, null);
			vertexsMap.put(source, src);
		}
		Vertex destVertex = vertexsMap.get(dest);
		if (destVertex != null) {
			destVertex.inDegree++;
		}
		Edge p = new Edge(dest, branch, null);
		// Appending at the tail keeps edges in insertion order, and that order decides which edge
		// getNext(String, String) finds first.
		if (src.next == null) {
			src.next = p;
		} else {
			Edge node = src.next; //src's next Edge
			while (node.next != null) {
				node = node.next;
			}
			node.next = p;
		}
	}

	/**print. */
	public void print() {
		for (Map.Entry<String, Vertex> cur : vertexsMap.entrySet()) {
			Vertex v = cur.getValue();
			Edge   next;
			for (next = v.next; next != null; next = next.next) {
				Log.d("GraphDebug", v.name +
						" 指向 " + next.name + " 权值为：" + next.branch);
			}
		}
	}

	/**
	 * 广度优先遍历.
	 * @param start 起始点
	 * @param end 结束点
	 * @return 路径集合
	 */
	public List<Vertex> BFSTraverse(String start, String end) {
		// Indexed by position in vertexList; getIdx maps names to those positions.
		boolean[] isVisited = new boolean[vertexList.size()];
		List<Vertex> result = new ArrayList<>();
		LinkedList<Integer> queue = new LinkedList<>();
		boolean isFound = false;
		for (int i = 0; i < vertexList.size(); i++) {
			isVisited[i] = false;
		}
		int node = getIdx(start); //取得开始结点元素的在图中的下标
		if (node == -1) { //表示开始结点元素在图不存在
			return result;
		}
		if (!isVisited[node]) { //当前结点未被访问
			isVisited[node] = true;
			result.add(vertexList.get(node));
			queue.addLast(node); //将结点加入队列中
			while (queue.size() != 0) { //依次检查此元素的所有邻接点
				int cNode = queue.removeFirst();
				Edge next = vertexList.get(cNode).next;
				while (next != null) {
					int nextNode = getIdx(next.name);
					if (nextNode == -1) { //没有找到
						// A target missing from vertexList stops the scan of this vertex's
						// remaining edges.
						break;
					}
					if (!isVisited[nextNode]) { //当前result没有访问过
						isVisited[nextNode] = true;
						result.add(vertexList.get(nextNode));
						queue.addLast(nextNode);
					}
					// Checked after the target is recorded, so the end vertex is in the result.
					// For S->A, S->B, A->C with end C the result is S, A, B, C: every vertex
					// visited, not a single path.
					if (end.equals(next.name)) {
						isFound = true;
						queue.clear();
						break;
					}
					next = next.next;
				}
			}
		}

		// If end never appears as an edge target, even when start equals end, an empty list is
		// returned.
		if (!isFound) {
			result.clear();
		}
		return result;
	}

	/**
	 * 获取节点 index.
	 * @param name node name
	 * @return node index
	 */
	public int getIdx(String name) {
		// Linear scan that returns -1 when no vertex has this name.
		int isFind = 0;
		int i;
		for (i = 0; i < vertexList.size(); i++) {
			if (name.equals(vertexList.get(i).name)) {
				isFind = 1;
				break;
			}
		}
		if (isFind == 0) {
			return -1;
		}
		return i;
	}

	/**
	 * get next vertex by current  vertex.
	 * @param curVertexName current  vertex name
	 * @param fromPage      branch of the edge to follow, empty for the first edge
	 * @return next vertex
     */
	public Vertex getNext(String curVertexName, String fromPage) {
		Vertex curVertex = vertexsMap.get(curVertexName);
		Edge   next      = curVertex.next;
		while (next != null) {
			// An empty fromPage takes the first edge; otherwise the first edge whose branch equals
			// fromPage wins. Returns null if none matches.
			if (fromPage.equals("") || next.branch.equals(fromPage)) {
				return vertexsMap.get(next.name);
			}
			next = next.next;
		}
		return null;
	}

	/**
	 * 获得当前结点的所有父节点.
	 * @param toVertexName 当前结点名字
	 * @return 所有父节点
	 */
	public List<Vertex> getPrevious(String toVertexName) {

		List<Vertex> preVerties = new ArrayList<>();
		for (Map.Entry<String, Vertex> cur : vertexsMap.entrySet()) {
			Vertex v = cur.getValue();
			Edge   next;
			// A source is added once per matching edge, so two edges to the same target list it
			// twice.
			for (next = v.next; next != null; next = next.next) {
				if (next.name.equals(toVertexName)) {
					preVerties.add(v);
				}
			}
		}
		return preVerties;
	}

}
