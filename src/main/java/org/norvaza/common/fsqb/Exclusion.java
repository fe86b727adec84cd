package org.norvaza.common.fsqb;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A 'group of excluded groups' in a 'search structure' i.e. a collection of nested <code>BasicCondition</code>
 * objects that collectively define the comparison algorithm to apply when matching an ordered set of field values 
 * against an ordered set of search terms.
 * <p>
 * Groups in the inclusion sub-tree are represented by <code>Group</code> nodes and groups in the
 * exclusion sub-tree are represented by <code>Exclusion</code> nodes.
 */
public class Exclusion extends Group {

    /**
     * Conditions excluded from the results of this group's own inclusions.
     */
    List exclusions = new ArrayList();
    /**
     * Defaults to 0, which is OR.
     */
    int excludeType;

    /**
     * Append this group's XML representation to the specified node.
     * @param current A <code>Node</code> that will parent this node's XML representation.
     * @return A <code>Node</code> that contains this node's exclusion XML representation.
     */    
    protected Node toXml (Node current) {
        Element exclusion = current.getOwnerDocument().createElement("exclusion");
        exclusion.setAttribute("type",getTypeDescription(excludeType));
        for(int i=0; i<exclusions.size(); i++) {
             Condition conditionNode = (Condition)(exclusions.get(i));
             // Exclusion children are rendered into the exclusion element before it is attached to
             // the document.
             conditionNode.toXml(exclusion);
        }
        if(exclusions.size()==0) {
            appendError(exclusion,"missingExclusions");
        }        
        // This renders the group element, its inclusions and its annotations. The exclusion
        // element is then appended inside the group as its last child, and it, not the group, is
        // returned.
        Node group = super.toXml(current);
        group.appendChild(exclusion);
        return exclusion;        
    }
        
    public void appendExclusion (Condition condition) {
        // Setting parent is what gives the child its depth, its parent attribute and its
        // parenthesised query form.
        condition.parent = this;
        exclusions.add(condition);
    }
    
    public boolean isValid () {
        // The inclusions must be valid as well; an Exclusion also needs at least one exclusion.
        if(!super.isValid()) {
            return false;
        }
        if(exclusions.size()==0) {
            return false;
        }
        return checkChildren(exclusions);
    }
    
    public Condition getExclusion (int index) {
        return (Condition)(exclusions.get(index));
    }
    
    public int getTotalExclusions () {
        return exclusions.size();
    }
    
   /**
     * Set the type of match operation to perform on the items returned by the group's 
     * excluded conditions (all items in the case of a 'boolean AND', some items in the case of
     * a 'boolean OR'). May be one of the following:
  * <ul>
  *     <li><code>OR</code></li>
  *     <li><code>AND</code></li>
  * </ul>
  */
    public void setExcludeType(int type) {
        excludeType = type;
    }
    
    public  String toQueryString() {
        StringBuffer s = new StringBuffer();
        // With no inclusions nothing is emitted, even if exclusions exist.
        if(getTotalConditions()>0) {
            // Group.toQueryString wraps only non-root groups, so a root adds the parentheses here
            // and the inclusion part is always bracketed once. Example: "(A B) -(C D)", or "-(+C
            // +D)" for the exclusion part when excludeType is AND.
            if(parent==null) {
                s.append("(");
            }
            s.append(super.toQueryString());
            if(parent==null) {
                s.append(")");
            }            
            if(getTotalExclusions()>0) {
                s.append(" -(");        
                for(int i=0; i<getTotalExclusions(); i++) {
                    if(i>0) {
                        s.append(" ");
                    }
                    if(excludeType==AND) {
                        s.append('+');
                    }
                    s.append(getExclusion(i).toQueryString());
                }
                s.append(")");
            }  
        }
        return s.toString();
    }
      
    void assignIds (Counter counter) {
        // Inclusions are numbered before exclusions, so every exclusion id is higher than every
        // inclusion id.
        super.assignIds(counter);
        for(int i=0; i<getTotalExclusions(); i++) {
            getExclusion(i).assignIds(counter);
        }        
    }
}
