package org.apache.nutch.enconversion.unl.ta;

import java.util.LinkedList;

/**
 * A UNL graph as linked lists: its concept nodes, the labels of its relations and its relations
 * between nodes.
 */
public class FinalLLImpl {

	/** One concept node: the Tamil word, its universal word and its id in the graph. */
	public static class ConceptNode {
		public String tamil;
		public String concept;
		public String id;
		public String docId;
		public String sentenceId;
		public String pos;
		public String attributes;
		/** QW for a query word, EQW and CQW for nodes added by expansion. */
		public String tag;
		/** MW when the Tamil word has several words. */
		public String multiword;
	}

	public LinkedList<ConceptNode> concepts = new LinkedList<ConceptNode>();
	public LinkedList<String> relations = new LinkedList<String>();
	public LinkedList<ConceptToNode> ctRelations = new LinkedList<ConceptToNode>();

	public void addConcept(String tamil, String concept, String id, String docId,
			String sentenceId, String pos, String attributes, String tag, String multiword) {
		ConceptNode node = new ConceptNode();
		node.tamil = tamil;
		node.concept = concept;
		node.id = id;
		node.docId = docId;
		node.sentenceId = sentenceId;
		node.pos = pos;
		node.attributes = attributes;
		node.tag = tag;
		node.multiword = multiword;
		concepts.add(node);
	}

	/** Records a relation label the graph uses, once. */
	public void addRelation(String relation) {
		if (!relations.contains(relation)) {
			relations.add(relation);
		}
	}

	/**
	 * Makes the relation between the nodes of the two ids; an id with no node leaves its end
	 * null.
	 */
	public ConceptToNode addCT_Concept(String fromId, String toId, String relation,
			String docId, String sentenceId) {
		ConceptToNode cn = new ConceptToNode();
		cn.fromId = fromId;
		cn.toId = toId;
		cn.relation = relation;
		cn.docId = docId;
		cn.sentenceId = sentenceId;
		cn.from = getConcept(fromId);
		cn.to = getConcept(toId);
		return cn;
	}

	public void addCT_Relation(ConceptToNode cn) {
		ctRelations.add(cn);
	}

	/**
	 * The node last added with the id, or null. Ids restart for each block of a query graph, whose
	 * nodes are all added before its relations, so the last one is the block's own.
	 */
	public ConceptNode getConcept(String id) {
		for (java.util.Iterator<ConceptNode> it = concepts.descendingIterator(); it.hasNext();) {
			ConceptNode node = it.next();
			if (node.id.equals(id)) {
				return node;
			}
		}
		return null;
	}
}
