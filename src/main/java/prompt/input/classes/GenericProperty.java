/*
 * Holds one named property and a map from identifier to value, built either from a JDOM element or
 * from a StAX reader positioned on a property start tag. The type attribute maps numeric, symbolic
 * and setdef to 0, 1 and 2; anything else leaves -1. The element path upper-cases keys and lets a
 * later duplicate overwrite an earlier one. The stream path keeps keys as written, turns parsable
 * numeric values into Double, and joins duplicate values with ";". The getters expose the id, the
 * type code and the map itself.
 */
package prompt.input.classes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.jdom.Element;

import prompt.input.IGenericProperty;

public class GenericProperty implements IGenericProperty, Serializable
{

    
    private static final long serialVersionUID = 1L;

    /**
     * the property identifier
     */
    String id=null;

    /**
     * the type of this property
     * possible values are
     * numeric(0), symbolic(1) or setdef(2)
     *
     */
    int type=-1;

    /**
     * the property values
     */
    HashMap hash;

    /**
     * initialisation of the class by evaluation of the element (XML)
     */
    public GenericProperty(Element elProperty)
    {
        Logger logger = Logger.getLogger(GenericProperty.class.getName());
        hash=new HashMap();
        String tmp;

        // The empty default means a missing type attribute gives -1 rather than a null
        // dereference; lower-casing makes "Numeric " count as numeric.
        tmp = elProperty.getAttributeValue("type", "");
        tmp=tmp.trim().toLowerCase();
        if(tmp.equals("numeric")) type=0;
        if(tmp.equals("symbolic")) type=1;
        if(tmp.equals("setdef")) type=2;
        
        
        if(type==-1)
        {
            logger.warn("type could not identified");
        }

        id=elProperty.getAttributeValue("id");
        List list= elProperty.getChildren("input");
        if(list!=null)
        {
            logger.debug("found "+list.size()+" input items "+"in the property '"+id+"' of type '"+tmp+"'");
            Iterator iter = list.iterator();
            while(iter.hasNext())
            {
                Element input = (Element)iter.next();
                String protId=null;
                // prot_id wins over id when both are present; an input with neither is skipped.
                protId = input.getAttributeValue("prot_id");
                if(protId==null)
                {
                    protId = input.getAttributeValue("id");
                }
                
                if(protId==null)
                {
                    logger.warn("no id attribute found within one input item of the property '"+id+"' of type '"+tmp+"'");
                    continue;
                }

                String value=input.getAttributeValue("value");

                // Example: " p12345 " is stored under "P12345"; a repeated key overwrites the
                // earlier value, which is null when the value attribute is absent.
                protId=protId.trim().toUpperCase();
                hash.put(protId,value);
            }
        }
        else
        {
            logger.warn("NO input items found in the property '"+id+"' of type '"+tmp+"'");

        }
    }



    /**
     * Returns the trimmed, lower-cased local name, or null when it is blank.
     */
    private String getLocalName(XMLStreamReader parser)
    {
        String qname;
        qname=parser.getLocalName();
        if(qname==null || qname.trim().length()==0) return null;
        qname=qname.toLowerCase().trim();
        return qname;
    }

    private HashMap<String,String> getAttributes(XMLStreamReader parser)
    {
        int anzAttr=parser.getAttributeCount();
        // With no attributes this returns null rather than an empty map. Attributes with an empty
        // name or value are dropped, so id="" counts as missing; names are lower-cased and values
        // kept as written.
        if(anzAttr==0) return null;
        HashMap<String,String> aHash= new HashMap<String,String>();
        for(int j=0;j<anzAttr;j++)
        {
            String aName=parser.getAttributeLocalName(j);
            String aValue=parser.getAttributeValue(j);
            if(aName==null || aName.length()==0) continue;
            if(aValue==null || aValue.length()==0) continue;
            aName=aName.trim().toLowerCase();
            aHash.put(aName, aValue);
        }
        return aHash;

    }
 
    /**
     * 
     * @param hash hashtable with parsed attributes of a tag
     * @param aNames name of the attributes to search in the parsed hash
     * @return true if all requested attributes are set from the parsed hash and false if not
     */
    private boolean attributsOk(HashMap<String,String> hash,String[] aNames)
    {
        // no restrictions on attributs
        if(aNames==null) return true;
        if(aNames.length==0) return true;


        // there are restrictions on attributes
        // but no attributes set
        if(hash==null) return false;
        if(hash.size()==0) return false;
        // The match must be exact: {id, type, unit} checked against {"id","type"} fails on size,
        // three against two.
        if(hash.size()!=aNames.length)  return false;
        for(int i=0;i<aNames.length;i++)
        {
            String aName = aNames[i];
            String val = hash.get(aName);
            if(val==null) return false;
        }
        return true;
    }

