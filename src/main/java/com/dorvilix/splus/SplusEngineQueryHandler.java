package com.dorvilix.splus;

/**
 * Evaluates expressions for the dialogs and tools of the S engine client.
 */
public interface SplusEngineQueryHandler {

    public SplusDataResult processDataQuery(String queryExpression);

    public SplusDataResult processDataQuery(String queryExpression, int length);

    public void processDialogCommand(String command);

    public void writeEngineOutput(String text, boolean bError);
}
