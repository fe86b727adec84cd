package org.norvaza.common.fsqb;

import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A condition that can be used to find items that contain a specified field and compare that field's value to a 
 * set of specified terms. Possible field comparisons include:
 * 
 * <ul>
 * 	<li> Match boolean OR - one or more of these words must be in the field (in any order)</li>
 * 	<li> Match boolean AND - all of these words must be in the field (in any order)</li>
 * 	<li> Match exact phrase - these exact words must appear in the field (in this order)</li>
 * </ul>
 */
public class BasicCondition extends Condition {
    
	/** 
     * Content type for search terms that are a free-form list of words. 
     * 
     * @see #setContentType(int) */
    static public final int TYPE_FREE_FORM_LIST = 0;
    
	/** 
     * Content type for search terms that must be an integer. 
     * 
     * @see #setContentType(int) */
    static public final int TYPE_INTEGER = 1; 
    
	/** 
     * Content type for search terms that must be a non-negative integer. 
     * 
     * @see #setContentType(int) */
    static public final int TYPE_NONNEGATIVE_INTEGER = 2; 
    
    /**
     * Field name that may be used to cause a filter to match any field that contains a specified term.
     * @see #setFieldName */
    static public final String ANY_FIELD = "any"; 
    
    /**
     * One or more of the terms must appear in the field (in any order) to match the condition.
     * @see #setFieldType */
    static public final int WORDS_OR = 0; 
    
    /**
     * All of the terms must appear in the field (in any order) to match the condition.
     * @see #setFieldType */
    static public final int WORDS_AND = 1; 
    
    /**
     * A phrase that must appear in the field (in the specified order) to match the condition.
     * @see #setFieldType */
    static public final int PHRASE = 2; 
    
    String searchTerms;
    String fieldName;
    int fieldType;
    int contentType;
    
    /**
     * Defaults are "any" field, no terms, OR matching and free-form content, so a new instance
     * fails isValid() until terms are set.
     */
    public BasicCondition () {
        fieldName = ANY_FIELD;
        searchTerms ="" ;
        fieldType = WORDS_OR;
        contentType = TYPE_FREE_FORM_LIST;
    }
    
    /**
     * Create a filter condition that requires a field with a specified name to contain some or all of the specified search terms.
     * @param fieldName A <code>String</code> that identifies the field to inspect.
     * @param searchTerms A <code>String</code> containing the terms that must be present in the specified field.
     * @param fieldType An <code>int</code> 'match constant' indicating how to interpret the field value.
     */
    public BasicCondition (String fieldName, String searchTerms, int fieldType) {
        // contentType is not assigned here and keeps the int default 0, which equals
        // TYPE_FREE_FORM_LIST.
        super();
        this.fieldName = fieldName;
        this.searchTerms = searchTerms;
        this.fieldType = fieldType;
    }
    
    /**
     * Append this condition's XML representation to the specified node and return it.
     */
    protected Node toXml (Node current) {
        Element condition = current.getOwnerDocument().createElement("condition");
        condition.setAttribute("id", String.valueOf(id));
        condition.setAttribute("name", getFieldName());
        condition.setAttribute("value", getSearchTerms());
        // Depth is the number of ancestors, so a root condition has depth 0 and a direct child of
        // the root has depth 1.
        condition.setAttribute("depth", String.valueOf(getPath().length));            
        if(parent!=null) {
            condition.setAttribute("parent", String.valueOf(parent.getId()));
        }
        String type;
        switch(fieldType) {
            case WORDS_AND : type="wordsAnd";break;
            case PHRASE : type="phrase";break;
            default : type="wordsOr";                                        
        }
        condition.setAttribute("type", type);
        current.appendChild(condition);
        // Annotations go in after the element is attached, so error and mark elements become its
        // children.
        appendAnnotations(condition);
        return condition;
    }
    
    /**
     * Add annotations such as error messages to this condition's XML node (if required).
     */
    protected void appendAnnotations(Element element) {
        super.appendAnnotations(element);
        // Every failing check below adds its own error, unlike isValid(), which stops at the first
        // one. For example, an empty PHRASE gives both "missingSearchTerms" and
        // "searchTermStartsWithWildcard", because checkTerm rejects an empty string.
        if(!fieldNameIsValid()) {
            appendError(element,"invalidFieldName");
        }
        if(!checkTerm(getFieldName())) {
            appendError(element,"fieldNameStartsWithWildcard");
        }
        if(getSearchTerms().length()==0) {
            appendError(element,"missingSearchTerms");
        }
        // For word lists each whitespace-separated token is checked. An empty list has no tokens
        // and passes here; only "missingSearchTerms" reports it.
        if(((fieldType==WORDS_OR) || (fieldType==WORDS_AND)) && (!checkTerms())) {
            appendError(element,"searchTermStartsWithWildcard");
        } 
        // For a phrase only the first character of the whole string is checked, so "a *b" passes.
        if((fieldType==PHRASE) && (!checkTerm(getSearchTerms()))) {
            appendError(element,"searchTermStartsWithWildcard");
        }         
        switch(contentType) {
            case TYPE_INTEGER : {
                if(parseInteger(getSearchTerms())==null) {
                    appendError(element,"searchTermNotInteger");
                }
                break;
            }
            case TYPE_NONNEGATIVE_INTEGER : {
                Integer i = parseInteger(getSearchTerms());
                // A null result (not parseable) and a negative value both produce the same error.
                if((i!=null) && (i.intValue()>=0)) {}
                else {
                    appendError(element,"searchTermNotNonnegativeInteger"); 
                }
                break;                
            }
        }
    }
    
