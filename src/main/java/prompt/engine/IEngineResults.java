/*
 * Defines the contract for an analysis result that carries its output text, the two set
 * descriptions, a row-name flag, a type and timestamps, and that can be saved to and loaded from a
 * file. Because it extends IInput, a result can itself serve as an input.
 */
package prompt.engine;

import java.io.IOException;
import java.util.Date;

import prompt.input.IInput;

public interface IEngineResults extends IInput {

	public static final long serialVersionUID = -6849794470754667700L;

	public String getData();

	public void saveDataToFile(String filename) throws IOException;

	public void loadDataFromFile(String filename) throws IOException;
	public void setResult(String data, String desc1, String desc2, boolean rownames, String resultType) throws Exception;

	public void setResultDescription(String description);
	public String getResultDescription();

	
	public void overwriteResultStr(String str);

	public String toString();

	
	
	public String getDesc1();

	public String getDesc2();

	public String getDescAll();

	public boolean hasRownames();

	public Date getCreatedTime();

	public Date getLastChangedTime();

	public String getResultType();

	public void setResultType(String resultType);

	public String getFilename();

	public void setFilename(String filename);


	public void setDesc1(String desc1);

	public void setDesc2(String desc2);

}
