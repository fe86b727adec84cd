/*
 * Runs R's cor.test, either on engine results or on two numeric samples supplied from Java. The
 * list and array init overloads check the sample sizes. They write both samples into one
 * tab-separated table with a DATASET label column and a VALUE column, and store it as a new
 * EngineResults. They then delegate to init(data, testParams) with R selectors that split the
 * table back into its two samples. run() builds the cor.test call, hands it to performTest and
 * parses the messages into output, which getTestResults() returns. The double[] constructor
 * instead stores the values one per line, with the caller's testParams.
 */
package prompt.statistic;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Checkbox;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Spinner;
import prompt.statistic.pdef.Textarea;
import prompt.statistic.pdef.Textfield;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.RParser;

public class PearsonCorTest extends Test {

	/**
	 * Because this final field shadows the base field, run() always builds cor.test from it,
	 * whatever value the inherited testName holds.
	 */
	public final String testName = "cor";

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Builds its own EngineResults rather than taking one through init. This constructor does not
	 * assign the inherited testName; only the no-argument constructor and the init overloads do.
	 */
	public PearsonCorTest(double[] dataArr,String desc,String testParams) throws Exception {
		super();
		data = new EngineResults();
		StringBuffer strBuff = new StringBuffer();
		this.testParams = testParams;
		// Each value gets its own line; for example, {1.5, 2.0} gives "1.5\n2.0\n" with no header
		// row.
		for (int i = 0; i < dataArr.length;i++) {
			strBuff.append(dataArr[i] + "\n");
		}
		data.setResult(strBuff.toString(),desc,null,false, this.getClass().getName());
    }
	
	public PearsonCorTest() {
		super.testName = testName;
	}

	public void init(IEngineResults data) throws Exception {
		super.init(data);
		super.testName = testName;
	}
	
	public void init(IEngineResults data, String testParams) throws Exception {
		super.init(data,testParams);
		// Also assigns the inherited testParams directly after the base init, so the field holds
		// exactly the text passed here.
		this.testParams = testParams;
		super.testName = testName;
	}
	
	public void init(IEngineResults data, String testParams,String prefix) throws Exception {
		super.init(data,testParams,prefix);
		super.testName = testName;
	}
	