    /**
     * Return <code>true</code> if this condition is validly structured and contains all of the required 
     * information. Ths is the same as running <code>getXml()</code> and checking for the absence of 
     * "error" elements in the resulting DOM, but far more efficient.
     */
    public boolean isValid () {
        if(!fieldNameIsValid()) {
            return false;
        }        
        if(!checkTerm(getFieldName())) {
            return false;
        }           
        if(getSearchTerms().length()==0) {
           return false;
        }            
        // The literals 0, 1 and 2 are WORDS_OR, WORDS_AND and PHRASE.
        if(((fieldType==0) || (fieldType==1)) && (!checkTerms())) {           
            return false;
        } 
        if((fieldType==2) && (!checkTerm(getSearchTerms()))) {
            return false;
        }
        switch(contentType) {
            case TYPE_FREE_FORM_LIST : {
                return true;
            }
            case TYPE_INTEGER : {
                if(parseInteger(getSearchTerms())!=null) {
                    return true;
                }
                else {
                    return false;
                }
            }
            case TYPE_NONNEGATIVE_INTEGER : {
                Integer i = parseInteger(getSearchTerms());
                if((i!=null) && (i.intValue()>=0)) {
                    return true;
                }
                else {
                    return false;
                }                
            }
            // A contentType outside the three constants always makes the condition invalid.
            default : {
                return false;
            }
        }
    }
    
    /**
     * Integer.decode accepts a sign and hex or octal prefixes, so "0x10" gives 16 and "010" gives
     * 8. Empty, non-numeric or out-of-int-range input throws and becomes null.
     */
    Integer parseInteger(String s) {
        try {
            return Integer.decode(s);
        }
        catch(Exception e) {
            return null;
        }
    }
    