    /**
     *
     * constructor, initialisation of the class during the reading from an input xml file
     *
     * the parser navigation is in the reagion of the element property up to its ending tag
     *
     */
    public GenericProperty(XMLStreamReader parser)
    {
        Logger logger=Logger.getLogger(getClass());
        hash=new HashMap();
        String nodeName=getLocalName(parser);
        logger.debug("nodeName='"+nodeName+"'");
        // On a wrong element or wrong attributes the constructor returns early with id null, type
        // -1 and an empty map, without advancing the parser.
        if(!nodeName.equals("property"))
        {
            logger.fatal("Element name must be property");
            return;
        }
        HashMap<String,String> attr = this.getAttributes(parser);
        if(!attributsOk(attr, new String[]{"id","type"}))
        {
            logger.fatal("insufficient attributes in property tag");
            return;
        }

        // Only attribute names were lower-cased, so the type value is compared case-sensitively
        // here, unlike in the element constructor.
        String typeValue= attr.get("type");
        if(typeValue.equals("numeric")) type=0;
        if(typeValue.equals("symbolic")) type=1;
        if(typeValue.equals("setdef")) type=2;
        if(type==-1)
        {
            logger.warn("property type could not identified");
        }
        long anzInputs=0;
        
        id=attr.get("id");
        attr.remove("id");
        attr.remove("type");
        attr.clear();
        attr=null;

        logger.info("property id='"+id+"' type="+type);
        
        boolean inpOpen=false;
        // reading sequence of input elements up to the end of the property tag

        long lastPoint=System.currentTimeMillis();
        long eventToPoint=0;
        long eventNr=0;
        try
        {
        while(parser.hasNext())
        {
            int event = parser.next();
            eventToPoint++; eventNr++;
            // Every 5000 events the clock is checked, and progress is logged only if more than
            // 3000 ms have passed since the last log line.
            if(eventToPoint>5000) {
                if(System.currentTimeMillis()-lastPoint>3000) {
                    logger.info("read until event number "+eventNr);
                    lastPoint=System.currentTimeMillis();
                }
                eventToPoint=0;
            }
            if(event==XMLStreamReader.START_ELEMENT)
            {
                // A start tag inside an open input, or any tag other than input, stops reading and
                // leaves the parser inside the property.
                if(inpOpen)
                {
                     logger.fatal("No nested tags are allowed");
                     return;
                }
                String name= this.getLocalName(parser);
                if(!name.equals("input"))
                {
                     logger.fatal("only input nodes are allowed here");
                     return;
                }
                // Marked open before the attribute check, so a rejected input's own end tag still
                // closes it instead of ending the property.
                inpOpen=true;
                HashMap<String,String> attrInput = this.getAttributes(parser);
                if(!attributsOk(attrInput, new String[]{"id","value"}))
                {
                     logger.fatal("insufficient attributes in input tag");
                     continue;
                }
                String inputId = new String(attrInput.get("id"));
                String inputValue=new String(attrInput.get("value"));
                attrInput.remove("id");
                attrInput.remove("value");
                attrInput.clear();
                attrInput=null;

                if(type==0)
                {
                    Object neu=inputValue;
                    try
                    {
                        // A non-numeric value falls back to the raw string. Example duplicates "2"
                        // then "3": the first is stored as Double 2.0, and the second replaces it
                        // with the string "2.0;3".
                        neu = new Double(inputValue);
                    }
                    catch(Exception e)    {
                        neu=inputValue;
                    }
                    Object prev = hash.put(inputId,neu);
                    if(prev!=null) {
                        String old=prev+";";
                        hash.put(inputId, old+inputValue);
                    }
                }
                else
                {
                    // Symbolic and setdef values stay strings, so "a" then "b" for one id becomes
                    // "a;b".
                    Object prev = hash.put(inputId,inputValue);
                    if(prev!=null) {
                        hash.put(inputId, prev+";"+inputValue);
                    }
                }
                // Counts every accepted input, duplicates included, so this total can exceed the
                // number of map keys logged below.
                anzInputs++;
            }
            // An end tag with no input open is the property's own end tag; breaking there leaves
            // the parser on it for the caller. Text and other events are ignored.
            if(event==XMLStreamReader.END_ELEMENT)
            {
                if(inpOpen)
                {
                    inpOpen=false;
                    continue;
                }
                else
                {
                    // end tag must be of property
                    break;
                }
            }
        }
        }
        catch(XMLStreamException e)
        {
            // A parse error ends reading, but the values gathered so far are kept.
            String errmsg="XML Parsing error";
            logger.fatal(errmsg,e);
        }


        logger.info(" "+anzInputs+" input elements found in the property '"+id+"'");
        logger.info(hash.size()+" unique identifiers of the input elements");


    }



    public int getType()
    {
        return type;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Returns the internal map itself, so any change a caller makes alters this property.
     */
    public HashMap getValues()
    {
        return hash;
    }


}
