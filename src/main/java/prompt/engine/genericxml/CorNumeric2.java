/*
 * Correlates two numeric properties taken from two generic XML inputs by pairing the values that
 * share a key. run picks the two properties, logs macro lines that replay the choice, then calls
 * corNumeric. corNumeric collects the key-matched numeric pairs into two aligned lists and hands
 * them to corr. corr computes a Pearson correlation with an R-backed test when checkRPath
 * succeeds, or with a Java implementation otherwise, and adds descriptive statistics for each
 * list. The statistics result and the data-pairs result are stored in res and returned by
 * getResultsAll.
 */
package prompt.engine.genericxml;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.log4j.Logger;

import prompt.engine.Engine2;
import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.input.IGenericProperty;
import prompt.input.IGenericXML;
import prompt.input.IInput;
import prompt.statistic.PearsonCorTest;
import prompt.statistic.jstat.PearsonCorrelation;

import dorlelix.utils.JMessage;
import dorlelix.utils.ValidLocation;
import dorlelix.utils.StringUtils;

public class CorNumeric2 extends Engine2 {
	protected IGenericXML setA;
	protected IGenericXML setB;
	private static final long serialVersionUID = 1L;
	IGenericProperty propA;
	IGenericProperty propB;
	/**
	 * Stays null until a run reaches a non-null corNumeric result, so getResultsAll returns null
	 * before that; a later failed run leaves the previous results in place.
	 */
	IEngineResults[] res;

	/**
	 * Defaults to true; the replayed macro sets it to false so that run looks the properties up by
	 * propertyIdA/propertyIdB instead of using GenericHelper.getProperty.
	 */
	private boolean interactive = true; //IO
    private String propertyIdB; //IO
	private String propertyIdA; //IO
	
	  /**
	   * Both inputs must be IGenericXML, otherwise the casts throw ClassCastException after the
	   * superclass has already been initialised.
	   */
	  public void init(IInput setA, IInput setB) throws Exception {
	        super.init(setA, setB);
	        this.setA = (IGenericXML) setA;
	        this.setB = (IGenericXML) setB;
	     }
	  
