package com.lansatra.mc.ui.formpage;

/**
 * A support tester can be used to determine if the specified object is
 * supported in regards to some business logic defined by the implementation.
 * 
 */
public interface IFormPageSupportTester {

	/**
	 * Returns if the specified object is supported by this tester in regards to
	 * some implementation specific business logic.
	 * 
	 * @param subject
	 *            The subject to be tested.
	 * @return True if subject passes the test, false otherwise.
	 */
	public boolean isSupported(Object subject);
}
