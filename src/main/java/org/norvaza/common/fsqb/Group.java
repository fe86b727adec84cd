package org.norvaza.common.fsqb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A group of conditions in a 'search structure' i.e. a collection of nested <code>BasicCondition</code>
 * objects that collectively define the comparison algorithm to apply when matching an ordered set of field values 
 * against an ordered set of search terms.
 * <p>
 * Groups in the inclusion sub-tree are represented by <code>Group</code> nodes and groups in the
 * exclusion sub-tree are represented by <code>Exclusion</code> nodes.
 */
public class Group extends Condition {
    
    /**
     * A 'Boolean OR' operation. One or more members of the group must match.
     * @see #setType */
    static public final int OR = 0;
    
    /**
     * A 'Boolean AND' operation. All members of the group must match.
     * @see #setType */    
    static public final int AND = 1;
    
    List inclusions = new ArrayList();
    /**
     * Defaults to 0, which is OR.
     */
    int type;

    /**
     * Append this group's XML representation to the specified node.
     * @param current A <code>Node</code> that will parent this node's XML representation.
     * @return A <code>Node</code> that contains this node's XML representation.
     */
    protected Node toXml (Node current) {
        Element group = current.getOwnerDocument().createElement("group");
        group.setAttribute("id",String.valueOf(id));
        group.setAttribute("type",getTypeDescription(type));
        group.setAttribute("depth",String.valueOf(getPath().length));        
        if(parent!=null) {
            group.setAttribute("parent",String.valueOf(parent.getId()));
        }
        // The group is attached before its children are rendered, so child elements nest inside
        // it. Annotations come after the children.
        current.appendChild(group);
        Iterator i = inclusions.iterator();
        while(i.hasNext()) {
            Condition condition = (Condition)i.next();
            condition.toXml(group);
        }
        appendAnnotations(group);
        return group;
    }
    
    protected void appendAnnotations (Element node) {
        super.appendAnnotations(node);        
        if(inclusions.size()==0) {
            appendError(node,"missingConditions");
        }
    }
    
    public void appendCondition (Condition condition) {
        condition.parent = this;
        inclusions.add(condition);
    }
        
    public boolean isValid () {
        if(inclusions.size()==0) {
            return false;
        }
        return checkChildren(inclusions);
    }
    
    public Condition getCondition (int index) {
        return (Condition)(inclusions.get(index));
    }
    
    public int getTotalConditions () {
        return inclusions.size();
    }
    
    /**
     * Set the type of match operation to perform on the items returned by the group's 
     * child conditions (all items in the case of a 'boolean AND', some items in the case of
     * a 'boolean OR'). May be one of the following:
         * <ul>
         *     <li><code>OR</code></li>
         *     <li><code>AND</code></li>
         * </ul>
     */
    public void setType(int type) {
        this.type = type;
    }
    
    public String toQueryString() {
        StringBuffer s = new StringBuffer();
        if(getTotalConditions()>0) {
            // A root group has no outer parentheses; nested groups are wrapped so that their '+'
            // or OR semantics stay local. For example, an AND group with children A and B gives
            // "+A +B" at the root and "(+A +B)" when nested.
            if(parent!=null) {
                s.append("(");
            }        
            for(int i=0; i<getTotalConditions(); i++) {
                if(i>0) {
                    s.append(" ");
                }
                if(type==AND) {
                    s.append('+');
                }
                s.append(getCondition(i).toQueryString());
            }
            if(parent!=null) {
                s.append(")");
            }
        }
        return s.toString();
    }
    
     String getTypeDescription (int id) {
        String type;
        switch(id) {
            // Any value other than AND is described as "or".
            case AND : type="and"; break;
            default : type="or";
        }
        return type;
    }    
    
    void assignIds (Counter counter) {
        // Pre-order numbering: the group takes its id before its children take theirs.
        this.id = counter.getCount();
        counter.increment();
        for(int i=0; i<getTotalConditions(); i++) {
            getCondition(i).assignIds(counter);
        }        
    }
    
    boolean checkChildren (List children) {
        boolean valid = true;
        Iterator i = children.iterator();
        // Stops at the first invalid child. Until then valid stays true, so the non-short-circuit
        // '&' makes no difference.
        while(valid && i.hasNext()) {
            Condition condition = (Condition)i.next();
            valid=condition.isValid() & valid;
        }
        return valid;
    }
}