	/**
	 * Returns true only when the system property rproject.rexe is set and names a path that exists
	 * on disk; this alone decides between the R and the Java statistics in corr.
	 */
	public static boolean checkRPath() {
		boolean r = false;
		String fname = System.getProperty("rproject.rexe");
		if(fname ==null) {
			return false;			
		}
		File f = new File(fname);
		if(!f.exists()) {
			return false;			
		}
		return true;			
	}

	
     /**
      * Builds a tab-delimited FIELD/VALUE table. A failing correlation is logged, not thrown, so
      * the p-value stays NaN and the estimate stays empty. valA and valB must be index-aligned.
      */
     public static IEngineResults corr(List valA,List valB,String descA,String descB,String comparisonName) throws Exception {
    	 Logger logger = Logger.getLogger(CorNumeric2.class.getName());
		StringBuffer sb = new StringBuffer("FIELD\tVALUE\n");
		double ksp = Double.NaN;
		String estimate = "";
		try {
			
			if(checkRPath()) {
				logger.info("Using R version of Stat!!");
				PearsonCorTest ks = new PearsonCorTest();
				ks.init(valA,valB);
				ks.run();
				logger.info(ks.getTestResults());
				ksp = ks.getPValue();
				// R prints the estimate as "cor <value>"
				String[] est = String.valueOf(ks.getTestResults().get("$estimate")).trim().split("\\s+");
				// Keeps only the last whitespace-separated token, so "cor 0.83" yields "0.83".
				estimate = est[est.length - 1];
			} else {
				logger.warn("Using Java version of Stat!!");
			     PearsonCorrelation pk = new PearsonCorrelation();
				 pk.init(valA,valB);
				 ksp = pk.getpValue();
				 estimate = pk.getCorrString();

			}
		} catch (Exception e) {
			  logger.fatal("error testing whole distribution with PearsonCorrelation ",e);
		}
		sb.append("Pearson_correlation"+"\t"+estimate+"\n");
		sb.append("Pearson_correlation_test_pvalue"+"\t"+ksp+"\n");

		
		// Descriptions are wrapped in double quotes so spaces or tabs inside them stay within the
		// VALUE column.
		sb.append("setA_Description"+"\t"+"\""+descA+"\"\n");
		sb.append("setB_Description"+"\t"+"\""+descB+"\"\n");
		
		// Each entry is parsed from its string form, and NaN or infinite values are skipped with a
		// warning that gives the list index. The statistics therefore cover only finite values,
		// while the correlation above received the unfiltered lists. A value that does not parse
		// aborts the whole block, so no setA_ rows are written at all.
		try {
       		 DescriptiveStatistics stats = DescriptiveStatistics.newInstance();
	      for(int i=0; i<valA.size(); i++) {
	      	 double va = Double.parseDouble((valA.get(i))+"");
	      	 if(Double.isNaN(va)) {
	      		 logger.warn(i+"-th entry is Not a Number (NaN)");
	      		 continue;
	      	 } else if(va == Double.POSITIVE_INFINITY) {
	      		 logger.warn(i+"-th entry is POSITIVE_INFINITY)");
	      		 continue;
	      	 } else if(va == Double.NEGATIVE_INFINITY) {
	      		 logger.warn(i+"-th entry is NEGATIVE_INFINITY)");
	      		 continue;
	      	 } else {
	      	     stats.addValue(va);
	      	 }
         }
         double mean = stats.getMean();
         double min = stats.getMin();
         double max = stats.getMax();
         // Commons-math reports the bias-corrected sample deviation: for 1, 2, 3, 4 the mean is
         // 2.5, the variance is 5/3 and the std is about 1.29.
         double std = stats.getStandardDeviation();
         // The 50th percentile interpolates between neighbours, so for 1, 2, 3, 4 the median is
         // 2.5.
         double median = stats.getPercentile(50d);
         sb.append("setA_mean"+"\t"+(mean+"")+"\n");
         sb.append("setA_std"+"\t"+(std+"")+"\n");
         sb.append("setA_median"+"\t"+(median+"")+"\n");
         
         sb.append("setA_min"+"\t"+(min+"")+"\n");
         sb.append("setA_max"+"\t"+(max+"")+"\n");
         
       	} catch (Exception e) {
       		logger.debug("error calculation descriptive stats for set A",e);
       	}
       	
       	// Set B goes through the same filtering on its own, so after skipping, the two sets can
       	// hold different counts.
       	try {
      		DescriptiveStatistics stats = DescriptiveStatistics.newInstance();
      		stats = DescriptiveStatistics.newInstance();
	      for(int i=0; i<valB.size(); i++) {
	      	 double va = Double.parseDouble((valB.get(i))+"");
	      	 if(Double.isNaN(va)) {
	      		 logger.warn(i+"-th entry is Not a Number (NaN)");
	      		 continue;
	      	 } else if(va == Double.POSITIVE_INFINITY) {
	      		 logger.warn(i+"-th entry is POSITIVE_INFINITY)");
	      		 continue;
	      	 } else if(va == Double.NEGATIVE_INFINITY) {
	      		 logger.warn(i+"-th entry is NEGATIVE_INFINITY)");
	      		 continue;
	      	 } else {
	      	     stats.addValue(va);
	      	 }
	        }
	         	        
	        double mean = stats.getMean();
	        double min = stats.getMin();
	        double max = stats.getMax();
	        double std = stats.getStandardDeviation();
	        double median = stats.getPercentile(50d);
	        sb.append("setB_mean"+"\t"+(mean+"")+"\n");
	        sb.append("setB_std"+"\t"+(std+"")+"\n");
	        sb.append("setB_median"+"\t"+(median+"")+"\n");
	        
	        sb.append("setB_min"+"\t"+(min+"")+"\n");
	        sb.append("setB_max"+"\t"+(max+"")+"\n");
	        
        } catch (Exception e) {
        	logger.debug("error calculation descriptive stats for set B",e);
        }

	IEngineResults res = new EngineResults();
	// The ":statvalues" suffix keeps this result apart from the ":datapairs" result that
	// corNumeric builds.
	res.setResult(sb.toString(), "","",true,comparisonName+":statvalues");
	res.setDesc1(descA+" vs. "+descB);
	res.setDesc2("Pearson correlation and test");	
	
	String desRes = null;
	// Reads CorNumeric2_whole.html from beside the class on the classpath. When corr is called
	// through corNumeric, this description is replaced by the _statvalues one.
	URL url = CorNumeric2.class.getResource(CorNumeric2.class.getSimpleName()+"_whole.html");
	if (url == null) {
		desRes = "No description found :-(";
	} else {
		desRes = ValidLocation.readFromUrl(url);
	}
	res.setResultDescription(desRes);
	      	return res;
    }


