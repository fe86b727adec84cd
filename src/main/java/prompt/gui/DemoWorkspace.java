package prompt.gui;

import java.io.File;

import prompt.engine.IEngine2;
import prompt.engine.IEngineResults;
import prompt.input.classes.FlatFile;
import prompt.util.DynamicLoading;

import dorlelix.utils.Saving;

/**
 * Makes the demo workspace (Help menu) from the two FASTA files of a folder: both as inputs and
 * their amino acid frequencies as result. The sequences are stored in the workspace, so it loads
 * on any machine. Run by the build: DemoWorkspace folder workspace.bsw
 */
public class DemoWorkspace {

	public static void main(String[] args) throws Exception {
		InputAdmin inputAdmin = new InputAdmin();
		ResultAdmin resultAdmin = new ResultAdmin();
		String[] files = { "membrane.fasta", "soluble.fasta" };
		FlatFile[] sets = new FlatFile[files.length];
		for (int i = 0; i < files.length; i++) {
			sets[i] = (FlatFile) DynamicLoading.createInputInstance("prompt.importmenu.FastaFile");
			sets[i].init(new File(args[0], files[i]).getPath(), "fasta", "protein");
			sets[i].setDescription("demo " + files[i]);
			sets[i].setLogCount(inputAdmin.inputLogCount++);
			sets[i].getSequences();
			sets[i].getSequencesNames();
			sets[i].setFilename(files[i]);
			inputAdmin.addInputObject(sets[i]);
		}
		IEngine2 engine = DynamicLoading.createEngineInstance("prompt.engine.seqproperties.AaFrequences", sets[0], sets[1]);
		engine.run();
		IEngineResults[] results = engine.getResultsAll();
		for (int i = 0; i < results.length; i++)
			resultAdmin.addResultObject(results[i]);
		resultAdmin.cleanUp();
		new File(args[1]).getAbsoluteFile().getParentFile().mkdirs();
		Saving.saveObject(new File(args[1]), new SaveData(inputAdmin, resultAdmin));
	}
}
