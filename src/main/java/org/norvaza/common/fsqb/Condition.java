package org.norvaza.common.fsqb;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A collection of nested <code>Condition</code> objects that collectively define the comparison algorithm
 * to apply when matching an ordered set of field values against an ordered set of search terms.
 * 
 */
public abstract class Condition {
    
    /**
     * A 'match include' operator.
     */
    static public final String INCLUSION = "include"; 
    
    /**
     * A 'match exclude' operator.
     */
    static public final String EXCLUSION = "exclude"; 
    
    /**
     * One shared factory serves all instances; a new DocumentBuilder is created for each getXml()
     * call.
     */
    static final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    Condition parent;        
    public int id;
    
    /**
     * Append an element containing a representation of a specified error to the specified node.
     * @param documentNode A DOM node that receives the error element and from which the 'document' node
     * can be obtained as follows: <code>Node documentNode.getOwnerDocument()</code>
     * @param description A <code>String</code> containing the error description to insert into the 
     * error element's type attribute.
     */
    public static void appendError (Node documentNode, String description) {
        Element error = documentNode.getOwnerDocument().createElement("error");
        error.setAttribute("type",description);
        documentNode.appendChild(error);
    }

     /**
      * Return <code>true</code> if this condition and its children are valid.
      */
     public abstract boolean isValid();   
     
     /**
      * Return a 'keyword search' version of this condition.
      */
     public abstract String toQueryString();
     
     boolean isMarked = false;
   
     /**
     * Return an XML document that represents the query. This document should also reflect node-specific error 
     * information.
      * @return A <code>Document</code>  with one 'query' element containing all of the details of this filter set.
     */ 
     public Document getXml () {
         try {
             final DocumentBuilder builder = builderFactory.newDocumentBuilder();
             final Document document = builder.newDocument(); 
             return getXml(document);
         }
         catch(ParserConfigurationException e) {
             // Only the message is kept; the original exception is not attached as the cause.
             throw new RuntimeException(e.getMessage());
         }       
     }
     
     /**
     * Return an XML document that represents the query. This document should also reflect node-specific error 
     * information and use the specified node as its node of reference.
     * @return A <code>Document</code> with one 'query' element containing all of the details of this filter set.
     */ 
     public Document getXml (Node reference) {
         // Only a root condition given a Document renumbers the tree and sets the "count";
         // any Document gets the "query" wrapper. Otherwise the existing ids are used as they stand.
         if((parent==null) && (reference instanceof Document)) {
             final Document document = (Document)reference;
             final Counter counter = new Counter(0);
             assignIds(counter);             
             Element queryElement = document.createElement("query");
             // Read after numbering, this equals the number of conditions in the tree. For
             // example, a root group with two basic conditions gets ids 0, 1 and 2 and count 3.
             queryElement.setAttribute("count",String.valueOf(counter.getCount()));
             document.appendChild(queryElement);
             toXml(queryElement);  
             return document;
         }
         else {
            if(reference instanceof Document) {
                final Document document = (Document)reference;
                Element queryElement = document.createElement("query");
                document.appendChild(queryElement);
                toXml(queryElement);
                return document;
            }
            toXml(reference);
            return reference.getOwnerDocument();
         }
     }
     
     /**
      * Return the path from this condition to the root of a tree of nested conditions.
      * @return An <code>int[]</code> containing the ID of each condition on the path from this
      * condition to the root of the condition three (array element 0 = root, and last element
      * is the closest ancestor to this condition).
      */     
     public int[] getPath () {
         // Ancestors are inserted at the head so the root ends up at index 0. A root condition
         // returns an empty array.
         ArrayList ancestors = new ArrayList();
         Condition current= this.parent;
         while(current!=null) {
             ancestors.add(0,current); // insert at head
             current = current.parent;
         }
         int[] path = new int[ancestors.size()];
         for(int i=0; i<ancestors.size(); i++) {
             path[i] = ((Condition)ancestors.get(i)).id;
         }
         return path;
     }
     
     /**
      * Return this condition's ID number.
      * @return An <code>int</code> containing an unique identifier for this condition within its parent 
      * condition tree.
      */
     public int getId () {
         return id;
     } 
     
     /**
      * Indicate that this condition is a 'marked' condition.
      */
     public void mark () {
        isMarked = true;
     }
     
     /**
     * Append this node's XML representation to the specified node and return it.
     */         
     protected abstract Node toXml (Node parentNode);
     
     /**
     * Add annotations such as error messages to this condition's XML node (if required).
     */
     protected void appendAnnotations (Element node) {
         if(isMarked) {
            Element mark = node.getOwnerDocument().createElement("mark");
            node.appendChild(mark);
         }
     }
     
     abstract void assignIds (Counter counter);
     
     class Counter {
         int start;
         int count;
         
         public Counter (int origin) {
             // reset() sets count back to the origin, so a new Counter starts at that origin.
             start = origin;
             reset();
         }
         
         int increment () {
             return ++count;
         }
         
         int getCount () {
            return count;
         }
         
         void reset () {
            count=start;
        }
     }    
}