   /**
    * Walks only the keys of propA, skipping null keys, keys missing from either map, and values
    * that do not parse as numbers. Example: A {p1:"2.0", p2:"x"} and B {p1:"3", p3:"1"} give the
    * single pair (2.0, 3.0); p2 is rejected as not a number and p3 is never visited. The method
    * returns null after an error dialog when no pair is found. Otherwise it returns an array
    * holding [0] the statistics and [1] the pairs table.
    */
   public static IEngineResults[] corNumeric(IGenericProperty propA,IGenericProperty propB, String descA,String descB,String comparisonName) throws Exception {

	   
	   Logger logger = Logger.getLogger(CorNumeric2.class.getName());
       HashMap hashA = propA.getValues();
       HashMap hashB = propB.getValues();
       LinkedList listA = new LinkedList();
       LinkedList listB = new LinkedList();
       StringBuilder sb = new StringBuilder();
       sb.append("entry"+"\t"+propA.getId()+"\t"+propB.getId()+"\n");
       int nrFound =0;
       Object key, valAObj, valBObj;
       Number numA, numB;
       for(Iterator iter = hashA.keySet().iterator(); iter.hasNext();) {
       	key = iter.next();
       	if(key==null) continue;       	
       	valAObj = hashA.get(key);
       	valBObj = hashB.get(key);
       	if(valAObj==null) continue;
       	if(valBObj==null) continue;
       	numA=null;
       	try {
       		// Double.parseDouble also accepts "NaN" and "Infinity", so such values enter both
       		// lists and reach the correlation.
       		numA =Double.parseDouble(valAObj+"");
       	} catch (NumberFormatException e) {
   			logger.warn(descA+": value of key='"+key+"' IS NOT A NUMBER");
   			continue;
      	}
       	numB=null;
       	try {
       		numB=Double.parseDouble(valBObj+"");
       	} catch (NumberFormatException e) {
   			logger.warn(descB+": value of key='"+key+"' IS NOT A NUMBER");
   			continue;
      	}
       	// Both values are appended together and only after both parse, which keeps the lists
       	// index-aligned as corr requires; their order follows the HashMap iteration order.
       	listA.add(numA);
       	listB.add(numB);
       	nrFound++;
       sb.append( key+"\t"    +numA+"\t"    +numB  +"\n");
       }
       
       // With no pairs, run returns without touching res.
       if(nrFound == 0) {
   		String errmsg = 
   			"No protein codes found that occur in both properties"+
   			"<br>"+
   			"Only values with equal protein codes/identifiers can be correlated.";
   		logger.fatal(errmsg);
   		JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
   		return null;
       }
       IEngineResults retData[] = new EngineResults[2];

       retData[0] = corr(listA,listB,descA,descB,comparisonName);
       //setRootResultDescription
       URL url1 = CorNumeric2.class.getResource(CorNumeric2.class.getSimpleName()+"_statvalues.html");
       logger.debug("looking for result description: "+CorNumeric2.class.getSimpleName()+"_statvalues.html");
       String desRes1 = null;
       if (url1 == null) {
       	desRes1 = "No description found :-(";
       } else {
       	desRes1 = ValidLocation.readFromUrl(url1);
		// Templates with 4 or fewer non-blank characters are left as they are. descA and descB go
		// in as literal replacement text, so a $ or backslash in them is kept as written.
		if(desRes1!=null && desRes1.trim().length()>4) {
			if(descA!=null)
				desRes1 = desRes1.replaceAll("\\$SETA",Matcher.quoteReplacement(descA));	
			if(descB!=null)
				desRes1 = desRes1.replaceAll("\\$SETB",Matcher.quoteReplacement(descB));
		}
       }
       if(retData[0] != null)
    	   retData[0].setResultDescription(desRes1);
       
	IEngineResults res = new EngineResults();
	res.setResult(sb.toString(), "","",true, comparisonName+":datapairs");
	res.setDesc1(descA);
	res.setDesc2(descB);	
	
	String desRes = null;
	URL url = CorNumeric2.class.getResource(CorNumeric2.class.getSimpleName()+"_pairs.html");
    logger.debug("looking for result description: "+CorNumeric2.class.getSimpleName()+"_pairs.html");
	if (url == null) {
		desRes = "No description found :-(";
	} else {
		desRes = ValidLocation.readFromUrl(url);
		if(desRes!=null && desRes.trim().length()>4) {
			if(descA!=null)
				desRes = desRes.replaceAll("\\$SETA",Matcher.quoteReplacement(descA));	
			if(descB!=null)
				desRes = desRes.replaceAll("\\$SETB",Matcher.quoteReplacement(descB));	
		}
	}
	res.setResultDescription(desRes);
       retData[1] = res;
	return retData;
   }

