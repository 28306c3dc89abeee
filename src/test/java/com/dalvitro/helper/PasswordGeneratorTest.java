package com.dalvitro.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The backup password: a generated one passes the check (else it is replaced on every open), blank or path-breaking ones do not. */
public class PasswordGeneratorTest {

	@Test
	public void generatedPasswordsPassAndBlankOrPathBreakingOnesFail() {
		PasswordGenerator pg = new PasswordGenerator();
		String pass = pg.getPass();
		assertTrue(pg.checkPass(pass));
		assertNotEquals(pass, pg.getPass());
		assertFalse(pg.checkPass(""));
		assertFalse(pg.checkPass(null));
		assertFalse(pg.checkPass("abcd/efgh_ij"));
	}
}