    /**
     * Check all the search terms and return <code>false</code> if any of them start with a wildcard character ('*' or '?').
     * @return A <code>boolean</code> indicating whether all of the search terms are valid.
     */
    boolean checkTerms () {
        StringTokenizer tokens = new StringTokenizer(getSearchTerms());
        while(tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            if(!checkTerm(token)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Check whether a term is valid (i.e. doesn't start with a wildcard character or isn't a blank string).
     * @param s A <code>String</code> to inspect.
     * @return A <code>boolean</code> indicating whether the term is valid.
     */
    boolean checkTerm (String s) {
        // An empty term counts as invalid, just like one that starts with '*' or '?'.
        if(s.length()==0) {
            return false;
        }
        else {
            char c = s.charAt(0);
            switch(c){
                case '*' : return false;
                case '?' : return false;
                default : return true;
            }
        }
    }
    
    /**
     * Return the name of the field to be checked.
     */
    public  String getFieldName() {
        // Null and empty both read as ANY_FIELD, so checkTerm never sees an empty field name
        // through this getter.
        if((fieldName==null) || (fieldName.length()==0)) {
            return ANY_FIELD;
        }
        else {
            return fieldName;
        } 
    }
    
     /**
     * Return the terms that must appear in the field (in the manner indicated by the field type) 
     * to match the condition.
     */
    public  String getSearchTerms() {
        // Null terms read as "", which lets the validity checks call length() without a null test.
        return getStringValue(searchTerms);
    }    

    /**
     * Set the name of the field to be checked.
     * @param fieldName A <code>String</code> that matches the name of the field to be checked.
     */
    public  void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    
  /**
     * Set the rule for interpreting the terms in the field value and matching against the search terms.
     * @param type The way that individual terms should be matched in the field. Must be one of the
     * following 'match type constants':
     * <ul>
     * 	<li> <code>WORDS_OR</code></li>
     * 	<li> <code>WORDS_AND</code></li>
     * 	<li> <code>PHRASE</code></li>
     * </ul>
     */
    public  void setFieldType(int type) {
        this.fieldType = type;
    }
    
    /**
     * Set the terms that must appear in the field (in the manner indicated by <code>setFieldType()</code>) 
     * to match the condition.
     * @param terms A <code>String</code> containing the search terms.
     */  
    public  void setSearchTerms(String terms) {
        this.searchTerms = terms;
    }
    
    /**
     * Indicate the type of content in the field. Supported values are:
     * <ul>
     * 	<li> <code>TYPE_FREE_FORM_LIST</code></li>
     * 	<li> <code>TYPE_INTEGER</code></li>
     * 	<li> <code>TYPE_NONNEGATIVE_INTEGER</code></li>
     * </ul>
     * @param type An <code>int</code> indicating the type of content in the field.
     */
    public void setContentType (int type) {
        contentType = type;
    }
    
    /**
     * Return an <code>int</code> indicating type of content in the field. Supported values are:
     * <ul>
     * 	<li> <code>TYPE_FREE_FORM_LIST</code></li>
     * 	<li> <code>TYPE_INTEGER</code></li>
     * 	<li> <code>TYPE_NONNEGATIVE_INTEGER</code></li>
     * </ul>
     */    
    public int getContentType () {
        return contentType;
    }
    
    /**
     * Return a representation of this condition in keyword query language.
     * @return A <code>String</code> containing a boolean query that matches this condition.
     */
    public String toQueryString () {
        // This reads the raw field rather than getFieldName(), so null, empty and "any" all give a
        // query with no field prefix.
        if((fieldName!=null) && (!fieldName.equals(ANY_FIELD)) && (fieldName.length()>0)) {
            // getSearchTerms() is passed so that getEscapedTerms, which trims it, never sees null.
            return fieldName+":"+getEscapedTerms(getSearchTerms());
        }
        else {
            return getEscapedTerms(getSearchTerms());
        }
    }    
    
    /**
     * Null counts as valid because getFieldName() maps it to ANY_FIELD. An empty name also passes,
     * since the loop never runs. Only letters, digits, '.' and '_' are allowed.
     */
    boolean fieldNameIsValid() {
        if(fieldName==null) {
            return true;
        }
        else {
            for(int i=0; i<fieldName.length(); i++){
                char c = fieldName.charAt(i);
                if((Character.isLetterOrDigit(c)) || (c=='.') || (c=='_')) {}
                else {
                    return false;
                }
            }
            return true;
        }
    }
       
    String getStringValue (String s) {
        if(s==null) {
            return "";
        }
        else {
            return s;
        }
    }    
   
    /**
     * Worked examples: WORDS_AND "a b" gives "(+a +b )" and WORDS_OR gives "(a b )", each token
     * followed by a space. Empty input gives "()".
     */
    String getEscapedTerms (String initialTerms) {
        initialTerms = initialTerms.trim();
        switch(fieldType) {
            case WORDS_AND :
            case WORDS_OR : {
                StringTokenizer tokens = new StringTokenizer(initialTerms);
                StringBuffer escapedTerms = new StringBuffer();
                escapedTerms.append('(');
                while(tokens.hasMoreTokens()) {
                    if(fieldType==WORDS_AND) {
                        escapedTerms.append('+');
                    }
                    escapedTerms.append(getEscapedString(tokens.nextToken()));
                    escapedTerms.append(' ');
                }
                escapedTerms.append(')');
                return escapedTerms.toString();
            }
            case PHRASE : {
                // Phrase text is trimmed and wrapped in quotes. An embedded '"' or '\' is escaped
                // with a backslash.
                return ("\""+initialTerms.replace("\\", "\\\\").replace("\"", "\\\"")+"\"");
            }
            default : {
                // Any other fieldType escapes the whole trimmed string as a single term.
                return getEscapedString(initialTerms);
            }
        }
    }
    
    /**
     * Escape query syntax special characters in the specified string and return the result.
     * @param s A <code>String</code> to add escape characters to.
     * @return A <code>String</code> with escape characters added.
     */
    String getEscapedString (String s) {
        // Each listed character gets one backslash in front, so "a:b" becomes "a\:b" and "\"
        // becomes "\\". The initial capacity is only a hint; the buffer grows when escapes are
        // added.
        StringBuffer escaped = new StringBuffer(s.length());
        for (int i=0; i<s.length(); i++){
            char currentChar = s.charAt(i);
            switch (currentChar){
                case '+': case '-': case '&': case '|': case '!': case '{': case '}':
                case '[': case ']': case '^': case '"': case '~': case '*':
                case '?': case ':': case '(': case ')' : case '\\' :
                    escaped.append('\\');
                    break;
            }
            escaped.append(currentChar);
        } 
        return escaped.toString();
    }    
    
    boolean containsWhiteSpace (String s) {
        for(int i=0; i<s.length(); i++) {
            char c = s.charAt(i);
            if(Character.isWhitespace(c)) {
                return true;
            }
        } 
        return false;
    }
           
    void assignIds (Counter counter) {
        // Takes the current count and then advances it, so ids are handed out in tree-walk order
        // from the counter's origin.
        id = counter.getCount();
        counter.increment();
    }    
}