	/**
	 * Logs replay commands only once both properties are resolved, so a canceled choice leaves no
	 * macro lines.
	 */
	@Override
	public void run() throws Exception {
		Logger logger = Logger.getLogger(getClass().getCanonicalName());
		/***********************************************************************
		 * log (macro) this action 
		 **********************************************************************/
		String e = "engine"+logCount+".";
		// In non-interactive mode both properties are looked up again from the stored ids on every
		// run, replacing any earlier choice.
		if(!interactive) {
			propA = GenericHelper.getPropertyByID(setA, 0, getProperty1Id());
			propB = GenericHelper.getPropertyByID(setB, 0, getProperty2Id());
		}

		// In interactive mode only a property that is still null is fetched, so a second run
		// reuses the earlier selection.
		if(interactive) {
			if(propA==null)
				propA = GenericHelper.getProperty(setA, 0);
			if(propB==null)
				propB = GenericHelper.getProperty(setB, 0);
		}

		if (propA==null) return;
		if (propB==null) return;
			
		// Replay order matters: interactive is switched off and both ids are set before run is
		// issued, so the replayed run resolves by id. Ids pass through StringUtils.escapeQuoted
		// before they are placed inside the quotes.
		addCommand(e+ "setInteractive(false);");
		addCommand(e+ "setProperty1Id(\""+StringUtils.escapeQuoted(propA.getId())+"\");");
		addCommand(e+ "setProperty2Id(\""+StringUtils.escapeQuoted(propB.getId())+"\");");
		addCommand(e+ "run();");


		/***********************************************************************
		 * start the 'real' action here ...
		 **********************************************************************/
		String comparisonName = getClass().getName();
		
		// Descriptions take the form "<set description>:<property id>" and feed the $SETA/$SETB
		// substitution and the result labels.
		String descA = setA.getDescription()+":"+propA.getId();
		String descB = setB.getDescription()+":"+propB.getId();
		logger.info("STOP X2");
		IEngineResults[] ret = corNumeric(propA,propB,descA,descB,comparisonName);
		if (ret == null) return;
		res = ret;

	}

	  public IEngineResults[] getResultsAll() throws Exception {
			return res;
	 }

   public void setProperty1Id(String id) {
          propertyIdA = id;
   }
   public void setProperty2Id(String id) {
       propertyIdB = id;
   }

   public String getProperty1Id() {
          return propertyIdA;
   }
   public String getProperty2Id() {
       return propertyIdB;
   }

  //IO Interactive
   public boolean getInteractive() {
       return interactive;
   }
   public void setInteractive(boolean enabled) {
       interactive=enabled;
   }
	  /**
	   * Writes at info level to a logger named "macro." plus the class's canonical name; that log
	   * collects the replayable command lines.
	   */
	  public void addCommand(String command) {
		  Logger macroLog = Logger.getLogger("macro."+getClass().getCanonicalName());
		  macroLog.info(command);
	  }

}
