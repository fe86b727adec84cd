/*
 * Wraps R's ks.test. Beyond the usual init overloads, it offers two-sample helpers that take
 * lists, collections or arrays. Each helper checks both samples, writes them as a tab-separated
 * table with a DATASET column holding setA or setB and a VALUE column, and wraps the table in a
 * new EngineResults. It then calls init with an R argument string that selects the VALUE column
 * for each group. run embeds that argument string in a ks.test call, executes it with performTest
 * and parses the messages into output.
 */
package prompt.statistic;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import prompt.engine.EngineResults;
import prompt.engine.IEngineResults;

import dorlelix.rinterface.RExceptionNotEnoughData;
import dorlelix.rinterface.RParser;

public class KS extends Test
{
    /**
     * Shadows Test's testName; it is copied into super.testName by the constructor and by each
     * init that takes IEngineResults.
     */
    public final String testName = "ks";

    private static final long serialVersionUID = -6849794470754667700L;

    /**
     * @see Test
     */
    public KS()
    {
        // Sets the name up front, so an object built but never initialised still reports "ks".
        super.testName = testName;
    }

    /**
     * @see ITest
     */
    public void init(IEngineResults data) throws Exception
    {
        super.init(data);
        // Assigned after super.init so the name is "ks" on return.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String, java.lang.String)
     */
    public void init(IEngineResults data, String testParams, String prefix)
            throws Exception {
        super.init(data, testParams, prefix);
        // Post-delegation assignment, as in the other overloads.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.ITest#init(prompt.engine.IEngineResults, java.lang.String)
     */
    public void init(IEngineResults data, String testParams) throws Exception {
        super.init(data, testParams);
        // Every two-sample helper ends by calling this overload, so the name is also restored
        // after those helpers.
        super.testName = testName;
    }

    /**
     * @see prompt.statistic.Test#setParameter()
     */
    protected void setParameter() {
        // Holds title, summary, long help, then widgets for dataselect, alternative (radio button
        // with initial value null) and exact (checkbox, initially unchecked).
        paramDescription = new Object[] {
                "Kolmogorov-Smirnov Test",
                "Performs one or two sample Kolmogorov-Smirnov tests.",
                "If 'y' is numeric, a two-sample test of the null hypothesis that" +
                "'x' and 'y' were drawn from the same _continuous_ distribution is" +
                "performed.\n" +
                "Alternatively, 'y' can be a character string naming a continuous" +
                "distribution function.  In this case, a one-sample test is carried" +
                "out of the null that the distribution function which generated 'x'" +
                "is distribution 'y' with parameters specified by '...'." +
                "The presence of ties generates a warning, since continuous" +
                "distributions do not generate them.\n" +
                "The possible values '\"two.sided\"', '\"less\"' and '\"greater\"' " +
                "of 'alternative' specify the null hypothesis that the true" +
                "distribution function of 'x' is equal to, not less than or not" +
                "greater than the hypothesized distribution function (one-sample" +
                "case) or the distribution function of 'y' (two-sample case)," +
                "respectively.\n" +
                "Exact p-values are only available for the two-sided two-sample" +
                "test with no ties.  In that case, if 'exact = NULL' (the default)" +
                "an exact p-value is computed if the product of the sample sizes is" +
                "less than 10000.  Otherwise, asymptotic distributions are used" +
                "whose approximations may be inaccurate in small samples.\n" +
                "If" +
                "a single-sample test is used, the parameters specified in '...'" +
                "must be pre-specified and not estimated from the data. There is" +
                "some more refined distribution theory for the KS test with" +
                "estimated parameters (see Durbin, 1973), but that is not" +
                "implemented in 'ks.test'.",
                 new prompt.statistic.pdef.Textarea(
                        "Dataselect", "dataselect",
                        "R syntax, the Engine result objects are accessed with " +
                        "result and their number for example result0$AA==... ", ""),
                new prompt.statistic.pdef.Radiobutton(
                        "Alternative", "alternative",
                        "character string specifying the alternative hypothesis," +
                        "\nmust be one of \"two.sided\" (default), \"greater\" or " +
                        "\"less\".\nYou can specify just the initial letter",
                        new String[] {"Two sided", "Greater", "Less"}, null),
                new prompt.statistic.pdef.Checkbox(
                        "Exact", "exact",
                        "a logical indicating whether an exact p-value should be " +
                        "computed", false) };


    }

  /**
   * Builds a data set from the two samples (setA and setB) and initializes
   * the test to compare them with a two-argument call of the KS-test.
   * Each sample needs at least 10 values.
   * @see java.util.List
   */
  public void init(List listA, List listB) throws Exception {
    // Null checks come before the size checks, so a null list reports "is null" rather than a size
    // message, and listA is checked before listB.
    if (listA == null) {
      throw new RExceptionNotEnoughData("listA is null");
    }
    if (listB == null) {
      throw new RExceptionNotEnoughData("listB is null");
    }
    // A list with 9 values fails here; 10 or more pass.
    if (listA.size() < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setA");
    }
    if (listB.size() < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setB");
    }

    // The table starts with a header row, followed by one row per value, with setA rows first.
    StringBuffer buffer = new StringBuffer();
    buffer.append("DATASET\tVALUE\n");
    Iterator iteratorA = listA.iterator();
    while (iteratorA.hasNext()) {
      // Each element is cast to Number, so a non-numeric element throws ClassCastException and a
      // null element throws NullPointerException on toString. An Integer 3 becomes the row
      // "setA\t3\n".
      Number element = (Number)iteratorA.next();
      buffer.append("setA\t" + element.toString() + "\n");
    }

    Iterator iteratorB = listB.iterator();
    while (iteratorB.hasNext()) {
      Number element = (Number)iteratorB.next();
      buffer.append("setB\t" + element.toString() + "\n");
    }

    IEngineResults testData = new EngineResults();
    // The table text and the two group labels are handed to a fresh EngineResults, together with
    // this class's name as the last argument.
    testData.setResult(buffer.toString(), "setA", "setB", false, getClass().getName());
    // Uses the two-argument init, so super.testName is reset to "ks". The argument string takes
    // column 2 (VALUE) of the rows whose DATASET is setA, then the same for setB, making ks.test a
    // two-sample test.
    init(testData, "data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
  }

  /**
   * @see java.util.Collection
   */
  public void init(Collection listA, Collection listB) throws Exception {
    // Same steps as the List overload but for any Collection; a List argument resolves to the List
    // overload at compile time because it is more specific.
    if (listA == null) {
      throw new RExceptionNotEnoughData("listA is null");
    }
    if (listB == null) {
      throw new RExceptionNotEnoughData("listB is null");
    }
    if (listA.size() < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setA");
    }
    if (listB.size() < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setB");
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append("DATASET\tVALUE\n");
    Iterator iteratorA = listA.iterator();
    while (iteratorA.hasNext()) {
      Number element = (Number)iteratorA.next();
      buffer.append("setA\t" + element.toString() + "\n");
    }

    Iterator iteratorB = listB.iterator();
    while (iteratorB.hasNext()) {
      Number element = (Number)iteratorB.next();
      buffer.append("setB\t" + element.toString() + "\n");
    }

    IEngineResults testData = new EngineResults();
    testData.setResult(buffer.toString(), "setA", "setB", false, getClass().getName());
    init(testData, "data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
  }

  /**
   * @see java.lang.Number
   */
  public void init(Number[] listA, Number[] listB) throws Exception {
    // Array form of the same flow; length replaces size, and a null array element fails on
    // toString.
    if (listA == null) {
      throw new RExceptionNotEnoughData("listA is null");
    }
    if (listB == null) {
      throw new RExceptionNotEnoughData("listB is null");
    }
    if (listA.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setA");
    }
    if (listB.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setB");
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append("DATASET\tVALUE\n");
    for(int i = 0; i < listA.length; i++) {
      Number element = listA[i];
      buffer.append("setA\t" + element.toString() + "\n");
    }

    for(int i = 0; i < listB.length; i++) {
      Number element = listB[i];
      buffer.append("setB\t" + element.toString() + "\n");
    }

    IEngineResults testData = new EngineResults();
    testData.setResult(buffer.toString(), "setA", "setB", false, getClass().getName());
    init(testData, "data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
  }

  /**
   * Primitive doubles cannot be null, and concatenation writes them in Java's default form, e.g. 2
   * becomes "2.0" and a NaN becomes "NaN".
   */
  public void init(double[] listA, double[] listB) throws Exception {
    if (listA == null) {
      throw new RExceptionNotEnoughData("listA is null");
    }
    if (listB == null) {
      throw new RExceptionNotEnoughData("listB is null");
    }
    if (listA.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setA");
    }
    if (listB.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setB");
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append("DATASET\tVALUE\n");
    for(int i = 0; i < listA.length; i++) {
      double element = listA[i];
      // No cast or toString call, so every element produces a row.
      buffer.append("setA\t" + element + "\n");
    }

    for(int i = 0; i < listB.length; i++) {
      double element = listB[i];
      buffer.append("setB\t" + element + "\n");
    }

    IEngineResults testData = new EngineResults();
    testData.setResult(buffer.toString(), "setA", "setB", false, getClass().getName());
    init(testData, "data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
  }

  /**
   * @see java.lang.String
   */
  public void init(String[] listA, String[] listB) throws Exception {
    // String elements are written as-is; concatenation turns a null element into the text "null"
    // instead of throwing.
    if (listA == null) {
      throw new RExceptionNotEnoughData("listA is null");
    }
    if (listB == null) {
      throw new RExceptionNotEnoughData("listB is null");
    }
    if (listA.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setA");
    }
    if (listB.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setB");
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append("DATASET\tVALUE\n");
    for(int i = 0; i < listA.length; i++) {
      String element = listA[i];
      // The string is placed unchanged in the VALUE column.
      buffer.append("setA\t" + element + "\n");
    }

    for(int i = 0; i < listB.length; i++) {
      String element = listB[i];
      buffer.append("setB\t" + element + "\n");
    }

    IEngineResults testData = new EngineResults();
    testData.setResult(buffer.toString(), "setA", "setB", false, getClass().getName());
    init(testData, "data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
  }

  /**
   * @see java.lang.Object
   */
  public void init(Object[] listA, Object[] listB) throws Exception {
    // Accepts any objects and relies on their toString output; a null element throws
    // NullPointerException.
    if (listA == null) {
      throw new RExceptionNotEnoughData("listA is null");
    }
    if (listB == null) {
      throw new RExceptionNotEnoughData("listB is null");
    }
    if (listA.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setA");
    }
    if (listB.length < 10) {
      throw new RExceptionNotEnoughData("Less than 10 data values from setB");
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append("DATASET\tVALUE\n");
    for(int i = 0; i < listA.length; i++) {
      Object element = listA[i];
      // Whatever toString returns becomes the VALUE cell.
      buffer.append("setA\t" + element.toString() + "\n");
    }

    for(int i = 0; i < listB.length; i++) {
      Object element = listB[i];
      buffer.append("setB\t" + element.toString() + "\n");
    }

    IEngineResults testData = new EngineResults();
    // Same argument string as the other helpers, so run issues the same ks.test call for every
    // input type.
    testData.setResult(buffer.toString(), "setA", "setB", false, getClass().getName());
    init(testData, "data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2]");
  }

    /**
     * Returns null.
     */
    public String toString() {
        return null;
    }

    /**
     * Fixed hash code of 0 for every instance.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Expects testParams and data to have been set through an init overload.
     */
    public void run() throws Exception
    {
        RParser parser = new RParser();

        // With the helper argument string, the second line becomes "ret =
        // ks.test(data[data$DATASET==\"setA\",2] ,  data[data$DATASET==\"setB\",2])".
        String statement = "testm = as.matrix(data)\n"
                         + "ret = ks.test(" + testParams + ")\n";

        performTest(statement);
        // Parses the messages only after performTest has run the statement.
        output = parser.parseROutput(getProcessingMessages());
    }
}