	/**
	 * 
	 * @param listA a List of Numbers
	 * @param listB a List of Numbers
	 * @throws Exception
	 */
	public void init(List listA,List listB) throws Exception {
		// The preconditions are that both lists are non-null and each holds at least 5 entries.
		// Otherwise RExceptionNotEnoughData is thrown before anything is built. The two sizes are
		// not compared with each other.
		if (listA == null)
			throw new RExceptionNotEnoughData("listA is null");
		if (listB == null)
			throw new RExceptionNotEnoughData("listB is null");
		if (listA.size() < 5)
			throw new RExceptionNotEnoughData("Less than 5 data values from setA");
		if (listB.size() < 5)
			throw new RExceptionNotEnoughData("Less than 5 data values from setB");
		 // Elements are cast to Number, so a non-Number element raises ClassCastException and a
		 // null element fails on toString().
		 StringBuffer buffer = new StringBuffer();
		 // The header names the columns used by the selectors below. For example, listA [3, 4] and
		 // listB [7] give "DATASET\tVALUE\nsetA\t3\nsetA\t4\nsetB\t7\n".
		 buffer.append("DATASET\tVALUE\n");
		 for (Iterator iter = listA.iterator();iter.hasNext();) {
		    Number element = (Number) iter.next();
			buffer.append("setA\t" + element.toString() + "\n");		    
		 }
		 for (Iterator iter = listB.iterator();iter.hasNext();) {
		    Number element = (Number) iter.next();
			buffer.append("setB\t" + element.toString() + "\n");		    
		 }
		 IEngineResults testData = new EngineResults();
		 testData.setResult(buffer.toString(),"setA","setB",false, this.getClass().getName());
		 // Column 2 is VALUE. Each selector keeps the rows whose DATASET matches, so run()
		 // produces cor.test(setA values, setB values) in list order.
		 init(testData,"data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
	}
	
	/**
	 * 
	 * @param listA an array of Numbers
	 * @param listB an array of Numbers
	 * @throws Exception
	 */
	public void init(Number[] listA,Number[] listB) throws Exception {
		if (listA == null)
			throw new RExceptionNotEnoughData("listA is null");
		if (listB == null)
			throw new RExceptionNotEnoughData("listB is null");
		// The array overload requires at least 10 values per side, not the 5 of the List overload.
		// Shorter input raises RExceptionNotEnoughData.
		if (listA.length < 10)
			throw new RExceptionNotEnoughData("Less than 10 data values from setA");
		if (listB.length < 10)
			throw new RExceptionNotEnoughData("Less than 10 data values from setB");
		 StringBuffer buffer = new StringBuffer();
		 buffer.append("DATASET\tVALUE\n");
		 for (int i = 0; i < listA.length;i++) {
		    Number element = listA[i];
			buffer.append("setA\t" + element.toString() + "\n");		    
		 }
		 for (int i = 0; i < listB.length;i++) {
		    Number element = listB[i];
			buffer.append("setB\t" + element.toString() + "\n");		    
		 }
		 IEngineResults testData = new EngineResults();
		 testData.setResult(buffer.toString(),"setA","setB",false, this.getClass().getName());
		 // Uses the same table layout and the same selectors as the List overload, so both paths
		 // feed cor.test identically.
		 init(testData,"data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
	}
	
	public int hashCode() {
		return 0;
	}

	/**
	 * Declares only RException, narrower than the other tests' run(). The statement needs
	 * testParams to be set by a constructor or an init call first.
	 */
	public void run() throws RException {
		RParser parser = new RParser();
		
		String statement = "testm = as.matrix(data)\n" +
						   "ret = " + testName + ".test(" + testParams + ")\n";
		
		performTest(statement);
		output = parser.parseROutput(getProcessingMessages());
	}

	protected void setParameter() {
		// Order is title, description, long help text, then one descriptor per R argument.
		// Formula, data, subset and na.action are offered as plain text fields.
		paramDescription = new Object[] {
			"Pearson Correlation Test", //<title>
			"Test for association between paired samples,\nusing one of Pearson's product moment correlation\ncoefficient, Kendall's tau or Spearman's rho.", //<description>
			"The three methods each estimate the association between paired\nsamples and compute a test of the value being zero.  They use\ndifferent measures of association, all in the range [-1, 1] with 0\nindicating no association.  These are sometimes referred to as\ntests of no _correlation_, but that term is often confined to the\ndefault method.\n\nIf 'method' is \" pearson \", the test statistic is based on Pearson's\nproduct moment correlation coefficient 'cor(x, y)' and follows a t\ndistribution with 'length(x)-2' degrees of freedom if the samples follow\n independent normal distributions.  If there are at least 4 complete\npairs of observation, an asymptotic confidence interval is given based\n on Fisher's Z transform.\n\nIf 'method' is \" kendall \" or \" spearman \", Kendall's tau or\nSpearman's rho statistic is used to estimate a rank-based measure\nof association.  These tests may be used if the data do notnecessarily\ncome from a bivariate normal distribution. For Kendall 's test, by\ndefault (if 'exact'is NULL), an exact p - value is computed if there\n are less than 50 paired samples containing finite values and there\n are no ties. Otherwise, the test statistic is the estimate scaled to\nzero mean and unit variance, and is approximately normally distributed.\nFor Spearman 'stest, p - values are computed using algorithm\nAS 89.",
			new Textarea("Dataselect", "dataselect", "R syntax, the Engine result objects are accessed with result and their number"
					+ " for example result0$AA==... ", ""),
			new Radiobutton("Alternative","alternative","character string specifying the alternative hypothesis,\nmust be one of \"two.sided\" (default), \"greater\" or \"less\".\nYou can specify just the initial letter",new String[]{"Two sided","Greater","Less"},null),
			new Textfield("Method","method","a character string indicating which correlation coefficient\nis to be  used for the test.  One of '\"pearson\"', '\"kendall\"',\n or '\"spearman\"', can be abbreviated",""),
			new Checkbox("Exact","exact","a logical indicating whether an exact p-value should be computed",false),
			new Spinner("Confidence level","conf.level","confidence level of the interval",new double[]{0.95,0.01,1,0.01}),
			new Textfield("Formula","formula","a formula of the form 'lhs ~ rhs' where 'lhs' is a numeric variable\ngiving the data values and 'rhs' a factor with two levels giving the\ncorresponding groups",""),
			new Textfield("Data","data","an optional data frame containing the variables in the model formula",""),
			new Textfield("Subset","subset","an optional vector specifying a subset of observations to be used",""),
			new Textfield("NA Action","na.action","a function which indicates what should happen when the data contain 'NA's.\nDefaults to 'getOption(\"na.action\")'","")
		};
	}

	/**
	 * Returns whatever the last run() stored in output, so it should be read after run().
	 */
	public Hashtable getTestResults() {
		return output;
	}
	public String toString() {
		return null;
	}

	

}
