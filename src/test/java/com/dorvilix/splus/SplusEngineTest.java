/*
 * Checks the S engine through SplusUserApp.eval and the query handler, a t-test from
 * prompt.statistic run on that engine, and a login to a session over RMI through
 * SplusSessionServer and SplusLogin. Objects defined in one eval stay for later calls, so these
 * tests rely on one shared session.
 */
package com.dorvilix.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prompt.engine.EngineResults;
import prompt.statistic.TTest;

/**
 * The S engine path: expressions go through SplusUserApp to the session, here the R-backed
 * stand-in.
 */
public class SplusEngineTest {

	@Test
	public void evalGivesOutputErrorsAndWarnings() {
		SplusDataResult r = SplusUserApp.eval("x <- 1:3; sum(x)", false, false, true, true, true);
		assertEquals("[1] 6", r.getOutput());
		// getStringData holds the value as text, so 6 comes back as "6".
		assertEquals("6", r.getStringData()[0]);
		assertTrue(SplusUserApp.eval("stop(\"no way\")", false, false, false, true, true).getError().contains("no way"));
		// as.numeric("a") gives NA with a coercion warning, which the result reports through
		// hasWarning.
		assertTrue(SplusUserApp.eval("as.numeric(\"a\")", false, false, false, true, true).hasWarning());
		// objects stay in the session between calls
		assertEquals("[1] 6", SplusUserApp.eval("sum(x)", false, false, false, true, true).getOutput());
		assertFalse(SplusUserApp.eval("sum(x)", false, false, false, true, false).hasError());
		assertEquals("[1] 6", SplusSystem.getEngineQueryHandler().processDataQuery("sum(x)").getOutput());
	}

	@Test
	public void statisticalTestRunsOnTheSEngine() throws Exception {
		// splus.shome points at the temp directory only for this test and is cleared in finally,
		// so later tests do not see it.
		System.setProperty("splus.shome", System.getProperty("java.io.tmpdir"));
		try {
			EngineResults res = new EngineResults();
			StringBuilder data = new StringBuilder("A\tB\n");
			for (int i = 1; i <= 10; i++)
				data.append(i).append('\t').append(i + 6).append('\n');
			res.setResult(data.toString(), "A", "B", false, "numbers");
			TTest test = new TTest();
			test.init(res, "data$A, data$B");
			test.run();
			// t.test(1:10, 7:16) in R
			assertEquals(0.000322371, test.getPValue(), 1e-9);
		} finally {
			System.clearProperty("splus.shome");
		}
	}

	@Test
	public void remoteLoginReachesASessionOverRmi() throws Exception {
		// Starts a server on port 20991. The login must return an RMI stub, and a wrong password
		// must raise SplusLoginException with "login failed" in its message.
		new SplusSessionServer(20991, "secret");
		SplusLogin login = new SplusLogin();
		SplusSession session = login.newSession("127.0.0.1", "tester", "secret", 20991, "", "localhost:0", "", "", new String[0]);
		assertTrue(session instanceof SplusSessionImpl_Stub);
		assertEquals("[1] 2", session.evalDataQuery("1+1", false, false, false, true, true).getOutput());
		try {
			login.newSession("127.0.0.1", "tester", "wrong", 20991, "", "localhost:0", "", "", new String[0]);
			throw new AssertionError("logged in with a wrong password");
		} catch (SplusLogin.SplusLoginException e) {
			assertTrue(e.getMessage().contains("login failed"));
		}
	}
}
