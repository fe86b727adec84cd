/*
 * Runs the Shapiro-Wilk normality test in R on one column of numbers. The init overloads either
 * build an engine result holding a text table with a VALUE header, or take a ready result plus the
 * R argument text. run then has the base class write that table to a temp file and read it into R
 * as data. It calls shapiro.test with the argument text and parses what R prints into the result
 * table.
 */
package prompt.statistic;

import java.util.Iterator;
import java.util.List;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;
import prompt.statistic.pdef.Radiobutton;
import prompt.statistic.pdef.Textarea;

import dorlelix.rinterface.RException;
import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.RParser;

public class ShapiroTest extends Test{

	private static final long serialVersionUID = -6849794470754667700L;

	/**
	 * Builds a one-column table with the header VALUE and then one element per line, so {1.5, 2.0}
	 * becomes "VALUE\n1.5\n2.0\n". Unlike the List overload it checks no size and leaves the R
	 * arguments to the caller's testParams.
	 */
	public void init(double[] dataArr, String desc, String testParams) throws Exception{
		data = new EngineResults();
		
		StringBuffer strBuff = new StringBuffer();
		this.testParams = testParams;
		
		strBuff.append("VALUE\n");
		for(int i = 0; i < dataArr.length; i++){
			strBuff.append(dataArr[i]+"\n");
		}
		data.setResult(strBuff.toString(), desc, null, false, this.getClass().getName());
	}
	@Override
    public void init(IEngineResults data) throws Exception {
        super.init(data);
    }
	public void init(IEngineResults data, String testParams) throws Exception{
		super.init(data);
		this.testParams = testParams;
	}
	public void init(IEngineResults data, String testParams, String prefix) throws Exception{
		super.init(data);
		this.testParams = testParams;
		this.prefix = prefix;
	}
	
	/**
	 * List elements must be Number objects, One-dimensional
	 * 
	 * @param list
	 * @throws Exception
	 */
	public void init(List list) throws Exception{
		// Accepts 3 to 5000 elements; a null list or any other size raises RExceptionNotEnoughData
		// before any R call, and a non-Number element fails with a ClassCastException in the loop.
		if(list == null)
            throw new RExceptionNotEnoughData("listA is null");
        if(list.size() < 3)
            throw new RExceptionNotEnoughData("Less than 3 data values");
        if(list.size() > 5000)
            throw new RExceptionNotEnoughData("Only up to 5000 values possible. found here: " + list.size());
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("VALUE\n");
        
        for(Iterator iter1 = list.iterator(); iter1.hasNext();){
            Number element = (Number)iter1.next();
            buffer.append(element.toString() + "\n");
        }
        IEngineResults testData = new EngineResults();
        testData.setResult(buffer.toString(), 
        		"values", "", false, this.getClass().getName());
        
        // data[,1] selects the first column of the table read back in R, which is the VALUE column
        // built above.
        this.init(testData, "data[,1]");
    }

	
	public int hashCode() {
		
		return 0;
	}

	public void run() throws RException{
		RParser p = new RParser();
    	
    	// testParams is pasted verbatim as the argument list of shapiro.test, so it must be valid
    	// R; when no data is set, performTest drops this statement and runs testParams itself as
    	// the R code.
    	String statement = "testm = as.matrix(data)\n" +
           "ret = shapiro.test(" + this.testParams+")\n";
    	
    	performTest(statement);

        // The parsed table replaces output, and getPValue reads its $p.value entry.
        output = p.parseROutput(
        		getProcessingMessages());
	}
	public String toString() {

		return null;
	}
	
	protected void setParameter(){
		Object[] description = {
				// param name:
				"Shapiro Normality Test",
				// param description:
				" Performs the Shapiro-Wilk test for normality.",
				// text after param description:
				"",
				new Textarea("Data select", "NA", //Data select
						Test.DATASELECTHELP, ""),
				new Radiobutton("Alternative", "alternative", //Alternative
						"character string specifying the alternative hypothesis,\n" +
						"must be one of \"two.sided\" (default), \"greater\" or \"less\".\n" +
						"You can specify just the initial letter",
						new String[]{"Two sided", "Greater", "Less"}, null)
		};
		
		paramDescription = description;
	}
}
