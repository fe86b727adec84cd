/*
 * Static helpers that select properties of a generic XML set by a type code: 0 numeric, 1
 * symbolic, 2 setdef, 10 numeric or symbolic, 11 any. getPropsAvailable filters the set into a
 * Ret, which holds an id-to-property map plus an id list in set order. It reports null sets and
 * empty results by dialog and returns null. Each of the four property pickers calls it first, then
 * selects by checkbox dialog, single-choice dialog, or id match. makeHash and mergePropertyArrays
 * are independent utilities for value maps and arrays.
 */
package prompt.engine.genericxml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.ISeqProperties;
import prompt.ui.CheckBoxDlg;
import prompt.ui.DialogFactory;

import dorlelix.iter.TupelIter;
import dorlelix.utils.JMessage;

public class GenericHelper implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all callers; getProperty clears it before each dialog, so an earlier answer is
	 * never reused.
	 */
	static String choosen=null;
	
	/**
	 * Each tuple yields an id in slot 0 and a sequence in slot 1. Tuples that are null, shorter
	 * than two, or have a null id are logged with a 1-based counter and skipped; a null sequence
	 * is skipped silently, and a repeated id overwrites the earlier entry.
	 */
	public static HashMap makeHash(ISeqProperties backref,List listValues) {
		Logger logger = Logger.getLogger(GenericHelper.class);
		HashMap hash = new HashMap();
		TupelIter inputA = new TupelIter(backref.getSequencesNames(), listValues);
		int i=0;
		while (inputA.hasNext()) {
			i++;
			Object[] entry = (Object[])inputA.next();
			if (entry == null) {
			  logger.warn("entry "+i+" is null");
			  continue;
			}
			if (entry.length<2)  {
			  logger.warn("entry "+i+" is needs at least two elements> id, and sequence");
			  continue;
			}
			Object id = entry[0];
			if (id==null)  {
			  logger.warn("entry "+i+" has a NULL id,  this annotation will be ignored");
			  continue;
			}
			Object seq = entry[1];
			if (seq==null)  {
			  continue;
			}	
			hash.put(id, seq);
		}
		return hash;
	}
	

	/**
	 * Building a new array containing two parts and returning it
	 * if one array is null or empty, no new array is created and one of the inputs is returned
	 * @param arrayA
	 * @param arrayB
	 * @return the merged array
	 */
	public static IGenericProperty[] mergePropertyArrays(
			IGenericProperty[] arrayA, IGenericProperty[] arrayB) {
		// The input arrays themselves are returned, not copies; two nulls give null.
		if (arrayA==null) return arrayB;
		if (arrayB==null) return arrayA;
		int sizeA = arrayA.length;
		int sizeB = arrayB.length;
		if (sizeA==0 && sizeB>0 ) return arrayB;
		if (sizeB==0 && sizeA>0 ) return arrayA;
		if (sizeA==0 && sizeB==0 ) return arrayA;

		// Sizes 2 and 3 give a new array of 5, with arrayA's entries in slots 0-1 and arrayB's in
		// slots 2-4.
		IGenericProperty[] both = new IGenericProperty[sizeA + sizeB];
		for(int i=0;i<sizeA;i++) {
			both[ i ]=arrayA[i];
		}
		for(int i=0;i<sizeB;i++) {
			both[ sizeA + i ]=arrayB[i];
		}
		return both;
	}

	
	// type: 0 numeric, 1 symbolic, 2 setdef, 10 numeric or symbolic, 11 any type
	public static Ret getPropsAvailable(IGenericXML set,int type) {
		Logger logger = Logger.getLogger(GenericHelper.class.getName());
		String typeLabel="";
		if (type==0)typeLabel="numeric";
		if (type==1)typeLabel="symbolic";
		// typeLabel is set only for codes 0 and 1; for other codes the messages have an empty gap
		// where the type would go.
		if ( set==null) {
			String errmsg= "dataset is null";
			logger.error(errmsg);	
			JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);									
		
			return null;
		}
		IGenericProperty[] properties = set.getProperties();
		if (properties.length==0) {
			String errmsg="No properties at all in the set '"+set.getDescription()+"' found";
			logger.error(errmsg);	
			JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);									
			return null;
		}
		// check each property against the requested type
		// Each element in there will contain a property 
		 Ret ret = new Ret();
		 for (IGenericProperty property : properties) {
			 logger.debug( "found property: '"+property.getId()+" type="+property.getType());
			 // Type codes other than 0, 1, 2, 10 and 11 select nothing and end in the "no
			 // properties" dialog and a null result.
			 if (type==11) {
				 ret.props.put(property.getId(),  property);  ;
		         ret.pNamesA.add(property.getId()); 
			 }else if (type==2 ||
					   type==0 ||
					   type==1 ) { 
			     if (property.getType()==type) {
			    	 ret.props.put(property.getId(),  property);  ;
			         ret.pNamesA.add(property.getId()); 
			     }	    
			 }else if (type==10) {
			     if (property.getType()==0 ||
					 property.getType()==1 ) {
			    	 ret.props.put(property.getId(),  property);  ;
			         ret.pNamesA.add(property.getId()); 
			     }	    
			 }	 
		 }
		 // if there are no selectable features, then terminate by return
		 if (ret.pNamesA.size()==0) {
			String errmsg="No "+typeLabel+" properties in the set '"+set.getDescription()+"' found";
			logger.error(errmsg);	
			JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);								
			 return null;
		 }
		 return ret;
	}
	
	public static IGenericProperty[] getProperties(IGenericXML set,int type) {
		Logger logger = Logger.getLogger(GenericHelper.class.getName());
		
		
		 
		 Ret ret = getPropsAvailable( set , type );
		 if (ret==null) return null;
		 
		
		 // let the user check all of them
		boolean[]choosen = CheckBoxDlg.showDlg(ret.pNamesA.toArray());
		if (choosen==null)  {
			String errmsg="Canceled by User";
			logger.error(errmsg);	
			JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);									
		
			return null;
		}
		ArrayList<IGenericProperty> al = new ArrayList<IGenericProperty>();
		for (int i=0;i<choosen.length;i++) {
			boolean takeit = choosen[i] ;
			if (takeit) {
				// When ids repeat, the map holds only the last property for that id, so any
				// checked copy of the id returns it.
				IGenericProperty p = ret.props.get(ret.pNamesA.getObjectAt(i));
				if (p!=null) al.add(p);
			}
		}	
		IGenericProperty[] res = new IGenericProperty[al.size()];
		for (int i=0;i<al.size();i++) res[i]=al.get(i);
		return res;
	}
	
	public static IGenericProperty getProperty(IGenericXML set,int type) {
		Logger logger = Logger.getLogger(GenericHelper.class.getName());
		Ret ret = getPropsAvailable( set , type );
		if (ret==null) return null;
		
		String typeLabel="";
		if (type==0)typeLabel="numeric";
		if (type==1)typeLabel="symbolic";
		
		//there is only one property choice->that must be the one
		if (ret.pNamesA.size()==1) {
			logger.debug( "only one choice, that will be returned automatically");
			return ret.props.get(ret.pNamesA.getAt(0));
		}
		// let the user select one of them
		choosen = null;
		if (choosen==null)  choosen= DialogFactory.chooseDlg(set.getDescription(),"Choose a  "+typeLabel+"  property in '"+set.getDescription()+"'", ret.pNamesA.toArray(), ret.pNamesA.getAt(0));

		if (choosen==null)  {
			String errmsg="Canceled by User";
			logger.error(errmsg);	
			JMessage.showMessageDialog(null,errmsg,JOptionPane.WARNING_MESSAGE, JOptionPane.CLOSED_OPTION);									
		
			return null;
		}else 
		    return ret.props.get(choosen);	
	}
	public static IGenericProperty getPropertyByID(IGenericXML set,int type, String id) {
		Ret ret = getPropsAvailable( set , type );
		if (ret==null) return null;
		
		IGenericProperty property = null;
		// Returns the property whose id equals the given id, or null when none does.
		for (int i=0; i<ret.pNamesA.toArray().length;i++) {
			if (ret.pNamesA.toArray()[i].equals(id)) {
				property= ret.props.get(ret.pNamesA.toArray()[i]);
			}
		}
		return property;
	}
	public static IGenericProperty[] getPropertiesByID(IGenericXML set,int type, String[] ids) {
		Ret ret = getPropsAvailable( set , type );
		if (ret==null) return null;
		
		// The result has one slot per requested id, in request order; ids that are not found leave
		// null in their slot.
		IGenericProperty[] properties = new  IGenericProperty[ids.length];
		for (int j = 0; j < ids.length ; j++) {
			for (int i=0; i<ret.pNamesA.toArray().length;i++) {
				if (ret.pNamesA.toArray()[i].equals(ids[j])) {
					properties[j]= ret.props.get(ret.pNamesA.toArray()[i]);
				}
			}
		}
		return properties;	
	}
	
}
